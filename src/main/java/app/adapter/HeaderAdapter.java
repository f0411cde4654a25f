/*
 * Shows the file explorer's header entries: small category tiles, plus a storage summary tile at
 * position 4 whose seek bar displays used space. onCreateViewHolder builds each view type
 * according to getItemViewType, and each holder looks up only the views of its own layout.
 * Clicking any entry stores its name in selectedTag and its position in selectedPosition, then
 * passes the name to HeaderItemListener.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.FileHeaderBean;

import files.FileStore;

import java.util.List;

public class HeaderAdapter extends RecyclerView.Adapter<HeaderAdapter.HeaderViewHolder> {
	public RecyclerView recyclerView;
	public List<FileHeaderBean> headers;
	public Context context;
	public HeaderItemListener listener;
	public String selectedTag;
	public int selectedPosition;
	/**
	 * Bytes in one GiB, used as the divisor for all the storage figures shown.
	 */
	public long gibibyte = 1024L * 1024L * 1024L;
	public long gigabyte = 1000L * 1000L * 1000L;
	public int typeLast = 1;
	public int typeHeader = 0;

	public HeaderAdapter(List<FileHeaderBean> headers, Context context, HeaderItemListener listener) {
		this.headers = headers;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		// the fifth item shows the storage summary
		if (position == 4) {
			return typeLast;
		}
		return typeHeader;
	}

	@Override
	public int getItemCount() {
		// headers must not be null, because this count has no null check.
		return headers.size();
	}

	@Override
	public void onBindViewHolder(HeaderViewHolder holder, int position) {
		FileHeaderBean header = headers.get(position);
		// The entry name is tagged on the root view so the click handler can hand it to the
		// listener.
		holder.rootView.setTag(R.id.FILEHEADER, header.getFile_name());
		if (getItemViewType(position) == typeLast) {
			holder.iconView.setImageResource(header.getSrc_img());
			holder.nameView.setText(header.getFile_name());
			holder.totalView.setText(FileStore.getStorageSize(1).toString());
			// getStorageSize(0) must yield a Long, since it is cast here. The integer division
			// drops the fraction, so 64.9 GiB counts as 64.
			long allStorage = (Long) FileStore.getStorageSize(0) / gibibyte;
			Log.e("TAG", "onBindViewHolder: allStorage==" + allStorage);
			double unusedStorage = (double) FileStore.getUnusedStorage() / gibibyte;
			Log.e("TAG", "onBindViewHolder: unusedStorage==" + unusedStorage);
			// Example: 64 GiB total and 20.5 GiB free give a used figure of 43 (43.5 truncated).
			// The progress is then 43/64, about 0.672, which is set as 67.
			long usedStorage = (long) ((double) allStorage - unusedStorage);
			holder.usedView.setText(usedStorage + "GB");
			double progress = (double) usedStorage / (double) allStorage;
			Log.e("TAG", "onBindViewHolder: Progresssize==" + progress);
			// The seek bar is made inert, so it only displays usage and cannot be dragged,
			// selected or focused.
			holder.progressBar.setClickable(false);
			holder.progressBar.setEnabled(false);
			holder.progressBar.setSelected(false);
			holder.progressBar.setFocusable(false);
			holder.progressBar.setProgress((int) (progress * 100));
		} else {
			holder.smallIconView.setImageResource(header.getSrc_img());
			holder.smallNameView.setText(header.getFile_name());
			holder.smallSizeView.setText(header.getFile_size() + "");
		}
	}

	@Override
	public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Keeps the parent RecyclerView; the field is overwritten each time a holder is created.
		recyclerView = (RecyclerView) parent;
		if (viewType == typeLast) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filelaster, parent, false);
			return new HeaderViewHolder(view, viewType);
		}
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fileheader, parent, false);
		return new HeaderViewHolder(view, viewType);
	}

	public interface HeaderItemListener {
		void onItemClick(View view, String fileRes);
	}

	public class HeaderViewHolder extends RecyclerView.ViewHolder {
		public View rootView;
		public ImageView iconView;
		public TextView nameView;
		public TextView totalView;
		public TextView usedView;
		public SeekBar progressBar;
		public ImageView smallIconView;
		public TextView smallNameView;
		public TextView smallSizeView;

		public HeaderViewHolder(View rootView, int viewType) {
			super(rootView);
			this.rootView = rootView;
			if (viewType == typeLast) {
				iconView = rootView.findViewById(R.id.file_img_item2);
				nameView = rootView.findViewById(R.id.file_name_item2);
				progressBar = rootView.findViewById(R.id.file_seekbar);
				usedView = rootView.findViewById(R.id.file_usedstorage_item2);
				totalView = rootView.findViewById(R.id.file_allstorage_item2);
			} else {
				smallIconView = rootView.findViewById(R.id.file_img_item);
				smallNameView = rootView.findViewById(R.id.file_name_item);
				smallSizeView = rootView.findViewById(R.id.file_size_item);
			}
			rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the name from the tag set at bind time. getAdapterPosition can return
					// RecyclerView.NO_POSITION while an update is pending, and that value would
					// then be stored as is.
					String str = (String) rootView.getTag(R.id.FILEHEADER);
					int position = getAdapterPosition();
					selectedTag = str;
					selectedPosition = position;
					listener.onItemClick(v, str);
				}
			});
		}
	}
}
