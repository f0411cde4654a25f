/*
 * Gives focus to the first account tile after the list's first global layout. The listener then
 * unregisters itself, so later layouts leave focus alone. If position 0 has no view holder yet,
 * nothing gets focus.
 */
package com.melneza.nbplayer.activity;

import android.view.ViewTreeObserver;

public class UserListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final UserListActivity activity;

    public UserListLayoutListener(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.binding.userListListview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        final var firstView = activity.binding.userListListview.findViewHolderForAdapterPosition(0);
        if (firstView != null) {
            firstView.itemView.requestFocus();
        }
    }
}
