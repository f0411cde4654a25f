/*
 * Loads programme guide data (request header getEPG) through a chain of asynchronous POST requests
 * and merges the per-day replies into one snapshot. The constructor calls start, which runs
 * initDays on the background executor; initDays builds the list of date strings and sends an
 * initial request with index -1. A successful initial reply becomes currentData and starts a run
 * of per-day requests, where each callback issues the next index until the tail of the range is
 * reached and mergeResults folds the stored replies into currentData. The merged or cached data is
 * published to EpgPlaybackState.epgData, and the listener is told through onComplete.
 */
package app.account;

import app.ads.EpgPlaybackState;
import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.EpgDataBean;
import com.melneza.nbplayer.bean.TokenResultBean;
import com.melneza.nbplayer.util.AesUtil;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.HttpUtil;
import logging.AppLog;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles EPG data loading for multiple days.
 */
public final class EpgManager {
    /**
     * Called through onComplete after the initial reply is handled, after a failed request, and
     * again after a merge that took in at least one day.
     */
    public final EpgListener listener;
    public final SimpleDateFormat dateFormat;
    /**
     * Set from the first successful index -1 reply, and later day replies are merged into it in
     * place; requestEpg and mergeResults read it without a null check, so day requests only start
     * once it is set.
     */
    public EpgDataBean currentData;
    /**
     * One slot per dayArray entry, filled by day-request callbacks; slots never requested stay
     * null and mergeResults skips them.
     */
    public EpgDataBean[] results;
    /**
     * Dates formatted as yyyy-MM-dd; the last entry is the earliest date and is the cutoff for
     * pruning old items and totals.
     */
    public String[] dayArray;

    /**
     * Constructor.
     *
     * @param listener callback for when EPG load completes
     */
    public EpgManager(EpgListener listener) {
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.results = null;
        this.listener = listener;
        // Loading begins at construction, but the work runs on the background executor, so the
        // listener can fire after the constructor returns.
        start();
    }

    /**
     * Initializes the date range and starts loading the first day.
     */
    private void initDays() {
        // Whole days since the Unix epoch at 86400000 ms per day, truncated by integer division.
        int d_Value = (int) (System.currentTimeMillis() / 86400000L);
        AppLog.debug("D_Value --- " + d_Value);

        // Only a d_Value of 2 or 3 adds extra slots; any other value, for example 20000, gives
        // five entries.
        if (d_Value <= 1 || d_Value > 3) {
            this.dayArray = new String[5];
        } else {
            this.dayArray = new String[5 + d_Value];
        }

        // Worked example with five entries: i=0 gives today minus six days (518400000 ms) and
        // i=1..4 give today plus 3, 2, 1 and 0 days; writing from the end reverses this, so
        // dayArray becomes [today, +1, +2, +3, today-6].
        for (int i = 0; i < this.dayArray.length; i++) {
            String numTime;
            if (i == 0) {
                numTime = this.dateFormat.format(System.currentTimeMillis() - 518400000L);
            } else if (i < 5) {
                numTime = this.dateFormat.format(System.currentTimeMillis() + ((4 - i) * 24 * 60 * 60 * 1000));
            } else {
                // Extra entries, when present, step back one day each from today and land at
                // indexes below the fixed five.
                numTime = this.dateFormat.format(System.currentTimeMillis() - ((i - 4) * 24 * 60 * 60 * 1000));
            }
            AppLog.debug("add time ---  DayArray.length - x -- " + numTime);
            this.dayArray[(this.dayArray.length - 1) - i] = numTime;
        }

        // Initialize results array with same size as dayArray
        this.results = new EpgDataBean[this.dayArray.length];
        // Index -1 requests the full guide rather than a single day, and the per-day chain starts
        // only from its reply.
        requestEpg(-1);
    }

