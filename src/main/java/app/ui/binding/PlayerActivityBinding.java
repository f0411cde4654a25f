/*
 * Holds typed references to the views of the activity_player layout so callers can reach them
 * without repeated lookups. The static bind method takes an already inflated root and finds each
 * required child by resource ID. It wraps the two included sub-layouts in their own binding
 * objects and passes everything to the constructor. The first ID it cannot find aborts the whole
 * bind with a NullPointerException naming that resource. Both inflate overloads inflate the layout
 * and hand the root to bind, so views built either way pass the same checks. All fields are final
 * and set once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.GestureConstraintLayout;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;
import com.melneza.nbplayer.view.ShowChangeRelativeLayout;
import com.melneza.nbplayer.view.SystemPlayer;

import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Every field is public and final, so the set of bound views is fixed at construction. Adding a
 * view to the layout means adding a field, a constructor parameter, an assignment and a lookup in
 * bind. The constructor's parameter order and the argument order of the call at the end of bind
 * must stay in step.
 */
public final class PlayerActivityBinding {
    /**
     * Filled by bind from the view it was given, cast to GestureConstraintLayout, so it is the
     * same object as gestureLayout and as that view.
     */
    public final GestureConstraintLayout rootView;

    /**
     * Separate from seekBar further down; bind requires both, under the IDs global_seekBar and
     * seek_bar.
     */
    public final SeekBar globalSeekBar;
    public final IButton playerBtnBack;
    public final ImageButton playerIbCastStatus;
    public final ImageButton playerIbImgNext;
    public final ImageButton playerIbImgPrevious;
    public final ImageButton playerIbMenu;
    public final ImageButton playerIbPlayNext;
    public final ImageButton playerIbPlayPrevious;
    public final ImageButton playerIbPlayStatus;
    public final ImageButton playerIbPlayStatusTv;
    /**
     * Not plain views but binding objects for the two included layouts, built by
     * LiveBarBinding.bind and PlayMenuBinding.bind from each include's root view.
     */
    public final LiveBarBinding playerIncludeLiveInfoBar;
    public final PlayMenuBinding playerIncludePlayMenu;
    public final ImageView playerIvBackground;
    public final ImageView playerIvTypeIcon;
    // Same view as the root.
    public final GestureConstraintLayout gestureLayout;

    public final ShowChangeRelativeLayout playerRlShowChange;

    public final ImageButton playerRotate;
    /**
     * bind requires both this SystemPlayer and the VLCVideoLayout below, so the layout must
     * contain both player views for bind to succeed.
     */
    public final SystemPlayer playerSystemPlayer;
    public final View playerViewControl;
    public final View playerViewCover;
    public final VLCVideoLayout playerVlcPlayer;
    public final ProgressBar progressBar;
    public final ImageButton screenLock;
    public final SeekBar seekBar;
    /**
     * All four text fields here are ITextView; the same-named tvNetSpeed in PlayerSecondaryBinding
     * is a plain TextView, so code shared between the two bindings cannot assume one type.
     */
    public final ITextView tvCurrentTime;
    public final ITextView tvNetSpeed;
    public final ITextView tvTitle;
    public final ITextView tvTotalTime;
    /**
     * Declared as FrameLayout, so the views under ll_menu, ll_ok and ll_switch must be
     * FrameLayouts or subclasses, or bind fails with ClassCastException at the assignment.
     */
    public final FrameLayout llMenu;
    public final FrameLayout llOk;
    public final FrameLayout llSwitch;
    public final ImageView imgShow;
    public final ImageView ivIcon;

