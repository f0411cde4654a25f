/*
 * Holds typed references to the views of the login screen layout, so callers reach them through
 * fields instead of repeated lookups. The inflate overloads build the layout and hand it to bind.
 * bind looks up each child by id in a fixed order, binds the nested progress page through
 * ProgressBinding, and stops at the first missing view by throwing with that view's resource name.
 * Once construction through bind succeeds, no field is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

public final class LoginBinding {
  public final IButton btnAddUser;

  public final IButton btnBack;

  public final EditText etAnyName;

  public final EditText etPsw;

  public final EditText etUrl;

  public final EditText etUserName;

  public final ImageButton ibPswShow;

  public final ProgressBinding includePage;

  public final LinearLayout llVpn;

  public final ConstraintLayout root;

  public final ITextView tvTitle;

  public final View viewAnyNameLine;

  public final View viewBg;

  public final View viewBgCover;

  public final View viewPswLine;

  public final View viewUrlLine;

  public final View viewUserNameLine;

  public final View viewLoadingCover;

  /**
   * Stores the given views as they are. All checks happen in bind, so calling this directly skips
   * every lookup, type and null check.
   */
  public LoginBinding(@NonNull ConstraintLayout root, @NonNull IButton btnAddUser,
      @NonNull IButton btnBack, @NonNull EditText etAnyName, @NonNull EditText etPsw,
      @NonNull EditText etUrl, @NonNull EditText etUserName, @NonNull ImageButton ibPswShow,
      @NonNull ProgressBinding includePage, @NonNull LinearLayout llVpn,
      @NonNull ITextView tvTitle, @NonNull View viewAnyNameLine, @NonNull View viewBg,
      @NonNull View viewBgCover, @NonNull View viewPswLine, @NonNull View viewUrlLine,
      @NonNull View viewUserNameLine, @NonNull View viewLoadingCover) {
    this.root = root;
    this.btnAddUser = btnAddUser;
    this.btnBack = btnBack;
    this.etAnyName = etAnyName;
    this.etPsw = etPsw;
    this.etUrl = etUrl;
    this.etUserName = etUserName;
    this.ibPswShow = ibPswShow;
    this.includePage = includePage;
    this.llVpn = llVpn;
    this.tvTitle = tvTitle;
    this.viewAnyNameLine = viewAnyNameLine;
    this.viewBg = viewBg;
    this.viewBgCover = viewBgCover;
    this.viewPswLine = viewPswLine;
    this.viewUrlLine = viewUrlLine;
    this.viewUserNameLine = viewUserNameLine;
    this.viewLoadingCover = viewLoadingCover;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params declared on the root in XML are not applied and
    // the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation always passes attachToRoot false, so the call returns the layout's own root rather
    // than the parent. The parent is still passed so that the root's layout params are generated
    // for it. Attaching is then done by hand, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Breaking out keeps the id of the first view that is missing.
    int id;
    // Lookups run in this order, so when several views are missing the exception names the
    // earliest one. Java keeps labels in their own namespace, so this label and the String named
    // missingId below do not clash.
    missingId: {
      id = R.id.login_btn_addUser;
      IButton btnAddUser = ViewBindings.findChildViewById(rootView, id);
      if (btnAddUser == null) {
        break missingId;
      }

      id = R.id.login_btn_back;
      IButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.login_et_anyName;
      EditText etAnyName = ViewBindings.findChildViewById(rootView, id);
      if (etAnyName == null) {
        break missingId;
      }

      id = R.id.login_et_psw;
      EditText etPsw = ViewBindings.findChildViewById(rootView, id);
      if (etPsw == null) {
        break missingId;
      }

      id = R.id.login_et_url;
      EditText etUrl = ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
        break missingId;
      }

      id = R.id.login_et_userName;
      EditText etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.login_ib_pswShow;
      ImageButton ibPswShow = ViewBindings.findChildViewById(rootView, id);
      if (ibPswShow == null) {
        break missingId;
      }

      id = R.id.login_include_page;
      View includePage = ViewBindings.findChildViewById(rootView, id);
      if (includePage == null) {
        break missingId;
      }
      // The included page must itself be a FrameLayout holding a ProgressBar with id pb. If that
      // inner view is missing, the exception comes from ProgressBinding and names pb, not the
      // include's id.
      ProgressBinding binding_includePage = ProgressBinding.bind(includePage);

      id = R.id.login_ll_vpn;
      LinearLayout llVpn = ViewBindings.findChildViewById(rootView, id);
      if (llVpn == null) {
        break missingId;
      }

      id = R.id.login_tv_title;
      ITextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.login_view_anyNameLine;
      View viewAnyNameLine = ViewBindings.findChildViewById(rootView, id);
      if (viewAnyNameLine == null) {
        break missingId;
      }

      id = R.id.login_view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.login_view_bgCover;
      View viewBgCover = ViewBindings.findChildViewById(rootView, id);
      if (viewBgCover == null) {
        break missingId;
      }

      id = R.id.login_view_pswLine;
      View viewPswLine = ViewBindings.findChildViewById(rootView, id);
      if (viewPswLine == null) {
        break missingId;
      }

      id = R.id.login_view_urlLine;
      View viewUrlLine = ViewBindings.findChildViewById(rootView, id);
      if (viewUrlLine == null) {
        break missingId;
      }

      id = R.id.login_view_userNameLine;
      View viewUserNameLine = ViewBindings.findChildViewById(rootView, id);
      if (viewUserNameLine == null) {
        break missingId;
      }

      // This view is found by an id with the vod_ prefix, so the login layout must declare that
      // exact id for bind to succeed.
      id = R.id.vod_view_loadingCover;
      View viewLoadingCover = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingCover == null) {
        break missingId;
      }

      // The root cast comes last, so a layout whose root is not a ConstraintLayout fails with
      // ClassCastException only after every child has been found.
      return new LoginBinding((ConstraintLayout) rootView, btnAddUser, btnBack, etAnyName, etPsw,
          etUrl, etUserName, ibPswShow, binding_includePage, llVpn, tvTitle, viewAnyNameLine,
          viewBg, viewBgCover, viewPswLine, viewUrlLine, viewUserNameLine, viewLoadingCover);
    }
    // This line is reached only through a break, with id still holding the lookup that returned
    // null. getResourceName turns that id into the package-qualified name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
