/*
 * Holds typed references to the views of a player layout that, beside the views shared with
 * PlayerActivityBinding, has two extra FrameLayouts and a ProgressBar under loading. It has no
 * global seek bar, SystemPlayer, VLCVideoLayout or player_ib_playStatus_tv button. Its only
 * factory, bind, takes an already inflated root and looks up each required child in one fixed
 * order through a chain of nested null checks. The constructor call sits at the innermost level,
 * so it runs only when every lookup succeeded. Any null drops out of the chain to a single throw
 * at the end, which names the ID held in id at that point.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.GestureConstraintLayout;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;
import com.melneza.nbplayer.view.ShowChangeRelativeLayout;

/**
 * Fields mirror PlayerActivityBinding for the shared views, but code touching both must allow for
 * differences. Here tvNetSpeed is a plain TextView and the total-time field is spelled
 * tvTotaltime. There is no inflate method, so a caller must inflate the layout and pass its root
 * to bind.
 */
public final class PlayerSecondaryBinding {
    /**
     * Set from the view passed to bind, cast to GestureConstraintLayout. Unlike
     * PlayerActivityBinding, there is no second gestureLayout field holding the same object.
     */
    public final GestureConstraintLayout rootView;

    public final IButton playerBtnBack;
    /**
     * Bound from player_fl_iconAd and player_fl_pauseAd; bind requires both, so the layout must
     * contain two FrameLayouts, or subclasses, under those IDs.
     */
    public final FrameLayout playerFlIconAd;
    public final FrameLayout playerFlPauseAd;
    public final ImageButton playerIbCastStatus;
    public final ImageButton playerIbImgNext;
    public final ImageButton playerIbImgPrevious;
    public final ImageButton playerIbMenu;
    public final ImageButton playerIbPlayNext;
    public final ImageButton playerIbPlayPrevious;
    public final ImageButton playerIbPlayStatus;
    /**
     * Binding objects for the included layouts, built by LiveBarBinding.bind and
     * PlayMenuBinding.bind from each include's root view during bind.
     */
    public final LiveBarBinding playerIncludeLiveInfoBar;
    public final PlayMenuBinding playerIncludePlayMenu;
    public final ImageView playerIvBackground;
    public final ImageView playerIvTypeIcon;
    public final ShowChangeRelativeLayout playerRlShowChange;

    public final ImageButton playerRotate;
    /**
     * Kept as plain View, so any view class is accepted under player_view_control and
     * player_view_cover.
     */
    public final View playerViewControl;
    public final View playerViewCover;
    public final ImageButton screenLock;
    public final SeekBar seekBar;
    public final ITextView tvCurrentTime;
    /**
     * A TextView rather than ITextView, so the cast in bind accepts any TextView under
     * tv_net_speed, including an ITextView if that class extends TextView.
     */
    public final TextView tvNetSpeed;
    public final ITextView tvTitle;
    public final ITextView tvTotaltime;
    public final FrameLayout llMenu;
    public final FrameLayout llOk;
    public final FrameLayout llSwitch;
    /**
     * Bound from the ID loading; PlayerActivityBinding takes its ProgressBar from progress_bar
     * instead, so the two bindings expect different IDs for their progress views.
     */
    public final ProgressBar loading;
    public final ImageView imgShow;
    public final ImageView ivIcon;

