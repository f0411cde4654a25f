/*
 * Lists storage volumes, each with a USB or generic storage icon and the volume name. setVolumes
 * swaps in a new list and invalidates the attached list. getView reuses a recycled row only when
 * it carries a StorageViewHolder tag and inflates a fresh row otherwise.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.nbplayer.R;

import files.StorageVolumeInfo;

import java.util.List;

public class StorageVolumeAdapter extends BaseAdapter {
    public Context context;
    public List<StorageVolumeInfo> volumes;

    public StorageVolumeAdapter(Context context, List<StorageVolumeInfo> volumes) {
        this.context = context;
        this.volumes = volumes;
    }

    public List<StorageVolumeInfo> getVolumes() {
        return volumes;
    }

    public void setVolumes(List<StorageVolumeInfo> volumes) {
        this.volumes = volumes;
        // Invalidation tells the attached list that the old data is gone, so it rebuilds its rows
        // from the new list.
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return volumes == null ? 0 : volumes.size();
    }

    @Override
    public Object getItem(int position) {
        return volumes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StorageViewHolder viewHolder;
        // A recycled view without a tag cannot supply a holder, so it is treated like a missing
        // view and a new row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_storagevolume_ly, parent, false);
            viewHolder = new StorageViewHolder();
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StorageViewHolder) convertView.getTag();
        }

        // isUsb picks the USB icon; every other volume gets the generic storage icon.
        if (volumes.get(position).isUsb()) {
            viewHolder.iconView.setImageResource(R.drawable.ic_usb);
        } else {
            viewHolder.iconView.setImageResource(R.drawable.ic_storage);
        }
        viewHolder.nameView.setText(volumes.get(position).getName());
        return convertView;
    }

    public class StorageViewHolder {
        public ImageView iconView;
        public TextView nameView;
    }
}