    /**
     * Requests EPG data for a specific day index.
     */
    public final void requestEpg(final int index) {
        String version;
        String numCurrent;
        String formattedDate;

        // The signature is the current Unix time in seconds, encrypted by AesUtil and hex-encoded,
        // so each request carries a fresh value.
        String sign = AesUtil.encryptToHex(
                String.valueOf(System.currentTimeMillis() / 1000),
                "YOUR_SIGN_KEY",
                "YOUR_SIGN_IV"
        );

        // Day requests send the stored version and the known item count for the requested date
        // along with that date.
        if (index > -1) {
            version = this.currentData.getData().getVersion();
            if (this.currentData.getData().getTotal() == null) {
                numCurrent = "0";
            } else {
                // When total is null the count is "0". When total is empty the loop breaks at once
                // and the count stays the empty string. Otherwise the count is the number of the
                // matching date, or "0" if no date matches, because each mismatch resets it to
                // "0".
                numCurrent = "";
                int i = 0;
                while (true) {
                    if (i >= this.currentData.getData().getTotal().size()) {
                        break;
                    }
                    if (this.dayArray[index].equals(this.currentData.getData().getTotal().get(i).getDate())) {
                        numCurrent = "" + this.currentData.getData().getTotal().get(i).getNumber();
                        break;
                    }
                    i++;
                    numCurrent = "0";
                }
            }
            formattedDate = this.dayArray[index];
        } else {
            // The initial request sends version "0" and leaves the date and count fields empty.
            version = "0";
            numCurrent = "";
            formattedDate = "";
        }

        final JSONObject jsonObject = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            param.put("version", version);
            param.put("genre", MyApp.lastError);

            String timeZoneId = MyApp.timeZoneId;
            // Without a configured zone ID, the device's default time zone supplies the hour
            // offset.
            if (timeZoneId == null) {
                param.put("timezone", AndroidUtils.getTimeZoneOffsetHours(TimeZone.getDefault().getID()));
            } else {
                param.put("timezone", AndroidUtils.getTimeZoneOffsetHours(timeZoneId));
            }
            param.put("date", formattedDate);
            param.put("current_num", numCurrent);
            param.put("sign", sign);

            jsonObject.put("header", "getEPG");
            jsonObject.put("uid", MyApp.userPassword);
            jsonObject.put("data", param);
        } catch (JSONException e) {
            // A JSONException is only printed, so the request is still posted with whatever fields
            // were set before it.
            e.printStackTrace();
        }

