/*
 * TV form of the information bar. The constructor inflates one of two layouts, places it along the
 * bottom of the container, fills the view fields of the base class, starts the spectrum animation
 * and the icon ad, and leaves the bar hidden. updateInfo refreshes the channel name, number and
 * list position, then fetches the current and next titles from EpgHelper on a pool thread. The
 * titles are posted back to the main thread and shown only if currentStreamId still names that
 * stream, so a slow lookup for an earlier channel cannot overwrite a newer one. animateVisibility
 * shows the bar or fades it out.
 */
package live.infobar;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.util.ThreadPoolUtil;

import app.ads.AdManager;
import app.ads.AppBuildInfo;
import app.ads.EpgHelper;

import logging.AppLog;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class TvInfoBar extends EpgInfoBar {

    // Stream whose programme titles are currently wanted; read and written on the main thread.
    private String currentStreamId;

    public TvInfoBar(ViewGroup container, LayoutInflater inflater) {
        // With a null inflater nothing is inflated and every view field stays null, so isShowing
        // reports false.
        if (inflater != null) {
            FrameLayout.LayoutParams lp;
            // Builds that show ads get a taller bar, 175pt instead of 150pt, and a different
            // layout.
            if (AppBuildInfo.adShown) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        AutoSizeUtils.pt2px(MyApp.getInstance(), 175), Gravity.BOTTOM);
                rootView = inflater.inflate(R.layout.element_live_bar_tv, null);
            } else {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , AutoSizeUtils.pt2px(MyApp.getInstance(), 150), Gravity.BOTTOM);
                rootView = inflater.inflate(R.layout.element_live_bar, null);
            }
            // The side layout sets only a 500pt right margin. Otherwise the left and right margins
            // add MyApp.counter to 104 before the pt-to-pixel conversion.
            if (AppBuildInfo.isSideLayout) {
                lp.rightMargin = AutoSizeUtils.pt2px(MyApp.getInstance(), 500);
            } else {
                lp.bottomMargin = AutoSizeUtils.pt2px(MyApp.getInstance(), 34);
                lp.leftMargin = AutoSizeUtils.pt2px(MyApp.getInstance(), MyApp.counter + 104);
                lp.rightMargin = AutoSizeUtils.pt2px(MyApp.getInstance(), MyApp.counter + 104);
            }
            typeText = rootView.findViewById(R.id.playinfo_type);
            nameText = rootView.findViewById(R.id.tv_name);
            sourceText = rootView.findViewById(R.id.tvsource_src);
            logoView = rootView.findViewById(R.id.tv_logo);
            nextText = rootView.findViewById(R.id.tv_next);
            nowText = rootView.findViewById(R.id.tv_now);
            idText = rootView.findViewById(R.id.tv_id);
            speedText = rootView.findViewById(R.id.tv_netSpeed);
            // Hidden until animateVisibility(true) is called.
            rootView.setVisibility(View.INVISIBLE);
            progressBar = rootView.findViewById(R.id.progress_bar);
            rootLayout = rootView.findViewById(R.id.liveInfoRlRoot);
            topLine = rootView.findViewById(R.id.top_line);
            spectrumView = rootView.findViewById(R.id.live_current_icon);
            spectrumView.start();
            if (AppBuildInfo.isSideLayout) {
                ((ViewGroup.MarginLayoutParams) logoView.getLayoutParams()).leftMargin = MyApp.counter + AutoSizeUtils.pt2px(MyApp.getInstance(), 20);
            }
            adView = rootView.findViewById(R.id.liveBar_fl_iconAd);
            AdManager.getInstance(MyApp.getInstance()).showIconAd(adView);
            container.addView(rootView, lp);
        }
    }

    private void showPendingInfo(String currentTitle, String nextTitle) {
        // Empty titles show the "getting information" text; the next line always gets the "Next: "
        // prefix.
        nowText.setText(TextUtils.isEmpty(currentTitle) ? MyApp.getInstance().getResources().getString(R.string.GettingInformation) : currentTitle);
        nextText.setText("Next: " + (TextUtils.isEmpty(nextTitle) ? MyApp.getInstance().getResources().getString(R.string.GettingInformation) : nextTitle));
    }

    /**
     * Runs on a pool thread, so both EpgHelper lookups stay off the main thread.
     */
    private void fetchInfoAsync(String streamId) {
        String currentTitle = EpgHelper.getCurrentProgramTitle(streamId);
        String nextTitle = EpgHelper.getNextProgramTitle(streamId);
        new Handler(Looper.getMainLooper()).post(() -> {
            // Stale results are discarded if the user has switched stream since this lookup was
            // queued.
            if (TextUtils.equals(streamId, currentStreamId)) {
                showPendingInfo(currentTitle, nextTitle);
            }
        });
    }

    public void updateInfo(String streamId, String nameSpaceTitle, String channelName, int channelNumber, int heightAsNumber, int currentListPosition, int listSize) {
        // A single entry shows no position; otherwise it is 1-based, so position 2 of 5 shows
        // "[3/5]".
        if (listSize == 1) {
            sourceText.setText("");
        } else {
            sourceText.setText("[" + (currentListPosition + 1) + "/" + listSize + "]");
        }
        // The rest runs only when the channel number differs from the one shown, so calling again
        // for the same channel neither refetches titles nor resets the logo.
        if (!(channelNumber + "").contentEquals(idText.getText())) {
            if (logoView == null) {
                logoView = rootView.findViewById(R.id.tv_logo);
            }
            if (nextText == null) {
                nextText = rootView.findViewById(R.id.tv_next);
            }
            if (nowText == null) {
                nowText = rootView.findViewById(R.id.tv_now);
            }
            nameText.setText(channelNumber + "." + channelName);
            typeText.setText(nameSpaceTitle + "   [" + heightAsNumber + "]");
            idText.setText(channelNumber + "");
            // Reset to the default; a real logo comes only from loadLogo.
            logoView.setImageResource(R.drawable.def_live_logo);
            // Set before the lookup is queued so that results still arriving for any earlier
            // stream are dropped by fetchInfoAsync.
            currentStreamId = streamId;
            // An empty stream id, or the text "null", skips the lookup and shows fixed text.
            if (TextUtils.isEmpty(streamId) || "null".equals(streamId)) {
                nowText.setText("No information");
                nextText.setText("Next: No information");
            } else {
                ThreadPoolUtil.getInstance().execute(() -> fetchInfoAsync(streamId));
            }
        }
    }

    /**
     * Shows the bar if true, otherwise fades it out.
     */
    public boolean animateVisibility(boolean b) {
        AppLog.log("BlueInformationBar", "setPlayInfo:" + b);
        if (b) {
            rootView.bringToFront();
            // Returns false without changing anything when the bar is already visible or typeText
            // holds at most one character, as when it is still empty.
            if (rootView.getVisibility() == View.VISIBLE || TextUtils.isEmpty(typeText.getText()) || typeText.getText().length() <= 1) {
                return false;
            }
            rootView.setVisibility(View.VISIBLE);
        } else {
            if (rootView.getVisibility() != View.VISIBLE) {
                return false;
            }
            // A 500 ms fade from full to no opacity. With fillAfter false no alpha is kept
            // afterwards, and the view is set to GONE straight after the animation starts.
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation animation = new AlphaAnimation(1F, 0F);
            animationSet.addAnimation(animation);
            animationSet.setFillAfter(false);
            animationSet.setDuration(500);
            rootView.startAnimation(animationSet);
            rootView.setVisibility(View.GONE);
        }
        return true;
    }
}
