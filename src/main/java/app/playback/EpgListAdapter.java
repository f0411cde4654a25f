/*
 * Shows one day's programme guide as rows of a bold start time plus the programme name. Each row
 * takes a state from currentPosition: replayable, airing now, or greyed out. getView stores two
 * tags on every row view: whether the row may be replayed, which the panel's click handler reads,
 * and which programme the row holds. setData replaces the day, the current position and the flag
 * together, and it invalidates only on the main thread; both notify methods also stamp
 * lastRefreshTime.
 */
package app.playback;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.EpgDataBean;
import com.melneza.nbplayer.util.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import logging.AppLog;
import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 回看 epg列表
 */
public class EpgListAdapter extends BaseAdapter {
    /**
     * Day group whose parade data supplies the rows; null gives an empty list.
     */
    public EpgDataBean.DataBean.ItemsBeanX.ItemsBean dayData;
    /**
     * "HH:mm" formatter in the default locale and time zone, shared by every row.
     */
    public SimpleDateFormat sdf;
    public Context context;
    /**
     * Index of the programme airing now when zero or more; a negative value picks a whole-day mode
     * in getView (-1, -3, or any other value such as -2).
     */
    public int currentPosition;
    /**
     * Only the value "1" shows the replay icon on replayable rows.
     */
    public String backPlayFlag;

    /**
     * Seconds since the epoch, set at construction and on each notification that gets through.
     */
    public long lastRefreshTime;


    public EpgListAdapter(Context context, EpgDataBean.DataBean.ItemsBeanX.ItemsBean dayData, int currentPosition, String backPlayFlag) {
        this.currentPosition = currentPosition;
        sdf = new SimpleDateFormat("HH:mm");
        this.dayData = dayData;
        this.context = context;
        this.backPlayFlag = backPlayFlag;
        refreshTime();
    }

    /**
     * Integer division drops the milliseconds, so 1,700,000,123,456 ms is stored as 1,700,000,123.
     */
    public final void refreshTime() {
        lastRefreshTime = System.currentTimeMillis() / 1000;
    }

    public void setData(EpgDataBean.DataBean.ItemsBeanX.ItemsBean dayData, int currentPosition, String backPlayFlag) {
        this.dayData = dayData;
        this.currentPosition = currentPosition;
        this.backPlayFlag = backPlayFlag;
        this.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        // Row count is the number of programmes in the day, or 0 when no day is set.
        return dayData == null ? 0 : dayData.getParade_data().size();
    }

    @Override
    public Object getItem(int position) {
        if (dayData == null || dayData.getParade_data().size() <= position) {
            return null;
        }
        return dayData.getParade_data().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EpgViewHolder holder = null;
        if (convertView == null) {
            // Built once per new row: 60pt row height, a 55x27pt icon, 18pt side padding and 20pt
            // name text. Recycled rows reuse the holder.
            holder = new EpgViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.element_playback_epg, parent, false);
            ViewGroup.LayoutParams lp = convertView.getLayoutParams();
            lp.height = AutoSizeUtils.pt2px(context, 60);

            holder.iconView = convertView.findViewById(R.id.onlive_iv);

            ViewGroup.LayoutParams layoutParams = holder.iconView.getLayoutParams();
            layoutParams.width = AutoSizeUtils.pt2px(context, 55);
            layoutParams.height = AutoSizeUtils.pt2px(context, 27);
            int padding20 = AutoSizeUtils.pt2px(context, 18);
            convertView.setPadding(padding20, 0, padding20, 0);

            holder.nameView = convertView.findViewById(R.id.epg_tv);
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 20);

            convertView.setTag(holder);
        } else {
            holder = (EpgViewHolder) convertView.getTag();
        }

        // Parade timestamps are in seconds, so they are multiplied by 1000 before formatting. Only
        // the time is bold, and the name is inserted into the HTML string as it stands, so any
        // markup characters in it are interpreted.
        holder.nameView.setText(Html.fromHtml("<b>" + sdf.format(new Date(Long.parseLong(dayData.getParade_data().get(position).getParade_timestamp()) * 1000)) + "</b>  " + dayData.getParade_data().get(position).getParade_name()));

        // Every row starts as not replayable; only state 0 below sets the tag to true.
        convertView.setTag(R.id.isCanBackPlay, false);
        //设置数据
        convertView.setTag(R.id.isCanBackData, dayData.getParade_data().get(position));
        // 1.判断今天的时节目时间是否以播放完，已播放完的话，显示一个回看logo
        // 2.是否是直播或正播放节目，显示 ”正在播放“ ”直播“
        // 3.判断未来节目有么有，或时间，医播放则显示灰色
        int state = 0;
        AppLog.log("state - CurrentPlayPos- " + currentPosition);
        // With no current programme, -1 makes every row replayable, -3 greys every row, and any
        // other negative value, such as -2, greys only the last row.
        if (currentPosition < 0) {
            if (currentPosition == -1) {
                state = 0;
            } else if (currentPosition == -3 || position == getCount() - 1) {
                // 没有回看数据 或者是未来节点 所有的都是灰色
                state = 2;
            } else {
                state = 0;
            }
        } else {  //直播 或者  ”正在播放“
            //未来  提前，回看
            if (position <= currentPosition) {
                if (position == currentPosition) {
                    // 正在播放
                    state = 1;
                } else {  // 回看
                    state = 0;
                }
            } else { //未来
                state = 2;
            }
        }

        AppLog.log("state --- " + state + " -CurrentPlayPos- " + currentPosition);
        switch (state) {
            case 0:
                // Replayable row: white text and the replay icon when backPlayFlag is "1";
                // otherwise the icon is hidden but keeps its space.
                if ("1".equals(backPlayFlag)) {
                    holder.iconView.setImageResource(R.drawable.backplay_small);
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setVisibility(View.INVISIBLE);
                }
                holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
                convertView.setTag(R.id.isCanBackPlay, true);
                break;
            case 1:
                holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.drawable.onlive);
                convertView.setTag(R.id.isCanBackPlay, false);
                break;
            case 2:
                holder.iconView.setVisibility(View.INVISIBLE);
                // Future or unavailable row: hidden icon and semi-transparent white text.
                holder.nameView.setTextColor(Color.parseColor("#88ffffff"));
                convertView.setTag(R.id.isCanBackPlay, false);
                break;
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        refreshTime();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        // As in the date adapter, an invalidation off the main thread is ignored entirely,
        // including the time stamp.
        if (!AndroidUtils.isOnMainThread()) {
            return;
        }
        refreshTime();
        super.notifyDataSetInvalidated();
    }

    public static class EpgViewHolder {
        public TextView nameView;
        public ImageView iconView;
    }
}
