/*
 * Builds a JSON request for the channel list, posts it asynchronously and, from the reply, either
 * applies a fresh XML list, reuses the cached list, re-authenticates and retries, or reports
 * failure through ChannelListCallback. Constructing the updater starts the request immediately. A
 * fresh list goes through processResponse, which notifies the listener, writes the raw text under
 * the data directory at listPath, saves the parsed channels through PlaylistManager and loads the
 * playlist. The useLocalData fallback only reloads the playlist PlaylistManager already holds.
 */
package app.tv.playlist;

import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.TokenResultBean;
import com.melneza.nbplayer.tv.bean.PlayBean;
import com.melneza.nbplayer.util.FileUtils;
import com.melneza.nbplayer.util.HttpUtil;
import com.melneza.nbplayer.util.SpUtil;

import app.ads.AppBuildInfo;
import app.account.AccountSetup;
import cache.CacheManager;
import player.PlaylistManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import logging.AppLog;

/**
 * 从服务器获取电视频道列表，解析XML，更新本地数据库。
 */
public class ChannelListUpdater {

    /**
     * Relative name appended to the FileUtils data directory. The cache write in processResponse,
     * the reread in the "no need update" branch and readLocalVersion all use it, so changing it
     * leaves an existing cached list unreachable.
     */
    public String listPath = "/tv.list.gotv";
    public ChannelListCallback listener;

    public ChannelListUpdater(ChannelListCallback listener) {
        // The listener is assigned before the request starts because every callback below reaches
        // it through this field.
        this.listener = listener;
        requestChannelList();
    }

    public void requestChannelList() {
        // The payload has the shape {"header":"getOttNewList","uid":...,
        // "data":{"ver":"0","scheme":...,"country":...,"token":...}}, read fresh from the static
        // fields on each call.
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("ver", "0");
            data.put("scheme", MyApp.userName);
            data.put("country", MyApp.lastError);
            data.put("token", AppBuildInfo.cachedString);
            obj.put("header", "getOttNewList");
            obj.put("uid", MyApp.userPassword);
            obj.put("data", data);
        } catch (JSONException e) {
            // A failed put is only printed, and the partly filled object is still sent.
            e.printStackTrace();
        }

        HttpUtil.getInstance().asyncPost(obj.toString(), MyApp.getInstance().getServerAddress(), new HttpUtil.HttpCallback<String>() {
            @Override
            public void onFailure2(Request request, Exception e) {
                listener.Fail("Other Error.Please try again!");
            }

            @Override
            public void onSuccess(String text) {
                AppLog.info("MySubscriber onNext:" , text);

                // The body is first tried as channel XML. If it yields at least one channel, it
                // has already been applied, cached and saved, so nothing below runs.
                if (ChannelListUpdater.this.processResponse(text)){
                    return;
                }
                // This sentinel must match exactly. In that case the stored playlist is reused and
                // the cache below is not cleared.
                if (text.equals("SERVER EXCEPTION")) {
                    listener.showNowMsg("Use local data. code: 01");
                    AppLog.info("服务器错误");
                    ChannelListUpdater.this.useLocalData();
                    return;
                }
                CacheManager.getInstance(MyApp.getInstance()).clear();
                TokenResultBean tokenResult;
                try {
                    // Any Gson exception is folded into null, so a malformed body and a literal
                    // "null" body both reach the same Fail call.
                    tokenResult = new Gson().fromJson(text, TokenResultBean.class);
                } catch (Exception e) {
                    tokenResult = null;
                }
                if (tokenResult == null) {
                    listener.Fail("Other Error.Please try again!");
                    return;
                }
                String error = tokenResult.getError();
                // With the paused flag set, the flag is cleared and the cached list file is fed
                // back through processResponse, which reapplies it and rewrites both file and
                // database. Otherwise only the stored playlist is loaded.
                if ("no need update".equals(error)) {
                    if(MyApp.getInstance().paused) {
                        MyApp.getInstance().paused=false;
                        try {
                            String path = new FileUtils().getDataDir() + listPath;
                            String content = FileUtils.readFile(path);
                            if (!ChannelListUpdater.this.processResponse(content)) {
                                listener.showNowMsg("Use local data. code: 02");
                                ChannelListUpdater.this.useLocalData();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            listener.showNowMsg("Use local data. code: 02");
                            ChannelListUpdater.this.useLocalData();
                        }
                    }else {
                        ChannelListUpdater.this.useLocalData();
                    }
                } else if ("token has expired".equals(error) || "invalid token".equals(error)) {
                    // Both token errors run AccountSetup. On success the whole request is rebuilt
                    // from scratch, so it picks up the static fields again.
                    listener.showNowMsg("Device authentication. code: 01");
                    // 重新认证，再请求
                    new AccountSetup(new AccountSetup.SetupListener() {
                        @Override
                        public void onSuccess() {
                            ChannelListUpdater.this.requestChannelList();
                        }

                        @Override
                        public void onError(String error) {
                            listener.Fail(MyApp.getInstance().getResources().getString(R.string.not_enough_bandwidth));
                        }
                    });
                } else {
                    // Any other error string goes to Fail as is. A null error concatenates to the
                    // text "null".
                    listener.Fail(""+error);
                }

            }
        });
    }

