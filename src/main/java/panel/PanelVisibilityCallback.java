package panel;

import channel.ChannelItem;

/**
 * LiveActivity's answer to the channel overlay (PlayView / PlayListViewDouble): a channel row,
 * a history or search row, the Info and History entries, and the overlay being shown or hidden.
 */
public interface PanelVisibilityCallback {
    void onVisibilityChanged(boolean visible);

    /** A row of the current category list; index is the row PlaylistManager.selectItem takes. */
    void onChannelClicked(int index);

    /** A row of the history or search list. */
    void onChannelItemClicked(ChannelItem item);

    void onInfoClicked();

    void onHistoryClicked();
}
