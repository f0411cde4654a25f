/*
 * Receives the playlist parser's results for UserListParseCallback's activity. Status messages and
 * failures appear as short toasts. On success it clears the channel cache, resets two stored
 * preference values and deletes the cache directory. It then finishes the activity that
 * BaseActivity.getInstance returns and starts LiveActivity with formSplash set to 1.
 */
package com.melneza.nbplayer.activity;

import android.content.Intent;
import android.os.Bundle;

import cache.ChannelCache;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.BaseParse;
import com.melneza.nbplayer.util.FileUtils;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ToastUtil;

import java.io.File;

public class UserListParseCallback implements BaseParse.CallBack {

    public final UserListActivity activity;

    public UserListParseCallback(UserListActivity activity) {
        this.activity = activity;
    }

    @Override public void showNowMsg(String data) {
        ToastUtil.showShortOnUiThread(data);
    }

    @Override
    public void LoadDataSuccess() {
        // Clears the cached channels and resets the two stored values before LiveActivity starts.
        ChannelCache.clear(activity.context);
        SpUtil.putLong("V0VOZlJWQkhYMU5CVmtWZlZFbE5SUQ", 0L);
        SpUtil.putString("VGs5VVNVTkZYMVpGVWxOSlQwNA","0");

        final File file = new File(FileUtils.getCachePath());
        FileUtils.deleteFile(file);

        final Intent intent = new Intent(activity.getApplicationContext(), LiveActivity.class);
        // Finishes the activity that BaseActivity.getInstance returns, which need not be the
        // activity field, before starting the new screen.
        BaseActivity.getInstance ().finish();
        final Bundle bundle = new Bundle();
        bundle.putInt("formSplash", 1);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    @Override public void Fail(String data) {
        ToastUtil.showShortOnUiThread(data);
    }

    @Override public void ApplyNewList() {
        ToastUtil.showShortOnUiThread(R.string.apply_new_list);
    }

}
