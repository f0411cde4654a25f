/*
 * Feeds a RecyclerView with fixed-size poster cells, each an image loaded through Glide with
 * rounded corners plus a caption. The view holder sizes its views when it is created and attaches
 * a click handler that passes the holder's adapter position to an ImageTextClickListener. The
 * listener is checked only in the holder constructor, so it must be set before holders are created
 * for clicks to reach it.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.ImageAndText;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.RequestOptions;

public class ImageTextRecyclerAdapter extends RecyclerView.Adapter<ImageTextRecyclerAdapter.ImageTextViewHolder> {
    public final Context context;
    public final List<ImageAndText> items;
    /**
     * Holders created while this is null get no click handler at all.
     */
    public ImageTextClickListener listener;

    public ImageTextRecyclerAdapter(Context context, List<ImageAndText> items) {
        this.context = context;
        this.items = items;
    }

    public interface ImageTextClickListener {
        void onItemClick(View view, int position);
    }

    public void setListener(ImageTextClickListener listener) {
        this.listener = listener;
    }

    public class ImageTextViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;

        public ImageTextViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.itemImage);
            titleView = itemView.findViewById(R.id.itemText);
            // Caption, cell and image share a width of 179.3 pt, and the image is 245.3 pt high,
            // all converted to pixels by AutoSize.
            int width = AutoSizeUtils.pt2px(context, 179.3f);
            titleView.getLayoutParams().width = width;
            itemView.getLayoutParams().width = width;
            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = AutoSizeUtils.pt2px(context, 245.3f);
            if (listener != null) {
                itemView.setOnClickListener(v -> onItemClicked(v));
            }
        }

        private void onItemClicked(View v) {
            // The position is read at click time rather than bind time, so it reflects moves since
            // binding. RecyclerView returns NO_POSITION (-1) while the holder has no adapter
            // position, and that value is passed on unchanged.
            int position = getAdapterPosition();
            listener.onItemClick(v, position);
        }
    }


    @Override
    public ImageTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without being attached, so the holder constructor can adjust
        // the root's layout params before the view is added.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_search_item, parent, false);
        return new ImageTextViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ImageTextViewHolder holder, int position) {
        ImageAndText item = items.get(position);
        holder.titleView.setText(item.getName());
        // With an empty URL no load is started and the image view shows the default image.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.def_vod_img)
                    .transform(new RoundedCorners(AutoSizeUtils.pt2px(context, 20)));
            Glide.with(context).load(new GlideUrl(item.getImageUrl())).apply(options).into(holder.imageView);
        } else {
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.def_vod_img);
        }

    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


}
