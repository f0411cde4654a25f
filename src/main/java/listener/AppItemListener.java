package listener;

import android.view.View;

import app.adapter.AppAdapter;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.activity.XproLauncherActivity;
import com.melneza.nbplayer.bean.AppBean;

/**
 * Opens the app of a tapped row of XproLauncherActivity's grid; AppAdapter keeps the row's
 * AppBean in its app_item_data tag.
 */
public final class AppItemListener implements AppAdapter.AppItemListener {
    public final XproLauncherActivity activity;

    public AppItemListener(XproLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view) {
        AppBean app = (AppBean) view.getTag(R.id.app_item_data);
        activity.launchApp(app.getPkgName());
    }
}
