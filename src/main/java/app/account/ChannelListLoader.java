/*
 * Fetches the channel list and parses its XML into ChannelBean objects. loadChannelsAsync posts a
 * getOttNewList request on a pool thread using shared MyApp values and the client token in
 * AppBuildInfo.cachedString, so the token fetch must have succeeded first.
 * ChannelListResponseHandler then calls parseChannelList and stores the result.
 */
package app.account;

import app.ads.AppBuildInfo;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.ChannelBean;
import com.melneza.nbplayer.util.AesUtil;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelListLoader {

    public interface ChannelListCallback {
        void onSuccess();
        void onError(String errorMessage);
    }

    public void loadChannels(ChannelListCallback callback) {
        loadChannelsAsync(callback);
    }

    public final void loadChannelsAsync(ChannelListCallback callback) {
        ThreadPoolUtil.getInstance().execute(() -> {
            sendOttListRequest(callback);
        });
    }

    private void sendOttListRequest(ChannelListCallback callback) {
        JSONObject requestBody = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            data.put("ver", "0");
            data.put("scheme", MyApp.userName);
            data.put("country", MyApp.lastError);
            // cachedString holds the token that TokenResponseHandler saved; if no token was
            // fetched, this sends whatever the field holds.
            data.put("token", AppBuildInfo.cachedString);

            requestBody.put("header", "getOttNewList");
            requestBody.put("uid", MyApp.userPassword);
            requestBody.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.getInstance().asyncPost(
                requestBody.toString(),
                MyApp.getInstance().getServerAddress(),
                new ChannelListResponseHandler(this, callback)
        );
    }

    public final List<ChannelBean> parseChannelList(String xmlResponse) {
        // Each channel element, at any depth, becomes one entry in document order.
        AbstractCollection channels = Jsoup.parse(xmlResponse, "UTF-8", Parser.xmlParser()).select("channel");
        List<ChannelBean> channelList = new ArrayList<>();
        for (Element channel : (AbstractCollection<Element>) channels) {
            ChannelBean channelBean = new ChannelBean();
            // text() joins the text of all matches and gives "" when none match, so a missing tag
            // yields an empty string, not null.
            String epg = channel.select("epg").text();
            String name = channel.select("name").text();
            String icon = channel.select("icon").text();
            // The timeshiftUrl attribute holds hex ciphertext that is decrypted with the fixed key
            // and IV; attr returns "" when the attribute is absent.
            String streamInfo2 = channel.select("addressInfo").attr("timeshiftUrl");
            streamInfo2 = AesUtil.decryptHex(streamInfo2, "ZjH9oM72V2A4wApd", "7MjOXHHTuKcX1lYl");
            channelBean.setEpg(epg);
            channelBean.setName(name);
            channelBean.setIcon(icon);
            channelBean.setTimeshiftUrl(streamInfo2);
            channelList.add(channelBean);
        }
        return channelList;
    }

}
