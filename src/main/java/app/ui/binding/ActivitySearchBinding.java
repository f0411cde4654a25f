/*
 * Gives typed, final references to the thirteen required views of the activity_search layout. Two
 * of these views are included sections, and each is exposed through its own binding object. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up each id in a
 * fixed order, stops at the first one that is absent, and calls the constructor only when all were
 * found. One instance is tied to one view tree, so binding another tree means calling bind again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.IEditText;
import com.melneza.nbplayer.view.ITextView;

import androidx.viewbinding.ViewBindings;

public final class ActivitySearchBinding {
  /**
   * Outermost view of the layout. bind casts whatever root it receives to ConstraintLayout only
   * after all lookups pass, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IButton searchBtnBack;

  @NonNull
  public final Button searchBtnSubmit;

  @NonNull
  public final IEditText searchEtInfo;

  @NonNull
  public final GridView searchGridList;

  /**
   * This is not a raw view: bind wraps the included view in SearchKeyboardBinding, and that
   * section's children are reached through this object.
   */
  @NonNull
  public final SearchKeyboardBinding searchIncludeLetterKey;

  @NonNull
  public final NumpadBinding searchIncludeNumberKey;

  @NonNull
  public final ImageView searchIvBg;

  @NonNull
  public final ProgressBar searchProgressBar;

  @NonNull
  public final ITextView searchTvTitle;

  @NonNull
  public final ITextView searchTvTotal;

  @NonNull
  public final View searchViewLeft;

  @NonNull
  public final View searchViewLine;

  @NonNull
  public final View searchViewLoadingCover;

  /**
   * Copies the references without any check. Only bind guarantees that every argument is non-null
   * and comes from the same root, so direct callers of the constructor carry that duty themselves.
   */
  public ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull IButton searchBtnBack,
      @NonNull Button searchBtnSubmit, @NonNull IEditText searchEtInfo,
      @NonNull GridView searchGridList, @NonNull SearchKeyboardBinding searchIncludeLetterKey,
      @NonNull NumpadBinding searchIncludeNumberKey, @NonNull ImageView searchIvBg,
      @NonNull ProgressBar searchProgressBar, @NonNull ITextView searchTvTitle,
      @NonNull ITextView searchTvTotal, @NonNull View searchViewLeft, @NonNull View searchViewLine,
      @NonNull View searchViewLoadingCover) {
    this.rootView = rootView;
    this.searchBtnBack = searchBtnBack;
    this.searchBtnSubmit = searchBtnSubmit;
    this.searchEtInfo = searchEtInfo;
    this.searchGridList = searchGridList;
    this.searchIncludeLetterKey = searchIncludeLetterKey;
    this.searchIncludeNumberKey = searchIncludeNumberKey;
    this.searchIvBg = searchIvBg;
    this.searchProgressBar = searchProgressBar;
    this.searchTvTitle = searchTvTitle;
    this.searchTvTotal = searchTvTotal;
    this.searchViewLeft = searchViewLeft;
    this.searchViewLine = searchViewLine;
    this.searchViewLoadingCover = searchViewLoadingCover;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflate with attach set to true returns the parent
    // rather than the new root, and bind must receive the layout's own root. The parent is still
    // used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checks below run in field order, so the first failure decides the message. If both the
   * submit button and the title are absent, the exception names search_btn_submit, which is looked
   * up earlier, and the title is never checked.
   */
  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.search_btn_back;
      IButton searchBtnBack = (IButton) ViewBindings.findChildViewById(rootView, id);
      if (searchBtnBack == null) {
        break missingId;
      }

      id = R.id.search_btn_submit;
      Button searchBtnSubmit = (Button) ViewBindings.findChildViewById(rootView, id);
      if (searchBtnSubmit == null) {
        break missingId;
      }

      id = R.id.search_et_info;
      IEditText searchEtInfo = (IEditText) ViewBindings.findChildViewById(rootView, id);
      if (searchEtInfo == null) {
        break missingId;
      }

      id = R.id.search_grid_list;
      GridView searchGridList = (GridView) ViewBindings.findChildViewById(rootView, id);
      if (searchGridList == null) {
        break missingId;
      }

      id = R.id.search_include_letter_key;
      View searchIncludeLetterKey = ViewBindings.findChildViewById(rootView, id);
      if (searchIncludeLetterKey == null) {
        break missingId;
      }
      // The nested bind is given the include's root, so its own lookups are scoped to that section
      // rather than the whole screen.
      SearchKeyboardBinding binding_searchIncludeLetterKey = SearchKeyboardBinding.bind(searchIncludeLetterKey);

      id = R.id.search_include_number_key;
      View searchIncludeNumberKey = ViewBindings.findChildViewById(rootView, id);
      if (searchIncludeNumberKey == null) {
        break missingId;
      }
      // Same pattern as the letter keyboard: the found view becomes the root of a NumpadBinding,
      // which is what the field holds.
      NumpadBinding binding_searchIncludeNumberKey = NumpadBinding.bind(searchIncludeNumberKey);

      id = R.id.search_iv_bg;
      ImageView searchIvBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchIvBg == null) {
        break missingId;
      }

      id = R.id.search_progressBar;
      ProgressBar searchProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (searchProgressBar == null) {
        break missingId;
      }

      id = R.id.search_tv_title;
      ITextView searchTvTitle = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (searchTvTitle == null) {
        break missingId;
      }

      id = R.id.search_tv_total;
      ITextView searchTvTotal = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (searchTvTotal == null) {
        break missingId;
      }

      id = R.id.search_view_left;
      View searchViewLeft = ViewBindings.findChildViewById(rootView, id);
      if (searchViewLeft == null) {
        break missingId;
      }

      id = R.id.search_view_line;
      View searchViewLine = ViewBindings.findChildViewById(rootView, id);
      if (searchViewLine == null) {
        break missingId;
      }

      id = R.id.search_view_loadingCover;
      View searchViewLoadingCover = ViewBindings.findChildViewById(rootView, id);
      if (searchViewLoadingCover == null) {
        break missingId;
      }

      return new ActivitySearchBinding((ConstraintLayout) rootView, searchBtnBack, searchBtnSubmit,
          searchEtInfo, searchGridList, binding_searchIncludeLetterKey,
          binding_searchIncludeNumberKey, searchIvBg, searchProgressBar, searchTvTitle,
          searchTvTotal, searchViewLeft, searchViewLine, searchViewLoadingCover);
    }
    // id still holds the value set just before the break, which is the lookup that failed.
    // getResourceName turns that integer into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