    /**
     * Returns true only when text parses into a non-empty channel list. On success the order is:
     * ApplyNewList, write the raw text to the list file, then updateDatabase. Returns false on any
     * parse, runtime or close failure, leaving the file untouched.
     */
    public final boolean processResponse(String text) {
        ArrayList<PlayBean> channels;
        try{
            InputStream in = new ByteArrayInputStream(text.getBytes());
            try {
                channels = ChannelXmlParser.parseChannels(in);
                if (channels == null || channels.size() == 0)
                    return false;
            } catch (XmlPullParserException | IOException e) {
				AppLog.info("XmlPullParserException|IOException");
                return false;
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }

        AppLog.info("MySubscriber onNext: 1 UpDateBase");
        listener.ApplyNewList();
        AppLog.info("MySubscriber onNext 2 UpDateBase");

        FileUtils fileUtils = new FileUtils();
        fileUtils.writeFile(text,fileUtils.getDataDir(),listPath);
        // readLocalVersion runs after the write above, so it returns the newVersion of the list
        // just saved, not the previous one.
        updateDatabase(channels, readLocalVersion());
        return true;
    }


    /**
     * 更新数据库
     */
    public final void updateDatabase(ArrayList<PlayBean> channels, String oldVersion) {
		// The channels are saved only when non-empty. The timestamp and the ready flag are set
		// only if saveBeanList reports success, yet the playlist is loaded and LoadDataSuccess
		// fires in both cases.
		AppLog.info("MySubscriber onNext: UpDateBase");
        PlaylistManager manager = PlaylistManager.getInstance(null);
        if (channels != null && channels.size() > 0) {
            boolean status = manager.saveBeanList(channels);
            if (status) {
                // Stores the epoch milliseconds of the last successful save under "getListTime".
                SpUtil.putLong("getListTime", System.currentTimeMillis());
                MyApp.getInstance().ready = true;
            }
			AppLog.info("MySubscriber onNext 4 UpDateBase");
            // 加载列表
            manager.loadPlayList();
            listener.LoadDataSuccess();
        } else {
            listener.Fail("Other Error.Please try again!");
        }
    }

    /**
     * 加载本地电视列表
     */
    public final void useLocalData() {
        // This always reports success, whatever PlaylistManager already holds.
        PlaylistManager manager = PlaylistManager.getInstance(null);
        // 加载列表
        manager.loadPlayList();
        listener.LoadDataSuccess();
    }

    /**
     * 读取本地列表文件的版本号，读取失败时返回 "0"，文件不存在时返回空串
     */
    public final String readLocalVersion() {
        // Returns "" when the file is absent and "0" on any read or parse failure. Otherwise it
        // returns what parseVersion finds, which is also "" when there is no newVersion tag.
        String localPath = new FileUtils().getDataDir() + listPath;
        File file = new File(localPath);
        String localVersion;
        if(file.exists()){
            try (InputStream inputStream = new FileInputStream(file)) {
                localVersion = ChannelXmlParser.parseVersion(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
                localVersion = "0";
            }
        } else {
            localVersion = "";
        }
        return localVersion;
    }


    /**
     * On a fresh list, ApplyNewList comes before LoadDataSuccess. showNowMsg is informational and
     * precedes a fallback, while Fail ends the attempt.
     */
    public interface ChannelListCallback {
        void LoadDataSuccess();
        void ApplyNewList();
        void Fail(String reason);
        void showNowMsg(String msg);
    }
}
