/*
 * Base for an on-screen channel information bar that shows the programme on now and the one up
 * next, the channel logo and a loading indicator. fetchEpg looks up the channel's per-day
 * schedules on a pool thread and passes them to bindEpg. bindEpg picks today's schedule by date
 * string, calls findCurrentIndex to find the first programme not yet started, builds the "now" and
 * "next" lines and posts them to the UI thread. The schedule is stored in the application object
 * so refresh can rebind it later without a new lookup. currentIndex is written by findCurrentIndex
 * and read by bindEpg straight after; it is volatile because those calls run on worker threads.
 * The view fields are assigned by subclasses and must be set before these methods run.
 */
package live.infobar;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.EpgDataBean;
import com.melneza.nbplayer.util.ThreadPoolUtil;
import com.melneza.nbplayer.view.SpectrumView;

import app.ads.AppBuildInfo;
import app.ads.EpgPlaybackState;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.model.GlideUrl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.RequestOptions;

public abstract class EpgInfoBar {
    /**
     * Shared by every formatTime call to turn epoch-second timestamps into hours and minutes in
     * the device's time zone.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public View rootView;
    public ConstraintLayout rootLayout;
    public TextView typeText;
    public TextView sourceText;
    public ImageView logoView;
    public TextView nextText;
    public TextView nowText;
    public TextView idText;
    public TextView speedText;
    public TextView nameText;
    public ProgressBar progressBar;
    public FrameLayout adView;
    public SpectrumView spectrumView;
    public View topLine;
    /**
     * Result of the last findCurrentIndex call: the index of the first programme not yet started,
     * -1 when all have started, or -2 when there is nothing to check.
     */
    public volatile int currentIndex;

