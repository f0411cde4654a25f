/*
 * Wraps the views of the dialog_select_launcher_bg layout. inflate builds the layout unattached,
 * adds it to the parent only on request, and passes the root to bind, which finds the background
 * list and its loading bar by ID or throws NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;

/**
 * Keeps the views of dialog_select_launcher_bg; bind returns an instance only when both children
 * are found.
 */
public final class LauncherBgBinding {
  public final ConstraintLayout root;

  public final RecyclerView bgList;

  public final ProgressBar loadingView;

  public LauncherBgBinding(ConstraintLayout rootView, RecyclerView bgList, ProgressBar loadingView) {
    this.root = rootView;
    this.bgList = bgList;
    this.loadingView = loadingView;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static LauncherBgBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LauncherBgBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_select_launcher_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LauncherBgBinding bind(View rootView) {
    // The first missing child is reported by its resource name.
    int id;
    // A failed lookup jumps past the return with id still holding the missing view's ID; the list
    // is checked before the loading bar, so only the first absent one is named.
    missingId: {
      id = R.id.selectBg_rv_list;
      RecyclerView bgList = ViewBindings.findChildViewById(rootView, id);
      if (bgList == null) {
        break missingId;
      }

      id = R.id.selectBg_pb_loading;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // This cast runs only after both lookups succeed, so a root of another class fails here with
      // ClassCastException.
      return new LauncherBgBinding((ConstraintLayout) rootView, bgList, loadingView);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
