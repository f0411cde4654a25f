/*
 * Inflates the activity_file_explorer layout, whose root is a DrawerLayout, and finds its toolbar,
 * back, paste and cancel buttons, two lists, empty text and progress bar by id. Both inflate
 * overloads delegate to bind. bind either returns all eight views in one instance or throws,
 * naming the first absent view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;

/**
 * Keeps the views of activity_file_explorer; bind returns an instance only when all eight are found.
 */
public final class FileExplorerBinding {
  /**
   * Cast from the view given to bind. Any other root type fails with ClassCastException, but only
   * after all eight lookups succeed.
   */
  public final DrawerLayout root;

  public final Toolbar toolbar;

  public final ImageButton backButton;

  public final RecyclerView headerList;

  public final RecyclerView contentList;

  public final TextView emptyText;

  public final ProgressBar progressBar;

  public final ImageButton pasteButton;

  public final ImageButton cancelButton;

  public FileExplorerBinding(DrawerLayout rootView, Toolbar toolbar, ImageButton backButton,
      RecyclerView headerList, RecyclerView contentList, TextView emptyText,
      ProgressBar progressBar, ImageButton pasteButton, ImageButton cancelButton) {
    this.root = rootView;
    this.toolbar = toolbar;
    this.backButton = backButton;
    this.headerList = headerList;
    this.contentList = contentList;
    this.emptyText = emptyText;
    this.progressBar = progressBar;
    this.pasteButton = pasteButton;
    this.cancelButton = cancelButton;
  }

  public DrawerLayout getRoot() {
    return root;
  }

  public static FileExplorerBinding inflate(LayoutInflater inflater) {
    // Passes a null parent, so the view is never attached and the XML root's layout params are not
    // applied.
    return inflate(inflater, null, false);
  }

  public static FileExplorerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, and attaching happens here, so bind sees the same root
    // either way. A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_file_explorer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FileExplorerBinding bind(View rootView) {
    int id;
    // Lookups run in declaration order, toolbar first and cancel button last. Each failure jumps
    // past the return with id set to the failed lookup, so only the first missing view is reported
    // even if several are absent.
    missingId: {
      id = R.id.file_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.file_btn_back;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.file_rv_header;
      RecyclerView headerList = ViewBindings.findChildViewById(rootView, id);
      if (headerList == null) {
        break missingId;
      }

      id = R.id.file_rv_content;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.file_tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.file_progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.file_btn_paste;
      ImageButton pasteButton = ViewBindings.findChildViewById(rootView, id);
      if (pasteButton == null) {
        break missingId;
      }

      id = R.id.file_btn_cancel;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Arguments follow the order root, toolbar, back, header list, content list, empty text,
      // progress bar, paste, cancel. Swapping two arguments of the same type, such as the two
      // lists or the buttons, would still compile but bind the wrong views.
      return new FileExplorerBinding((DrawerLayout) rootView, toolbar, backButton, headerList,
          contentList, emptyText, progressBar, pasteButton, cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the resource name of id, such as file_btn_paste's name when that button is
    // the first not found. NullPointerException is the type thrown for any missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
