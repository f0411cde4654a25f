/*
 * Collects typed references to nineteen child views of an already inflated layout, plus one nested
 * binding built from an included section. The class has only bind and the public constructor, so
 * the caller supplies the inflated tree. bind walks twenty ids in a fixed order, builds the nested
 * binding as soon as its container is found, and constructs the object with the root cast to
 * ConstraintLayout. Two fields hold ViewStub placeholders rather than their content. Code that
 * inflates those stubs gets the real views from ViewStub.inflate, not from these fields.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

import org.videolan.libvlc.util.VLCVideoLayout;

public final class VodInfoMainBinding {
    /**
     * The same view passed to bind, cast to ConstraintLayout only at construction time.
     */
    public final ConstraintLayout rootView;
    public final ImageView background;
    public final SeekBar globalSeekBar;
    public final IButton vodInfoBtnBack;
    public final GridView vodInfoGridRecommend;
    /**
     * Holds the stub itself. After ViewStub.inflate the stub leaves the view tree, and this
     * reference no longer points at anything on screen.
     */
    public final ViewStub vodInfoIncludeDetails;
    /**
     * A nested binding object rather than a View; bind creates it from the view found under
     * vodInfo_include_part.
     */
    public final VodEpisodesBinding vodInfoIncludePart;
    /**
     * Like vodInfoIncludeDetails, this is the placeholder, not the content it later inflates.
     */
    public final ViewStub vodInfoIncludePlayerController;
    public final ImageView vodInfoIvBg;
    public final ImageView vodInfoIvCastStatus;
    public final VLCVideoLayout vodInfoPlayer;
    public final ProgressBar vodInfoPlayerLoading;
    public final ProgressBar vodInfoProgressBar;
    public final RecyclerView vodInfoRecyclerPart;
    public final ScrollView vodInfoScrollContent;
    public final ITextView vodInfoTvIntroduce;
    public final ITextView vodInfoTvIntroduceContent;
    public final ITextView vodInfoTvNetSpeed;
    public final ITextView vodInfoTvRecommend;
    public final View vodInfoViewBackground;
    public final View vodInfoViewBlackBg;

    /**
     * Takes every reference as given and checks nothing, so only bind ensures all twenty are
     * non-null and of the right type.
     */
    public VodInfoMainBinding(ConstraintLayout rootView, ImageView background,
            SeekBar globalSeekBar, IButton vodInfoBtnBack,
            GridView vodInfoGridRecommend, ViewStub vodInfoIncludeDetails,
            VodEpisodesBinding vodInfoIncludePart,
            ViewStub vodInfoIncludePlayerController, ImageView vodInfoIvBg,
            ImageView vodInfoIvCastStatus, VLCVideoLayout vodInfoPlayer,
            ProgressBar vodInfoPlayerLoading, ProgressBar vodInfoProgressBar,
            RecyclerView vodInfoRecyclerPart, ScrollView vodInfoScrollContent,
            ITextView vodInfoTvIntroduce, ITextView vodInfoTvIntroduceContent,
            ITextView vodInfoTvNetSpeed, ITextView vodInfoTvRecommend,
            View vodInfoViewBackground, View vodInfoViewBlackBg) {
        this.rootView = rootView;
        this.background = background;
        this.globalSeekBar = globalSeekBar;
        this.vodInfoBtnBack = vodInfoBtnBack;
        this.vodInfoGridRecommend = vodInfoGridRecommend;
        this.vodInfoIncludeDetails = vodInfoIncludeDetails;
        this.vodInfoIncludePart = vodInfoIncludePart;
        this.vodInfoIncludePlayerController = vodInfoIncludePlayerController;
        this.vodInfoIvBg = vodInfoIvBg;
        this.vodInfoIvCastStatus = vodInfoIvCastStatus;
        this.vodInfoPlayer = vodInfoPlayer;
        this.vodInfoPlayerLoading = vodInfoPlayerLoading;
        this.vodInfoProgressBar = vodInfoProgressBar;
        this.vodInfoRecyclerPart = vodInfoRecyclerPart;
        this.vodInfoScrollContent = vodInfoScrollContent;
        this.vodInfoTvIntroduce = vodInfoTvIntroduce;
        this.vodInfoTvIntroduceContent = vodInfoTvIntroduceContent;
        this.vodInfoTvNetSpeed = vodInfoTvNetSpeed;
        this.vodInfoTvRecommend = vodInfoTvRecommend;
        this.vodInfoViewBackground = vodInfoViewBackground;
        this.vodInfoViewBlackBg = vodInfoViewBlackBg;
    }

    /**
     * Returns the root of the bound tree; bind was handed that tree already inflated and attached
     * as the caller chose.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be the root of an inflated tree whose descendants carry every id below. A null
     * rootView ends in NullPointerException, either during a lookup or when the failure message is
     * built.
     */
    public static VodInfoMainBinding bind(View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        // The twenty lookups run in the order below, and id always holds the last one tried; the
        // exception names that id. If, say, the first nineteen succeed and vodInfo_view_blackBg is
        // absent, every earlier reference, including the nested binding, is dropped and the
        // message names vodInfo_view_blackBg.
        missingId: {
            id = com.melneza.nbplayer.R.id.background;
            ImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.global_seekBar;
            // The generic lookup casts at assignment, so a view with this id of another class
            // throws ClassCastException instead of being reported missing; the same holds for
            // every typed lookup here.
            SeekBar globalSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (globalSeekBar == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.vodInfo_btn_back;
            IButton vodInfoBtnBack = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoBtnBack == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.vodInfo_grid_recommend;
            GridView vodInfoGridRecommend = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoGridRecommend == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.vodInfo_include_details;
            // A stub can be found by its own id only while it is uninflated. If a stub was
            // inflated before bind runs, this lookup finds nothing, or finds a view that is not a
            // ViewStub and fails the cast.
            ViewStub vodInfoIncludeDetails = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoIncludeDetails == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.vodInfo_include_part;
            // Fetched as a plain View with no cast, so any view class passes this check; the whole
            // subtree is then handed to the nested binding.
            View vodInfoIncludePart = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoIncludePart == null) {
                break missingId;
            }
            // Built before the remaining checks run. When a later view is missing, this nested
            // binding is created and then discarded with the rest. Any failure inside it comes
            // from that class, not from the message below.
            VodEpisodesBinding binding_vodInfoIncludePart = VodEpisodesBinding.bind(vodInfoIncludePart);

            id = com.melneza.nbplayer.R.id.vodInfo_include_playerController;
            ViewStub vodInfoIncludePlayerController = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoIncludePlayerController == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.vodInfo_iv_bg;
            ImageView vodInfoIvBg = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoIvBg == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.vodInfo_iv_castStatus;
            ImageView vodInfoIvCastStatus = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoIvCastStatus == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.vodInfo_player;
            // VLCVideoLayout comes from libVLC; a view with this id of any other class throws
            // ClassCastException at this assignment.
            VLCVideoLayout vodInfoPlayer = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoPlayer == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.vodInfo_player_loading;
            ProgressBar vodInfoPlayerLoading = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoPlayerLoading == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.vodInfo_progressBar;
            ProgressBar vodInfoProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoProgressBar == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.vodInfo_recycler_part;
            RecyclerView vodInfoRecyclerPart = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoRecyclerPart == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.vodInfo_scroll_content;
            ScrollView vodInfoScrollContent = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoScrollContent == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.vodInfo_tv_introduce;
            ITextView vodInfoTvIntroduce = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoTvIntroduce == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.vodInfo_tv_introduceContent;
            ITextView vodInfoTvIntroduceContent = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoTvIntroduceContent == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.vodInfo_tv_netSpeed;
            ITextView vodInfoTvNetSpeed = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoTvNetSpeed == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.vodInfo_tv_recommend;
            ITextView vodInfoTvRecommend = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoTvRecommend == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.vodInfo_view_background;
            // Kept as plain View, so any view class with this id satisfies the lookup; the same
            // applies to vodInfo_view_blackBg below.
            View vodInfoViewBackground = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoViewBackground == null) {
                break missingId;
            }

            id = com.melneza.nbplayer.R.id.vodInfo_view_blackBg;
            View vodInfoViewBlackBg = ViewBindings.findChildViewById(rootView, id);
            if (vodInfoViewBlackBg == null) {
                break missingId;
            }

            // The root is cast only here, after every child is found, so a root that is not a
            // ConstraintLayout passes all the checks and then fails with ClassCastException.
            return new VodInfoMainBinding((ConstraintLayout) rootView, background, globalSeekBar,
                    vodInfoBtnBack, vodInfoGridRecommend, vodInfoIncludeDetails,
                    binding_vodInfoIncludePart, vodInfoIncludePlayerController, vodInfoIvBg,
                    vodInfoIvCastStatus, vodInfoPlayer, vodInfoPlayerLoading, vodInfoProgressBar,
                    vodInfoRecyclerPart, vodInfoScrollContent, vodInfoTvIntroduce,
                    vodInfoTvIntroduceContent, vodInfoTvNetSpeed, vodInfoTvRecommend,
                    vodInfoViewBackground, vodInfoViewBlackBg);
        }
        // Reached only through a break. getResourceName turns the numeric id into
        // package:type/entry form. The exception type is NullPointerException even though no null
        // is dereferenced.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
