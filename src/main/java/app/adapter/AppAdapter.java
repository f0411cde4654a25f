/*
 * Shows a list of apps as name-and-icon tiles inside a RecyclerView and forwards each tile click
 * to an AppItemListener. Binding stores the position and AppBean on the item view as tags, so the
 * listener can find the chosen app from the view alone. When an app has no packaged icon resource,
 * the icon is loaded with Glide and a random backdrop is drawn for the tile. lastDiyIndex carries
 * the previous draw from one bind to the next, so two tiles bound in a row never share a backdrop.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.AppBean;
import com.melneza.nbplayer.util.AndroidUtils;

import java.util.List;
import java.util.Random;

public final class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Glide requests made with the application context follow the application's lifecycle rather
	 * than any one activity's.
	 */
	public final Context context = MyApp.getInstance();
	public final List<AppBean> apps;
	public final AppItemListener listener;

	public AppAdapter(List<AppBean> list, AppItemListener listener) {
		this.apps = list;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return apps == null ? 0 : apps.size();
	}

	/**
	 * Holds the backdrop index of the most recent fallback bind. It starts at 0, so the first
	 * fallback tile can never get diy_bg_00.
	 */
	public int lastDiyIndex;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		AppBean entity = apps.get(position);

		holder.itemView.setTag(R.id.app_item_position, position);
		holder.itemView.setTag(R.id.app_item_data, entity);

		AppViewHolder holder1 = (AppViewHolder) holder;

		holder1.nameView.setText(entity.getAppName());
		holder1.nameView.setTextColor(0xFFFFFFFF);
		int resId = AndroidUtils.getPackageIconRes(entity.getPkgName());
		if (resId != -1) {
			// Cancels any Glide load still aimed at this recycled view, so a late fallback image
			// cannot land on a tile that now uses a resource background.
			Glide.with(context).clear(holder1.iconView);
			holder1.iconView.setImageDrawable(null);
			holder1.iconView.setBackgroundResource(resId);
		} else {
			Glide.with(context).load(AndroidUtils.getBuiltinPackageIconRes(entity.getPkgName())).into(holder1.iconView);
			// pick a background different from the one used last time
			int i = new Random().nextInt(7);
			if (i == lastDiyIndex) {
				do {
					i = new Random().nextInt(7);
				} while (i == lastDiyIndex);
			}
			lastDiyIndex = i;
			resId = context.getResources().getIdentifier("diy_bg_0" + i, "drawable", context.getPackageName());
			holder1.iconView.setBackgroundResource(resId);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		if ("XPRO".equals(MyApp.userName))
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_ly_entrance_item, parent, false);
		else
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleappitem_v3, parent, false);
		// The listener gets only the clicked view and reads the tags set in onBindViewHolder to
		// tell which app it is.
		view.setOnClickListener(listener::onItemClick);
		return new AppViewHolder(view);
	}

	public class AppViewHolder extends RecyclerView.ViewHolder {
		public TextView nameView;
		public ImageView iconView;

		public AppViewHolder(View view) {
			super(view);
			nameView = view.findViewById(R.id.text);
			iconView = view.findViewById(R.id.image);
		}
	}

	public interface AppItemListener {
		void onItemClick(View view);
	}
}
