/*
 * Binds the playback menu element: four labels and four spinners for audio track, resolution,
 * subtitle and video codec. bind takes an inflated root, uses it as both root and container, then
 * looks up the labels followed by the spinners. It throws with the resource name of the first view
 * that is absent. The inflate overloads create the layout and route it through the same bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.ITextView;

public final class PlayMenuBinding {
  /**
   * Always the same object as root, because bind passes the one root view into both.
   */
  public final ConstraintLayout container;

  public final Spinner spinnerAudioTrack;

  public final Spinner spinnerResolution;

  public final Spinner spinnerSubtitle;

  public final Spinner spinnerVideoCodec;

  public final ConstraintLayout root;

  public final ITextView tvAudioTrack;

  public final ITextView tvResolution;

  public final ITextView tvSubtitle;

  public final ITextView tvVideoCodec;

  /**
   * Parameter order differs from field declaration order. Labels come before spinners, matching
   * the lookup order in bind.
   */
  public PlayMenuBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container,
      @NonNull ITextView tvAudioTrack, @NonNull ITextView tvResolution,
      @NonNull ITextView tvSubtitle, @NonNull ITextView tvVideoCodec,
      @NonNull Spinner spinnerAudioTrack, @NonNull Spinner spinnerResolution,
      @NonNull Spinner spinnerSubtitle, @NonNull Spinner spinnerVideoCodec) {
    this.root = root;
    this.container = container;
    this.tvAudioTrack = tvAudioTrack;
    this.tvResolution = tvResolution;
    this.tvSubtitle = tvSubtitle;
    this.tvVideoCodec = tvVideoCodec;
    this.spinnerAudioTrack = spinnerAudioTrack;
    this.spinnerResolution = spinnerResolution;
    this.spinnerSubtitle = spinnerSubtitle;
    this.spinnerVideoCodec = spinnerVideoCodec;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PlayMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the element's own root is returned. When attachToParent is
    // true, the root is added to parent afterwards, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.element_play_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayMenuBinding bind(@NonNull View rootView) {
    // Breaking out keeps the id of the first view that is missing.
    int id;
    missingId: {
      // This cast happens before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child exists.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.playMenu_tv_audioTrack;
      ITextView tvAudioTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTrack == null) {
        break missingId;
      }

      id = R.id.playMenu_tv_resolution;
      ITextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.playMenu_tv_subtitle;
      ITextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.playMenu_tv_videoCodec;
      ITextView tvVideoCodec = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoCodec == null) {
        break missingId;
      }

      // Spinners are checked only after all four labels. If both a label and a spinner are absent,
      // the label's id is the one reported.
      id = R.id.spinner_audio_track;
      Spinner spinnerAudioTrack = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAudioTrack == null) {
        break missingId;
      }

      id = R.id.spinner_resolution;
      Spinner spinnerResolution = ViewBindings.findChildViewById(rootView, id);
      if (spinnerResolution == null) {
        break missingId;
      }

      id = R.id.spinner_subtitle;
      Spinner spinnerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSubtitle == null) {
        break missingId;
      }

      id = R.id.spinner_video_codec;
      Spinner spinnerVideoCodec = ViewBindings.findChildViewById(rootView, id);
      if (spinnerVideoCodec == null) {
        break missingId;
      }

      return new PlayMenuBinding((ConstraintLayout) rootView, container, tvAudioTrack, tvResolution,
          tvSubtitle, tvVideoCodec, spinnerAudioTrack, spinnerResolution, spinnerSubtitle,
          spinnerVideoCodec);
    }
    // The message joins a fixed prefix with the resource name of the id left over from the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
