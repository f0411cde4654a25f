/*
 * Gives typed access to the views of the ly_epg_dialog layout. inflate builds the tree detached
 * from any parent, adds it to the parent if asked, and passes the root to bind. bind resolves
 * seven children by id, stops at the first one it cannot find, and wraps the rest with the root
 * cast to RelativeLayout. All fields are final and set once, so a binding always reflects the tree
 * it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.MajorListView;

public final class EpgDialogBinding {
    public final RelativeLayout rootView;
    public final TextView fixture;
    public final TextView majorDate;
    public final ImageView majorLeftArror;
    public final MajorListView majorList;
    public final ImageView majorRightArror;
    public final RelativeLayout mojorDate;
    public final Button nodata;

    /**
     * Assigns each reference as given with no null or type checks; only bind guarantees that every
     * view was actually found.
     */
    public EpgDialogBinding(RelativeLayout rootView, TextView fixture,
            TextView majorDate, ImageView majorLeftArror,
            MajorListView majorList, ImageView majorRightArror,
            RelativeLayout mojorDate, Button nodata) {
        this.rootView = rootView;
        this.fixture = fixture;
        this.majorDate = majorDate;
        this.majorLeftArror = majorLeftArror;
        this.majorList = majorList;
        this.majorRightArror = majorRightArror;
        this.mojorDate = mojorDate;
        this.nodata = nodata;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static EpgDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EpgDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater give the root that parent's LayoutParams while
        // attachToRoot stays false; addView below attaches it only when asked. A true flag with a
        // null parent ends in NullPointerException.
        View root = inflater.inflate(R.layout.ly_epg_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EpgDialogBinding bind(View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        // id is reassigned before each lookup, so after a break it still names the view that was
        // not found. For example, if fixture and major_date exist but major_left_arror does not,
        // the block exits with id set to that third id and the message ends with its resource
        // name, such as package:id/major_left_arror.
        missingId: {
            id = com.melneza.nbplayer.R.id.fixture;
            TextView fixture = ViewBindings.findChildViewById(rootView, id);
            if (fixture == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.major_date;
            TextView majorDate = ViewBindings.findChildViewById(rootView, id);
            if (majorDate == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.major_left_arror;
            ImageView majorLeftArror = ViewBindings.findChildViewById(rootView, id);
            if (majorLeftArror == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.major_list;
            // findChildViewById is generic, so the result is cast to MajorListView at this
            // assignment; a view with this id of another class throws ClassCastException here
            // rather than producing the missing-view message.
            MajorListView majorList = ViewBindings.findChildViewById(rootView, id);
            if (majorList == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.major_right_arror;
            ImageView majorRightArror = ViewBindings.findChildViewById(rootView, id);
            if (majorRightArror == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.mojor_Date;
            RelativeLayout mojorDate = ViewBindings.findChildViewById(rootView, id);
            if (mojorDate == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.nodata;
            Button nodata = ViewBindings.findChildViewById(rootView, id);
            if (nodata == null) {
                break missingId;
            }

            // The root is cast only after all seven children are found; a root that is not a
            // RelativeLayout then raises ClassCastException.
            return new EpgDialogBinding((RelativeLayout) rootView, fixture, majorDate,
                    majorLeftArror, majorList, majorRightArror, mojorDate, nodata);
        }
        // Reached only through a break; getResourceName turns the numeric id into
        // package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
