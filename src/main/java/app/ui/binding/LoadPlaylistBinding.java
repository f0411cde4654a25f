/*
 * Wraps the view tree of the activity_load_play_list layout, holding its ConstraintLayout root and
 * nineteen child views as typed final fields. The inflate overloads create the tree and hand the
 * root to bind. bind resolves each id in a fixed order and constructs the object only after all
 * are found. The first missing id ends binding with a NullPointerException naming that resource.
 * An element of an unexpected class fails in a cast with ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

import androidx.viewbinding.ViewBindings;

public final class LoadPlaylistBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final IButton loadBtnBack;

   @NonNull
   public final Button loadFileBtnBrowse;

   @NonNull
   public final EditText loadFileEtAnyName;

   @NonNull
   public final EditText loadFileEtUrl;

   @NonNull
   public final ImageView loadFileIvScan;

   @NonNull
   public final ProgressBar loadFilePbLoading;

   @NonNull
   public final RadioButton loadFileRbFile;

   @NonNull
   public final RadioButton loadFileRbM3u;

   /**
    * Looked up by its own id, separately from the two RadioButtons; bind does not check how they
    * are nested.
    */
   @NonNull
   public final RadioGroup loadFileRgType;

   @NonNull
   public final ITextView loadFileTvFile;

   @NonNull
   public final ITextView loadFileTvPlaylist;

   @NonNull
   public final ITextView loadFileTvType;

   /**
    * The three View fields starting here come from uncast lookups, so any view class with those
    * ids is accepted.
    */
   @NonNull
   public final View loadFileViewBgCover;

   @NonNull
   public final View loadFileViewCenter;

   @NonNull
   public final View loadFileViewLoadingCover;

   /**
    * Typed as Button, so the layout element with this id must be a Button or a subclass, or the
    * cast in bind throws.
    */
   @NonNull
   public final Button loadPlaylistLlAddUser;

   @NonNull
   public final Button loadPlaylistLlUserList;

   @NonNull
   public final TextView loadPlaylistTvPath;

   @NonNull
   public final ITextView loadTvTips;

   /**
    * Parameter order must match bind's constructor call. Neighbouring parameters share types, such
    * as the two EditText and three ITextView ones, so a swap would still compile.
    */
   public LoadPlaylistBinding(@NonNull ConstraintLayout rootView, @NonNull IButton loadBtnBack,
           @NonNull Button loadFileBtnBrowse, @NonNull EditText loadFileEtAnyName, @NonNull EditText loadFileEtUrl,
           @NonNull ImageView loadFileIvScan, @NonNull ProgressBar loadFilePbLoading,
           @NonNull RadioButton loadFileRbFile, @NonNull RadioButton loadFileRbM3u,
           @NonNull RadioGroup loadFileRgType, @NonNull ITextView loadFileTvFile,
           @NonNull ITextView loadFileTvPlaylist, @NonNull ITextView loadFileTvType,
           @NonNull View loadFileViewBgCover, @NonNull View loadFileViewCenter,
           @NonNull View loadFileViewLoadingCover, @NonNull Button loadPlaylistLlAddUser,
           @NonNull Button loadPlaylistLlUserList, @NonNull TextView loadPlaylistTvPath,
           @NonNull ITextView loadTvTips) {
      this.rootView = rootView;
      this.loadBtnBack = loadBtnBack;
      this.loadFileBtnBrowse = loadFileBtnBrowse;
      this.loadFileEtAnyName = loadFileEtAnyName;
      this.loadFileEtUrl = loadFileEtUrl;
      this.loadFileIvScan = loadFileIvScan;
      this.loadFilePbLoading = loadFilePbLoading;
      this.loadFileRbFile = loadFileRbFile;
      this.loadFileRbM3u = loadFileRbM3u;
      this.loadFileRgType = loadFileRgType;
      this.loadFileTvFile = loadFileTvFile;
      this.loadFileTvPlaylist = loadFileTvPlaylist;
      this.loadFileTvType = loadFileTvType;
      this.loadFileViewBgCover = loadFileViewBgCover;
      this.loadFileViewCenter = loadFileViewCenter;
      this.loadFileViewLoadingCover = loadFileViewLoadingCover;
      this.loadPlaylistLlAddUser = loadPlaylistLlAddUser;
      this.loadPlaylistLlUserList = loadPlaylistLlUserList;
      this.loadPlaylistTvPath = loadPlaylistTvPath;
      this.loadTvTips = loadTvTips;
   }

   /**
    * Returns the root that bind received, already cast to ConstraintLayout.
    */
   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static LoadPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
      // Passes a null parent, so the root gets no layout parameters from a container and is not
      // attached.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static LoadPlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
         boolean attachToParent) {
      // attachToRoot is fixed at false. A given parent only shapes the root's layout parameters,
      // and attaching is left to the addView below.
      View root = inflater.inflate(R.layout.activity_load_play_list, parent, false);
      if (attachToParent) {
         // Requires a non-null parent whenever attachToParent is true; otherwise this throws
         // NullPointerException.
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static LoadPlaylistBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id to report it.
      int id;
      missingId: {
         // id is set before every lookup, so a break leaves it on the failed view. If
         // loadFile_et_anyName is absent, the third check breaks and the message names it.
         id = R.id.load_btn_back;
         IButton loadBtnBack = (IButton) ViewBindings.findChildViewById(rootView, id);
         if (loadBtnBack == null) {
            break missingId;
         }

         id = R.id.loadFile_btn_browse;
         Button loadFileBtnBrowse = (Button) ViewBindings.findChildViewById(rootView, id);
         if (loadFileBtnBrowse == null) {
            break missingId;
         }

         id = R.id.loadFile_et_anyName;
         EditText loadFileEtAnyName = (EditText) ViewBindings.findChildViewById(rootView, id);
         if (loadFileEtAnyName == null) {
            break missingId;
         }

         // The id is spelled loadFile_et_Url with a capital U. R field names are case-sensitive,
         // so the layout id must match exactly.
         id = R.id.loadFile_et_Url;
         EditText loadFileEtUrl = (EditText) ViewBindings.findChildViewById(rootView, id);
         if (loadFileEtUrl == null) {
            break missingId;
         }

         id = R.id.loadFile_iv_scan;
         ImageView loadFileIvScan = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (loadFileIvScan == null) {
            break missingId;
         }

         id = R.id.loadFile_pb_loading;
         ProgressBar loadFilePbLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
         if (loadFilePbLoading == null) {
            break missingId;
         }

         // Checks stop at the first gap. If both loadFile_rb_file and load_tv_tips are missing,
         // only loadFile_rb_file is reported.
         id = R.id.loadFile_rb_file;
         RadioButton loadFileRbFile = (RadioButton) ViewBindings.findChildViewById(rootView, id);
         if (loadFileRbFile == null) {
            break missingId;
         }

         id = R.id.loadFile_rb_m3u;
         RadioButton loadFileRbM3u = (RadioButton) ViewBindings.findChildViewById(rootView, id);
         if (loadFileRbM3u == null) {
            break missingId;
         }

         id = R.id.loadFile_rg_type;
         RadioGroup loadFileRgType = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
         if (loadFileRgType == null) {
            break missingId;
         }

         id = R.id.loadFile_tv_file;
         ITextView loadFileTvFile = (ITextView) ViewBindings.findChildViewById(rootView, id);
         if (loadFileTvFile == null) {
            break missingId;
         }

         id = R.id.loadFile_tv_playlist;
         ITextView loadFileTvPlaylist = (ITextView) ViewBindings.findChildViewById(rootView, id);
         if (loadFileTvPlaylist == null) {
            break missingId;
         }

         id = R.id.loadFile_tv_type;
         ITextView loadFileTvType = (ITextView) ViewBindings.findChildViewById(rootView, id);
         if (loadFileTvType == null) {
            break missingId;
         }

         // A plain View lookup with no cast, so only the null check can end binding here.
         id = R.id.loadFile_view_bgCover;
         View loadFileViewBgCover = ViewBindings.findChildViewById(rootView, id);
         if (loadFileViewBgCover == null) {
            break missingId;
         }

         id = R.id.loadFile_view_center;
         View loadFileViewCenter = ViewBindings.findChildViewById(rootView, id);
         if (loadFileViewCenter == null) {
            break missingId;
         }

         id = R.id.loadFile_view_loadingCover;
         View loadFileViewLoadingCover = ViewBindings.findChildViewById(rootView, id);
         if (loadFileViewLoadingCover == null) {
            break missingId;
         }

         id = R.id.loadPlaylist_ll_addUser;
         Button loadPlaylistLlAddUser = (Button) ViewBindings.findChildViewById(rootView, id);
         if (loadPlaylistLlAddUser == null) {
            break missingId;
         }

         id = R.id.loadPlaylist_ll_userList;
         Button loadPlaylistLlUserList = (Button) ViewBindings.findChildViewById(rootView, id);
         if (loadPlaylistLlUserList == null) {
            break missingId;
         }

         id = R.id.loadPlaylist_tv_path;
         TextView loadPlaylistTvPath = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (loadPlaylistTvPath == null) {
            break missingId;
         }

         // load_tv_tips is checked last, after the loadPlaylist ids, so it is reported only when
         // all eighteen earlier views exist.
         id = R.id.load_tv_tips;
         ITextView loadTvTips = (ITextView) ViewBindings.findChildViewById(rootView, id);
         if (loadTvTips == null) {
            break missingId;
         }

         // Reached only after all nineteen lookups succeeded. The root cast throws
         // ClassCastException if the layout's top element is not a ConstraintLayout.
         return new LoadPlaylistBinding((ConstraintLayout) rootView, loadBtnBack, loadFileBtnBrowse,
             loadFileEtAnyName, loadFileEtUrl, loadFileIvScan, loadFilePbLoading, loadFileRbFile,
             loadFileRbM3u, loadFileRgType, loadFileTvFile, loadFileTvPlaylist, loadFileTvType,
             loadFileViewBgCover, loadFileViewCenter, loadFileViewLoadingCover, loadPlaylistLlAddUser,
             loadPlaylistLlUserList, loadPlaylistTvPath, loadTvTips);
      }
      // getResourceName returns the package:type/entry form, so the message ends in text like
      // id/load_tv_tips.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
