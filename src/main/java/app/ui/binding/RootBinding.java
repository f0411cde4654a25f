/*
 * Binds the activity_root layout. inflate builds it and passes the root to bind, which looks up
 * thirteen child views by ID: two icons, five LinearLayouts, a progress bar, three ITextViews and
 * two plain View covers. bind throws on the first view it does not find. The fields are declared
 * in alphabetical order, but the constructor groups its parameters by widget type, and bind's
 * lookups and its constructor call follow that grouping.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.ITextView;

public final class RootBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with root_view_bgCover satisfies the lookup.
   */
  @NonNull
  public final View bgCover;

  @NonNull
  public final ImageView controlIcon;

  @NonNull
  public final LinearLayout controlLayout;

  @NonNull
  public final ITextView controlText;

  @NonNull
  public final LinearLayout loadFileLayout;

  /**
   * Also a plain View, so its lookup accepts any view class with root_view_loadingCover.
   */
  @NonNull
  public final View loadingCover;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final LinearLayout localLayout;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final ImageView scanIcon;

  @NonNull
  public final ITextView tipsText;

  @NonNull
  public final LinearLayout usersListLayout;

  @NonNull
  public final ITextView versionText;

  /**
   * Parameters are grouped by type, not in field order; with five LinearLayouts, three ITextViews
   * and two Views sharing types, a swap in bind's call still compiles but puts a view in the wrong
   * field.
   */
  public RootBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView controlIcon,
      @NonNull ImageView scanIcon, @NonNull LinearLayout controlLayout,
      @NonNull LinearLayout loadFileLayout, @NonNull LinearLayout localLayout,
      @NonNull LinearLayout loginLayout, @NonNull LinearLayout usersListLayout,
      @NonNull ProgressBar loadingProgress, @NonNull ITextView controlText,
      @NonNull ITextView tipsText, @NonNull ITextView versionText, @NonNull View bgCover,
      @NonNull View loadingCover) {
    this.rootView = rootView;
    this.controlIcon = controlIcon;
    this.scanIcon = scanIcon;
    this.controlLayout = controlLayout;
    this.loadFileLayout = loadFileLayout;
    this.localLayout = localLayout;
    this.loginLayout = loginLayout;
    this.usersListLayout = usersListLayout;
    this.loadingProgress = loadingProgress;
    this.controlText = controlText;
    this.tipsText = tipsText;
    this.versionText = versionText;
    this.bgCover = bgCover;
    this.loadingCover = loadingCover;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RootBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so the parent only shapes the layout params and inflate
    // returns the layout's own root, which bind requires; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_root, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RootBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still holds the ID that was not found.
    int id;
    missingId: {
      // Lookups stop at the first miss and follow this order. Example: if root_pb_loading and
      // root_tv_version are both absent, the message names root_pb_loading, because it is checked
      // eighth and the version text eleventh.
      id = R.id.root_iv_control;
      ImageView controlIcon = ViewBindings.findChildViewById(rootView, id);
      if (controlIcon == null) {
        break missingId;
      }

      id = R.id.root_iv_scan;
      ImageView scanIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanIcon == null) {
        break missingId;
      }

      id = R.id.root_ll_control;
      LinearLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.root_ll_loadFile;
      LinearLayout loadFileLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadFileLayout == null) {
        break missingId;
      }

      id = R.id.root_ll_local;
      LinearLayout localLayout = ViewBindings.findChildViewById(rootView, id);
      if (localLayout == null) {
        break missingId;
      }

      id = R.id.root_ll_login;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.root_ll_usersList;
      LinearLayout usersListLayout = ViewBindings.findChildViewById(rootView, id);
      if (usersListLayout == null) {
        break missingId;
      }

      id = R.id.root_pb_loading;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.root_tv_control;
      ITextView controlText = ViewBindings.findChildViewById(rootView, id);
      if (controlText == null) {
        break missingId;
      }

      id = R.id.root_tv_tips;
      ITextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.root_tv_version;
      ITextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.root_view_bgCover;
      View bgCover = ViewBindings.findChildViewById(rootView, id);
      if (bgCover == null) {
        break missingId;
      }

      id = R.id.root_view_loadingCover;
      View loadingCover = ViewBindings.findChildViewById(rootView, id);
      if (loadingCover == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even though every child
      // was found.
      return new RootBinding((ConstraintLayout) rootView, controlIcon, scanIcon, controlLayout,
          loadFileLayout, localLayout, loginLayout, usersListLayout, loadingProgress, controlText,
          tipsText, versionText, bgCover, loadingCover);
    }
    // Reached only through a break; turns the int ID back into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