        HttpUtil.getInstance().asyncPost(jsonObject.toString(), MyApp.getInstance().getServerAddress(), new HttpUtil.HttpCallback<String>() {
            @Override
            public void onFailure2(Request request, Exception e) {
                // A failed request ends the chain here: no further day is requested and
                // mergeResults is not reached, but the listener is still notified.
                MyApp.isDebug = true;
                EpgManager.this.listener.onComplete();
            }

            @Override
            public void onResponse2(final String response) {
                // Parsing and chaining run on the background executor rather than in the HTTP
                // callback, and each next requestEpg is issued from there.
                BackgroundExecutor.getInstance().execute(() -> {
                     Gson gsonUtil = new Gson();
                            TokenResultBean tokenBean;
                            EpgDataBean epgBean;

                            // The substring test only decides which bean type to parse; the exact
                            // error field is checked afterwards.
                            if (response.contains("success")) {
                                epgBean = gsonUtil.fromJson(response, EpgDataBean.class);
                                if (index == -1) {
                                    if ("success".equals(epgBean.getError())) {
                                        EpgManager.this.currentData = epgBean;
                                        EpgPlaybackState.epgData = epgBean;
                                        MyApp.isDebug = true;
                                        // The chain starts at index 1, so dayArray[0] is never
                                        // requested; with five dates, indexes 1, 2 and 3 are
                                        // fetched.
                                        EpgManager.this.requestEpg(1);
                                    } else if ("no need update".equals(epgBean.getError()) && EpgManager.this.currentData != null) {
                                        EpgPlaybackState.epgData = EpgManager.this.currentData;
                                    }
                                    // The listener fires here for the initial reply whether or not
                                    // the chain was started, so mergeResults can call it a second
                                    // time later.
                                    EpgManager.this.listener.onComplete();
                                } else {
                                    EpgManager.this.results[index] = epgBean;
                                    // Merging starts once index reaches length-2. With five
                                    // entries, index 3 triggers it, which leaves results[0] and
                                    // results[4] null.
                                    if (index >= EpgManager.this.results.length - 2) {
                                        EpgManager.this.mergeResults();
                                    } else {
                                        EpgManager.this.requestEpg(index + 1);
                                    }
                                }
                            } else if (index == -1) {
                                tokenBean = gsonUtil.fromJson(response, TokenResultBean.class);
                                if ("no need update".equals(tokenBean.getError()) && EpgManager.this.currentData != null) {
                                    EpgPlaybackState.epgData = EpgManager.this.currentData;
                                }
                                EpgManager.this.listener.onComplete();
                            } else {
                                // A reply without "success" is stored as null so that mergeResults
                                // skips that day, but the chain still moves on.
                                EpgManager.this.results[index] = null;
                                if (index >= EpgManager.this.results.length - 2) {
                                    EpgManager.this.mergeResults();
                                } else {
                                    EpgManager.this.requestEpg(index + 1);
                                }
                            }
                });
            }
        });
    }

    /**
     * Merges all loaded EPG results into currentData.
     */
    public final void mergeResults() {
        // Set only when some day's reply is merged; it controls publishing and the listener call
        // at the end.
        boolean hasError = false;

        for (int i = 0; i < this.results.length; i++) {
            // currentData is dereferenced without a check; the chain reaches this method only
            // after an initial success has stored it.
            List<EpgDataBean.DataBean.ItemsBeanX> currentItems = this.currentData.getData().getItems();

            // Pruning runs once, on the first pass, and drops items whose parade_date sorts before
            // the earliest dayArray date. yyyy-MM-dd strings sort in the same order as the dates,
            // and y-- revisits the element that shifted into the removed slot.
            if (i == 0) {
                for (int x = 0; x < currentItems.size(); x++) {
                    for (int y = 0; y < currentItems.get(x).getItems().size(); y++) {
                        String parade_date = currentItems.get(x).getItems().get(y).getParade_date();
                        if (parade_date.compareTo(this.dayArray[this.dayArray.length - 1]) < 0) {
                            currentItems.get(x).getItems().remove(y);
                            y--;
                        }
                    }
                }
            }

            // Null slots, and replies whose error is not "success", contribute nothing.
            if (this.results[i] != null && "success".equals(this.results[i].getError())) {
                hasError = true;
                // Each merged day overwrites the version, so the version from the last successful
                // day is kept.
                this.currentData.getData().setVersion(this.results[i].getData().getVersion());

                List<EpgDataBean.DataBean.TotalBean> currentTotalList = this.currentData.getData().getTotal();

                boolean found = false;
                // Totals older than the cutoff are removed until the entry for dayArray[i] is
                // found, and the break stops pruning at that point. If no entry is found, the
                // reply's first total is appended.
                for (int h = 0; h < currentTotalList.size(); h++) {
                    String totalDate = currentTotalList.get(h).getDate();
                    if (totalDate.compareTo(this.dayArray[this.dayArray.length - 1]) < 0) {
                        currentTotalList.remove(h);
                        h--;
                    } else if (this.dayArray[i].equals(currentTotalList.get(h).getDate())) {
                        found = true;
                        currentTotalList.get(h).setNumber(this.results[i].getData().getTotal().get(0).getNumber());
                        break;
                    }
                }
                if (!found) {
                    currentTotalList.add(this.results[i].getData().getTotal().get(0));
                }

                List<EpgDataBean.DataBean.ItemsBeanX> additionalItems = this.results[i].getData().getItems();
                // Channels are matched by name. For a known channel, the item for dayArray[i] has
                // its parade_data replaced by the reply's first item, or that item is appended. An
                // unknown channel is added whole.
                for (int j = 0; j < additionalItems.size(); j++) {
                    boolean channelFound = false;
                    for (int k = 0; k < currentItems.size(); k++) {
                        if (currentItems.get(k).getName().equals(additionalItems.get(j).getName())) {
                            boolean dateFound = false;
                            for (int subIndex = 0; subIndex < currentItems.get(k).getItems().size(); subIndex++) {
                                if (currentItems.get(k).getItems().get(subIndex)
                                        .getParade_date().equals(this.dayArray[i])) {
                                    currentItems.get(k).getItems().get(subIndex)
                                            .setParade_data(additionalItems.get(j).getItems().get(0).getParade_data());
                                    dateFound = true;
                                    break;
                                }
                            }
                            if (!dateFound) {
                                currentItems.get(k).getItems().add(additionalItems.get(j).getItems().get(0));
                            }
                            channelFound = true;
                            break;
                        }
                    }
                    if (!channelFound) {
                        currentItems.add(additionalItems.get(j));
                    }
                }
            }
        }

        // Nothing is published or signalled when no day merged, so in that case the listener is
        // not called a second time.
        if (hasError) {
            MyApp.isDebug = true;
            EpgPlaybackState.epgData = this.currentData;
            this.listener.onComplete();
        }
    }

    /**
     * Starts the EPG loading process asynchronously.
     */
    public final void start() {
        BackgroundExecutor.getInstance().execute(this::initDays);
    }

    // =========================
    // Callback Interface
    // =========================
    public interface EpgListener {
        void onComplete();
    }
}
