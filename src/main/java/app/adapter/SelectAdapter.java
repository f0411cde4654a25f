/*
 * Single-choice ListView adapter over the titles of SelectBean items. selectedPosition holds the
 * chosen row, or -1 for none. Every getView compares it with the row: the chosen row gets a check
 * icon and a blue title, and the others get a hidden icon and a black title. setSelectedPosition
 * stores the row and redraws the list.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.SelectBean;

import java.util.List;

public class SelectAdapter extends BaseAdapter {
    public Context context;
    public List<SelectBean> items;
    /**
     * -1 matches no row, so nothing is marked until setSelectedPosition is called.
     */
    public int selectedPosition = -1;

    public SelectAdapter(Context context, List<SelectBean> items) {
        this.context = context;
        this.items = items;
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
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectViewHolder selectViewHolder;
        if (convertView == null) {
            // The row is inflated with no parent, so layout attributes on the layout's root
            // element are not applied.
            convertView = View.inflate(context, R.layout.item_select, null);
            selectViewHolder = new SelectViewHolder();
            selectViewHolder.titleView = (TextView) convertView.findViewById(R.id.selectItem_tv_title);
            selectViewHolder.chooseIcon = (ImageView) convertView.findViewById(R.id.selectItem_iv_choose);
            convertView.setTag(selectViewHolder);
        } else {
            selectViewHolder = (SelectViewHolder) convertView.getTag();
        }

        String title = items.get(position).getTitle();
        selectViewHolder.titleView.setText(title);

        if (this.selectedPosition == position) {
            selectViewHolder.chooseIcon.setVisibility(View.VISIBLE);
            selectViewHolder.titleView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.blue));
        } else {
            // INVISIBLE keeps the icon's space, so titles stay aligned whether or not their row is
            // chosen.
            selectViewHolder.chooseIcon.setVisibility(View.INVISIBLE);
            selectViewHolder.titleView.setTextColor(Color.BLACK);
        }

        return convertView;
    }

    public class SelectViewHolder {
        public TextView titleView;
        public ImageView chooseIcon;
    }
}
