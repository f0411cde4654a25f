/*
 * Binds the element_select_season layout to its two RecyclerViews, one for episodes and one for
 * seasons. inflate builds the layout and passes it to bind, which throws, naming the first ID it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;

public final class SelectSeasonBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView episodeList;

  @NonNull
  public final RecyclerView seasonList;

  public SelectSeasonBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView episodeList, @NonNull RecyclerView seasonList) {
    this.rootView = rootView;
    this.episodeList = episodeList;
    this.seasonList = seasonList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectSeasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectSeasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root for bind; addView below
    // attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.element_select_season, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectSeasonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The episode list is checked first, so if both lists are missing the message names
      // vodInfo_rv_selectEpisode.
      id = R.id.vodInfo_rv_selectEpisode;
      RecyclerView episodeList = ViewBindings.findChildViewById(rootView, id);
      if (episodeList == null) {
        break missingId;
      }

      id = R.id.vodInfo_rv_selectSeason;
      RecyclerView seasonList = ViewBindings.findChildViewById(rootView, id);
      if (seasonList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new SelectSeasonBinding((ConstraintLayout) rootView, episodeList, seasonList);
    }
    // Reached only through a break; the int ID becomes a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
