/*
 * Wraps the views of the dialog_select layout: a confirm IButton, a ListView and an ITextView
 * title. inflate inflates without attaching, attaches to the parent itself when asked, and hands
 * the root to bind, which returns a binding only after all three IDs are found and otherwise
 * throws NullPointerException naming the missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

/**
 * Keeps the views of dialog_select; bind returns an instance only when all three children are found.
 */
public final class SelectDialogBinding {
  public final ConstraintLayout root;

  public final IButton confirmButton;

  public final ListView list;

  public final ITextView title;

  public SelectDialogBinding(ConstraintLayout rootView, IButton confirmButton, ListView list,
      ITextView title) {
    this.root = rootView;
    this.confirmButton = confirmButton;
    this.list = list;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static SelectDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SelectDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectDialogBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still on the missing view, so the code
    // after it can name it; the order is confirm, list, title, and only the first absent view is
    // reported.
    missingId: {
      id = R.id.select_btn_confirm;
      IButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.select_lv_list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.select_tv_title;
      // The variable's type sets the cast, so a view of another class under this ID throws
      // ClassCastException instead of being reported missing.
      ITextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout or this cast throws.
      return new SelectDialogBinding((ConstraintLayout) rootView, confirmButton, list, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view always ends in an exception; bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
