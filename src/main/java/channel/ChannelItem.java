package channel;

/**
 * One channel of the flattened list (search results, history): its title, its group name
 * (PlayBean.titleType) and its place in PlaylistManager's groups (typeSf, tvSf).
 */
public class ChannelItem {
    public final String title;
    public final String groupName;
    public final int groupIndex;
    public final int itemIndex;

    public ChannelItem(String title, String groupName, int groupIndex, int itemIndex) {
        this.title = title;
        this.groupName = groupName;
        this.groupIndex = groupIndex;
        this.itemIndex = itemIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getItemIndex() {
        return itemIndex;
    }
}
