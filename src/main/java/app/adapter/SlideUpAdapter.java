/*
 * Shows strings as tappable titles and highlights the tapped one with the red rounded background,
 * while the others get the white one. Each bind attaches a click handler to the title. The handler
 * calls the listener with the row position, then stores that row as selectedPosition, which
 * redraws the list.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melneza.nbplayer.R;

import java.util.List;

/**
 * getItem and getCount are overridden to read the items field, so rows always come from that list
 * and not from ArrayAdapter's own storage.
 */
public class SlideUpAdapter extends ArrayAdapter<String> {
    public Context context;
    public OnItemClickListener listener;
    public List<String> items;
    public int selectedPosition = -1;

    public SlideUpAdapter(Context context, List<String> items, OnItemClickListener listener) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    private void onItemClicked(int position, View view) {
        // The listener runs before the selection changes, so during the callback selectedPosition
        // still holds the previous row.
        listener.onItemClick(view, position);
        setSelectedPosition(position);
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SlideUpViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_slide_up, null);
            viewHolder = new SlideUpViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.slideUpItem_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SlideUpViewHolder) convertView.getTag();
        }

        String s = items.get(position);
        viewHolder.titleView.setText(s);
        // The handler is reassigned on each bind so a recycled view reports the position it now
        // shows.
        viewHolder.titleView.setOnClickListener(v -> onItemClicked(position, v));

        if (position == selectedPosition) {
            viewHolder.titleView.setBackgroundResource(R.drawable.select_red35_corners25);
        } else {
            viewHolder.titleView.setBackgroundResource(R.drawable.select_white35_corners25);
        }
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class SlideUpViewHolder {
        public TextView titleView;
    }
}
