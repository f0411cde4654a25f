/*
 * Gives typed, final references to the thirteen required views of the activity_vod layout, among
 * them a left list, a right grid, and two buttons besides the back button. Both inflate overloads
 * create the tree and route its root through bind. bind looks up each id in declaration order,
 * stops at the first one not found, and throws with its name. Otherwise it passes all thirteen
 * views plus the root to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.FocuseAgainListView;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

import androidx.viewbinding.ViewBindings;

public final class ActivityVodBinding {
  /**
   * The root passed to bind is cast to this type only after all lookups succeed, so a root that is
   * not a ConstraintLayout fails with ClassCastException instead of the missing-view message.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IButton vodBtnBack;

  @NonNull
  public final Button vodBtnHistory;

  @NonNull
  public final Button vodBtnSearch;

  @NonNull
  public final GridView vodGridRight;

  @NonNull
  public final ImageView vodIvBg;

  @NonNull
  public final ImageView vodIvLogo;

  @NonNull
  public final FocuseAgainListView vodListLeft;

  @NonNull
  public final ProgressBar vodProgressBar;

  /**
   * Typed as a plain TextView, unlike the title and total fields, so the layout element behind
   * this id must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView vodTvEmpty;

  @NonNull
  public final ITextView vodTvTitle;

  @NonNull
  public final ITextView vodTvTotal;

  @NonNull
  public final View vodViewBgCover;

  @NonNull
  public final View vodViewLoadingCover;

  /**
   * Stores references with no checks. Argument order matters because several parameters share a
   * type, such as the two Button and the two ImageView arguments, and a swap would still compile.
   */
  public ActivityVodBinding(@NonNull ConstraintLayout rootView, @NonNull IButton vodBtnBack,
      @NonNull Button vodBtnHistory, @NonNull Button vodBtnSearch, @NonNull GridView vodGridRight,
      @NonNull ImageView vodIvBg, @NonNull ImageView vodIvLogo,
      @NonNull FocuseAgainListView vodListLeft, @NonNull ProgressBar vodProgressBar,
      @NonNull TextView vodTvEmpty, @NonNull ITextView vodTvTitle, @NonNull ITextView vodTvTotal,
      @NonNull View vodViewBgCover, @NonNull View vodViewLoadingCover) {
    this.rootView = rootView;
    this.vodBtnBack = vodBtnBack;
    this.vodBtnHistory = vodBtnHistory;
    this.vodBtnSearch = vodBtnSearch;
    this.vodGridRight = vodGridRight;
    this.vodIvBg = vodIvBg;
    this.vodIvLogo = vodIvLogo;
    this.vodListLeft = vodListLeft;
    this.vodProgressBar = vodProgressBar;
    this.vodTvEmpty = vodTvEmpty;
    this.vodTvTitle = vodTvTitle;
    this.vodTvTotal = vodTvTotal;
    this.vodViewBgCover = vodViewBgCover;
    this.vodViewLoadingCover = vodViewLoadingCover;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVodBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that inflate returns the layout's root rather than the parent.
    // The separate addView then attaches it, and that call needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_vod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order of the fields. If both vod_iv_logo and vod_tv_empty are absent, the
   * logo is checked first and the block is left there. The exception then names vod_iv_logo, and
   * later ids are never tried.
   */
  @NonNull
  public static ActivityVodBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.vod_btn_back;
      IButton vodBtnBack = (IButton) ViewBindings.findChildViewById(rootView, id);
      if (vodBtnBack == null) {
        break missingId;
      }

      id = R.id.vod_btn_history;
      Button vodBtnHistory = (Button) ViewBindings.findChildViewById(rootView, id);
      if (vodBtnHistory == null) {
        break missingId;
      }

      id = R.id.vod_btn_search;
      Button vodBtnSearch = (Button) ViewBindings.findChildViewById(rootView, id);
      if (vodBtnSearch == null) {
        break missingId;
      }

      id = R.id.vod_grid_right;
      GridView vodGridRight = (GridView) ViewBindings.findChildViewById(rootView, id);
      if (vodGridRight == null) {
        break missingId;
      }

      id = R.id.vod_iv_bg;
      ImageView vodIvBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vodIvBg == null) {
        break missingId;
      }

      id = R.id.vod_iv_logo;
      ImageView vodIvLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vodIvLogo == null) {
        break missingId;
      }

      id = R.id.vod_list_left;
      // The view is cast to FocuseAgainListView as declared, so a view of another class under this
      // id throws ClassCastException, not the missing-view error.
      FocuseAgainListView vodListLeft = (FocuseAgainListView) ViewBindings.findChildViewById(rootView, id);
      if (vodListLeft == null) {
        break missingId;
      }

      id = R.id.vod_progressBar;
      ProgressBar vodProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (vodProgressBar == null) {
        break missingId;
      }

      id = R.id.vod_tv_empty;
      TextView vodTvEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vodTvEmpty == null) {
        break missingId;
      }

      id = R.id.vod_tv_title;
      ITextView vodTvTitle = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (vodTvTitle == null) {
        break missingId;
      }

      id = R.id.vod_tv_total;
      ITextView vodTvTotal = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (vodTvTotal == null) {
        break missingId;
      }

      id = R.id.vod_view_bgCover;
      View vodViewBgCover = ViewBindings.findChildViewById(rootView, id);
      if (vodViewBgCover == null) {
        break missingId;
      }

      id = R.id.vod_view_loadingCover;
      View vodViewLoadingCover = ViewBindings.findChildViewById(rootView, id);
      if (vodViewLoadingCover == null) {
        break missingId;
      }

      return new ActivityVodBinding((ConstraintLayout) rootView, vodBtnBack, vodBtnHistory,
          vodBtnSearch, vodGridRight, vodIvBg, vodIvLogo, vodListLeft, vodProgressBar, vodTvEmpty,
          vodTvTitle, vodTvTotal, vodViewBgCover, vodViewLoadingCover);
    }
    // id holds the last id assigned before the break, which is the one whose lookup returned null.
    // getResourceName resolves it to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
