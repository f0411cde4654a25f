/*
 * Gives typed, final references to the five required views of the activity_user_list layout, and
 * the layout's root must be a ConstraintLayout. Either inflate overload creates the tree and
 * passes its root to bind. bind resolves the ids one by one and builds the instance only when
 * every view was found; otherwise it throws with the name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

import androidx.viewbinding.ViewBindings;

public final class ActivityUserListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IButton userListBtnBack;

  @NonNull
  public final RecyclerView userListListview;

  @NonNull
  public final ITextView userListTvTips;

  @NonNull
  public final View userListViewBgCover;

  @NonNull
  public final View userListViewLoadingCover;

  public ActivityUserListBinding(@NonNull ConstraintLayout rootView,
      @NonNull IButton userListBtnBack, @NonNull RecyclerView userListListview,
      @NonNull ITextView userListTvTips, @NonNull View userListViewBgCover,
      @NonNull View userListViewLoadingCover) {
    this.rootView = rootView;
    this.userListBtnBack = userListBtnBack;
    this.userListListview = userListListview;
    this.userListTvTips = userListTvTips;
    this.userListViewBgCover = userListViewBgCover;
    this.userListViewLoadingCover = userListViewLoadingCover;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that the returned view is the layout root that bind
    // needs. Attaching is done separately with addView, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.userList_btn_back;
      IButton userListBtnBack = (IButton) ViewBindings.findChildViewById(rootView, id);
      if (userListBtnBack == null) {
        break missingId;
      }

      id = R.id.userList_listview;
      // The view is cast to RecyclerView without a type check, so a view of another class under
      // this id throws ClassCastException rather than the missing-view error.
      RecyclerView userListListview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (userListListview == null) {
        break missingId;
      }

      id = R.id.userList_tv_tips;
      ITextView userListTvTips = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (userListTvTips == null) {
        break missingId;
      }

      id = R.id.userList_view_bgCover;
      View userListViewBgCover = ViewBindings.findChildViewById(rootView, id);
      if (userListViewBgCover == null) {
        break missingId;
      }

      id = R.id.userList_view_loadingCover;
      View userListViewLoadingCover = ViewBindings.findChildViewById(rootView, id);
      if (userListViewLoadingCover == null) {
        break missingId;
      }

      return new ActivityUserListBinding((ConstraintLayout) rootView, userListBtnBack,
          userListListview, userListTvTips, userListViewBgCover, userListViewLoadingCover);
    }
    // Reports the id set just before the break. For example, when the back button and the list
    // exist but the tips view does not, the message names userList_tv_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
