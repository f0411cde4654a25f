/*
 * Fills a grid with image-and-caption cells for four screens: VOD, search, history and
 * recommendations, each with its own cell size. Cell dimensions are computed once per inflated
 * view from the AutoSize screen width and cached with the holder in the view's tag. Glide loads
 * the images with rounded corners, and the radius depends on the theme flags in AppBuildInfo. The
 * activity supplies both the layout inflater and the UI thread used by setItems, so getView relies
 * on the three-argument constructor.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.ImageAndText;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.model.GlideUrl;

import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.ads.AppBuildInfo;

import com.bumptech.glide.request.RequestOptions;

public class ImageTextAdapter extends ArrayAdapter<ImageAndText> {
    public Activity activity;
    public List<ImageAndText> items;

    /**
     * Selects the width fraction and aspect ratio used when a cell is first inflated.
     */
    public enum ItemType {
        VOD, SEARCH, HISTORY, RECOMMEND
    }

    public ItemType itemType;

    /**
     * Leaves activity, items and itemType unset, so getCount reports zero items.
     */
    public ImageTextAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public ImageAndText getItem(int position) {
        return items.get(position);
    }

    public ImageTextAdapter(Activity activity, List<ImageAndText> items, ItemType itemType) {
        super(activity, 0, items);
        this.activity = activity;
        this.items = items;
        this.itemType = itemType;
    }

    /**
     * The replacement and refresh are posted to the UI thread, so this may be called from any
     * thread. Without an activity the list is still replaced but no refresh is posted.
     */
    public void setItems(List<ImageAndText> items) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageTextAdapter.this.items = items;
                    notifyDataSetChanged();
                }
            });
        } else {
            this.items = items;
        }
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
        ImageTextHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ImageTextHolder) convertView.getTag();
        } else {
            convertView = activity.getLayoutInflater().inflate(R.layout.gridview_search_item, null);
            holder = new ImageTextHolder();
            holder.imageView = convertView.findViewById(R.id.itemImage);
            holder.textView = convertView.findViewById(R.id.itemText);
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            int width = 0;
            // Width is a fraction of the screen width and height is a fixed multiple of that
            // width. On a 1920 px screen, VOD gives width 230 (1920 × 0.1203 = 230.98, truncated)
            // and height 323 (230 × 1.4069 = 323.59), and SEARCH gives 206 by 288.
            switch (itemType) {
                case VOD -> {
                    width = (int) (AutoSizeConfig.getInstance().getScreenWidth() * 0.1203);
                    layoutParams.height = (int) (width * 1.4069);
                }
                case SEARCH -> {
                    width = (int) (AutoSizeConfig.getInstance().getScreenWidth() * 0.1073);
                    layoutParams.height = (int) (width * 1.4029);
                    layoutParams.width = width;
                    holder.textView.getLayoutParams().width = width;
                }
                case HISTORY -> {
                    width = (int) (AutoSizeConfig.getInstance().getScreenWidth() * 0.1396);
                    layoutParams.height = (int) (width * 1.4104);
                    layoutParams.width = width;
                    holder.textView.getLayoutParams().width = width;
                }
                case RECOMMEND -> {
                    width = (int) (AutoSizeConfig.getInstance().getScreenWidth() * 0.1055);
                    layoutParams.height = (int) (width * 1.4235);
                    layoutParams.width = width;
                    holder.textView.getLayoutParams().width = width;
                }
            }
            // Applied after the switch so that the VOD case, which sets only the height inside its
            // branch, also gets the image and caption width.
            layoutParams.width = width;
            holder.textView.getLayoutParams().width = width;
            convertView.setTag(holder);
        }
        ImageAndText imageAndText = items.get(position);
        String imageUrl = imageAndText.getImageUrl();
        // The 20 pt radius stays when either IPTV theme is on. Any other theme restyles the
        // caption with a gradient background, 20 pt text and 5 pt vertical padding, and uses a 1
        // pt radius.
        float cornerRadiusPt = 20;
        if (!AppBuildInfo.isIptvTheme && !AppBuildInfo.isLegacyIptvTheme) {
            holder.textView.setBackgroundResource(R.drawable.gradient_black_to_purple_angle0);
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 20);
            holder.textView.setPadding(0, AutoSizeUtils.pt2px(getContext(), 5), 0, AutoSizeUtils.pt2px(getContext(), 5));
            cornerRadiusPt = 1;
        }
        // With an empty URL no load is started; any pending load is cleared and the default image shown.
        if (!TextUtils.isEmpty(imageUrl)) {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.def_vod_img)
                    .transform(new RoundedCorners(AutoSizeUtils.pt2px(getContext(), cornerRadiusPt)));
            // The URL is wrapped in a GlideUrl, which Glide uses as the key for its caches.
            com.bumptech.glide.Glide.with(getContext()).load(new GlideUrl(imageUrl)).apply(options).into(holder.imageView);
        } else {
            com.bumptech.glide.Glide.with(getContext()).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.def_vod_img);
        }
        holder.textView.setText(imageAndText.getName());
        return convertView;
    }

    public static class ImageTextHolder {
        public ImageView imageView;
        public TextView textView;
    }

}
