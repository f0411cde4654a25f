/*
 * Holds typed references to the dialog_choose layout: a ConstraintLayout root with two IButtons, a
 * tips image, title and message ITextViews and a divider View. The two inflate overloads create
 * the root and pass it to bind, and a caller that already has the inflated root can call bind
 * directly. bind resolves all six children by id, so an instance returned from it holds no null
 * view. If any child is absent, bind throws a NullPointerException that names the first missing
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

public final class ChooseDialogBinding {
  public final ConstraintLayout root;

  public final IButton negativeButton;

  public final IButton positiveButton;

  public final ImageView tipsImage;

  public final ITextView messageText;

  public final ITextView titleText;

  public final View divider;

  public ChooseDialogBinding(ConstraintLayout rootView, IButton negativeButton,
      IButton positiveButton, ImageView tipsImage, ITextView messageText, ITextView titleText,
      View divider) {
    this.root = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.tipsImage = tipsImage;
    this.messageText = messageText;
    this.titleText = titleText;
    this.divider = divider;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static ChooseDialogBinding inflate(LayoutInflater inflater) {
    // With a null parent the root is inflated detached, so its layout_ attributes from the XML are
    // not turned into LayoutParams until it is added to a container.
    return inflate(inflater, null, false);
  }

  public static ChooseDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root rather than the parent.
    // The parent is still passed so the root gets LayoutParams suited to it. When attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChooseDialogBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break from any check skips the constructor call and lands on the throw, with id still
    // holding the lookup that failed.
    missingId: {
      id = R.id.choose_btn_negative;
      IButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.choose_btn_positive;
      IButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.choose_iv_tips;
      ImageView tipsImage = ViewBindings.findChildViewById(rootView, id);
      if (tipsImage == null) {
        break missingId;
      }

      id = R.id.choose_tv_message;
      ITextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.choose_tv_title;
      ITextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.choose_view_line;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast happens only after all six children are found. A root that is not a
      // ConstraintLayout then throws ClassCastException instead of the missing-view error.
      return new ChooseDialogBinding((ConstraintLayout) rootView, negativeButton, positiveButton,
          tipsImage, messageText, titleText, divider);
    }
    // getResourceName expands the int id to its full package:id/name form, so a missing title
    // yields a message ending in id/choose_tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
