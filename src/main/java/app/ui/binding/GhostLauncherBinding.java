/*
 * Wraps the views of the activity_ghost_launcher layout. inflate builds the layout unattached,
 * adds it to the parent itself only when asked, and hands the root to bind. bind looks up the
 * progress bar, login cover and both buttons by ID, and either returns a binding holding them or
 * throws NullPointerException naming the first ID it did not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;

/**
 * Keeps the views of activity_ghost_launcher; bind returns an instance only when all four children
 * are found.
 */
public final class GhostLauncherBinding {
  public final ConstraintLayout root;

  public final ProgressBar progressBar;

  public final View loginView;

  public final Button loginButton;

  public final Button logoutButton;

  public GhostLauncherBinding(ConstraintLayout rootView, ProgressBar progressBar, View loginView,
      Button loginButton, Button logoutButton) {
    this.root = rootView;
    this.progressBar = progressBar;
    this.loginView = loginView;
    this.loginButton = loginButton;
    this.logoutButton = logoutButton;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static GhostLauncherBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GhostLauncherBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false makes the returned view the layout's own root, not the
    // parent, so bind gets the ConstraintLayout; when attaching is requested, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_ghost_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GhostLauncherBinding bind(View rootView) {
    // The first missing child is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labeled block past the return, leaving id on the view
    // that was not found; lookups run progress bar, cover, login, logout.
    missingId: {
      id = R.id.ghost_pb_loading;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ghost_view_loginCover;
      View loginView = ViewBindings.findChildViewById(rootView, id);
      if (loginView == null) {
        break missingId;
      }

      id = R.id.ghost_btn_login;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.ghost_btn_logout;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout passes every lookup and then fails this cast with
      // ClassCastException.
      return new GhostLauncherBinding((ConstraintLayout) rootView, progressBar, loginView,
          loginButton, logoutButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
