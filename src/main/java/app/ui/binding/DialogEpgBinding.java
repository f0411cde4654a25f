/*
 * Gives typed access to the dialog_epg layout: a RelativeLayout root and seven required children,
 * including a MajorListView, two ImageViews and a nested RelativeLayout. Both inflate methods
 * create the tree and delegate to bind, which finds each child by id and passes them to the
 * constructor; instances keep only these final references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.MajorListView;
import androidx.viewbinding.ViewBindings;

public final class DialogEpgBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView fixture;

  @NonNull
  public final TextView majorDate;

  @NonNull
  public final ImageView majorLeftArror;

  @NonNull
  public final MajorListView majorList;

  @NonNull
  public final ImageView majorRightArror;

  /**
   * A RelativeLayout found under R.id.mojor_Date, separate from the TextView majorDate under
   * R.id.major_date; the two ids differ and must not be swapped.
   */
  @NonNull
  public final RelativeLayout mojorDate;

  @NonNull
  public final Button nodata;

  public DialogEpgBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView fixture, @NonNull TextView majorDate, @NonNull ImageView majorLeftArror,
      @NonNull MajorListView majorList, @NonNull ImageView majorRightArror,
      @NonNull RelativeLayout mojorDate, @NonNull Button nodata) {
    this.rootView = rootView;
    this.fixture = fixture;
    this.majorDate = majorDate;
    this.majorLeftArror = majorLeftArror;
    this.majorList = majorList;
    this.majorRightArror = majorRightArror;
    this.mojorDate = mojorDate;
    this.nodata = nodata;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEpgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand afterwards, so bind always receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_epg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEpgBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.fixture;
      TextView fixture = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fixture == null) {
        break missingId;
      }

      id = R.id.major_date;
      TextView majorDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (majorDate == null) {
        break missingId;
      }

      id = R.id.major_left_arror;
      ImageView majorLeftArror = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (majorLeftArror == null) {
        break missingId;
      }

      id = R.id.major_list;
      // A view of another class under this id would be found but fail this cast with
      // ClassCastException, not with the missing-view error below.
      MajorListView majorList = (MajorListView) ViewBindings.findChildViewById(rootView, id);
      if (majorList == null) {
        break missingId;
      }

      id = R.id.major_right_arror;
      ImageView majorRightArror = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (majorRightArror == null) {
        break missingId;
      }

      id = R.id.mojor_Date;
      RelativeLayout mojorDate = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mojorDate == null) {
        break missingId;
      }

      id = R.id.nodata;
      // Checked last, so the nodata button is reported only when all six earlier lookups
      // succeeded.
      Button nodata = (Button) ViewBindings.findChildViewById(rootView, id);
      if (nodata == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; otherwise this cast fails after every child was
      // already found.
      return new DialogEpgBinding((RelativeLayout) rootView, fixture, majorDate,
          majorLeftArror, majorList, majorRightArror, mojorDate, nodata);
    }
    // id keeps the value of the lookup that failed, so the message names that resource, such as
    // major_list when only the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
