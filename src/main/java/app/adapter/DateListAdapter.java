/*
 * Lists EPG days in a ListView in reverse order, so the last bean becomes the first row. getView
 * parses each bean's parade date as yyyy-MM-dd and shows it through formatDate with the weekday
 * name, and the row at selectedPosition is coloured differently. With no items the list still
 * shows one row holding today's date. Invalidation is ignored off the main thread, which also
 * leaves focusedPosition unchanged.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.EpgDataBean;
import com.melneza.nbplayer.util.AndroidUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import logging.AppLog;

/**
 * Adapter for the EPG date list.
 */

public final class DateListAdapter extends BaseAdapter {
    public final Context context;
    public int containerHeight;

    public ArrayList<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> items;
    public int selectedPosition = -1;
    public int focusedPosition = -1;

    public DateListAdapter(final Context contexts, final int containHeight, ArrayList<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> items) {
        this.context = contexts;
        this.items = items;
        this.containerHeight = containHeight;
    }


    public String formatDate(long time) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // The pattern uses the default locale. Weekday names containing "-feira" have that suffix
        // removed, so only their first word remains.
        final SimpleDateFormat df = new SimpleDateFormat("EEEE  -  dd/MM/yyyy");
        final String ss = df.format(cal.getTime());
        if (ss.contains("-feira")) {
            return ss.replaceAll("-feira", "");
        }
        return ss;
    }

    /**
     * Maps a row to a bean index counted from the end: with 7 items, row 0 gives 6 and row 6 gives
     * 0.
     */
    public int reversedIndex(final int i_position) {
        return items.size() - (i_position + 1);
    }

    public void setSelectedPosition(final int epgIndex) {
        // The value is compared with the row position in getView, not with the reversed bean
        // index, and storing it does not redraw the list.
        this.selectedPosition = epgIndex;
    }

    @Override
    public int getCount() {

        // Returns 1 for a null or empty list so that one row showing today's date still appears.
        return (items == null || items.size() == 0) ? 1 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Uses the same reversal as reversedIndex, and returns null when the row has no bean, such
        // as the single row of an empty list.
        return (items != null && items.size() - (i + 1) >= 0) ?
                items.get(items.size() - (i + 1)) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int position, View view, ViewGroup vg) {
        DateViewHolder holder;
        if (view == null) {
            holder = new DateViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_date, vg, false);
            // Each row is sized to 0.9/7 of the container, so seven rows fill 90% of it. For
            // example, a height of 700 gives rows of 90 px.
            view.getLayoutParams().height = (int) (containerHeight * 0.9 / 7);
            holder.dateText = view.findViewById(R.id.tv);
            view.setTag(holder);
        } else {
            holder = (DateViewHolder) view.getTag();
        }
        if (items != null && items.size() - (position + 1) >= 0) {
            final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            // If parsing fails this stays 0, and the row shows the date of epoch time 0 in the
            // device time zone.
            long timeStamp = 0;
            try {
                date = format.parse(items.get(items.size() - (position + 1)).getParade_date());
                timeStamp = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.dateText.setText(formatDate(timeStamp));
        } else {
            if (items == null || items.size() == 0) {
                holder.dateText.setText(formatDate(System.currentTimeMillis()));
            } else {
                AppLog.log("data ---  1");
            }
        }
        if (position == selectedPosition) {
            holder.dateText.setTextColor(context.getResources().getColor(R.color.live_choose));
        } else {
            holder.dateText.setTextColor(context.getResources().getColor(R.color.white));
        }
        return view;
    }

    @Override
    public void notifyDataSetInvalidated() {
        if (!AndroidUtils.isOnMainThread()) {
            return;
        }
        AppLog.log("data --- notifyDataSetInvalidated");
        // focusedPosition is reset only when the invalidation actually runs on the main thread.
        focusedPosition = -1;
        super.notifyDataSetInvalidated();
    }

    public static class DateViewHolder {
        public TextView dateText;
    }
}
