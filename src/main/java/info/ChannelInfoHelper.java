package info;

import com.melneza.nbplayer.tv.bean.PlayBean;
import com.melneza.nbplayer.util.ToastUtil;

/**
 * Names the channel that is playing, as the channel list shows it ("id.title").
 */
public final class ChannelInfoHelper {

    public static void show(PlayBean bean) {
        if (bean != null) {
            ToastUtil.showShortOnUiThread(bean.id + "." + bean.title);
        }
    }
}
