/*
 * Handles a long press on a channel row by submitting a FavoriteToggleTask to the shared
 * ThreadPoolUtil executor, so the press returns at once and the toggle runs there.
 */
package com.melneza.nbplayer.tv.view;

import android.view.View;
import android.widget.AdapterView;

import com.melneza.nbplayer.util.ThreadPoolUtil;

/**
 * 长按频道收藏/取消收藏
 */
public class ChannelLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * The owning list view; the toggle tasks reach its channel list and adapter through this
     * field.
     */
    public final PlayListViewDouble playListView;

    public ChannelLongClickListener(PlayListViewDouble playListView) {
        this.playListView = playListView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long l) {
        ThreadPoolUtil.getInstance().execute(new FavoriteToggleTask(ChannelLongClickListener.this, parent, i));
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
