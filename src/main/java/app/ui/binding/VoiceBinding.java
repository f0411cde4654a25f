/*
 * Wraps the views of the activity_voice layout in typed final fields. The inflate overloads create
 * the tree and feed its root to bind. bind resolves thirteen children by id in a fixed order and
 * fails on the first absent one. It passes them, with the root cast to ConstraintLayout, to the
 * constructor. The children come in parallel groups of image views, recycler views and titles for
 * live, vod and youtube, looked up in that order within each group, plus two buttons, a search
 * text and a top view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

public final class VoiceBinding {
    public final ConstraintLayout rootView;
    public final IButton voiceBtnBack;
    public final IButton voiceBtnJumpYoutube;
    public final ImageView voiceIvLive;
    public final ImageView voiceIvVod;
    public final ImageView voiceIvYoutube;
    public final RecyclerView voiceRvLive;
    public final RecyclerView voiceRvVod;
    public final RecyclerView voiceRvYoutube;
    public final ITextView voiceTvLiveTitle;
    public final ITextView voiceTvSearch;
    public final ITextView voiceTvVodTitle;
    public final ITextView voiceTvYoutubeTitle;
    public final View voiceViewTop;

    /**
     * Assigns each reference as given with no null or type checks; only bind guarantees all
     * thirteen views were found.
     */
    public VoiceBinding(ConstraintLayout rootView, IButton voiceBtnBack,
            IButton voiceBtnJumpYoutube, ImageView voiceIvLive,
            ImageView voiceIvVod, ImageView voiceIvYoutube,
            RecyclerView voiceRvLive, RecyclerView voiceRvVod,
            RecyclerView voiceRvYoutube, ITextView voiceTvLiveTitle,
            ITextView voiceTvSearch, ITextView voiceTvVodTitle,
            ITextView voiceTvYoutubeTitle, View voiceViewTop) {
        this.rootView = rootView;
        this.voiceBtnBack = voiceBtnBack;
        this.voiceBtnJumpYoutube = voiceBtnJumpYoutube;
        this.voiceIvLive = voiceIvLive;
        this.voiceIvVod = voiceIvVod;
        this.voiceIvYoutube = voiceIvYoutube;
        this.voiceRvLive = voiceRvLive;
        this.voiceRvVod = voiceRvVod;
        this.voiceRvYoutube = voiceRvYoutube;
        this.voiceTvLiveTitle = voiceTvLiveTitle;
        this.voiceTvSearch = voiceTvSearch;
        this.voiceTvVodTitle = voiceTvVodTitle;
        this.voiceTvYoutubeTitle = voiceTvYoutubeTitle;
        this.voiceViewTop = voiceViewTop;
    }

    /**
     * Returns the root of the bound tree; when inflate ran with attachToParent false, this view
     * has no parent yet.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no parent LayoutParams and stays unattached; the
     * caller decides where getRoot() goes.
     */
    public static VoiceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static VoiceBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the inflater returns the layout's own root rather than
        // the parent, and that root is what bind expects. Attaching happens separately below; a
        // true flag with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_voice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the root of a tree holding all thirteen ids; a null rootView ends in
     * NullPointerException whichever step touches it first.
     */
    public static VoiceBinding bind(View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        // id tracks the lookup in progress, and a break leaves it pointing at the one that failed.
        // For example, with voice_btn_back found and voice_btn_jumpYoutube absent, the block exits
        // after the second lookup and the message ends in id/voice_btn_jumpYoutube.
        missingId: {
            id = com.melneza.nbplayer.R.id.voice_btn_back;
            // The generic lookup casts at assignment, so an existing view of another class throws
            // ClassCastException instead of being reported missing; every typed lookup below
            // behaves the same way.
            IButton voiceBtnBack = ViewBindings.findChildViewById(rootView, id);
            if (voiceBtnBack == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.voice_btn_jumpYoutube;
            IButton voiceBtnJumpYoutube = ViewBindings.findChildViewById(rootView, id);
            if (voiceBtnJumpYoutube == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.voice_iv_live;
            ImageView voiceIvLive = ViewBindings.findChildViewById(rootView, id);
            if (voiceIvLive == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.voice_iv_vod;
            ImageView voiceIvVod = ViewBindings.findChildViewById(rootView, id);
            if (voiceIvVod == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.voice_iv_youtube;
            ImageView voiceIvYoutube = ViewBindings.findChildViewById(rootView, id);
            if (voiceIvYoutube == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.voice_rv_live;
            // The three RecyclerView lookups, live, vod and youtube, are checked one after
            // another; a layout lacking any of them fails bind.
            RecyclerView voiceRvLive = ViewBindings.findChildViewById(rootView, id);
            if (voiceRvLive == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.voice_rv_vod;
            RecyclerView voiceRvVod = ViewBindings.findChildViewById(rootView, id);
            if (voiceRvVod == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.voice_rv_youtube;
            RecyclerView voiceRvYoutube = ViewBindings.findChildViewById(rootView, id);
            if (voiceRvYoutube == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.voice_tv_liveTitle;
            ITextView voiceTvLiveTitle = ViewBindings.findChildViewById(rootView, id);
            if (voiceTvLiveTitle == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.voice_tv_search;
            ITextView voiceTvSearch = ViewBindings.findChildViewById(rootView, id);
            if (voiceTvSearch == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.voice_tv_vodTitle;
            ITextView voiceTvVodTitle = ViewBindings.findChildViewById(rootView, id);
            if (voiceTvVodTitle == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.voice_tv_youtubeTitle;
            ITextView voiceTvYoutubeTitle = ViewBindings.findChildViewById(rootView, id);
            if (voiceTvYoutubeTitle == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.voice_view_top;
            // Kept as plain View, so any view class with this id satisfies the lookup.
            View voiceViewTop = ViewBindings.findChildViewById(rootView, id);
            if (voiceViewTop == null) {
                break missingId;
            }

            // The root is cast only after every child is found; a root that is not a
            // ConstraintLayout then raises ClassCastException.
            return new VoiceBinding((ConstraintLayout) rootView, voiceBtnBack, voiceBtnJumpYoutube,
                    voiceIvLive, voiceIvVod, voiceIvYoutube, voiceRvLive, voiceRvVod, voiceRvYoutube,
                    voiceTvLiveTitle, voiceTvSearch, voiceTvVodTitle, voiceTvYoutubeTitle,
                    voiceViewTop);
        }
        // Reached only via a break; getResourceName renders the failed id as package:type/entry
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
