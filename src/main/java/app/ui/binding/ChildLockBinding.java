/*
 * Holds typed references to the views of the ly_childlock layout so callers can reach them without
 * repeated lookups. Either inflate overload builds the tree and hands its root to bind. bind can
 * also take a tree inflated elsewhere. It resolves four children by id in a fixed order and stores
 * them with the root, which must itself be a RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;

public final class ChildLockBinding {
    /**
     * Same object as childLockContainer: both are the view given to bind, cast to RelativeLayout.
     */
    public final RelativeLayout rootView;
    public final RelativeLayout childLockContainer;
    public final Button confirm;
    public final EditText editText;
    public final LinearLayout inputLy;
    public final ImageButton seeIbt;

    public ChildLockBinding(RelativeLayout rootView,
            RelativeLayout childLockContainer, Button confirm,
            EditText editText, LinearLayout inputLy, ImageButton seeIbt) {
        this.rootView = rootView;
        this.childLockContainer = childLockContainer;
        this.confirm = confirm;
        this.editText = editText;
        this.inputLy = inputLy;
        this.seeIbt = seeIbt;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ChildLockBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater creates no LayoutParams for the root, so its layout_
        // attributes from XML take effect only once a container adds it; nothing is attached here.
        return inflate(inflater, null, false);
    }

    public static ChildLockBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout's own root rather than
        // the parent; passing parent only supplies matching LayoutParams. Attaching is done by
        // hand below, and a true flag with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.ly_childlock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChildLockBinding bind(View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        missingId: {
            // The root serves as the container with no lookup. This cast runs before any child
            // check, so a root of another type fails with ClassCastException instead of the
            // missing-view message.
            RelativeLayout childLockContainer = (RelativeLayout) rootView;

            id = com.melneza.nbplayer.R.id.confirm;
            Button confirm = ViewBindings.findChildViewById(rootView, id);
            if (confirm == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.editText;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.input_ly;
            LinearLayout inputLy = ViewBindings.findChildViewById(rootView, id);
            if (inputLy == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.see_ibt;
            ImageButton seeIbt = ViewBindings.findChildViewById(rootView, id);
            if (seeIbt == null) {
                break missingId;
            }

            return new ChildLockBinding((RelativeLayout) rootView, childLockContainer, confirm,
                    editText, inputLy, seeIbt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
