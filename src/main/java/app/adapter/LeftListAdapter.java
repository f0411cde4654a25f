/*
 * Supplies the group-name rows of a list, styling each row from two independent markers.
 * selectedPosition gives the highlighted background. The playlist manager's tmpGroupIndex gives
 * the accent text colour, and that row's TextView is remembered so clearSelection can reset it.
 * Build flags pick extra decoration: one build gets a fixed left logo with taller rows, and the
 * IPTV builds get a lock or unlock icon for groups listed in unlock_items. Refresh calls made off
 * the main thread are dropped.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.util.AndroidUtils;

import app.ads.AppBuildInfo;
import app.ads.LiveChannelRepo;

import androidx.core.content.ContextCompat;

import player.PlaylistManager;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class LeftListAdapter extends BaseAdapter {
    /**
     * Group names shown in order; getCount treats null as an empty list, but getItem and getView
     * read it directly.
     */
    public List<String> items;

    public Context context;
    /**
     * Fetched once in the constructor; when it is null, getView leaves the text colour untouched,
     * so a recycled view keeps whatever colour it had.
     */
    public PlaylistManager session;
    /**
     * The TextView that last received the accent colour; because views are recycled, it may by now
     * be showing a different row.
     */
    public TextView selected_tv;
    public List<String> unlock_items;
    public int selectedPosition = -1;

    public LeftListAdapter(Context context, List<String> list) {
        items=list;
        session = PlaylistManager.getInstance(null);
        unlock_items=  LiveChannelRepo.getCategoryNames();
        this.context = context;
    }

    public static class LeftViewHolder {
        public TextView tv;
    }

    /**
     * Restores white on the remembered TextView and forgets it; does nothing when no TextView is
     * remembered.
     */
    public void clearSelection() {
        if (selected_tv !=  null) {
            selected_tv.setTextColor(MyApp.getInstance().getResources().getColor(R.color.white));
            selected_tv = null;
        }
    }

    /**
     * Off the main thread the list is still replaced but the redraw is dropped, so the new icons
     * appear only on the next main-thread refresh.
     */
    public void setUnlockItems(List<String> list){
        unlock_items=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeftViewHolder holder;
        View view;

        // A new row is inflated only when no view is offered for reuse; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            holder = new LeftViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.element_tvlist_leftitem, parent, false);
            holder.tv = view.findViewById(R.id.ListViewLeft_tv);
            holder.tv.getLayoutParams().height = AutoSizeUtils.pt2px(context, 60);
            view.setTag(holder);
        } else {
            holder = (LeftViewHolder) convertView.getTag();
            view = convertView;
        }

        if (selectedPosition == position) {
            // 高亮显示当前选中的项
            holder.tv.setBackgroundColor(context.getResources().getColor(R.color.TvListDoubleLeftListViewBg));
        } else {
            // 恢复其他项的背景
            holder.tv.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        if (session != null) {
            // Text colour follows tmpGroupIndex independently of selectedPosition, so the
            // highlighted background and the accent text can sit on different rows.
            if (position == session.tmpGroupIndex) {
                holder.tv.setTextColor(MyApp.getInstance().getResources().getColor(R.color.live_choose));
                selected_tv = holder.tv;
            } else {
                holder.tv.setTextColor(MyApp.getInstance().getResources().getColor(R.color.white));
            }
        }

        // This build adds a left logo scaled to 66pt and raises the row to 80pt on every bind,
        // overriding the 60pt set at inflation.
        if (AppBuildInfo.isXsatLive) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.def_live_logo);
            if (drawable != null) {
                int size = AutoSizeUtils.pt2px(context, 66);
                drawable.setBounds(0, 0, size, size);
                holder.tv.setCompoundDrawables(drawable, null, null, null);
                holder.tv.setCompoundDrawablePadding( AutoSizeUtils.pt2px(context, 15)); // 设置图标与文字间距
            }

            // 额外保险：强制布局参数生效
            holder.tv.getLayoutParams().height = AutoSizeUtils.pt2px(context, 80);
            holder.tv.setPadding( AutoSizeUtils.pt2px(context, 13),  0, AutoSizeUtils.pt2px(context, 13), 0);

        }else if (AppBuildInfo.isNbPlayerIptvLegacy || AppBuildInfo.isNbPlayerIptv) {
            // Only groups in unlock_items get a right-hand icon, chosen by cachedFlag; other rows
            // have their drawables cleared so a recycled view drops the previous row's icon.
            if (unlock_items.contains(items.get(position))) {
                boolean isUnlocked = AppBuildInfo.cachedFlag; // 假设这是解锁状态

                // 2. 根据状态设置对应的锁图标（在列表右侧）
                Drawable drawable = ContextCompat.getDrawable(context,
                        isUnlocked ? R.drawable.ic_unlock :  R.drawable.ic_lock);

                if (drawable != null) {
                    int lockSize =  AutoSizeUtils.pt2px(context, 50);
                    drawable.setBounds(0, 0, lockSize, lockSize);
                    holder.tv.setCompoundDrawables(null, null, drawable, null);
                    holder.tv.setCompoundDrawablePadding(AutoSizeUtils.pt2px(context, 15));
                }
            } else {
                // 清除所有图标
                holder.tv.setCompoundDrawables(null, null, null, null);
            }
        }
        holder.tv.setText(items.get(position));
        return view;
    }


    /**
     * 仅在主线程中刷新（避免在非主线程中触发 UI 操作导致的错误）。
     */
    @Override
    public void notifyDataSetChanged() {
        // Calls from other threads are dropped rather than posted, so background callers must
        // switch to the main thread themselves.
        if (!AndroidUtils.isOnMainThread()) {
            return;
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        if (!AndroidUtils.isOnMainThread()) {
            return;
        }
        super.notifyDataSetInvalidated();
    }
}
