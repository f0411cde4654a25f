/*
 * Wraps the view_user_list_manage layout, a LinearLayout root holding three LinearLayout children
 * for delete, details and edit. Fields are public, final and set once in the constructor. bind is
 * the path that checks them: it resolves the children in delete, details, edit order and throws a
 * NullPointerException carrying the resource name of the first missing one. Both inflate overloads
 * end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;

public final class UserManageBinding {
    public final LinearLayout root;

    public final LinearLayout userManageLlDelete;

    public final LinearLayout userManageLlDetails;

    public final LinearLayout userManageLlEdit;

    public UserManageBinding(
            LinearLayout root,
            LinearLayout userManageLlDelete,
            LinearLayout userManageLlDetails,
            LinearLayout userManageLlEdit) {
        this.root = root;
        this.userManageLlDelete = userManageLlDelete;
        this.userManageLlDetails = userManageLlDetails;
        this.userManageLlEdit = userManageLlEdit;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static UserManageBinding inflate(LayoutInflater inflater) {
        // Inflating without a parent leaves the root without LayoutParams until something adds it
        // to a container.
        return inflate(inflater, null, false);
    }

    public static UserManageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is kept false so the returned view is the layout root. Attaching is done by
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.view_user_list_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UserManageBinding bind(View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by name.
        int id;
        // Any null lookup breaks to the throw below, and id still names the child that was being
        // sought.
        missingId: {
            id = R.id.userManage_ll_delete;
            LinearLayout userManageLlDelete = ViewBindings.findChildViewById(rootView, id);
            if (userManageLlDelete == null) {
                break missingId;
            }

            id = R.id.userManage_ll_details;
            LinearLayout userManageLlDetails = ViewBindings.findChildViewById(rootView, id);
            if (userManageLlDetails == null) {
                break missingId;
            }

            id = R.id.userManage_ll_edit;
            LinearLayout userManageLlEdit = ViewBindings.findChildViewById(rootView, id);
            if (userManageLlEdit == null) {
                break missingId;
            }

            // The cast to LinearLayout runs only after the three lookups succeed. A differently
            // typed root raises ClassCastException at this point.
            return new UserManageBinding((LinearLayout) rootView, userManageLlDelete,
                    userManageLlDetails, userManageLlEdit);
        }
        // For a missing edit row, for example, the message ends with id/userManage_ll_edit.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
