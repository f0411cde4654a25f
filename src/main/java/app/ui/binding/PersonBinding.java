/*
 * Gives typed access to the views of the person screen layout: a back button, a user image and
 * name, two list views and three plain views. inflate builds the layout and passes its root to
 * bind. bind finds each child by id and throws with the resource name of the first absent one, so
 * a binding built this way never holds null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

public final class PersonBinding {
  public final IButton btnBack;

  public final ImageView ivUser;

  public final ListView lvEnter;

  public final ListView lvInfo;

  public final ConstraintLayout root;

  public final ITextView tvUsername;

  public final View viewBgCover;

  public final View viewCenter;

  public final View viewLoadingCover;

  public PersonBinding(@NonNull ConstraintLayout root, @NonNull IButton btnBack,
      @NonNull ImageView ivUser, @NonNull ListView lvEnter, @NonNull ListView lvInfo,
      @NonNull ITextView tvUsername, @NonNull View viewBgCover, @NonNull View viewCenter,
      @NonNull View viewLoadingCover) {
    this.root = root;
    this.btnBack = btnBack;
    this.ivUser = ivUser;
    this.lvEnter = lvEnter;
    this.lvInfo = lvInfo;
    this.tvUsername = tvUsername;
    this.viewBgCover = viewBgCover;
    this.viewCenter = viewCenter;
    this.viewLoadingCover = viewLoadingCover;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PersonBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching. Without a parent, layout params declared
    // on the root in XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated root itself. attachToParent
    // then adds it by hand, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonBinding bind(@NonNull View rootView) {
    // Breaking out keeps the id of the first view that is missing.
    int id;
    // Each lookup reassigns id before searching, so after a break id names exactly the view that
    // was not found. The order here decides which id is reported when several are missing.
    missingId: {
      id = R.id.person_btn_back;
      IButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.person_iv_user;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.person_lv_enter;
      ListView lvEnter = ViewBindings.findChildViewById(rootView, id);
      if (lvEnter == null) {
        break missingId;
      }

      id = R.id.person_lv_info;
      ListView lvInfo = ViewBindings.findChildViewById(rootView, id);
      if (lvInfo == null) {
        break missingId;
      }

      id = R.id.person_tv_username;
      ITextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.person_view_bgCover;
      View viewBgCover = ViewBindings.findChildViewById(rootView, id);
      if (viewBgCover == null) {
        break missingId;
      }

      id = R.id.person_view_center;
      View viewCenter = ViewBindings.findChildViewById(rootView, id);
      if (viewCenter == null) {
        break missingId;
      }

      id = R.id.person_view_loadingCover;
      View viewLoadingCover = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingCover == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException instead of the
      // missing-view error.
      return new PersonBinding((ConstraintLayout) rootView, btnBack, ivUser, lvEnter, lvInfo,
          tvUsername, viewBgCover, viewCenter, viewLoadingCover);
    }
    // findChildViewById searches only below rootView, so a root that itself carries one of these
    // ids does not satisfy the lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
