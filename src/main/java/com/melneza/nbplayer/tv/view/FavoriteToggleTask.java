/*
 * Toggles the favorite state of a long-pressed row away from the UI thread, then posts a
 * FavoriteToggleResultTask to the channel list to show the outcome. The adapter item's type picks
 * the call: PlayBean rows are toggled by their position, and ChannelItem rows are toggled by the
 * item itself. Any other item type is reported as a failure.
 */
package com.melneza.nbplayer.tv.view;

import android.widget.AdapterView;

import com.melneza.nbplayer.tv.bean.PlayBean;
import com.melneza.nbplayer.util.ToastUtil;

import channel.ChannelItem;

import logging.AppLog;

import player.PlaylistManager;

public class FavoriteToggleTask implements Runnable {

    public final ChannelLongClickListener listener;
    public final AdapterView view;
    public final int position;

    public FavoriteToggleTask(ChannelLongClickListener listener, AdapterView view, int position) {
        this.listener = listener;
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        Object object = view.getAdapter().getItem(position);
        // Stays -1 when the item is of neither type or the PlayBean toggle throws.
        int result = -1;
        if (object instanceof PlayBean) {
            try {
                // true maps to 1 and false to 0, the two non-error cases FavoriteToggleResultTask
                // handles.
                result = PlaylistManager.getInstance(null).toggleFavoriteAt(position) ? 1 : 0;
            } catch (Exception e) {
                e.printStackTrace();
                // The -1 result still goes on to the result task, which shows its own error toast
                // and refreshes the whole list.
                ToastUtil.showShortOnUiThread("Sorry, the collection failed");
            }
        } else if (object instanceof ChannelItem) {
            AppLog.log("History_change");
            result = PlaylistManager.getInstance(null).toggleFavoriteItem((ChannelItem) object);
        }
        // View.post runs the result task on the UI thread, where the adapter and row views may be
        // touched.
        listener.playListView.channelList.post(new FavoriteToggleResultTask(this, result));
    }
}
