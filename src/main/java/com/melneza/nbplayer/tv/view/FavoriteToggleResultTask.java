/*
 * Applies the outcome of a favorite toggle. It runs on the UI thread because FavoriteToggleTask
 * posts it to the channel list. Each handled outcome shows a toast, then either redraws the whole
 * list or recolors the one toggled row.
 */
package com.melneza.nbplayer.tv.view;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.util.ToastUtil;

public class FavoriteToggleResultTask implements Runnable {

    public final FavoriteToggleTask task;
    public final int result;

    public FavoriteToggleResultTask(FavoriteToggleTask task, int result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        // result comes from FavoriteToggleTask: -1 for a failed toggle or an unknown item type, 0
        // or 1 from the toggle itself; any other value does nothing.
        switch (result) {
            case -1:
                ToastUtil.showShortOnUiThread("Favorite Data Error!");
                // On error the whole list is redrawn instead of a single row.
                task.listener.playListView.channelAdapter.notifyDataSetChanged();
                break;
            case 0:
                ToastUtil.showShortOnUiThread(R.string.remove_favorite_success);
                // The result doubles as the color type: updateRowColor paints type 1 orange and
                // anything else white.
                task.listener.playListView.updateRowColor(task.position, result);
                break;
            case 1:
                ToastUtil.showShortOnUiThread(R.string.add_favorite_success);
                task.listener.playListView.updateRowColor(task.position, result);
                break;
        }
    }
}
