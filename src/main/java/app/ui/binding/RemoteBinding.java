/*
 * Holds the thirteen views of the remote-control screen. inflate builds activity_remote and passes
 * the result to bind, which looks up each view by ID. bind either returns a binding holding all of
 * the views or throws, naming the first one missing. The back key is typed IButton while the other
 * twelve are plain Buttons. The fields are final and set once by the constructor, and getRoot
 * returns the inflated root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;

public final class RemoteBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed IButton rather than Button: the lookup in bind returns whatever view has
   * remote_btn_back, and the assignment fails with ClassCastException if that view is of another
   * class.
   */
  @NonNull
  public final IButton remoteBtnBack;

  @NonNull
  public final Button remoteBtnBackKey;

  @NonNull
  public final Button remoteBtnDown;

  @NonNull
  public final Button remoteBtnHome;

  @NonNull
  public final Button remoteBtnLeft;

  @NonNull
  public final Button remoteBtnMenu;

  @NonNull
  public final Button remoteBtnOk;

  @NonNull
  public final Button remoteBtnRight;

  @NonNull
  public final Button remoteBtnRound;

  @NonNull
  public final Button remoteBtnSoundLess;

  @NonNull
  public final Button remoteBtnSoundPlus;

  @NonNull
  public final Button remoteBtnUp;

  @NonNull
  public final Button remoteBtnVoice;

  /**
   * Parameters are positional and most share the Button type, so a swapped argument in bind's call
   * still compiles but wires the wrong view to a field.
   */
  public RemoteBinding(@NonNull ConstraintLayout rootView, @NonNull IButton remoteBtnBack,
      @NonNull Button remoteBtnBackKey, @NonNull Button remoteBtnDown,
      @NonNull Button remoteBtnHome, @NonNull Button remoteBtnLeft, @NonNull Button remoteBtnMenu,
      @NonNull Button remoteBtnOk, @NonNull Button remoteBtnRight, @NonNull Button remoteBtnRound,
      @NonNull Button remoteBtnSoundLess, @NonNull Button remoteBtnSoundPlus,
      @NonNull Button remoteBtnUp, @NonNull Button remoteBtnVoice) {
    this.rootView = rootView;
    this.remoteBtnBack = remoteBtnBack;
    this.remoteBtnBackKey = remoteBtnBackKey;
    this.remoteBtnDown = remoteBtnDown;
    this.remoteBtnHome = remoteBtnHome;
    this.remoteBtnLeft = remoteBtnLeft;
    this.remoteBtnMenu = remoteBtnMenu;
    this.remoteBtnOk = remoteBtnOk;
    this.remoteBtnRight = remoteBtnRight;
    this.remoteBtnRound = remoteBtnRound;
    this.remoteBtnSoundLess = remoteBtnSoundLess;
    this.remoteBtnSoundPlus = remoteBtnSoundPlus;
    this.remoteBtnUp = remoteBtnUp;
    this.remoteBtnVoice = remoteBtnVoice;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; this keeps the
    // returned view the layout's own root rather than the parent, which is what bind needs, and
    // attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_remote, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it names the view that could not be
    // found.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. Example: if remote_btn_ok and
      // remote_btn_voice are both absent, only remote_btn_ok is reported.
      id = R.id.remote_btn_back;
      IButton remoteBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (remoteBtnBack == null) {
        break missingId;
      }

      id = R.id.remote_btn_back_key;
      Button remoteBtnBackKey = ViewBindings.findChildViewById(rootView, id);
      if (remoteBtnBackKey == null) {
        break missingId;
      }

      id = R.id.remote_btn_down;
      Button remoteBtnDown = ViewBindings.findChildViewById(rootView, id);
      if (remoteBtnDown == null) {
        break missingId;
      }

      id = R.id.remote_btn_home;
      Button remoteBtnHome = ViewBindings.findChildViewById(rootView, id);
      if (remoteBtnHome == null) {
        break missingId;
      }

      id = R.id.remote_btn_left;
      Button remoteBtnLeft = ViewBindings.findChildViewById(rootView, id);
      if (remoteBtnLeft == null) {
        break missingId;
      }

      id = R.id.remote_btn_menu;
      Button remoteBtnMenu = ViewBindings.findChildViewById(rootView, id);
      if (remoteBtnMenu == null) {
        break missingId;
      }

      id = R.id.remote_btn_ok;
      Button remoteBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (remoteBtnOk == null) {
        break missingId;
      }

      id = R.id.remote_btn_right;
      Button remoteBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (remoteBtnRight == null) {
        break missingId;
      }

      id = R.id.remote_btn_round;
      Button remoteBtnRound = ViewBindings.findChildViewById(rootView, id);
      if (remoteBtnRound == null) {
        break missingId;
      }

      id = R.id.remote_btn_soundLess;
      Button remoteBtnSoundLess = ViewBindings.findChildViewById(rootView, id);
      if (remoteBtnSoundLess == null) {
        break missingId;
      }

      id = R.id.remote_btn_soundPlus;
      Button remoteBtnSoundPlus = ViewBindings.findChildViewById(rootView, id);
      if (remoteBtnSoundPlus == null) {
        break missingId;
      }

      id = R.id.remote_btn_up;
      Button remoteBtnUp = ViewBindings.findChildViewById(rootView, id);
      if (remoteBtnUp == null) {
        break missingId;
      }

      id = R.id.remote_btn_voice;
      Button remoteBtnVoice = ViewBindings.findChildViewById(rootView, id);
      if (remoteBtnVoice == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the layout is not a ConstraintLayout, even when
      // all thirteen views were found.
      return new RemoteBinding((ConstraintLayout) rootView, remoteBtnBack, remoteBtnBackKey,
          remoteBtnDown, remoteBtnHome, remoteBtnLeft, remoteBtnMenu, remoteBtnOk, remoteBtnRight,
          remoteBtnRound, remoteBtnSoundLess, remoteBtnSoundPlus, remoteBtnUp, remoteBtnVoice);
    }
    // Reached only through a break; the int ID is turned back into a resource name so that the
    // exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
