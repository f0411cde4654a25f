/*
 * Parses a successful channel-list reply through the loader, replaces the shared
 * EpgPlaybackState.channelList with the result, then signals success. On failure it reports the
 * exception message, or a fixed network hint when no exception is given.
 */
package app.account;

import app.ads.EpgPlaybackState;
import com.melneza.nbplayer.util.HttpUtil;

import okhttp3.Request;

class ChannelListResponseHandler extends HttpUtil.HttpCallback<String> {

    private final ChannelListLoader loader;
    private final ChannelListLoader.ChannelListCallback callback;

    ChannelListResponseHandler(ChannelListLoader loader, ChannelListLoader.ChannelListCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        EpgPlaybackState.channelList = loader.parseChannelList(result);
        callback.onSuccess();
    }

    @Override
    public void onFailure2(Request request, Exception e) {
        String errorMsg = e == null ? "Login failed, Please check your network" : e.getMessage();
        callback.onError(errorMsg);
    }
}
