/*
 * Inflates the dialog_progress layout and finds its five required children by id, keeping them in
 * final fields. Both inflate paths end in bind, which throws rather than return a binding with
 * some views missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

/**
 * Keeps the views of dialog_progress; bind returns an instance only when all five children are found.
 */
public final class DialogProgressBinding {
  /**
   * Cast from the view passed to bind; a layout whose root is not a ConstraintLayout throws
   * ClassCastException there.
   */
  public final ConstraintLayout root;

  public final IButton negativeButton;

  public final IButton positiveButton;

  public final ProgressBar progressBar;

  public final ITextView progressText;

  public final ITextView titleText;

  public DialogProgressBinding(ConstraintLayout rootView, IButton negativeButton,
      IButton positiveButton, ProgressBar progressBar, ITextView progressText, ITextView titleText) {
    this.root = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.titleText = titleText;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static DialogProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogProgressBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view by hand. When attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogProgressBinding bind(View rootView) {
    // id always holds the id being checked, so when a lookup fails and breaks out, it names the
    // first missing view. For example, if progress_btn_positive is absent, negativeButton is
    // found, the second break fires and the message names progress_btn_positive.
    int id;
    missingId: {
      id = R.id.progress_btn_negative;
      IButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.progress_btn_positive;
      IButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_tv_progress;
      ITextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.progress_tv_title;
      ITextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogProgressBinding((ConstraintLayout) rootView, negativeButton, positiveButton,
          progressBar, progressText, titleText);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
