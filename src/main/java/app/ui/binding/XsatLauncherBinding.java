/*
 * Binds activity_xsat_launcher, a ConstraintLayout screen with a logout button, six images (live,
 * logo, movies, scan, series, web), a loading progress bar and a plain loading cover view. inflate
 * hands the root to bind, attached to a parent or not. bind looks up the nine children in id order
 * and throws a NullPointerException naming the first absent one. Only when all nine are found is
 * the root cast and the instance built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;

public final class XsatLauncherBinding {
  public final ConstraintLayout root;

  public final Button logoutButton;

  public final ImageView liveImage;

  public final ImageView logoImage;

  public final ImageView moviesImage;

  public final ImageView scanImage;

  public final ImageView seriesImage;

  public final ImageView webImage;

  public final ProgressBar loadingProgress;

  /**
   * loadingCover is typed as a plain View, so only View members such as visibility, background and
   * click handling are reachable without a cast.
   */
  public final View loadingCover;

  public XsatLauncherBinding(ConstraintLayout rootView, Button logoutButton, ImageView liveImage,
      ImageView logoImage, ImageView moviesImage, ImageView scanImage, ImageView seriesImage,
      ImageView webImage, ProgressBar loadingProgress, View loadingCover) {
    this.root = rootView;
    this.logoutButton = logoutButton;
    this.liveImage = liveImage;
    this.logoImage = logoImage;
    this.moviesImage = moviesImage;
    this.scanImage = scanImage;
    this.seriesImage = seriesImage;
    this.webImage = webImage;
    this.loadingProgress = loadingProgress;
    this.loadingCover = loadingCover;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static XsatLauncherBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root's XML layout_ attributes yield no LayoutParams until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  public static XsatLauncherBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the screen root itself. The parent
    // argument only supplies LayoutParams, and addView below needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_xsat_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static XsatLauncherBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Any failed check breaks to the throw below. Because id is reassigned before every lookup, it
    // always holds the id that came back null.
    missingId: {
      id = R.id.xsat_btn_logout;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.xsat_iv_live;
      ImageView liveImage = ViewBindings.findChildViewById(rootView, id);
      if (liveImage == null) {
        break missingId;
      }

      id = R.id.xsat_iv_logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.xsat_iv_movies;
      ImageView moviesImage = ViewBindings.findChildViewById(rootView, id);
      if (moviesImage == null) {
        break missingId;
      }

      id = R.id.xsat_iv_scan;
      ImageView scanImage = ViewBindings.findChildViewById(rootView, id);
      if (scanImage == null) {
        break missingId;
      }

      id = R.id.xsat_iv_series;
      ImageView seriesImage = ViewBindings.findChildViewById(rootView, id);
      if (seriesImage == null) {
        break missingId;
      }

      id = R.id.xsat_iv_web;
      ImageView webImage = ViewBindings.findChildViewById(rootView, id);
      if (webImage == null) {
        break missingId;
      }

      id = R.id.xsat_pb_loading;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.xsat_view_loadingCover;
      View loadingCover = ViewBindings.findChildViewById(rootView, id);
      if (loadingCover == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all nine checks. A root of another type raises
      // ClassCastException instead of the missing-view error.
      return new XsatLauncherBinding((ConstraintLayout) rootView, logoutButton, liveImage,
          logoImage, moviesImage, scanImage, seriesImage, webImage, loadingProgress, loadingCover);
    }
    // getResourceName gives the full resource name of the failed id. A missing cover, for
    // instance, yields a message ending in id/xsat_view_loadingCover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
