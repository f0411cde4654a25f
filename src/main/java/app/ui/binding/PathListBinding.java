/*
 * Wraps an already inflated view whose root must be a LinearLayout and exposes its single required
 * child list. bind builds it from an existing view and does no inflating of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.FocuseAgainListView;

import androidx.viewbinding.ViewBindings;

public final class PathListBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FocuseAgainListView pathRoot;

  public PathListBinding(@NonNull LinearLayout rootView, @NonNull FocuseAgainListView pathRoot) {
    this.rootView = rootView;
    this.pathRoot = pathRoot;
  }

  @NonNull
  public static PathListBinding bind(@NonNull View rootView) {
    int id = R.id.path_root;
    FocuseAgainListView pathRoot = (FocuseAgainListView) ViewBindings.findChildViewById(rootView, id);
    // With only one lookup there is no labeled block: a null result throws at once with the id's
    // name.
    if (pathRoot == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new PathListBinding((LinearLayout) rootView, pathRoot);
  }
}
