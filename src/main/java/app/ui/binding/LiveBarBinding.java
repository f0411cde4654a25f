/*
 * Wraps an existing view tree whose root is a ConstraintLayout holding twelve required child
 * views, exposed as typed final fields. Only bind is offered, with no inflate or getRoot. Callers
 * must therefore obtain the tree elsewhere and read the root through the public rootView field.
 * bind checks ids in a fixed order and builds the object only when every one is found. The first
 * gap ends binding with a NullPointerException naming that resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.tv.view.element.AdaptiveText;
import com.melneza.nbplayer.view.ITextView;
import com.melneza.nbplayer.view.SpectrumView;

import androidx.viewbinding.ViewBindings;

public final class LiveBarBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final FrameLayout liveBarFlIconAd;

   @NonNull
   public final SpectrumView liveCurrentIcon;

   /**
    * Holds the same object as rootView, not a child; bind assigns both from the one root.
    */
   @NonNull
   public final ConstraintLayout menusLiveBar;

   @NonNull
   public final AdaptiveText playinfoType;

   @NonNull
   public final ProgressBar progressBar;

   /**
    * Typed as plain View because its lookup is not cast.
    */
   @NonNull
   public final View topLine;

   @NonNull
   public final AdaptiveText tvId;

   @NonNull
   public final ImageView tvLogo;

   @NonNull
   public final ITextView tvName;

   @NonNull
   public final ITextView tvNetSpeed;

   @NonNull
   public final ITextView tvNext;

   @NonNull
   public final ITextView tvNow;

   @NonNull
   public final AdaptiveText tvsourceSrc;

   /**
    * Stores the references without checking them. bind passes the root twice, as rootView and as
    * menusLiveBar.
    */
   public LiveBarBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout liveBarFlIconAd,
           @NonNull SpectrumView liveCurrentIcon, @NonNull ConstraintLayout menusLiveBar,
           @NonNull AdaptiveText playinfoType, @NonNull ProgressBar progressBar, @NonNull View topLine,
           @NonNull AdaptiveText tvId, @NonNull ImageView tvLogo, @NonNull ITextView tvName,
           @NonNull ITextView tvNetSpeed, @NonNull ITextView tvNext, @NonNull ITextView tvNow,
           @NonNull AdaptiveText tvsourceSrc) {
      this.rootView = rootView;
      this.liveBarFlIconAd = liveBarFlIconAd;
      this.liveCurrentIcon = liveCurrentIcon;
      this.menusLiveBar = menusLiveBar;
      this.playinfoType = playinfoType;
      this.progressBar = progressBar;
      this.topLine = topLine;
      this.tvId = tvId;
      this.tvLogo = tvLogo;
      this.tvName = tvName;
      this.tvNetSpeed = tvNetSpeed;
      this.tvNext = tvNext;
      this.tvNow = tvNow;
      this.tvsourceSrc = tvsourceSrc;
   }

   @NonNull
   public static LiveBarBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id to report it.
      int id;
      missingId: {
         // id is set before each lookup, so a break leaves it on the view that was not found. With
         // tv_logo absent, the throw names tv_logo.
         id = R.id.liveBar_fl_iconAd;
         FrameLayout liveBarFlIconAd = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
         if (liveBarFlIconAd == null) {
            break missingId;
         }

         id = R.id.live_current_icon;
         // SpectrumView is cast like the other widgets. A view of another class under
         // live_current_icon throws ClassCastException before the null check.
         SpectrumView liveCurrentIcon = (SpectrumView) ViewBindings.findChildViewById(rootView, id);
         if (liveCurrentIcon == null) {
            break missingId;
         }

         // The root view itself is also exposed as a named layout.
         ConstraintLayout menusLiveBar = (ConstraintLayout) rootView;

         // The root cast just above runs before this and the later lookups. So a root that is not
         // a ConstraintLayout fails with ClassCastException even when a later view such as
         // playinfo_type is also missing.
         id = R.id.playinfo_type;
         AdaptiveText playinfoType = (AdaptiveText) ViewBindings.findChildViewById(rootView, id);
         if (playinfoType == null) {
            break missingId;
         }

         id = R.id.progress_bar;
         ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
         if (progressBar == null) {
            break missingId;
         }

         id = R.id.top_line;
         View topLine = ViewBindings.findChildViewById(rootView, id);
         if (topLine == null) {
            break missingId;
         }

         id = R.id.tv_id;
         AdaptiveText tvId = (AdaptiveText) ViewBindings.findChildViewById(rootView, id);
         if (tvId == null) {
            break missingId;
         }

         id = R.id.tv_logo;
         ImageView tvLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (tvLogo == null) {
            break missingId;
         }

         id = R.id.tv_name;
         ITextView tvName = (ITextView) ViewBindings.findChildViewById(rootView, id);
         if (tvName == null) {
            break missingId;
         }

         id = R.id.tv_netSpeed;
         ITextView tvNetSpeed = (ITextView) ViewBindings.findChildViewById(rootView, id);
         if (tvNetSpeed == null) {
            break missingId;
         }

         id = R.id.tv_next;
         ITextView tvNext = (ITextView) ViewBindings.findChildViewById(rootView, id);
         if (tvNext == null) {
            break missingId;
         }

         id = R.id.tv_now;
         ITextView tvNow = (ITextView) ViewBindings.findChildViewById(rootView, id);
         if (tvNow == null) {
            break missingId;
         }

         // tvsource_src is the last check, reported only when all eleven earlier lookups
         // succeeded.
         id = R.id.tvsource_src;
         AdaptiveText tvsourceSrc = (AdaptiveText) ViewBindings.findChildViewById(rootView, id);
         if (tvsourceSrc == null) {
            break missingId;
         }

         // This rootView cast repeats the one made for menusLiveBar on the same object, so it
         // cannot fail at this point.
         return new LiveBarBinding((ConstraintLayout) rootView, liveBarFlIconAd, liveCurrentIcon, menusLiveBar,
             playinfoType, progressBar, topLine, tvId, tvLogo, tvName, tvNetSpeed, tvNext, tvNow, tvsourceSrc);
      }
      // getResourceName gives the package:type/entry form, so the message ends in text like
      // id/tv_now.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
