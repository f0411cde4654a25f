/*
 * inflate inflates activity_connect without attaching it, adds it to the parent itself when asked,
 * and then calls bind. bind looks up the eight children by id in a fixed order inside a labeled
 * block. The first null breaks out with id still set to that view's id, which is turned into a
 * resource name for the exception. So a binding is built only when every lookup succeeds.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.IEditText;
import com.melneza.nbplayer.view.ITextView;

/**
 * Keeps the views of activity_connect; bind returns an instance only when all eight children are
 * found.
 */
public final class ActivityConnectBinding {
  public final ConstraintLayout root;

  public final IButton backButton;

  public final ITextView titleText;

  public final ListView deviceList;

  public final View emptyView;

  public final ITextView emptyHint;

  public final IButton scanButton;

  public final IButton manualConnectButton;

  public final IEditText ipInput;

  public ActivityConnectBinding(ConstraintLayout rootView, IButton backButton, ITextView titleText,
      ListView deviceList, View emptyView, ITextView emptyHint, IButton scanButton,
      IButton manualConnectButton, IEditText ipInput) {
    this.root = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.deviceList = deviceList;
    this.emptyView = emptyView;
    this.emptyHint = emptyHint;
    this.scanButton = scanButton;
    this.manualConnectButton = manualConnectButton;
    this.ipInput = ipInput;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static ActivityConnectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityConnectBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false so that the returned view is the layout root itself. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityConnectBinding bind(View rootView) {
    // The first missing child is reported by its resource name.
    int id;
    // A break from this block skips the return below and falls through to the error.
    missingId: {
      // id is set before each lookup, so after a break it names the view that was not found.
      id = R.id.connectActivity_btn_back;
      IButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.connectActivity_tv_title;
      ITextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.connectActivity_lv_devices;
      ListView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.connectActivity_iv_empty;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.connectActivity_tv_empty;
      ITextView emptyHint = ViewBindings.findChildViewById(rootView, id);
      if (emptyHint == null) {
        break missingId;
      }

      id = R.id.connectActivity_btn_scan;
      IButton scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.connectActivity_btn_connect;
      IButton manualConnectButton = ViewBindings.findChildViewById(rootView, id);
      if (manualConnectButton == null) {
        break missingId;
      }

      id = R.id.connectActivity_et_ip;
      IEditText ipInput = ViewBindings.findChildViewById(rootView, id);
      if (ipInput == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityConnectBinding((ConstraintLayout) rootView, backButton, titleText,
          deviceList, emptyView, emptyHint, scanButton, manualConnectButton, ipInput);
    }
    // getResourceName gives the package:type/entry form of the id, for example the full name of
    // connectActivity_btn_back.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a layout missing any of these views fails here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
