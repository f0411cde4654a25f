/*
 * Gives typed access to the dialog_live_search layout: a ConstraintLayout root and eleven required
 * children, two of which are included sub-layouts held as SearchKeyboardBinding and NumpadBinding
 * objects rather than as views. bind finds each child under the root, binds the two included roots
 * through those classes, and passes everything to the constructor; inflate only creates the tree
 * and delegates to bind. Instances hold final references and no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.FocuseAgainListView;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.IEditText;
import com.melneza.nbplayer.view.ITextView;
import androidx.viewbinding.ViewBindings;

public final class DialogLiveSearchBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IButton btnBack;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final IEditText etInfo;

  /**
   * Holds the binding built from the view under search_include_letter_key, not that view itself.
   */
  @NonNull
  public final SearchKeyboardBinding letterKeys;

  @NonNull
  public final NumpadBinding numberKeys;

  @NonNull
  public final FocuseAgainListView lvChannel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ITextView tvTitle;

  @NonNull
  public final ITextView tvTotal;

  @NonNull
  public final View viewLeft;

  @NonNull
  public final View viewLine;

  /**
   * Takes the two nested bindings, not raw views, for the included layouts; bind builds them
   * before calling this.
   */
  public DialogLiveSearchBinding(@NonNull ConstraintLayout rootView, @NonNull IButton btnBack,
      @NonNull Button btnSubmit, @NonNull IEditText etInfo,
      @NonNull SearchKeyboardBinding letterKeys, @NonNull NumpadBinding numberKeys,
      @NonNull FocuseAgainListView lvChannel, @NonNull ProgressBar progressBar,
      @NonNull ITextView tvTitle, @NonNull ITextView tvTotal, @NonNull View viewLeft,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.etInfo = etInfo;
    this.letterKeys = letterKeys;
    this.numberKeys = numberKeys;
    this.lvChannel = lvChannel;
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
    this.viewLeft = viewLeft;
    this.viewLine = viewLine;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_live_search, parent, false);
    // With attachToParent true the parent must be non-null; inflation itself stays detached so
    // bind always receives the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveSearchBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.search_btn_back;
      IButton btnBack = (IButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.search_btn_submit;
      Button btnSubmit = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.search_et_info;
      IEditText etInfo = (IEditText) ViewBindings.findChildViewById(rootView, id);
      if (etInfo == null) {
        break missingId;
      }

      // For an included layout only the presence of its root is checked here; the views inside it
      // are resolved by the nested bind call that follows.
      id = R.id.search_include_letter_key;
      View letterKeys = ViewBindings.findChildViewById(rootView, id);
      if (letterKeys == null) {
        break missingId;
      }
      // An exception thrown inside SearchKeyboardBinding.bind propagates straight out and never
      // reaches the missingId path, so id plays no part in its message.
      SearchKeyboardBinding binding__letterKeys = SearchKeyboardBinding.bind(letterKeys);

      id = R.id.search_include_number_key;
      View numberKeys = ViewBindings.findChildViewById(rootView, id);
      if (numberKeys == null) {
        break missingId;
      }
      // Reached only after the letter keys bound, so the numpad's own children are checked only
      // when everything before them was found.
      NumpadBinding binding__numberKeys = NumpadBinding.bind(numberKeys);

      id = R.id.search_lv_channel;
      // A view of another class under this id would be found but fail this cast with
      // ClassCastException instead of the missing-view error.
      FocuseAgainListView lvChannel = (FocuseAgainListView) ViewBindings.findChildViewById(rootView, id);
      if (lvChannel == null) {
        break missingId;
      }

      id = R.id.search_progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_tv_title;
      ITextView tvTitle = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.search_tv_total;
      ITextView tvTotal = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.search_view_left;
      View viewLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewLeft == null) {
        break missingId;
      }

      id = R.id.search_view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only after all eleven lookups and both nested binds succeeded; the root cast to
      // ConstraintLayout is the last check.
      return new DialogLiveSearchBinding((ConstraintLayout) rootView, btnBack, btnSubmit, etInfo,
          binding__letterKeys, binding__numberKeys, lvChannel, progressBar, tvTitle, tvTotal,
          viewLeft, viewLine);
    }
    // id names the last lookup attempted, for example search_view_left when that view alone is
    // missing, since every earlier one was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
