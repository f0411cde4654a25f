/*
 * Forwards grid item events to UserListActivity. A click opens the account on a pool thread, and a
 * long press shows the manage overlay for that tile.
 */
package com.melneza.nbplayer.activity;

import android.view.View;

import app.adapter.UserAdapter;

public class UserListAdapterListener implements UserAdapter.ItemListener {

    public final UserListActivity activity;

    public UserListAdapterListener(UserListActivity activity) {
        this.activity = activity;
    }

    @Override public void onItemClick(int position) {
        activity.openUserAsync(position);
    }

    @Override public boolean onItemLongClick(View v, int position) {
        activity.showManageView(v, position);
        // Returning true consumes the long press.
        return true;
    }

}