    /**
     * Parameter order is not field order: imgShow, ivIcon and the three ll views follow
     * globalSeekBar, and gestureLayout follows playerIvTypeIcon. Many parameters share a type, so
     * a swapped argument still compiles and silently binds the wrong view. Nothing is checked
     * here; non-null values are guaranteed only when bind builds the instance.
     */
    public PlayerActivityBinding(
            GestureConstraintLayout rootView,
            SeekBar globalSeekBar,
            ImageView imgShow,
            ImageView ivIcon,
            FrameLayout llMenu,
            FrameLayout llOk,
            FrameLayout llSwitch,
            IButton playerBtnBack,
            ImageButton playerIbCastStatus,
            ImageButton playerIbImgNext,
            ImageButton playerIbImgPrevious,
            ImageButton playerIbMenu,
            ImageButton playerIbPlayNext,
            ImageButton playerIbPlayPrevious,
            ImageButton playerIbPlayStatus,
            ImageButton playerIbPlayStatusTv,
            LiveBarBinding playerIncludeLiveInfoBar,
            PlayMenuBinding playerIncludePlayMenu,
            ImageView playerIvBackground,
            ImageView playerIvTypeIcon,
            GestureConstraintLayout gestureLayout,
            ShowChangeRelativeLayout playerRlShowChange,
            ImageButton playerRotate,
            SystemPlayer playerSystemPlayer,
            View playerViewControl,
            View playerViewCover,
            VLCVideoLayout playerVlcPlayer,
            ProgressBar progressBar,
            ImageButton screenLock,
            SeekBar seekBar,
            ITextView tvCurrentTime,
            ITextView tvNetSpeed,
            ITextView tvTitle,
            ITextView tvTotalTime
    ) {
        this.rootView = rootView;
        this.globalSeekBar = globalSeekBar;
        this.playerBtnBack = playerBtnBack;
        this.playerIbCastStatus = playerIbCastStatus;
        this.playerIbImgNext = playerIbImgNext;
        this.playerIbImgPrevious = playerIbImgPrevious;
        this.playerIbMenu = playerIbMenu;
        this.playerIbPlayNext = playerIbPlayNext;
        this.playerIbPlayPrevious = playerIbPlayPrevious;
        this.playerIbPlayStatus = playerIbPlayStatus;
        this.playerIbPlayStatusTv = playerIbPlayStatusTv;
        this.playerIncludeLiveInfoBar = playerIncludeLiveInfoBar;
        this.playerIncludePlayMenu = playerIncludePlayMenu;
        this.playerIvBackground = playerIvBackground;
        this.playerIvTypeIcon = playerIvTypeIcon;
        this.gestureLayout = gestureLayout;
        this.playerRlShowChange = playerRlShowChange;
        this.playerRotate = playerRotate;
        this.playerSystemPlayer = playerSystemPlayer;
        this.playerViewControl = playerViewControl;
        this.playerViewCover = playerViewCover;
        this.playerVlcPlayer = playerVlcPlayer;
        this.progressBar = progressBar;
        this.screenLock = screenLock;
        this.seekBar = seekBar;
        this.tvCurrentTime = tvCurrentTime;
        this.tvNetSpeed = tvNetSpeed;
        this.tvTitle = tvTitle;
        this.tvTotalTime = tvTotalTime;
        this.llMenu = llMenu;
        this.llOk = llOk;
        this.llSwitch = llSwitch;
        this.imgShow = imgShow;
        this.ivIcon = ivIcon;
    }

