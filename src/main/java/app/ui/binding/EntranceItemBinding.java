/*
 * Wraps a view whose root is an EntranceItem and exposes its image and text children as final
 * fields. bind looks both children up by id and fails with the resource name of the first one that
 * is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.EntranceItem;

public final class EntranceItemBinding {
  public final EntranceItem container;

  public final ImageView image;

  public final EntranceItem root;

  public final TextView text;

  public EntranceItemBinding(@NonNull EntranceItem root, @NonNull ImageView image,
      @NonNull EntranceItem container, @NonNull TextView text) {
    this.root = root;
    this.image = image;
    this.container = container;
    this.text = text;
  }

  @NonNull
  public static EntranceItemBinding bind(@NonNull View rootView) {
    // Breaking out keeps the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root also serves as the container, so root and container are always the same object.
      // This cast runs only after the image is found, so a root of another type throws
      // ClassCastException at this point rather than reporting a missing view.
      EntranceItem container = (EntranceItem) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new EntranceItemBinding((EntranceItem) rootView, image, container, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
