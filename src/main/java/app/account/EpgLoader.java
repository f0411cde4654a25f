/*
 * Keeps a per-account XMLTV programme guide in the local database. refreshIfStale compares the
 * stored last-update time with a six-hour window and, when it is stale, downloads xmltv.php for
 * the current account from a background thread. The fetch callback deletes the account's expired
 * rows, parses every programme element, and inserts the new rows in one transaction before it
 * stores the new timestamp. Failed downloads are ignored, so the timestamp stays old and the next
 * refreshIfStale call tries again.
 */
package app.account;

import android.content.Context;
import android.net.Uri;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.XcEpgBean;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.SpUtil;

import app.ads.EpgHelper;

import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;

import java.util.ArrayList;
import java.util.List;

import logging.AppLog;

import okhttp3.Request;

import org.jsoup.nodes.Element;

public class EpgLoader {

    /**
     * 6 × 3,600,000 ms = 21,600,000 ms, which is six hours.
     */
    private static final long RETRY_INTERVAL = 6 * 3600_000L;
    private static final String EPG_UPDATE_TIME = "V0VOZlJWQkhYMU5CVmtWZlZFbE5SUQ";

    public final Context context;

    public EpgLoader(Context context) {
        this.context = context;
    }

    public void refreshIfStale() {
        // The default of 0 makes a first run always stale, because the current time minus 0
        // exceeds the interval.
        long lastUpdate = SpUtil.getLong2(EPG_UPDATE_TIME, 0L);
        if (System.currentTimeMillis() - lastUpdate > RETRY_INTERVAL) {
            fetchInBackground();
        }
    }

    public final void fetchInBackground() {
        BackgroundExecutor.getInstance().execute(this::fetchXmltv);
    }

    private void fetchXmltv() {
        String url = MyApp.account.Url
                + "/xmltv.php?username=" + Uri.encode(MyApp.account.username)
                + "&password=" + Uri.encode(MyApp.account.password);
        HttpUtil.getInstance().asyncGet(url, new EpgFetchCallback(this));
    }

    public final void insertProgrammes(String xmltvData) {
        // Rows older than EpgHelper's cutoff are removed for this account before the new data is
        // parsed, so old and new programmes do not pile up.
        MyDB.getInstance(context).getXcEpgDao()
                .deleteExpired(MyApp.account.anyName, EpgHelper.getEpgCutoffTime());
        List<XcEpgBean> entries = new ArrayList<>();
        // In Jsoup's XML mode a missing start, stop or channel attribute comes back as an empty
        // string, not null. Channel ids are upper-cased, so lookups against these rows must use
        // upper-case ids.
        for (Element p : Jsoup.parse(xmltvData, "UTF-8", Parser.xmlParser()).getElementsByTag("programme")) {
            entries.add(new XcEpgBean(
                    MyApp.account.anyName,
                    p.attr("start"),
                    p.attr("stop"),
                    p.attr("channel").toUpperCase(),
                    p.getElementsByTag("title").text(),
                    p.getElementsByTag("desc").text()
            ));
        }
        // runInTransaction makes the insert of the whole batch all-or-nothing.
        MyDB.getInstance(context).runInTransaction(() -> saveProgrammes(entries));
        // The timestamp is written only after the insert, so a parse or database failure leaves
        // the old time and the data is fetched again on the next check.
        SpUtil.putLong(EPG_UPDATE_TIME, System.currentTimeMillis());
        AppLog.info("Xc epg data insert success");
    }

    private void saveProgrammes(List<XcEpgBean> programmes) {
        MyDB.getInstance(context).getXcEpgDao().insertAll(programmes);
    }

    public static void importXmltv(EpgLoader loader, String data) {
        loader.insertProgrammes(data);
    }

    public static class EpgFetchCallback extends HttpUtil.HttpCallback<String> {
        public final EpgLoader loader;

        public EpgFetchCallback(EpgLoader loader) { this.loader = loader; }

        /**
         * Failures are dropped silently. Because the update time is left unchanged, the next
         * refreshIfStale call retries.
         */
        @Override
        public void onFailure2(Request request, Exception e) {}

        @Override
        public void onSuccess(String response) {
            EpgLoader.importXmltv(loader, response);
        }
    }
}
