/*
 * Binds a list of AppBean entries into a RecyclerView grid, where each cell shows the app name in
 * white over an icon and a background. onCreateViewHolder inflates a cell and wires its click.
 * onBindViewHolder stores the position and bean as view tags and picks the artwork. The click
 * handler reads the position tag back and passes it to the OnItemClickListener.
 * lastBackgroundIndex carries the last random background from one bind to the next so that
 * consecutive cells differ.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.AppBean;
import com.melneza.nbplayer.util.AndroidUtils;

import java.util.List;
import java.util.Random;

public final class AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the application-wide context, so Glide requests started here follow the application
     * lifecycle rather than an Activity's.
     */
    public final Context context = MyApp.getInstance();
    public final List<AppBean> apps;
    public final OnItemClickListener listener;
    /**
     * It starts at 0, so the first cell that takes a random background never gets diy_bg_00.
     */
    public int lastBackgroundIndex;

    public AppGridAdapter(List<AppBean> apps, OnItemClickListener listener) {
        this.apps = apps;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int index) {
        AppBean app = apps.get(index);
        // The click handler in AppViewHolder reads this tag, and setting it on every bind keeps
        // recycled cells reporting their current index.
        holder.itemView.setTag(R.id.app_item_position, index);
        holder.itemView.setTag(R.id.app_item_data, app);
        AppViewHolder viewHolder = (AppViewHolder) holder;
        viewHolder.nameText.setText(app.getAppName());
        viewHolder.nameText.setTextColor(-1);

        int diyBgId = AndroidUtils.getPackageIconRes(app.getPkgName());
        if (diyBgId != -1) {
            // Clearing cancels any Glide load still pending on this recycled holder, which would
            // otherwise land later and cover the custom background with an icon.
            com.bumptech.glide.Glide.with(context).clear(viewHolder.iconView);
            viewHolder.iconView.setImageDrawable(null);
            viewHolder.iconView.setBackgroundResource(diyBgId);
        } else {

            int iconId = AndroidUtils.getBuiltinPackageIconRes(app.getPkgName());
            // A value of -1 means there is no built-in icon either, so the cast launcher icon is
            // tried, and if that is null the app's own ic_launcher mipmap is loaded.
            if (iconId == -1) {
                Object d = AndroidUtils.getCastLauncherIcon(app.getPkgName());
                ((com.bumptech.glide.RequestBuilder<?>) com.bumptech.glide.Glide.with(context)
                        .load(d == null ? Integer.valueOf(R.mipmap.ic_launcher) : d)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                        .into(viewHolder.iconView);
            } else {
                ((com.bumptech.glide.RequestBuilder<?>) com.bumptech.glide.Glide.with(context)
                        .load(iconId)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                        .into(viewHolder.iconView);
            }
            Random rd = new Random();
            int temp = rd.nextInt(7);
            // The index is redrawn until it differs from the previous one. For example, if the
            // last index was 3 and the first draw is 3, it redraws until it gets 0-2 or 4-6.
            if (temp == lastBackgroundIndex) {
                do {
                    temp = new Random().nextInt(7);
                } while (temp == lastBackgroundIndex);
            }

            lastBackgroundIndex = temp;
            String iconName = "diy_bg_0" + temp;

            // getIdentifier returns 0 when no drawable has that name, and background resource 0
            // leaves the icon with no background.
            int bgId = context.getResources()
                    .getIdentifier(iconName, "drawable", context.getPackageName());
            viewHolder.iconView.setBackgroundResource(bgId);
        }
    }

    /**
     * Rebinds the item at index, e.g. after its launcher icon was uploaded; callers may be on a
     * pool thread, so the change is posted to the main looper.
     */
    public void selectItem(int index) {
        new Handler(Looper.getMainLooper()).post(() -> notifyItemChanged(index));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup g, final int t) {
        View view = LayoutInflater.from(g.getContext()).inflate(R.layout.recycleappitem_v3, g, false);
        return new AppViewHolder(view);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView iconView;
        public RelativeLayout rootLayout;

        public AppViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.text);
            iconView = view.findViewById(R.id.image);
            rootLayout = view.findViewById(R.id.root);
            // Clicks are taken on the root layout, but the position comes from the tag set on the
            // item view at bind time, and listener must not be null.
            rootLayout.setOnClickListener(v -> {
                int p = (int) view.getTag(R.id.app_item_position);
                listener.onItemClick(v, p);
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int index);
    }
}
