/*
 * Turns the current account's EPG rows in the local database into the nested EpgDataBean
 * structure, and answers now and next title queries. buildEpgData walks the playable channels from
 * LiveChannelRepo. For each channel whose upper-cased EPG name has rows, it adds an entry whose
 * programmes buildProgramGroups splits into per-day groups. Every guide time goes through
 * toEpochMs, which reads the 14-digit stamp with or without a trailing zone offset.
 */
package app.ads;

import android.text.TextUtils;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.ChannelBean;
import com.melneza.nbplayer.bean.EpgDataBean;
import com.melneza.nbplayer.bean.XcEpgBean;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.AndroidUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class EpgHelper {

    /** Builds channel-based EPG data from the loaded playlist. */
    public static EpgDataBean buildEpgData() {
        EpgDataBean epgData = new EpgDataBean();
        List<ChannelBean> channels = LiveChannelRepo.buildPlayableChannels(MyApp.getInstance());
        if (!channels.isEmpty()) {
            EpgDataBean.DataBean dataBean = new EpgDataBean.DataBean();
            List<EpgDataBean.DataBean.ItemsBeanX> itemsX = new ArrayList<>();
            for (ChannelBean channel : channels) {
                // Upper-cased, the same form that getNextProgramTitle and getCurrentProgramTitle
                // query with.
                String epgNo = channel.getEpg().toUpperCase();
                List<XcEpgBean> epgBeans = MyDB.getInstance(MyApp.getInstance())
                        .getXcEpgDao().getEpgList(MyApp.account.anyName, epgNo);
                if (!epgBeans.isEmpty()) {
                    EpgDataBean.DataBean.ItemsBeanX itemBeanX = new EpgDataBean.DataBean.ItemsBeanX();
                    // The entry is named after the channel field of the first row. Its programmes
                    // are fetched again by that name, not by epgNo.
                    itemBeanX.setName(epgBeans.get(0).getChannel());
                    itemBeanX.setItems(buildProgramGroups(epgBeans.get(0).getChannel()));
                    itemsX.add(itemBeanX);
                }
            }
            // With a non-empty channel list, the data is set even if no channel had guide rows.
            // With an empty list, getData stays unset.
            dataBean.setItems(itemsX);
            epgData.setData(dataBean);
        }
        return epgData;
    }

    /** Builds per-date program groups for a single channel from the EPG DB. */
    public static List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> buildProgramGroups(String channelName) {
        List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> itemsBeans = new ArrayList<>();
        List<XcEpgBean> epgBeans = MyDB.getInstance(MyApp.getInstance())
                .getXcEpgDao().getEpgList(MyApp.account.anyName, channelName);
        if (!epgBeans.isEmpty()) {
            EpgDataBean.DataBean.ItemsBeanX.ItemsBean itemsBean = new EpgDataBean.DataBean.ItemsBeanX.ItemsBean();
            List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean> paradeDataBeans = new ArrayList<>();
            // Date of the group being filled; it is empty only before the first row.
            String lastDate = "";
            int size = epgBeans.size();
            // Rows are grouped by runs of equal dates, in the order the DAO returns them. For
            // example, dates A, A, B, A give three groups: A with 2 items, B with 1 and A with 1.
            for (int i = 0; i < size; i++) {
                String start = epgBeans.get(i).getStart();
                // Epoch seconds as a string. EpgPlaybackState later reads this value back as the
                // programme timestamp.
                String times = String.valueOf(toEpochMs(start) / 1000);
                String dateTime = AndroidUtils.formatTimestamp(times, "yyyy-MM-dd");
                if (TextUtils.isEmpty(lastDate)) lastDate = dateTime;
                // A new date closes the current group under the previous date before the row goes
                // into a fresh group.
                if (!dateTime.equals(lastDate)) {
                    itemsBean.setParade_data(paradeDataBeans);
                    itemsBean.setParade_date(lastDate);
                    itemsBeans.add(itemsBean);
                    itemsBean = new EpgDataBean.DataBean.ItemsBeanX.ItemsBean();
                    paradeDataBeans = new ArrayList<>();
                    lastDate = dateTime;
                }
                EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean paradeDataBean = new EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean();
                String title = epgBeans.get(i).getTitle();
                paradeDataBean.setParade_timestamp(times);
                paradeDataBean.setParade_name(title);
                paradeDataBeans.add(paradeDataBean);
            }
            // The last group is never closed inside the loop, so it is added here.
            itemsBean.setParade_data(paradeDataBeans);
            itemsBean.setParade_date(lastDate);
            itemsBeans.add(itemsBean);
        }
        return itemsBeans;
    }

    /** Returns the time eight days ago as a yyyyMMddHHmmss string. */
    public static String getEpgCutoffTime() {
        // Eight days is 8 × 86,400,000 = 691,200,000 ms.
        long eightDaysAgoMs = System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 8;
        // Formatted in the default time zone, in the same 14-digit shape that toEpochMs reads when
        // no offset is present.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date eightDaysAgoDate = new Date(eightDaysAgoMs);
        return sdf.format(eightDaysAgoDate).toUpperCase();
    }

    /** Returns the title of the next programme after now, or "" if none. */
    public static String getNextProgramTitle(String channelName) {
        channelName = channelName.toUpperCase();
        List<XcEpgBean> epgBeans = MyDB.getInstance(MyApp.getInstance())
                .getXcEpgDao().getEpgList(MyApp.account.anyName, channelName);
        if (!epgBeans.isEmpty()) {
            long nowMs = System.currentTimeMillis();
            // Returns the first row, in list order, whose start lies after now. If rows are not in
            // time order, that may not be the earliest such programme.
            for (XcEpgBean epgBean : epgBeans) {
                String start = epgBean.getStart();
                long startTimer = toEpochMs(start);
                if (startTimer > nowMs) {
                    return epgBean.getTitle();
                }
            }
        }
        return "";
    }

    /** Returns the title of the currently-airing programme, or "" if none. */
    public static String getCurrentProgramTitle(String channelName) {
        channelName = channelName.toUpperCase();
        List<XcEpgBean> epgBeans = MyDB.getInstance(MyApp.getInstance())
                .getXcEpgDao().getEpgList(MyApp.account.anyName, channelName);
        if (!epgBeans.isEmpty()) {
            long nowMs = System.currentTimeMillis();
            for (XcEpgBean epgBean : epgBeans) {
                String start = epgBean.getStart();
                long startTimer = toEpochMs(start);
                long stopTimer = toEpochMs(epgBean.getStop());
                // Start is exclusive and stop inclusive. At the exact instant one programme stops
                // and the next starts, the earlier programme is returned.
                if (nowMs > startTimer && nowMs <= stopTimer) {
                    return epgBean.getTitle();
                }
            }
        }
        return "";
    }

    /** Parses a guide time ("yyyyMMddHHmmss [+hhmm]") to epoch milliseconds. */
    private static long toEpochMs(String time) {
        // Splitting on a space separates an offset such as +0200 from the stamp; any parts after
        // the second are ignored.
        String[] parts = time.split(" ");
        Date date = null;
        if (parts.length > 1) {
            // This ParsePosition overload returns null instead of throwing, so an unreadable
            // offset falls through to the plain parse below.
            date = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US)
                    .parse(parts[0] + " " + parts[1], new ParsePosition(0));
        }
        if (date == null) {
            // Without an offset, the stamp is read in the default time zone.
            date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(parts[0], new ParsePosition(0));
        }
        // When neither form parses, callers get an unchecked NumberFormatException carrying the
        // raw text.
        if (date == null) throw new NumberFormatException(time);
        return date.getTime();
    }
}
