/*
 * Lists the programmes of one EPG day as "HH:mm    name" rows in a ListView. The bean and a limit
 * come from the constructor or from setData, and getCount turns the limit into a row count.
 * getView formats each programme's timestamp, given in seconds, in MyApp's time zone when one is
 * set. setData redraws the list only when called on the main thread, because
 * notifyDataSetInvalidated drops calls from other threads.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.EpgDataBean;
import com.melneza.nbplayer.util.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import logging.AppLog;
import me.jessyan.autosize.utils.AutoSizeUtils;

public final class EpgProgramAdapter extends BaseAdapter {

    public final Context context;
    public EpgDataBean.DataBean.ItemsBeanX.ItemsBean epgItem;
    public SimpleDateFormat timeFormat;
    /**
     * A value of -1 shows every programme, -11 shows all but the last, and any other value is used
     * as the row count as it stands.
     */
    public int itemLimit;

    public EpgProgramAdapter(Context context, EpgDataBean.DataBean.ItemsBeanX.ItemsBean epgItem, int limit) {
        this.itemLimit = limit;
        // The formatter is built once per adapter and its zone is fixed here, so a later change to
        // MyApp.timeZoneId does not reach an existing adapter.
        final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        final String timeZoneId = MyApp.timeZoneId;
        if (timeZoneId != null) {
            timeFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        }

        this.timeFormat = timeFormat;

        this.epgItem = epgItem;
        this.context = context;
    }


    public void setData(EpgDataBean.DataBean.ItemsBeanX.ItemsBean epgItem, int limit) {

        this.epgItem = epgItem;
        this.itemLimit = limit;
        AppLog.log("state - setDatas-- " + itemLimit);
        notifyDataSetInvalidated();
    }


    @Override
    public int getCount() {
        if (itemLimit == -1) {
            return epgItem == null ? 0 : epgItem.getParade_data().size();
        } else if (itemLimit == -11) {

            // For example, 5 programmes give 4 rows, so the last programme is never listed.
            return epgItem == null ? 0 : epgItem.getParade_data().size() - 1;
        } else {

            return itemLimit;
        }


    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end of the list instead of throwing.
        if (epgItem != null && epgItem.getParade_data().size() > position) {
            return epgItem.getParade_data().get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ProgramViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ProgramViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_epg, parent, false);
            // Every row gets a fixed height of 100 pt, which AutoSize converts to pixels.
            view.getLayoutParams().height = AutoSizeUtils.pt2px(context, 100);
            holder.titleText = view.findViewById(R.id.epg_tv);
            view.setTag(holder);
        } else {
            holder = (ProgramViewHolder) convertView.getTag();
            view = convertView;
        }

        // Timestamps are strings counting seconds, so they are multiplied by 1000. For example,
        // "60" becomes 60000 ms, shown as 00:01 when the zone is UTC.
        final String formattedDate = timeFormat.format(new Date(Long.parseLong(epgItem.getParade_data().get(position).getParade_timestamp()) * 1000));
        final String epg = formattedDate + "    " + epgItem.getParade_data().get(position).getParade_name();
        holder.titleText.setText(epg);
        holder.titleText.setSelected(true);

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        if (!AndroidUtils.isOnMainThread()) {
            return;
        }
        super.notifyDataSetInvalidated();
    }

    public class ProgramViewHolder {
        public TextView titleText;
    }
}
