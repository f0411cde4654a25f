/*
 * Wraps the view tree of the activity_index layout: a ConstraintLayout root plus twenty child
 * views held as typed final fields. The inflate overloads create the tree and hand the root to
 * bind. bind resolves each id in a fixed order and constructs the object only when all twenty are
 * found. The first missing id stops binding with a NullPointerException naming that resource. An
 * element of an unexpected class fails earlier, in a cast, with ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.ITextView;

import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the tree it was
 * built from.
 */
public final class IndexBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final FrameLayout indexFlLive;

   @NonNull
   public final FrameLayout indexFlLocal;

   @NonNull
   public final FrameLayout indexFlMovies;

   @NonNull
   public final FrameLayout indexFlPlayback;

   @NonNull
   public final FrameLayout indexFlRemote;

   @NonNull
   public final FrameLayout indexFlSeries;

   @NonNull
   public final ImageView indexIvBg;

   @NonNull
   public final ImageView indexIvFavorite;

   @NonNull
   public final ImageView indexIvHistory;

   @NonNull
   public final ImageView indexIvNotice;

   @NonNull
   public final ImageView indexIvSearch;

   @NonNull
   public final ImageView indexIvSet;

   @NonNull
   public final ImageView indexIvUser;

   @NonNull
   public final ImageView indexIvVoice;

   @NonNull
   public final ProgressBar indexProgressBar;

   @NonNull
   public final TextView indexTvTime;

   @NonNull
   public final ITextView indexTvVersion;

   /**
    * Both cover views are typed as plain View because their lookups are not cast, so any view
    * class with those ids is accepted.
    */
   @NonNull
   public final View indexViewLoadingCover;

   @NonNull
   public final View inndexViewBgCover;

   @NonNull
   public final ImageView testIv;

   /**
    * Parameter order must match the order used in bind's constructor call. Neighbouring parameters
    * share types, so a swap would still compile; for example, indexIvFavorite and indexIvHistory
    * are both ImageView.
    */
   public IndexBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout indexFlLive,
           @NonNull FrameLayout indexFlLocal, @NonNull FrameLayout indexFlMovies,
           @NonNull FrameLayout indexFlPlayback, @NonNull FrameLayout indexFlRemote,
           @NonNull FrameLayout indexFlSeries, @NonNull ImageView indexIvBg, @NonNull ImageView indexIvFavorite,
           @NonNull ImageView indexIvHistory, @NonNull ImageView indexIvNotice, @NonNull ImageView indexIvSearch,
           @NonNull ImageView indexIvSet, @NonNull ImageView indexIvUser, @NonNull ImageView indexIvVoice,
           @NonNull ProgressBar indexProgressBar, @NonNull TextView indexTvTime, @NonNull ITextView indexTvVersion,
           @NonNull View indexViewLoadingCover, @NonNull View inndexViewBgCover, @NonNull ImageView testIv) {
      this.rootView = rootView;
      this.indexFlLive = indexFlLive;
      this.indexFlLocal = indexFlLocal;
      this.indexFlMovies = indexFlMovies;
      this.indexFlPlayback = indexFlPlayback;
      this.indexFlRemote = indexFlRemote;
      this.indexFlSeries = indexFlSeries;
      this.indexIvBg = indexIvBg;
      this.indexIvFavorite = indexIvFavorite;
      this.indexIvHistory = indexIvHistory;
      this.indexIvNotice = indexIvNotice;
      this.indexIvSearch = indexIvSearch;
      this.indexIvSet = indexIvSet;
      this.indexIvUser = indexIvUser;
      this.indexIvVoice = indexIvVoice;
      this.indexProgressBar = indexProgressBar;
      this.indexTvTime = indexTvTime;
      this.indexTvVersion = indexTvVersion;
      this.indexViewLoadingCover = indexViewLoadingCover;
      this.inndexViewBgCover = inndexViewBgCover;
      this.testIv = testIv;
   }

   /**
    * Returns the same object bind received, after its cast to ConstraintLayout.
    */
   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static IndexBinding inflate(@NonNull LayoutInflater inflater) {
      // No parent is passed, so the root gets no layout parameters from a container and stays
      // unattached.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static IndexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
         boolean attachToParent) {
      // attachToRoot is fixed at false. A non-null parent only shapes root's layout parameters,
      // and attaching happens through the addView below.
      View root = inflater.inflate(R.layout.activity_index, parent, false);
      if (attachToParent) {
         // Needs a non-null parent whenever attachToParent is true, or this call throws
         // NullPointerException.
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static IndexBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id to report it.
      int id;
      missingId: {
         // Setting id before each lookup means a break leaves it on the view that failed. With
         // index_fl_movies absent, the third check breaks and the message names index_fl_movies.
         id = R.id.index_fl_live;
         FrameLayout indexFlLive = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
         if (indexFlLive == null) {
            break missingId;
         }

         id = R.id.index_fl_local;
         FrameLayout indexFlLocal = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
         if (indexFlLocal == null) {
            break missingId;
         }

         id = R.id.index_fl_movies;
         FrameLayout indexFlMovies = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
         if (indexFlMovies == null) {
            break missingId;
         }

         id = R.id.index_fl_playback;
         FrameLayout indexFlPlayback = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
         if (indexFlPlayback == null) {
            break missingId;
         }

         id = R.id.index_fl_remote;
         FrameLayout indexFlRemote = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
         if (indexFlRemote == null) {
            break missingId;
         }

         id = R.id.index_fl_series;
         FrameLayout indexFlSeries = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
         if (indexFlSeries == null) {
            break missingId;
         }

         // Checks run in this order and stop at the first gap. If both index_iv_bg and test_iv are
         // missing, only index_iv_bg is reported and the later lookups never run.
         id = R.id.index_iv_bg;
         ImageView indexIvBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (indexIvBg == null) {
            break missingId;
         }

         id = R.id.index_iv_favorite;
         ImageView indexIvFavorite = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (indexIvFavorite == null) {
            break missingId;
         }

         id = R.id.index_iv_history;
         ImageView indexIvHistory = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (indexIvHistory == null) {
            break missingId;
         }

         id = R.id.index_iv_notice;
         ImageView indexIvNotice = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (indexIvNotice == null) {
            break missingId;
         }

         id = R.id.index_iv_search;
         ImageView indexIvSearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (indexIvSearch == null) {
            break missingId;
         }

         id = R.id.index_iv_set;
         ImageView indexIvSet = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (indexIvSet == null) {
            break missingId;
         }

         id = R.id.index_iv_user;
         ImageView indexIvUser = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (indexIvUser == null) {
            break missingId;
         }

         id = R.id.index_iv_voice;
         ImageView indexIvVoice = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (indexIvVoice == null) {
            break missingId;
         }

         // A view found under this id but of another class throws ClassCastException at the cast,
         // before the null check is reached.
         id = R.id.index_progressBar;
         ProgressBar indexProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
         if (indexProgressBar == null) {
            break missingId;
         }

         id = R.id.index_tv_time;
         TextView indexTvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (indexTvTime == null) {
            break missingId;
         }

         id = R.id.index_tv_version;
         ITextView indexTvVersion = (ITextView) ViewBindings.findChildViewById(rootView, id);
         if (indexTvVersion == null) {
            break missingId;
         }

         id = R.id.index_view_loadingCover;
         View indexViewLoadingCover = ViewBindings.findChildViewById(rootView, id);
         if (indexViewLoadingCover == null) {
            break missingId;
         }

         // The lookup uses the exact spelling inndex_view_bgCover, which must match the id in the
         // layout.
         id = R.id.inndex_view_bgCover;
         View inndexViewBgCover = ViewBindings.findChildViewById(rootView, id);
         if (inndexViewBgCover == null) {
            break missingId;
         }

         // test_iv is checked last, so it is reported only when the nineteen earlier views are all
         // present.
         id = R.id.test_iv;
         ImageView testIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (testIv == null) {
            break missingId;
         }

         // Reached only after all twenty lookups succeeded. The root cast still throws
         // ClassCastException if the layout's top element is not a ConstraintLayout.
         return new IndexBinding((ConstraintLayout) rootView, indexFlLive, indexFlLocal, indexFlMovies,
             indexFlPlayback, indexFlRemote, indexFlSeries, indexIvBg, indexIvFavorite, indexIvHistory,
             indexIvNotice, indexIvSearch, indexIvSet, indexIvUser, indexIvVoice, indexProgressBar, indexTvTime,
             indexTvVersion, indexViewLoadingCover, inndexViewBgCover, testIv);
      }
      // getResourceName yields the package:type/entry form, so the message ends in text like
      // id/index_tv_time.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
