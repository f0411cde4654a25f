/*
 * Supplies a list widget with one row per ChannelBean, each row showing a logo loaded through
 * Glide and an optional name. Rows are recycled through a ChannelHolder kept in the row's tag, so
 * findViewById runs only when a row is first inflated. Every getView call reads selectedPosition
 * and showNames, so callers change these fields and then refresh the list to see the effect.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.ChannelBean;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class ChannelAdapter extends BaseAdapter {

    public final Context context;
    public final List<ChannelBean> channels;
    /**
     * -1 matches no row, so no name is highlighted until setSelectedPosition is called.
     */
    public int selectedPosition = -1;
    public boolean showNames = true;

    public ChannelAdapter(Context context, List<ChannelBean> channels) {
        this.context = context;
        this.channels = channels;
    }

    /**
     * Only stores the index and redraws nothing, so the list must be refreshed for the highlight
     * to move.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }


    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int i) {
        return channels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChannelHolder holder;
        if (view == null) {
            holder = new ChannelHolder();

            view = LayoutInflater.from(context).inflate(R.layout.item_channel, viewGroup, false);
            // The row height is fixed at 110 pt and converted to pixels by AutoSize, so it scales
            // with the screen.
            view.getLayoutParams().height = AutoSizeUtils.pt2px(context, 110);
            holder.logo = view.findViewById(R.id.logo);
            holder.channelName = view.findViewById(R.id.channel_name);
            holder.itemLayout = view.findViewById(R.id.item_channel_ll);
            view.setTag(holder);
        } else {
            holder = (ChannelHolder) view.getTag();
        }
        // Visibility is set in both branches because a recycled row may still carry the state from
        // its previous binding.
        if (showNames) {
            holder.channelName.setVisibility(View.VISIBLE);
        } else {
            holder.channelName.setVisibility(View.GONE);
        }
        ChannelBean item = channels.get(i);

        holder.channelName.setText(item.getName());

        // 使用 Glide 加载图像
        com.bumptech.glide.Glide.with(context)
                .load(item.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_playback_logo)
                .fitCenter()
                .dontTransform()
                .into(holder.logo);

        // Both colours are set explicitly for the same reason: a recycled row that was once
        // selected would otherwise keep the highlight colour.
        if (i == selectedPosition) {
            holder.channelName.setTextColor(context.getResources().getColor(R.color.live_choose));
        } else {
            holder.channelName.setTextColor(context.getResources().getColor(R.color.white));
        }

        return view;
    }

    public class ChannelHolder {
        public ImageView logo;
        public TextView channelName;
        public LinearLayout itemLayout;
    }
}