    /**
     * Returns the stored root, which is the view passed to bind, not the result of a lookup.
     */
    public GestureConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Requires view to be the root of an inflated activity_player layout and a
     * GestureConstraintLayout, or the cast further down throws ClassCastException. Lookups run in
     * a fixed order and stop at the first missing ID. For example, if img_show is absent,
     * globalSeekBar has already been found and the message ends with the resource name of
     * img_show.
     */
    public static PlayerActivityBinding bind(View view) {
        // id is reassigned before every lookup so the error branch can name whichever ID was just
        // searched.
        int id = R.id.global_seekBar;
        // The result type is inferred from the assignment, so a view of another class under this
        // ID fails with ClassCastException here rather than with the missing-view message.
        SeekBar globalSeekBar = ViewBindings.findChildViewById(view, id);
        if (globalSeekBar == null) {
            // getResourceName turns the numeric ID into its package:type/entry name for a readable
            // message; it runs only on the failure path.
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.img_show;
        ImageView imgShow = ViewBindings.findChildViewById(view, id);
        if (imgShow == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.iv_icon;
        ImageView ivIcon = ViewBindings.findChildViewById(view, id);
        if (ivIcon == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.ll_menu;
        FrameLayout llMenu = ViewBindings.findChildViewById(view, id);
        if (llMenu == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.ll_ok;
        FrameLayout llOk = ViewBindings.findChildViewById(view, id);
        if (llOk == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.ll_switch;
        FrameLayout llSwitch = ViewBindings.findChildViewById(view, id);
        if (llSwitch == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // IButton here, so the view under player_btn_back must be an IButton or a subclass.
        id = R.id.player_btn_back;
        IButton playerBtnBack = ViewBindings.findChildViewById(view, id);
        if (playerBtnBack == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.player_ib_castStatus;
        ImageButton playerIbCastStatus = ViewBindings.findChildViewById(view, id);
        if (playerIbCastStatus == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.player_ib_imgNext;
        ImageButton playerIbImgNext = ViewBindings.findChildViewById(view, id);
        if (playerIbImgNext == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.player_ib_imgPrevious;
        ImageButton playerIbImgPrevious = ViewBindings.findChildViewById(view, id);
        if (playerIbImgPrevious == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.player_ib_menu;
        ImageButton playerIbMenu = ViewBindings.findChildViewById(view, id);
        if (playerIbMenu == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.player_ib_playNext;
        ImageButton playerIbPlayNext = ViewBindings.findChildViewById(view, id);
        if (playerIbPlayNext == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.player_ib_playPrevious;
        ImageButton playerIbPlayPrevious = ViewBindings.findChildViewById(view, id);
        if (playerIbPlayPrevious == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.player_ib_playStatus;
        ImageButton playerIbPlayStatus = ViewBindings.findChildViewById(view, id);
        if (playerIbPlayStatus == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // A second required button, separate from player_ib_playStatus; both IDs must exist in the
        // layout.
        id = R.id.player_ib_playStatus_tv;
        ImageButton playerIbPlayStatusTv = ViewBindings.findChildViewById(view, id);
        if (playerIbPlayStatusTv == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The include is fetched as a plain View because only its root is needed. It is then
        // passed to LiveBarBinding.bind before any later IDs are checked, so an exception from
        // that call surfaces ahead of a view missing further down.
        id = R.id.player_include_liveInfoBar;
        View includeLiveInfo = ViewBindings.findChildViewById(view, id);
        if (includeLiveInfo == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        LiveBarBinding playerIncludeLiveInfoBar = LiveBarBinding.bind(includeLiveInfo);

        // Same pattern as the live bar include: fetched as a View, then wrapped by
        // PlayMenuBinding.bind.
        id = R.id.player_include_playMenu;
        View includePlayMenu = ViewBindings.findChildViewById(view, id);
        if (includePlayMenu == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        PlayMenuBinding playerIncludePlayMenu = PlayMenuBinding.bind(includePlayMenu);

        id = R.id.player_iv_background;
        ImageView playerIvBackground = ViewBindings.findChildViewById(view, id);
        if (playerIvBackground == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.player_iv_typeIcon;
        ImageView playerIvTypeIcon = ViewBindings.findChildViewById(view, id);
        if (playerIvTypeIcon == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // No lookup: the root itself is cast. A root of another class throws ClassCastException
        // here, only after every earlier lookup has succeeded.
        GestureConstraintLayout gestureLayout = (GestureConstraintLayout) view;

        id = R.id.player_rl_showChange;
        ShowChangeRelativeLayout playerRlShowChange = ViewBindings.findChildViewById(view, id);
        if (playerRlShowChange == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.player_rotate;
        ImageButton playerRotate = ViewBindings.findChildViewById(view, id);
        if (playerRotate == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Both this SystemPlayer and the VLCVideoLayout under player_vlc_player must be present.
        id = R.id.player_system_player;
        SystemPlayer playerSystemPlayer = ViewBindings.findChildViewById(view, id);
        if (playerSystemPlayer == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.player_view_control;
        View playerViewControl = ViewBindings.findChildViewById(view, id);
        if (playerViewControl == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.player_view_cover;
        View playerViewCover = ViewBindings.findChildViewById(view, id);
        if (playerViewCover == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.player_vlc_player;
        VLCVideoLayout playerVlcPlayer = ViewBindings.findChildViewById(view, id);
        if (playerVlcPlayer == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.progress_bar;
        ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
        if (progressBar == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.screenLock;
        ImageButton screenLock = ViewBindings.findChildViewById(view, id);
        if (screenLock == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Distinct from global_seekBar, which was checked first; both are required.
        id = R.id.seek_bar;
        SeekBar seekBar = ViewBindings.findChildViewById(view, id);
        if (seekBar == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.tv_current_time;
        ITextView tvCurrentTime = ViewBindings.findChildViewById(view, id);
        if (tvCurrentTime == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.tv_net_speed;
        ITextView tvNetSpeed = ViewBindings.findChildViewById(view, id);
        if (tvNetSpeed == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.tv_title;
        ITextView tvTitle = ViewBindings.findChildViewById(view, id);
        if (tvTitle == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Last lookup; reaching the constructor means every required ID resolved.
        id = R.id.tv_totaltime;
        ITextView tvTotalTime = ViewBindings.findChildViewById(view, id);
        if (tvTotalTime == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // gestureLayout fills both the rootView and the gestureLayout parameters, so the two
        // fields hold the same root.
        return new PlayerActivityBinding(
                gestureLayout,
                globalSeekBar,
                imgShow,
                ivIcon,
                llMenu,
                llOk,
                llSwitch,
                playerBtnBack,
                playerIbCastStatus,
                playerIbImgNext,
                playerIbImgPrevious,
                playerIbMenu,
                playerIbPlayNext,
                playerIbPlayPrevious,
                playerIbPlayStatus,
                playerIbPlayStatusTv,
                playerIncludeLiveInfoBar,
                playerIncludePlayMenu,
                playerIvBackground,
                playerIvTypeIcon,
                gestureLayout,
                playerRlShowChange,
                playerRotate,
                playerSystemPlayer,
                playerViewControl,
                playerViewCover,
                playerVlcPlayer,
                progressBar,
                screenLock,
                seekBar,
                tvCurrentTime,
                tvNetSpeed,
                tvTitle,
                tvTotalTime
        );
    }

    /**
     * Inflates with no parent. The inflater therefore builds no layout params for the root, and
     * its layout_ attributes take effect only once the caller attaches it to a parent.
     */
    public static PlayerActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; otherwise parent.addView throws
     * NullPointerException.
     */
    public static PlayerActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params for the root from
        // parent without adding it. With attach true, inflate would return parent instead of the
        // layout root, and bind needs the root.
        View root = inflater.inflate(R.layout.activity_player, parent, false);
        if (attachToParent) {
            // The root is added before bind runs, so if bind throws, the root remains attached to
            // parent.
            parent.addView(root);
        }
        // Returns the binding for the inflated root, whether or not it was attached.
        return bind(root);
    }
}
