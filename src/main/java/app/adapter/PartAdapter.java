/*
 * Shows a row of part buttons and reports each click to PartItemListener, using the position
 * stored in the button's tag. When AppBuildInfo.highlightSelectedParts is set, a button is drawn
 * highlighted if it is the clicked selectedIndex or appears in selectedIndexes. Each click moves
 * that single highlight to the clicked button.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.R;

import app.ads.AppBuildInfo;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

public class PartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public final PartItemListener listener;
	public final List<String> parts;
	public final Context context;
	/**
	 * -1 means no part has been clicked yet.
	 */
	public int selectedIndex = -1;
	public List<Integer> selectedIndexes = new ArrayList<>();

	public PartAdapter(Context context, List<String> parts, PartItemListener listener) {
		this.listener = listener;
		this.parts = parts;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return parts == null ? 0 : parts.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
		PartViewHolder holder = (PartViewHolder) holder1;
		holder.getButton().setText(parts.get(position));
		holder.getButton().setTag(R.id.recyclePosID, position);
		// With highlighting off, the background set when the holder was created is left unchanged.
		if (AppBuildInfo.highlightSelectedParts) {
			if (selectedIndex == position || selectedIndexes.contains(position)) {
				holder.getButton().setBackgroundResource(R.drawable.select_red60_corners10);
			} else {
				holder.getButton().setBackgroundResource(R.drawable.select_white35_corners10);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PartViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vod_info_part, parent, false));
	}

	@SuppressLint("NotifyDataSetChanged")
	public void setSelectedIndexes(List<Integer> selectedIndexes) {
		this.selectedIndexes = selectedIndexes;
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		// Both the old and the new positions are rebound, so the former highlight is removed and
		// the new one is drawn.
		notifyItemChanged(this.selectedIndex);
		notifyItemChanged(position);
		this.selectedIndex = position;
	}

	public interface PartItemListener {
		void onItemClick(View view, int position);
	}

	public class PartViewHolder extends RecyclerView.ViewHolder {

		public final Button button;

		public PartViewHolder(View view) {
			super(view);
			if (AppBuildInfo.adShown) {
				view.setBackgroundResource(R.drawable.select_white35_corners10_orange);
			} else {
				view.setBackgroundResource(R.drawable.select_white35_corners10);
			}
			button = (Button) view;
			ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
			// Each button is 17.86% of the screen width; on a 1920-pixel screen that is 342 pixels
			// after truncation.
			layoutParams.width = (int) (AutoSizeConfig.getInstance().getScreenWidth() * 0.1786);
			button.setOnClickListener(this::onClick);
		}

		private Button getButton() {
			return button;
		}

		private void onClick(View view) {
			// The listener is told first, and then the highlight moves to this holder's bound
			// position.
			listener.onItemClick(view, (int) view.getTag(R.id.recyclePosID));
			setSelectedPosition(getBindingAdapterPosition());
		}
	}
}