    public boolean isShowing() {
        if (rootView == null) {
            return false;
        }
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Index of the first program that has not started yet;
     * -1 if all of today's programs have started, -2 if there is nothing to check.
     */
    public int findCurrentIndex(EpgDataBean.DataBean.ItemsBeanX.ItemsBean
            paradeInfoSpecific, boolean needCurrentToNull) {
        // With needCurrentToNull false the null checks are skipped; bindEpg passes false only
        // after it has checked the schedule itself.
        if (needCurrentToNull) {
            if (paradeInfoSpecific == null) {
                currentIndex = -2;
                return currentIndex;
            }
            if (paradeInfoSpecific.getParade_data() == null) {
                currentIndex = -2;
                return currentIndex;
            }
        }
        // Programme timestamps are epoch seconds, so the clock in milliseconds is scaled down to
        // match.
        long currentTime = System.currentTimeMillis() / 1000;
        // Reset first so that an empty programme list, where the loop body never runs, leaves -2.
        currentIndex = -2;
        for (int i = 0; i < paradeInfoSpecific.getParade_data().size(); i++) {

            // The comparison is <=, so a programme starting this very second still counts as not
            // started. Example: now 1000, timestamps [900, 1100] gives i=0 no match, i=1 match, so
            // the index is 1.
            if (currentTime <= Long.valueOf(paradeInfoSpecific.getParade_data().get(i).getParade_timestamp())) {
                currentIndex = i;
                break;
            }
            // Only reached on the last item when it has not matched, which is what -1 means.
            if (i == paradeInfoSpecific.getParade_data().size() - 1) {
                currentIndex = -1;
            }
        }
        return currentIndex;
    }

    public void loadLogo(String logoUrl) {
        RequestOptions options;
        // The literal text "null" is treated like a missing URL, and the default logo is set
        // without any Glide request.
        if (TextUtils.isEmpty(logoUrl) || logoUrl.equals("null")) {
            logoView.setImageResource(R.drawable.def_live_logo);
            return;
        }
        // Side layout crops the logo to a circle; the other layout rounds its corners with a
        // 26.7pt radius converted to pixels.
        if (AppBuildInfo.isSideLayout){
            options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.def_live_logo)
                    .transform(new CircleCrop());
        }else {
            options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.def_live_logo)
                    .transform(new RoundedCorners(
                            AutoSizeUtils.pt2px(MyApp.getInstance(), 26.7F)));
        }
        Glide.with(MyApp.getInstance())
                .load(new GlideUrl(logoUrl))
                .apply(options)
                .into(logoView);
    }

    public void showNoInfo() {
        // Posted to nowText's UI thread because fetchEpg calls this from a pool thread.
        nowText.post(new Runnable() {
            @Override
            public void run() {
                // The placeholder text is only written while the application's checked flag is
                // set; otherwise the old text stays.
                if (MyApp.getInstance().checked) {
                    nowText.setText(MyApp.getInstance().getResources().getString(R.string.Now_No_information));
                    nextText.setText(MyApp.getInstance().getResources().getString(R.string.Next_No_information));
                }
            }
        });
    }

    /**
     * Returns false when the list is null or holds no schedule dated today; otherwise it updates
     * the text and returns true.
     */
    public boolean bindEpg(List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> infos) {
        if (infos == null) {
            return false;
        }
        // Today's date in the device's time zone, in the same yyyy-MM-dd form that getParade_date
        // is compared against.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String dateTimeStr = formatter.format(curDate);
        EpgDataBean.DataBean.ItemsBeanX.ItemsBean current = null;
        int epgIndex = -1;
        // The loop does not stop at the first match, so if several entries carry today's date the
        // last one is used.
        for (int j = 0; j < infos.size(); j++) {
            if (dateTimeStr.equals(infos.get(j).getParade_date())) {
                epgIndex = j;
            }
        }
        if (epgIndex == -1) {
            return false;
        }
        current = infos.get(epgIndex);
        if (current == null) {
            return false;
        }
        // The return value is ignored; the branches below read the currentIndex field it sets.
        findCurrentIndex(current, false);
        String nowInfo;
        String nextInfo;
        // Index 0 means nothing today has started yet, so "now" is the last programme of the
        // previous day's entry. The swallowed exception covers epgIndex 0, which would make the
        // index -1, and an empty previous list; both fall back to the no-information text.
        if (currentIndex == 0) {
            EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean previousEpgInfo = null;
            try {
                previousEpgInfo = infos.get(epgIndex - 1).getParade_data()
                        .get(infos.get(epgIndex - 1).getParade_data().size() - 1);
            } catch (Exception ignored) {
            }
            nowInfo = previousEpgInfo != null
                    ? (formatTime(previousEpgInfo.getParade_timestamp()) + "  " + previousEpgInfo.getParade_name())
                    : (MyApp.getInstance().getResources().getString(R.string.Now_No_information));
            EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean nextEpgInfo = current.getParade_data().get(0);
            nextInfo = "Next: " + (formatTime(nextEpgInfo.getParade_timestamp()) + "  " + nextEpgInfo.getParade_name());
        } else if (currentIndex > 0) {
            EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean previousEpgInfo = current.getParade_data().get(currentIndex - 1);
            nowInfo = formatTime(previousEpgInfo.getParade_timestamp()) + "  " + previousEpgInfo.getParade_name();
            EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean nextEpgInfo = current.getParade_data().get(currentIndex);
            nextInfo = "Next: " + (formatTime(nextEpgInfo.getParade_timestamp()) + "  " + nextEpgInfo.getParade_name());
        } else if (currentIndex == -1) {
            EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean previousEpgInfo = current.getParade_data().get(current.getParade_data().size() - 1);
            nowInfo = formatTime(previousEpgInfo.getParade_timestamp()) + "  " + previousEpgInfo.getParade_name();
            EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean nextEpgInfo = null;
            try {
                nextEpgInfo = infos.get(epgIndex + 1).getParade_data().get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            nextInfo = nextEpgInfo != null
                    ? ("Next: " + MyApp.getInstance().getResources().getString(R.string.Tomorrow) + " " + formatTime(nextEpgInfo.getParade_timestamp()) + "  " + nextEpgInfo.getParade_name())
                    : (MyApp.getInstance().getResources().getString(R.string.Next_No_information));

        } else {
            nowInfo = MyApp.getInstance().getResources().getString(R.string.Now_No_information);
            nextInfo = MyApp.getInstance().getResources().getString(R.string.Next_No_information);
        }

        // Posted rather than set directly because fetchEpg runs this on a pool thread.
        if (nowText != null)
            nowText.post(new Runnable() {
                @Override
                public void run() {
                    nowText.setText(nowInfo);
                    nextText.setText(nextInfo);
                }
            });
        return true;
    }

    public void fetchEpg(String channelId) {
        // Lookup and binding run off the main thread; bindEpg posts its own UI updates.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> channelItems = EpgPlaybackState.findChannelItems(channelId, MyApp.getInstance().epgData);
                if (channelItems != null) {
                    boolean result = bindEpg(channelItems);
                    // Stored so that refresh can rebind later; on any failure the stored items are
                    // cleared and placeholders are shown.
                    if (result) {
                        MyApp.getInstance().setChannelItems(channelItems);
                    } else {
                        MyApp.getInstance().setChannelItems(null);
                        showNoInfo();
                    }
                } else {
                    MyApp.getInstance().setChannelItems(null);
                    showNoInfo();
                }
            }
        });
    }

    public String formatTime(String time) {
        String result = "";
        if (!TextUtils.isEmpty(time)) {
            // Seconds become milliseconds for the formatter. Example: "3600" gives 3,600,000 ms,
            // which is 01:00 in UTC. Null or empty input gives an empty string, and non-numeric
            // input throws NumberFormatException.
            long newTime = Long.parseLong(time) * 1000;
            result = timeFormat.format(newTime);
        }
        return result;
    }

    public String getIdText() {
        if (idText != null)
            return idText.getText().toString();
        return "";
    }

    public void setProgressVisible(boolean isVisible) {
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        speedText.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        // On IPTV builds the ad slot trades places with the progress display: it is hidden while
        // the progress shows and shown otherwise. INVISIBLE keeps the layout space.
        if (AppBuildInfo.isIptvLegacy || AppBuildInfo.isIptv) adView.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Rebinds from the stored schedule on the calling thread with no new lookup, so "now" and
     * "next" can move on as time passes; the result of bindEpg is ignored.
     */
    public void refresh() {
        if (MyApp.getInstance().getChannelItems() != null) {
            bindEpg(MyApp.getInstance().getChannelItems());
        } else {
            showNoInfo();
        }
    }

    public void loadProgramAndLogo(String channelId, String logoUrl) {
        // fetchEpg returns as soon as its task is queued, so the logo load starts before the
        // programme text is bound.
        fetchEpg(channelId);
        loadLogo(logoUrl);
    }

    public void setSpeedText(String text) {
        speedText.setText(text);
    }
}
