/*
 * Feeds a list of catch-up dates to a list view, one row per "yyyy-MM-dd" string, showing each as
 * a short month.day label and a weekday name in two text views. Rows are recycled through a view
 * holder stored as the row view's tag. When no dates are set, the adapter still reports one row,
 * and that row shows today. New dates go in through setDates, whose invalidation runs only on the
 * main thread and also resets selectedPosition.
 */
package app.playback;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.util.AndroidUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import logging.AppLog;
import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 回看日期 Adapter
 */
public class DateListAdapter extends BaseAdapter {
    /**
     * Raw date strings that getView parses with the pattern "yyyy-MM-dd"; the panel passes null
     * here at first.
     */
    public List<String> dates;
    public Context context;
    /**
     * Reset to -1 each time notifyDataSetInvalidated runs on the main thread.
     */
    public  int selectedPosition = -1;
    public DateListAdapter(Context context, List<String> date) {
        this.context = context;
        this.dates = date;
    }
    /**
     * Formats millis as the unpadded month, a dot, the two-digit day, a space and the full weekday
     * name, using the default locale and time zone; for example "3.05 Monday".
     */
    public String formatDate(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        String day;
        SimpleDateFormat sdf = new SimpleDateFormat("M.dd EEEE", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getDefault());
        day = sdf.format(calendar.getTime());
        return day;
    }
    /**
     * Swaps the list, then invalidates; called off the main thread, the list still changes but no
     * refresh is sent.
     */
    public void setDates(List<String> date) {
        dates = date;
        this.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        // A missing or empty list still yields one row, so the view can show today's date as a
        // placeholder.
        if (dates == null || dates.size() == 0) {
            return 1;
        }
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        // Null for the placeholder row and for any index past the end of the list.
        if (dates == null || dates.size() <= position) {
            return null;
        }
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DateViewHolder holder = null;
        // New rows get a fixed 72pt height, 20pt side padding on the date and 14pt on the weekday,
        // all converted to pixels; recycled rows take the holder back from their tag.
        if (convertView == null) {
            holder = new DateViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.element_backplaydateitem, parent, false);
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = AutoSizeUtils.pt2px(context, 72);
            holder.dateView = convertView.findViewById(R.id.date);
            holder.weekView = convertView.findViewById(R.id.week);

            int p1 = AutoSizeUtils.pt2px(context, 20);
            int p2 = AutoSizeUtils.pt2px(context, 14);
            holder.dateView.setPadding(p1, 0, p1, 0);
            holder.weekView.setPadding(p2, 0, p2, 0);
            convertView.setTag(holder);
        } else {
            holder = (DateViewHolder) convertView.getTag();
        }
        if (dates != null && dates.size() > position) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            long timestamp  =0;
            try {
                // If parsing fails, the timestamp stays 0, so the row shows the epoch date in the
                // default time zone.
                timestamp =  sdf.parse(dates.get(position)).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String data = formatDate(timestamp );
            AppLog.log("data --- " + data );
            // The label is split at the space into date and weekday. Weekday names longer than 11
            // characters drop from 24pt to 21pt, so "Wednesday" (9 characters) stays at 24pt.
            String[] datas = data.split(" ");
            if (datas.length > 1) {
                if (datas[1].length() > 11) {
                    holder.weekView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 21);
                } else {
                    holder.weekView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 24);
                }
                holder.dateView.setText(datas[0]);
                holder.weekView.setText(datas[1]);
            }

        } else {
            //没有dates 设置给个初始值
            if (dates == null || dates.size() == 0) {
                // Placeholder row: with no dates it shows today's label, without the weekday size
                // adjustment.
                String data = formatDate(System.currentTimeMillis());
                AppLog.log("data --- " + data );
                String[] datas = data.split(" ");
                if (datas.length > 1) {
                    holder.dateView.setText(datas[0]);
                    holder.weekView.setText(datas[1]);
                }
            } else {
                // A position past a non-empty list only logs, so a recycled row keeps whatever
                // text it already had.
                AppLog.log("data ---  1" );
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        // An invalidation requested off the main thread is dropped, and selectedPosition keeps its
        // value.
        if (!AndroidUtils.isOnMainThread()) {
            return;
        }
        selectedPosition = -1;
        super.notifyDataSetInvalidated();
    }

    public static class DateViewHolder {
        public TextView weekView;
        public TextView dateView;
    }
}
