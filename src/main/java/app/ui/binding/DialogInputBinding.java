/*
 * Gives typed access to the dialog_input layout: a ConstraintLayout root, an EditText, an
 * ImageView, a plain View and three views of the IButton and ITextView classes. inflate creates
 * the tree and delegates to bind, which finds all six children by id and passes them to the
 * constructor; no state is held beyond these final references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;
import androidx.viewbinding.ViewBindings;

public final class DialogInputBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IButton btnConfirm;

  @NonNull
  public final EditText etBox;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final ITextView tvMessage;

  @NonNull
  public final ITextView tvTitle;

  @NonNull
  public final View viewLine;

  public DialogInputBinding(@NonNull ConstraintLayout rootView, @NonNull IButton btnConfirm,
      @NonNull EditText etBox, @NonNull ImageView ivTips, @NonNull ITextView tvMessage,
      @NonNull ITextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etBox = etBox;
    this.ivTips = ivTips;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so it stays detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    // attachToParent true requires a non-null parent; attaching is done here, not by inflate, so
    // bind gets the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.input_btn_confirm;
      // A view of another class under this id would be found but fail the cast to IButton with
      // ClassCastException rather than the missing-view error.
      IButton btnConfirm = (IButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.input_et_box;
      EditText etBox = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etBox == null) {
        break missingId;
      }

      id = R.id.input_iv_tips;
      ImageView ivTips = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.input_tv_message;
      ITextView tvMessage = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.input_tv_title;
      ITextView tvTitle = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.input_view_line;
      // Kept as a plain View with no cast, so any view class under this id is accepted; only its
      // absence fails.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new DialogInputBinding((ConstraintLayout) rootView, btnConfirm, etBox, ivTips,
          tvMessage, tvTitle, viewLine);
    }
    // id is the last id assigned before the break, for example input_iv_tips when only that image
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
