/*
 * Binds a numeric keypad view tree. bind looks up ten digit Buttons and four ImageView keys by ID
 * under a given root. It stops at the first view it cannot find; otherwise it packs all the views,
 * with the root, into a holder whose fields never change. Only bind is offered, so callers pass a
 * view that was already inflated, and getRoot hands back that same view as a ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;

public final class NumpadBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; every key below was found beneath it.
   */
  public final ConstraintLayout rootView;

  public final Button key0;

  public final Button key1;

  public final Button key2;

  public final Button key3;

  public final Button key4;

  public final Button key5;

  public final Button key6;

  public final Button key7;

  public final Button key8;

  public final Button key9;

  /**
   * The blank-space, clear, delete and letter keys are ImageViews rather than Buttons; the first
   * three use the same IDs that SearchKeyboardBinding looks up.
   */
  public final ImageView keyBlankSpace;

  public final ImageView keyClear;

  public final ImageView keyDel;

  public final ImageView keyLetter;

  /**
   * Stores the arguments as given, with no null checks; bind is the path that guarantees none of
   * them is null.
   */
  public NumpadBinding(ConstraintLayout rootView, Button key0, Button key1, Button key2,
      Button key3, Button key4, Button key5, Button key6, Button key7, Button key8, Button key9,
      ImageView keyBlankSpace, ImageView keyClear, ImageView keyDel, ImageView keyLetter) {
    this.rootView = rootView;
    this.key0 = key0;
    this.key1 = key1;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
    this.keyBlankSpace = keyBlankSpace;
    this.keyClear = keyClear;
    this.keyDel = keyDel;
    this.keyLetter = keyLetter;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumpadBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup fails and control leaves the labeled block,
    // id still holds the ID of the view that was missing.
    int id;
    // Each break skips the remaining lookups, so only the first missing view is reported, in the
    // order key0 to key9, then blank space, clear, delete, letter. Example: if key3 and keyDel are
    // both absent, the message names search_btn_key_3.
    missingId: {
      id = R.id.search_btn_key_0;
      Button key0 = ViewBindings.findChildViewById(rootView, id);
      if (key0 == null) {
        break missingId;
      }

      id = R.id.search_btn_key_1;
      Button key1 = ViewBindings.findChildViewById(rootView, id);
      if (key1 == null) {
        break missingId;
      }

      id = R.id.search_btn_key_2;
      Button key2 = ViewBindings.findChildViewById(rootView, id);
      if (key2 == null) {
        break missingId;
      }

      id = R.id.search_btn_key_3;
      Button key3 = ViewBindings.findChildViewById(rootView, id);
      if (key3 == null) {
        break missingId;
      }

      id = R.id.search_btn_key_4;
      Button key4 = ViewBindings.findChildViewById(rootView, id);
      if (key4 == null) {
        break missingId;
      }

      id = R.id.search_btn_key_5;
      Button key5 = ViewBindings.findChildViewById(rootView, id);
      if (key5 == null) {
        break missingId;
      }

      id = R.id.search_btn_key_6;
      Button key6 = ViewBindings.findChildViewById(rootView, id);
      if (key6 == null) {
        break missingId;
      }

      id = R.id.search_btn_key_7;
      Button key7 = ViewBindings.findChildViewById(rootView, id);
      if (key7 == null) {
        break missingId;
      }

      id = R.id.search_btn_key_8;
      Button key8 = ViewBindings.findChildViewById(rootView, id);
      if (key8 == null) {
        break missingId;
      }

      id = R.id.search_btn_key_9;
      Button key9 = ViewBindings.findChildViewById(rootView, id);
      if (key9 == null) {
        break missingId;
      }

      id = R.id.search_btn_key_blankSpace;
      ImageView keyBlankSpace = ViewBindings.findChildViewById(rootView, id);
      if (keyBlankSpace == null) {
        break missingId;
      }

      id = R.id.search_btn_key_clear;
      ImageView keyClear = ViewBindings.findChildViewById(rootView, id);
      if (keyClear == null) {
        break missingId;
      }

      id = R.id.search_btn_key_del;
      ImageView keyDel = ViewBindings.findChildViewById(rootView, id);
      if (keyDel == null) {
        break missingId;
      }

      id = R.id.search_btn_key_letter;
      ImageView keyLetter = ViewBindings.findChildViewById(rootView, id);
      if (keyLetter == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // key was found.
      return new NumpadBinding((ConstraintLayout) rootView, key0, key1, key2, key3, key4, key5,
          key6, key7, key8, key9, keyBlankSpace, keyClear, keyDel, keyLetter);
    }
    // Reached only through a break; getResourceName turns the int ID back into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
