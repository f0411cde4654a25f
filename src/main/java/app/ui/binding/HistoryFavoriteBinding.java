/*
 * Wraps the view tree of the activity_history_and_favorite layout, holding its ConstraintLayout
 * root and nine child views as typed final fields. The inflate overloads create the tree and pass
 * its root to bind. bind looks up each required id in a fixed order and builds the object only
 * after every lookup succeeds. A missing child ends binding with a NullPointerException that names
 * its resource. A root or child of an unexpected class fails in the casts with ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

import androidx.viewbinding.ViewBindings;

public final class HistoryFavoriteBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final IButton hfBtnBack;

   @NonNull
   public final Button hfBtnClear;

   @NonNull
   public final Button hfBtnFavorite;

   @NonNull
   public final Button hfBtnHistory;

   @NonNull
   public final GridView hfGridList;

   @NonNull
   public final ImageView hfIvBg;

   @NonNull
   public final ProgressBar hfProgressBar;

   @NonNull
   public final ITextView hfTvTotal;

   @NonNull
   public final View hfViewLoadingCover;

   public HistoryFavoriteBinding(@NonNull ConstraintLayout rootView, @NonNull IButton hfBtnBack,
           @NonNull Button hfBtnClear, @NonNull Button hfBtnFavorite, @NonNull Button hfBtnHistory,
           @NonNull GridView hfGridList, @NonNull ImageView hfIvBg, @NonNull ProgressBar hfProgressBar,
           @NonNull ITextView hfTvTotal, @NonNull View hfViewLoadingCover) {
      this.rootView = rootView;
      this.hfBtnBack = hfBtnBack;
      this.hfBtnClear = hfBtnClear;
      this.hfBtnFavorite = hfBtnFavorite;
      this.hfBtnHistory = hfBtnHistory;
      this.hfGridList = hfGridList;
      this.hfIvBg = hfIvBg;
      this.hfProgressBar = hfProgressBar;
      this.hfTvTotal = hfTvTotal;
      this.hfViewLoadingCover = hfViewLoadingCover;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static HistoryFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
      // With no parent, the root gets no layout parameters from a container and is attached
      // nowhere.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static HistoryFavoriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
         boolean attachToParent) {
      // Passing parent lets the inflater build layout parameters for root. attachToRoot stays
      // false, so the addView below is the only attach.
      View root = inflater.inflate(R.layout.activity_history_and_favorite, parent, false);
      if (attachToParent) {
         // If attachToParent is true and parent is null, this call throws NullPointerException.
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static HistoryFavoriteBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id to report it.
      int id;
      missingId: {
         // id is assigned before each lookup, so a break leaves it naming the absent view. If
         // hf_btn_clear is missing, id still holds R.id.hf_btn_clear at the throw.
         id = R.id.hf_btn_back;
         IButton hfBtnBack = (IButton) ViewBindings.findChildViewById(rootView, id);
         if (hfBtnBack == null) {
            break missingId;
         }

         id = R.id.hf_btn_clear;
         Button hfBtnClear = (Button) ViewBindings.findChildViewById(rootView, id);
         if (hfBtnClear == null) {
            break missingId;
         }

         id = R.id.hf_btn_favorite;
         Button hfBtnFavorite = (Button) ViewBindings.findChildViewById(rootView, id);
         if (hfBtnFavorite == null) {
            break missingId;
         }

         id = R.id.hf_btn_history;
         Button hfBtnHistory = (Button) ViewBindings.findChildViewById(rootView, id);
         if (hfBtnHistory == null) {
            break missingId;
         }

         id = R.id.hf_grid_list;
         GridView hfGridList = (GridView) ViewBindings.findChildViewById(rootView, id);
         if (hfGridList == null) {
            break missingId;
         }

         id = R.id.hf_iv_bg;
         ImageView hfIvBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (hfIvBg == null) {
            break missingId;
         }

         id = R.id.hf_progressBar;
         ProgressBar hfProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
         if (hfProgressBar == null) {
            break missingId;
         }

         id = R.id.hf_tv_total;
         ITextView hfTvTotal = (ITextView) ViewBindings.findChildViewById(rootView, id);
         if (hfTvTotal == null) {
            break missingId;
         }

         id = R.id.hf_view_loadingCover;
         // Kept as a plain View because no cast is applied, so any view class with this id is
         // accepted.
         View hfViewLoadingCover = ViewBindings.findChildViewById(rootView, id);
         if (hfViewLoadingCover == null) {
            break missingId;
         }

         // Reached only after all nine lookups returned views.
         return new HistoryFavoriteBinding((ConstraintLayout) rootView, hfBtnBack, hfBtnClear, hfBtnFavorite,
             hfBtnHistory, hfGridList, hfIvBg, hfProgressBar, hfTvTotal, hfViewLoadingCover);
      }
      // getResourceName returns the package:type/entry form, so the message ends in id/ plus the
      // entry name, such as id/hf_grid_list.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
