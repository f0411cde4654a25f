/*
 * Binds a FrameLayout that holds a ProgressBar with id pb. The class has no inflate method, so it
 * binds views already built elsewhere, such as the page included in the login layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;

public final class ProgressBinding {
  public final FrameLayout container;

  public final FrameLayout root;

  public final ProgressBar progressBar;

  public ProgressBinding(@NonNull FrameLayout root, @NonNull FrameLayout container,
      @NonNull ProgressBar progressBar) {
    this.root = root;
    this.container = container;
    this.progressBar = progressBar;
  }

  @NonNull
  public static ProgressBinding bind(@NonNull View rootView) {
    // container and root are the same FrameLayout. With only one lookup, no labeled block is
    // needed, and the method throws directly when pb is absent.
    FrameLayout container = (FrameLayout) rootView;

    int id = R.id.pb;
    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
    if (progressBar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ProgressBinding((FrameLayout) rootView, container, progressBar);
  }

}
