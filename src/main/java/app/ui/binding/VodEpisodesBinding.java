/*
 * Gives typed, final references to ten VodEpisodeView children of an already inflated view whose
 * root must be a ConstraintLayout. bind looks up the ten ids, stops at the first missing one, and
 * throws with its name; otherwise it builds the instance. getRoot hands back that same root.
 * Fields, parameters and lookups all follow the order 1, 10, then 2 through 9, rather than numeric
 * order.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.VodEpisodeView;

import androidx.viewbinding.ViewBindings;

public final class VodEpisodesBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final VodEpisodeView episode1;

  /**
   * Sits between episode1 and episode2 in every list here, so code that walks episodes by number
   * must use the names, not positions.
   */
  @NonNull
  public final VodEpisodeView episode10;

  @NonNull
  public final VodEpisodeView episode2;

  @NonNull
  public final VodEpisodeView episode3;

  @NonNull
  public final VodEpisodeView episode4;

  @NonNull
  public final VodEpisodeView episode5;

  @NonNull
  public final VodEpisodeView episode6;

  @NonNull
  public final VodEpisodeView episode7;

  @NonNull
  public final VodEpisodeView episode8;

  @NonNull
  public final VodEpisodeView episode9;

  /**
   * All ten episode parameters share one type, so a wrong order compiles silently. The expected
   * order is 1, 10, 2, 3 and on up to 9, matching the fields and the call in bind.
   */
  public VodEpisodesBinding(@NonNull ConstraintLayout rootView, @NonNull VodEpisodeView episode1,
      @NonNull VodEpisodeView episode10, @NonNull VodEpisodeView episode2,
      @NonNull VodEpisodeView episode3, @NonNull VodEpisodeView episode4,
      @NonNull VodEpisodeView episode5, @NonNull VodEpisodeView episode6,
      @NonNull VodEpisodeView episode7, @NonNull VodEpisodeView episode8,
      @NonNull VodEpisodeView episode9) {
    this.rootView = rootView;
    this.episode1 = episode1;
    this.episode10 = episode10;
    this.episode2 = episode2;
    this.episode3 = episode3;
    this.episode4 = episode4;
    this.episode5 = episode5;
    this.episode6 = episode6;
    this.episode7 = episode7;
    this.episode8 = episode8;
    this.episode9 = episode9;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Because episode10 is looked up second, a view missing both episode2 and episode10 reports
   * vodInfo_btn_episode10, and the remaining eight are not checked. The root is cast to
   * ConstraintLayout only after all ten are found.
   */
  @NonNull
  public static VodEpisodesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.vodInfo_btn_episode1;
      VodEpisodeView episode1 = (VodEpisodeView) ViewBindings.findChildViewById(rootView, id);
      if (episode1 == null) {
        break missingId;
      }

      id = R.id.vodInfo_btn_episode10;
      VodEpisodeView episode10 = (VodEpisodeView) ViewBindings.findChildViewById(rootView, id);
      if (episode10 == null) {
        break missingId;
      }

      id = R.id.vodInfo_btn_episode2;
      VodEpisodeView episode2 = (VodEpisodeView) ViewBindings.findChildViewById(rootView, id);
      if (episode2 == null) {
        break missingId;
      }

      id = R.id.vodInfo_btn_episode3;
      VodEpisodeView episode3 = (VodEpisodeView) ViewBindings.findChildViewById(rootView, id);
      if (episode3 == null) {
        break missingId;
      }

      id = R.id.vodInfo_btn_episode4;
      VodEpisodeView episode4 = (VodEpisodeView) ViewBindings.findChildViewById(rootView, id);
      if (episode4 == null) {
        break missingId;
      }

      id = R.id.vodInfo_btn_episode5;
      VodEpisodeView episode5 = (VodEpisodeView) ViewBindings.findChildViewById(rootView, id);
      if (episode5 == null) {
        break missingId;
      }

      id = R.id.vodInfo_btn_episode6;
      VodEpisodeView episode6 = (VodEpisodeView) ViewBindings.findChildViewById(rootView, id);
      if (episode6 == null) {
        break missingId;
      }

      id = R.id.vodInfo_btn_episode7;
      VodEpisodeView episode7 = (VodEpisodeView) ViewBindings.findChildViewById(rootView, id);
      if (episode7 == null) {
        break missingId;
      }

      id = R.id.vodInfo_btn_episode8;
      VodEpisodeView episode8 = (VodEpisodeView) ViewBindings.findChildViewById(rootView, id);
      if (episode8 == null) {
        break missingId;
      }

      id = R.id.vodInfo_btn_episode9;
      VodEpisodeView episode9 = (VodEpisodeView) ViewBindings.findChildViewById(rootView, id);
      if (episode9 == null) {
        break missingId;
      }

      return new VodEpisodesBinding((ConstraintLayout) rootView, episode1, episode10, episode2,
          episode3, episode4, episode5, episode6, episode7, episode8, episode9);
    }
    // id still holds the constant assigned just before the break, which is the failed lookup.
    // getResourceName turns it into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
