/*
 * Sends one getMajorEvent POST as soon as it is constructed and passes the parsed MajorBean to the
 * callback. A null body or a failed request calls onError instead. The body is a JSON envelope
 * with a header name and uid, whose data object carries the timezone hour offset, a fixed
 * three-day span, the current Unix time in seconds and a signature.
 */
package app.account;

import android.text.TextUtils;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.MajorBean;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.HttpUtil;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.TimeZone;

/**
 * Query the major event list
 */
public final class MajorEventRequest {
    public interface MajorEventCallback {
        void onSuccess(MajorBean bean);
        void onError();
    }

    public MajorEventRequest(MajorEventCallback cb) {
        // This is in seconds, and the same value goes into both the time field and the signature,
        // so the two must match.
        final long ts = System.currentTimeMillis() / 1000L;
        // MyApp.timeZoneId is preferred. When it is empty, the device default zone is used, and
        // either way the zone is turned into an hour offset.
        final String tz = String.valueOf(AndroidUtils.getTimeZoneOffsetHours(
                TextUtils.isEmpty(MyApp.timeZoneId) ? TimeZone.getDefault().getID() : MyApp.timeZoneId));
        final int day = 3;
        // Plain string concatenation in a fixed order. With day 3, tz "8" and ts 100, the inner
        // hash is of "38" + userPassword + "100", and the outer hash is of "100" followed by that
        // inner hex.
        final String sign = AndroidUtils.md5Hex(ts + AndroidUtils.md5Hex(String.valueOf(day) + tz + MyApp.userPassword + ts));
        JSONObject header = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("timezone", tz);
            data.put("day", day);
            data.put("time", ts);
            data.put("sign", sign);
            header.put("header", "getMajorEvent");
            header.put("uid", MyApp.userPassword);
            header.put("data", data);
        } catch (JSONException e) {
            // If a put fails, the request is still sent with whatever fields were already added.
            e.printStackTrace();
        }
        HttpUtil.getInstance().asyncPost(
                header.toString(),
                MyApp.serverFor("http://api.example:2052" + "/getMajorEvent"),
                new HttpUtil.HttpCallback<MajorBean>() {
                    @Override
                    public void onSuccess(MajorBean majorBean) {
                        if (cb != null) {
                            if (majorBean != null) {
                                cb.onSuccess(majorBean);
                            } else {
                                cb.onError();
                            }
                        }
                    }

                    @Override
                    public void onFailure2(Request request, Exception e) {
                        cb.onError();
                    }
                }
        );
    }
}
