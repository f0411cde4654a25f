/*
 * Binds the dialog_connect layout, a ListView of clients, an exit image, a progress bar and a tip
 * text, to final fields under a ConstraintLayout root. inflate creates the root detached,
 * optionally adds it to the given parent, then calls bind. bind looks the four children up in a
 * fixed order and throws a NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.ITextView;

public final class ConnectDialogBinding {
  public final ConstraintLayout root;

  public final ListView clientList;

  public final ImageView exitImage;

  public final ProgressBar progressBar;

  public final ITextView tipText;

  public ConnectDialogBinding(ConstraintLayout rootView, ListView clientList, ImageView exitImage,
      ProgressBar progressBar, ITextView tipText) {
    this.root = rootView;
    this.clientList = clientList;
    this.exitImage = exitImage;
    this.progressBar = progressBar;
    this.tipText = tipText;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static ConnectDialogBinding inflate(LayoutInflater inflater) {
    // A null parent means no LayoutParams are created for the root from its XML layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  public static ConnectDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false returns the inflated root itself, while a real parent still
    // shapes its LayoutParams. A null parent combined with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConnectDialogBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Breaking out of this block jumps past the return to the throw, and id is left set to the id
    // whose lookup failed.
    missingId: {
      id = R.id.connect_client_list;
      ListView clientList = ViewBindings.findChildViewById(rootView, id);
      if (clientList == null) {
        break missingId;
      }

      id = R.id.connect_iv_exit;
      ImageView exitImage = ViewBindings.findChildViewById(rootView, id);
      if (exitImage == null) {
        break missingId;
      }

      id = R.id.connect_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.connect_tv_tip;
      ITextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // The root is cast only once all children are found. A root of another type then fails with
      // ClassCastException rather than a missing-view message.
      return new ConnectDialogBinding((ConstraintLayout) rootView, clientList, exitImage,
          progressBar, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
