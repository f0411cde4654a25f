/*
 * Holds the catch-up playback position as static state shared by all callers. programGroups,
 * groupIndex and itemIndex point at one programme. channelName, baseUrl and prefsKeyPrefix feed
 * the title, the replay URL and the saved-position key. Callers set these fields first.
 * moveToNextOrPrevious then steps across day groups and asks buildCatchupUrl for the URL, which
 * itself steps back one programme when the chosen one has not ended yet.
 */
package app.ads;

import android.net.Uri;
import android.text.TextUtils;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.ChannelBean;
import com.melneza.nbplayer.bean.EpgDataBean;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public final class EpgPlaybackState {

    /**
     * Middle part of the saved-position key built in loadSavedPosition.
     */
    public static String prefsKeyPrefix;
    public static EpgDataBean epgData;

    public static ArrayList<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> programGroups = new ArrayList<>();
    public static List<ChannelBean> channelList = new ArrayList<>();

    /**
     * Index into programGroups; itemIndex indexes that group's programme list. Both must be in
     * range before the getters run.
     */
    public static int groupIndex;
    public static int itemIndex;
    public static String baseUrl;
    public static String channelName;

    public static String getCurrentProgramTitle() {
        if (programGroups == null || programGroups.isEmpty()) {
            return "";
        }
        // Indices are not checked here, so out-of-range values throw IndexOutOfBoundsException.
        return channelName + " --> " +
                programGroups.get(groupIndex).getParade_data().get(itemIndex).getParade_name();
    }

    /**
     * Returns the day groups of the first entry whose name matches exactly, case-sensitive.
     * Returns null for an empty name, null data or no match.
     */
    public static List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> findChannelItems(String channelName, EpgDataBean epgData) {
        if (!TextUtils.isEmpty(channelName) && epgData != null) {
            List<EpgDataBean.DataBean.ItemsBeanX> itemX = epgData.getData().getItems();
            for (int k = 0; k < itemX.size(); k++) {
                if (channelName.equals(itemX.get(k).getName())) {
                    return itemX.get(k).getItems();
                }
            }
        }
        return null;
    }

    public static String buildCatchupUrl() {
        List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean> paradeDataBeans = programGroups
                .get(groupIndex).getParade_data();
        // Timestamps are epoch seconds, as written by EpgHelper.buildProgramGroups.
        long start = Long.parseLong(paradeDataBeans.get(itemIndex).getParade_timestamp());
        long end = 0;
        // End is the next programme's start: the next item in this group, or the first item of the
        // next group. After the very last programme, end stays 0.
        if (itemIndex < paradeDataBeans.size() - 1) {
            end = Long.parseLong(programGroups.get(groupIndex).getParade_data().get(itemIndex + 1).getParade_timestamp());
        } else if (programGroups.size() > groupIndex + 1) {
            end = Long.parseLong(programGroups.get(groupIndex + 1).getParade_data().get(0).getParade_timestamp());
        }
        // time is the length in seconds. For example, start S and next start S+5400 give time
        // 5400, a duration of 90 minutes, and timestamp (S+5400)×1000, the end in ms.
        long time = (end - start);

        long timestamp = start * 1000 + time * 1000;
        if (end > 0 && timestamp <= System.currentTimeMillis()) {
            // Subtracts getTimeZoneOffsetHours × 3600 s from start before formatting; an offset of
            // 2 moves it back 7200 s.
            long startReal = start - AndroidUtils.getTimeZoneOffsetHours(TimeZone.getDefault().getID()) * 3600L;

            return baseUrl + "&username=" + Uri.encode(MyApp.accountUser) + "&password="
                    + Uri.encode(MyApp.accountPassword) +
                    "&extension=m3u8&duration=" + (time / 60) + "&start=" +
                    AndroidUtils.formatTimestamp(startReal + "", "yyyy-MM-dd:HH-mm");
        } else {
            // 节目尚未结束，回退到上一个位置
            if (groupIndex == 0 && itemIndex == 0) {
                return "";
            }
            // Steps back one programme, or to the last item of the previous group when at index 0.
            // The empty result tells the caller that no URL was built.
            if (itemIndex == 0) {
                groupIndex--;
                itemIndex = programGroups.get(groupIndex).getParade_data().size() - 1;
            } else {
                itemIndex--;
            }
        }
        return "";
    }

    public static int loadSavedPosition() {
        // The key joins channel name, prefix and itemIndex but not groupIndex, so items at the
        // same index on different days share one stored value. Returns 0 when nothing is saved.
        return SpUtil.getInt2(channelName + prefsKeyPrefix + itemIndex, 0);
    }

    public static String moveToNextOrPrevious(boolean next) {
        if (programGroups == null || programGroups.isEmpty()) {
            return "";
        }
        if (next) {
            // At the end of the current group, moves to the first item of the next group. At the
            // end of the last group, returns empty without moving.
            if (programGroups.get(groupIndex).getParade_data().size() == itemIndex + 1) {
                if (programGroups.size() == groupIndex + 1) { // 组中最后一组 END
                    return "";
                }
                groupIndex++;
                itemIndex = 0;
            } else {
                itemIndex++;
            }
        } else {
            if (groupIndex == 0 && itemIndex == 0) { // 第一组的第一个 replay
                return "";
            }
            if (itemIndex == 0) {
                groupIndex--;
                itemIndex = programGroups.get(groupIndex).getParade_data().size() - 1;
            } else {
                itemIndex = itemIndex - 1;
            }
        }
        // buildCatchupUrl may step the position back again if the programme reached has not ended.
        return buildCatchupUrl();
    }
}