    /**
     * Parameter order differs from field order. imgShow, ivIcon, the three ll views and loading
     * come first, right after rootView, and the two FrameLayouts sit after playerBtnBack. Many
     * parameters share a type, so a swapped argument compiles and binds the wrong view. Nothing is
     * checked here; only bind guarantees that every value is non-null.
     */
    public PlayerSecondaryBinding(
            GestureConstraintLayout rootView,
            ImageView imgShow,
            ImageView ivIcon,
            FrameLayout llMenu,
            FrameLayout llOk,
            FrameLayout llSwitch,
            ProgressBar loading,
            IButton playerBtnBack,
            FrameLayout playerFlIconAd,
            FrameLayout playerFlPauseAd,
            ImageButton playerIbCastStatus,
            ImageButton playerIbImgNext,
            ImageButton playerIbImgPrevious,
            ImageButton playerIbMenu,
            ImageButton playerIbPlayNext,
            ImageButton playerIbPlayPrevious,
            ImageButton playerIbPlayStatus,
            LiveBarBinding playerIncludeLiveInfoBar,
            PlayMenuBinding playerIncludePlayMenu,
            ImageView playerIvBackground,
            ImageView playerIvTypeIcon,
            ShowChangeRelativeLayout playerRlShowChange,
            ImageButton playerRotate,
            View playerViewControl,
            View playerViewCover,
            ImageButton screenLock,
            SeekBar seekBar,
            ITextView tvCurrentTime,
            TextView tvNetSpeed,
            ITextView tvTitle,
            ITextView tvTotalTime
    ) {
        // The root is whatever bind received, after the cast at the constructor call.
        this.rootView = rootView;
        this.playerBtnBack = playerBtnBack;
        this.playerFlIconAd = playerFlIconAd;
        this.playerFlPauseAd = playerFlPauseAd;
        this.playerIbCastStatus = playerIbCastStatus;
        this.playerIbImgNext = playerIbImgNext;
        this.playerIbImgPrevious = playerIbImgPrevious;
        this.playerIbMenu = playerIbMenu;
        this.playerIbPlayNext = playerIbPlayNext;
        this.playerIbPlayPrevious = playerIbPlayPrevious;
        this.playerIbPlayStatus = playerIbPlayStatus;
        this.playerIncludeLiveInfoBar = playerIncludeLiveInfoBar;
        this.playerIncludePlayMenu = playerIncludePlayMenu;
        this.playerIvBackground = playerIvBackground;
        this.playerIvTypeIcon = playerIvTypeIcon;
        this.playerRlShowChange = playerRlShowChange;
        this.playerRotate = playerRotate;
        this.playerViewControl = playerViewControl;
        this.playerViewCover = playerViewCover;
        this.screenLock = screenLock;
        this.seekBar = seekBar;
        this.tvCurrentTime = tvCurrentTime;
        this.tvNetSpeed = tvNetSpeed;
        this.tvTitle = tvTitle;
        // The parameter tvTotalTime is stored in the field tvTotaltime; the two differ only in
        // case, so callers reading the field must use tvTotaltime.
        this.tvTotaltime = tvTotalTime;
        this.llMenu = llMenu;
        this.llOk = llOk;
        this.llSwitch = llSwitch;
        this.loading = loading;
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
     * Requires view to be the inflated root of this layout and a GestureConstraintLayout. Unlike
     * PlayerActivityBinding.bind, which throws inside each check, this version nests every check.
     * A null at any depth skips the remaining lookups and falls straight to the single throw at
     * the end of the method.
     */
    public static PlayerSecondaryBinding bind(View view) {
        // Each step stores the ID in id before looking it up, so when a lookup returns null the
        // final throw sees exactly that ID. For example, if loading is absent, img_show, iv_icon,
        // ll_menu, ll_ok and ll_switch have already been found, and control leaves the chain with
        // id equal to R.id.loading.
        int id = R.id.img_show;
        // The explicit cast means a view of another class under this ID throws ClassCastException
        // here, which is not caught and bypasses the missing-view message.
        ImageView imgShow = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imgShow != null) {
            id = R.id.iv_icon;
            ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivIcon != null) {
                id = R.id.ll_menu;
                // ll_menu, ll_ok and ll_switch must each be a FrameLayout or a subclass for these
                // casts to pass.
                FrameLayout llMenu = (FrameLayout) ViewBindings.findChildViewById(view, id);
                if (llMenu != null) {
                    id = R.id.ll_ok;
                    FrameLayout llOk = (FrameLayout) ViewBindings.findChildViewById(view, id);
                    if (llOk != null) {
                        id = R.id.ll_switch;
                        FrameLayout llSwitch = (FrameLayout) ViewBindings.findChildViewById(view, id);
                        if (llSwitch != null) {
                            // Checked sixth, between the ll views and the back button; this ID has
                            // no counterpart in PlayerActivityBinding.
                            id = R.id.loading;
                            ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(view, id);
                            if (loading != null) {
                                id = R.id.player_btn_back;
                                // The view under player_btn_back must be an IButton or a subclass.
                                IButton playerBtnBack = (IButton) ViewBindings.findChildViewById(view, id);
                                if (playerBtnBack != null) {
                                    id = R.id.player_fl_iconAd;
                                    // The two FrameLayouts are looked up consecutively; if
                                    // player_fl_iconAd is missing, player_fl_pauseAd is never
                                    // searched and the message names player_fl_iconAd.
                                    FrameLayout playerFlIconAd = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                    if (playerFlIconAd != null) {
                                        id = R.id.player_fl_pauseAd;
                                        FrameLayout playerFlPauseAd = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                        if (playerFlPauseAd != null) {
                                            id = R.id.player_ib_castStatus;
                                            // The cast-status, image and play navigation buttons
                                            // follow, each an ImageButton checked in turn; the
                                            // first missing one ends the chain.
                                            ImageButton playerIbCastStatus = (ImageButton) ViewBindings.findChildViewById(view, id);
                                            if (playerIbCastStatus != null) {
                                                id = R.id.player_ib_imgNext;
                                                ImageButton playerIbImgNext = (ImageButton) ViewBindings.findChildViewById(view, id);
                                                if (playerIbImgNext != null) {
                                                    id = R.id.player_ib_imgPrevious;
                                                    ImageButton playerIbImgPrevious = (ImageButton) ViewBindings.findChildViewById(view, id);
                                                    if (playerIbImgPrevious != null) {
                                                        id = R.id.player_ib_menu;
                                                        ImageButton playerIbMenu = (ImageButton) ViewBindings.findChildViewById(view, id);
                                                        if (playerIbMenu != null) {
                                                            id = R.id.player_ib_playNext;
                                                            ImageButton playerIbPlayNext = (ImageButton) ViewBindings.findChildViewById(view, id);
                                                            if (playerIbPlayNext != null) {
                                                                id = R.id.player_ib_playPrevious;
                                                                ImageButton playerIbPlayPrevious = (ImageButton) ViewBindings.findChildViewById(view, id);
                                                                if (playerIbPlayPrevious != null) {
                                                                    id = R.id.player_ib_playStatus;
                                                                    // Only one play-status button here; this layout has
                                                                    // no player_ib_playStatus_tv lookup.
                                                                    ImageButton playerIbPlayStatus = (ImageButton) ViewBindings.findChildViewById(view, id);
                                                                    if (playerIbPlayStatus != null) {
                                                                        id = R.id.player_include_liveInfoBar;
                                                                        View includeLiveInfo = ViewBindings.findChildViewById(view, id);
                                                                        if (includeLiveInfo != null) {
                                                                            // The live bar include is bound by
                                                                            // LiveBarBinding.bind before player_include_playMenu
                                                                            // is even looked up, so an exception from that call
                                                                            // comes ahead of any later missing ID.
                                                                            LiveBarBinding playerIncludeLiveInfoBar = LiveBarBinding.bind(includeLiveInfo);
                                                                            id = R.id.player_include_playMenu;
                                                                            View includePlayMenu = ViewBindings.findChildViewById(view, id);
                                                                            if (includePlayMenu != null) {
                                                                                // Same pattern for the play menu include: fetched as
                                                                                // a View, then wrapped by PlayMenuBinding.bind
                                                                                // before the remaining lookups run.
                                                                                PlayMenuBinding playerIncludePlayMenu = PlayMenuBinding.bind(includePlayMenu);
                                                                                id = R.id.player_iv_background;
                                                                                ImageView playerIvBackground = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                if (playerIvBackground != null) {
                                                                                    id = R.id.player_iv_typeIcon;
                                                                                    ImageView playerIvTypeIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                    if (playerIvTypeIcon != null) {
                                                                                        id = R.id.player_rl_showChange;
                                                                                        // The view under player_rl_showChange must be a
                                                                                        // ShowChangeRelativeLayout or a subclass.
                                                                                        ShowChangeRelativeLayout playerRlShowChange = (ShowChangeRelativeLayout) ViewBindings.findChildViewById(view, id);
                                                                                        if (playerRlShowChange != null) {
                                                                                            id = R.id.player_rotate;
                                                                                            ImageButton playerRotate = (ImageButton) ViewBindings.findChildViewById(view, id);
                                                                                            if (playerRotate != null) {
                                                                                                id = R.id.player_view_control;
                                                                                                // No cast on the next two lookups, so only a missing
                                                                                                // ID can fail them.
                                                                                                View playerViewControl = ViewBindings.findChildViewById(view, id);
                                                                                                if (playerViewControl != null) {
                                                                                                    id = R.id.player_view_cover;
                                                                                                    View playerViewCover = ViewBindings.findChildViewById(view, id);
                                                                                                    if (playerViewCover != null) {
                                                                                                        id = R.id.screenLock;
                                                                                                        ImageButton screenLock = (ImageButton) ViewBindings.findChildViewById(view, id);
                                                                                                        if (screenLock != null) {
                                                                                                            id = R.id.seek_bar;
                                                                                                            // The only SeekBar in this binding; there is no
                                                                                                            // global_seekBar lookup here.
                                                                                                            SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(view, id);
                                                                                                            if (seekBar != null) {
                                                                                                                id = R.id.tv_current_time;
                                                                                                                ITextView tvCurrentTime = (ITextView) ViewBindings.findChildViewById(view, id);
                                                                                                                if (tvCurrentTime != null) {
                                                                                                                    id = R.id.tv_net_speed;
                                                                                                                    // Cast to TextView, matching the field type, so a
                                                                                                                    // view whose class extends TextView also passes.
                                                                                                                    TextView tvNetSpeed = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                    if (tvNetSpeed != null) {
                                                                                                                        id = R.id.tv_title;
                                                                                                                        ITextView tvTitle = (ITextView) ViewBindings.findChildViewById(view, id);
                                                                                                                        if (tvTitle != null) {
                                                                                                                            id = R.id.tv_totaltime;
                                                                                                                            // Last lookup; when it is non-null every required ID
                                                                                                                            // has resolved and the constructor runs.
                                                                                                                            ITextView tvTotalTime = (ITextView) ViewBindings.findChildViewById(view, id);
                                                                                                                            if (tvTotalTime != null) {
                                                                                                                                // The root is cast only here, after all lookups
                                                                                                                                // succeeded. A root of the wrong class fails with
                                                                                                                                // ClassCastException instead of the missing-view
                                                                                                                                // message, and only once all children exist.
                                                                                                                                return new PlayerSecondaryBinding(
                                                                                                                                        (GestureConstraintLayout) view,
                                                                                                                                        imgShow,
                                                                                                                                        ivIcon,
                                                                                                                                        llMenu,
                                                                                                                                        llOk,
                                                                                                                                        llSwitch,
                                                                                                                                        loading,
                                                                                                                                        playerBtnBack,
                                                                                                                                        playerFlIconAd,
                                                                                                                                        playerFlPauseAd,
                                                                                                                                        playerIbCastStatus,
                                                                                                                                        playerIbImgNext,
                                                                                                                                        playerIbImgPrevious,
                                                                                                                                        playerIbMenu,
                                                                                                                                        playerIbPlayNext,
                                                                                                                                        playerIbPlayPrevious,
                                                                                                                                        playerIbPlayStatus,
                                                                                                                                        playerIncludeLiveInfoBar,
                                                                                                                                        playerIncludePlayMenu,
                                                                                                                                        playerIvBackground,
                                                                                                                                        playerIvTypeIcon,
                                                                                                                                        playerRlShowChange,
                                                                                                                                        playerRotate,
                                                                                                                                        playerViewControl,
                                                                                                                                        playerViewCover,
                                                                                                                                        screenLock,
                                                                                                                                        seekBar,
                                                                                                                                        tvCurrentTime,
                                                                                                                                        tvNetSpeed,
                                                                                                                                        tvTitle,
                                                                                                                                        tvTotalTime
                                                                                                                                );
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed null check above. id still holds the last ID looked up, which is
        // the one that returned null; getResourceName turns it into its package:type/entry name.
        String missingId = view.getResources().getResourceName(id);
        // Produces the same message text as PlayerActivityBinding.bind, so a missing tv_title
        // reads the same from either binding, ending with id/tv_title.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
