/*
 * Holds the views of the playback screen layout: a back button, an image, a progress bar and three
 * FocusAgainListView lists whose ids name channel, date and epg. bind finds each view under the
 * root by id, in declaration order, and throws with the resource name of the first missing id.
 * inflate creates the layout and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.FocusAgainListView;
import com.melneza.nbplayer.view.IButton;

public final class PlaybackBinding {
  public final IButton btnBack;

  public final FocusAgainListView channelList;

  public final FocusAgainListView dateList;

  public final FocusAgainListView epgList;

  public final ImageView ivBg;

  public final ProgressBar progressBar;

  public final ConstraintLayout root;

  public PlaybackBinding(@NonNull ConstraintLayout root, @NonNull IButton btnBack,
      @NonNull FocusAgainListView channelList, @NonNull FocusAgainListView dateList,
      @NonNull FocusAgainListView epgList, @NonNull ImageView ivBg,
      @NonNull ProgressBar progressBar) {
    this.root = root;
    this.btnBack = btnBack;
    this.channelList = channelList;
    this.dateList = dateList;
    this.epgList = epgList;
    this.ivBg = ivBg;
    this.progressBar = progressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps the return value as the layout root.
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaybackBinding bind(@NonNull View rootView) {
    // Breaking out keeps the id of the first view that is missing.
    int id;
    // The label lets any failed lookup skip straight to the error. It shares the name missingId
    // with the String below without clashing, because Java keeps labels in their own namespace.
    missingId: {
      id = R.id.playback_btn_back;
      IButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.playback_channel_list;
      FocusAgainListView channelList = ViewBindings.findChildViewById(rootView, id);
      if (channelList == null) {
        break missingId;
      }

      id = R.id.playback_date_list;
      FocusAgainListView dateList = ViewBindings.findChildViewById(rootView, id);
      if (dateList == null) {
        break missingId;
      }

      id = R.id.playback_epg_list;
      FocusAgainListView epgList = ViewBindings.findChildViewById(rootView, id);
      if (epgList == null) {
        break missingId;
      }

      id = R.id.playback_iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.playback_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups, so a wrongly typed root is detected
      // last.
      return new PlaybackBinding((ConstraintLayout) rootView, btnBack, channelList, dateList,
          epgList, ivBg, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
