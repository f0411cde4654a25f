/*
 * Gives typed access to the views of the dialog_edit_user_account layout: a FrameLayout root plus
 * sixteen required children, among them four text fields, three buttons, two LinearLayouts, six
 * TextViews and a ProgressBar. Either inflate call creates the tree and hands its root to bind,
 * which alone finds each child by id and calls the constructor. An instance holds only final
 * references set once, so there is no mutable state and no call order beyond obtaining it from
 * inflate or bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melneza.nbplayer.R;
import androidx.viewbinding.ViewBindings;

public final class DialogEditUserAccountBinding {
  /**
   * Root of the layout; bind casts the view it is given to FrameLayout, so a layout whose top
   * element is another type fails with ClassCastException, and only after all sixteen children
   * were found.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button btnBrowse;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final EditText etAnyName;

  @NonNull
  public final EditText etPsw;

  @NonNull
  public final EditText etUrl;

  @NonNull
  public final EditText etUserName;

  @NonNull
  public final ImageButton ibPswShow;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvAllowedOutput;

  @NonNull
  public final TextView tvExpireTime;

  @NonNull
  public final TextView tvMaxConnections;

  @NonNull
  public final TextView tvServer;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvUsername;

  /**
   * Stores the references without lookup or check, so nothing here ties the views to rootView. The
   * parameter order differs from the field order, with progressBar last, and the call in bind
   * follows the parameter order.
   */
  public DialogEditUserAccountBinding(@NonNull FrameLayout rootView, @NonNull Button btnBrowse,
      @NonNull Button btnUpdate, @NonNull EditText etAnyName, @NonNull EditText etPsw,
      @NonNull EditText etUrl, @NonNull EditText etUserName, @NonNull ImageButton ibPswShow,
      @NonNull LinearLayout llEdit, @NonNull LinearLayout llInfo, @NonNull TextView tvAllowedOutput,
      @NonNull TextView tvExpireTime, @NonNull TextView tvMaxConnections,
      @NonNull TextView tvServer, @NonNull TextView tvStatus, @NonNull TextView tvUsername,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnBrowse = btnBrowse;
    this.btnUpdate = btnUpdate;
    this.etAnyName = etAnyName;
    this.etPsw = etPsw;
    this.etUrl = etUrl;
    this.etUserName = etUserName;
    this.ibPswShow = ibPswShow;
    this.llEdit = llEdit;
    this.llInfo = llInfo;
    this.tvAllowedOutput = tvAllowedOutput;
    this.tvExpireTime = tvExpireTime;
    this.tvMaxConnections = tvMaxConnections;
    this.tvServer = tvServer;
    this.tvStatus = tvStatus;
    this.tvUsername = tvUsername;
    this.progressBar = progressBar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditUserAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout parameters from the layout file are not applied
    // and the view is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditUserAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches (third argument false), even when attachToParent is true; a given
    // parent only supplies layout parameters. Attaching through inflate would make it return the
    // parent, whereas bind needs the layout's own root.
    View root = inflater.inflate(R.layout.dialog_edit_user_account, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditUserAccountBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the resource that
    // was not found; only running to the end of the block returns a binding.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the first one is
      // reported: with etPsw and etUrl both missing, the message names editUser_et_psw and etUrl
      // is never looked up.
      id = R.id.editUser_btn_browse;
      Button btnBrowse = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnBrowse == null) {
        break missingId;
      }

      id = R.id.editUser_btn_update;
      Button btnUpdate = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.editUser_et_anyName;
      EditText etAnyName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etAnyName == null) {
        break missingId;
      }

      id = R.id.editUser_et_psw;
      EditText etPsw = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etPsw == null) {
        break missingId;
      }

      id = R.id.editUser_et_url;
      EditText etUrl = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
        break missingId;
      }

      id = R.id.editUser_et_userName;
      EditText etUserName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.editUser_ib_pswShow;
      ImageButton ibPswShow = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibPswShow == null) {
        break missingId;
      }

      id = R.id.editUser_ll_edit;
      LinearLayout llEdit = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.editUser_ll_info;
      LinearLayout llInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.editUser_tv_allowedOutput;
      TextView tvAllowedOutput = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAllowedOutput == null) {
        break missingId;
      }

      id = R.id.editUser_tv_expireTime;
      TextView tvExpireTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExpireTime == null) {
        break missingId;
      }

      id = R.id.editUser_tv_maxConnections;
      TextView tvMaxConnections = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMaxConnections == null) {
        break missingId;
      }

      id = R.id.editUser_tv_server;
      TextView tvServer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvServer == null) {
        break missingId;
      }

      id = R.id.editUser_tv_status;
      TextView tvStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.editUser_tv_username;
      TextView tvUsername = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new DialogEditUserAccountBinding((FrameLayout) rootView, btnBrowse, btnUpdate,
          etAnyName, etPsw, etUrl, etUserName, ibPswShow, llEdit, llInfo, tvAllowedOutput,
          tvExpireTime, tvMaxConnections, tvServer, tvStatus, tvUsername, progressBar);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message;
    // Resources are touched only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means every binding that bind returns has all sixteen
    // fields non-null, as their annotations state.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
