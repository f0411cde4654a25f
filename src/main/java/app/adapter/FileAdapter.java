/*
 * Lists files for the file explorer either as a grid of thumbnails or as rows with size and date.
 * The static FileExplorerActivity.isGridLayout flag picks the form, and it is read both when a
 * holder is created and when it is bound. The current list is also published to FileStore.files,
 * and each click or long click records the tapped file in FileStore.selectedFile. A static
 * selectionMode flag makes clicks toggle a file's mSelected flag instead of opening it, and
 * selectedCount tracks how many are marked. toggleSelectAll, clearSelection and getSelectedFiles
 * all work on these same flags, and item events go to a FileItemListener.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.activity.FileExplorerActivity;
import com.melneza.nbplayer.bean.FileBean;

import files.FileIcons;
import files.FileSizeFormat;
import files.FileStore;
import files.ThumbnailLoader;

import logging.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public List<FileBean> files;
	/**
	 * Static, so every FileAdapter instance and every holder share one selection mode.
	 */
	public static boolean selectionMode;
	/**
	 * Kept in step by toggleSelectAll and by single clicks in selection mode; clearSelection
	 * leaves it unchanged.
	 */
	public int selectedCount = 0;
	public FileItemListener listener;

	public FileAdapter(Context context, List<FileBean> data, FileItemListener listener) {
		this.listener = listener;
		files = data;
		// FileStore holds the same list object, so changes made through either reference are seen
		// by both.
		FileStore.files = data;
	}

	@Override
	public int getItemCount() {
		return files == null ? 0 : files.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		FileViewHolder holder1 = (FileViewHolder) holder;
		FileBean entity = files.get(position);
		// In selection mode the empty mark slot is shown on every item, beside the checked mark
		// handled further down.
		if (selectionMode) {
			holder1.markNullView.setVisibility(View.VISIBLE);
		} else {
			holder1.markNullView.setVisibility(View.GONE);
		}
		// This must match the mode in force when the holder was created. Grid holders never look
		// up sizeView and dateView, so only the list branch touches them.
		if (FileExplorerActivity.isGridLayout) {
			String extension = FileIcons.getExtension(entity.mName);
			AppLog.log("extension - " + extension);
			if (ThumbnailLoader.isInList(extension, ThumbnailLoader.VIDEO_EXTENSIONS)) {
				ThumbnailLoader.loadThumbnail(entity.mfile.getPath(), 1, holder1.iconView);
				// Converts 5 typographic points to pixels for the current display. Photo and video
				// thumbnails get this thin frame and center-crop to fill the tile, while APKs and
				// generic icons get 15 points and fit-center so the whole icon stays visible.
				int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 5.0f, MyApp.getInstance().getResources().getDisplayMetrics());
				holder1.iconView.setPadding(padding, padding, padding, padding);
				holder1.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else if (ThumbnailLoader.isInList(extension, ThumbnailLoader.IMAGE_EXTENSIONS)) {
				AppLog.log("imageExtension- " + extension);
				ThumbnailLoader.loadThumbnail(entity.mfile.getPath(), 1, holder1.iconView);
				int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 5.0f, MyApp.getInstance().getResources().getDisplayMetrics());
				holder1.iconView.setPadding(padding, padding, padding, padding);
				holder1.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else if ("apk".equals(extension)) {
				ThumbnailLoader.loadThumbnail(entity.mfile.getPath(), 1, holder1.iconView);
				int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 15.0f, MyApp.getInstance().getResources().getDisplayMetrics());
				holder1.iconView.setPadding(padding, padding, padding, padding);
				holder1.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			} else {
				// Anything that is not a video, an image or an APK gets the generic icon for its
				// file type.
				holder1.iconView.setImageDrawable(FileIcons.getIcon(MyApp.getInstance(), FileIcons.getIconType(entity.mfile)));
				int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 15.0f, MyApp.getInstance().getResources().getDisplayMetrics());
				AppLog.log("s10 -- " + padding);
				holder1.iconView.setPadding(padding, padding, padding, padding);
				holder1.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			holder1.nameView.setText(entity.mfile.getName());
		} else {
			holder1.iconView.setImageDrawable(FileIcons.getIcon(MyApp.getInstance(), FileIcons.getIconType(entity.mfile)));
			holder1.nameView.setText(entity.mfile.getName());
			if (entity.mIsDir) {
				// listFiles returns null when the folder cannot be read, so unreadable folders
				// show the same label as empty ones.
				File[] files = entity.mfile.listFiles();
				if (files == null || files.length == 0) {
					holder1.sizeView.setText("空文件夹");
				} else {
					holder1.sizeView.setText(files.length + "files");
				}
			} else {
				holder1.sizeView.setText(FileSizeFormat.format(entity.mSize));
			}
			holder1.dateView.setText(entity.mTime);
		}
		AppLog.log("mSelected -- " + entity.mSelected);
		if (entity.mSelected) {
			holder1.markView.setVisibility(View.VISIBLE);
		} else {
			holder1.markView.setVisibility(View.GONE);
		}
		// The click and long-click handlers read the bean back from this tag rather than from the
		// adapter position.
		holder1.itemView.setTag(R.id.recyclePosID, entity);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (FileExplorerActivity.isGridLayout) {
			return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_grid_ly, parent, false));
		} else {
			return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_vertical_ly, parent, false));
		}
	}

	/**
	 * Flips selection mode and sets every file to match. For example, turning it on with 12 files
	 * marks all 12 and sets selectedCount to 12, while turning it off clears every mark and sets
	 * the count to 0. The whole list is then rebound.
	 */
	public void toggleSelectAll() {
		if (selectionMode) {
			selectionMode = false;
		} else {
			selectionMode = true;
		}
		for (FileBean file : files) {
			if (selectionMode)
				file.mSelected = true;
			else
				file.mSelected = false;
		}
		selectedCount = selectionMode ? files.size() : 0;
		notifyDataSetChanged();
	}

	/**
	 * Clears every file's mark but leaves selectionMode and selectedCount as they were.
	 */
	public void clearSelection() {
		for (FileBean file : files) {
			file.mSelected = false;
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns a new list of the marked files in display order, or an empty list when none are
	 * marked.
	 */
	public List<FileBean> getSelectedFiles() {
		List<FileBean> selectedFiles = new ArrayList<>();
		for (FileBean file : files) {
			if (file.mSelected) {
				selectedFiles.add(file);
			}
		}
		return selectedFiles;
	}

	public void setData(List<FileBean> data) {
		if (files != null && files.size() > 0) {
			files = new ArrayList<>();
			Log.e("TAG", "setData---- _loadFiles.isEmpty()==" + files);
		}
		// The new list replaces the shown one, every item is rebound, and the same list is
		// republished to FileStore.files.
		files = data;
		notifyDataSetChanged();
		FileStore.files = data;
	}

	public interface FileItemListener {
		void onItemClick(View view, FileBean file);

		void onItemLongClick(View view, FileBean file);

		/**
		 * Its return value is passed back from the view's key listener, so returning true stops
		 * any further handling of the key.
		 */
		boolean onKey10(View view, int keyCode, KeyEvent event);

		boolean onSelectionChanged();
	}

	public class FileViewHolder extends RecyclerView.ViewHolder {
		public ImageView iconView;
		public TextView nameView;
		public TextView sizeView;
		public TextView dateView;
		public ImageView markView;
		public ImageView markNullView;

		public RelativeLayout root;

		public FileViewHolder(View view) {
			super(view);
			// Focusable so the item can be reached and activated with key navigation, and its key
			// events are routed to onKey10.
			view.setFocusable(true);
			view.setClickable(true);
			// The root of each inflated item layout must be a RelativeLayout, or this cast throws.
			root = (RelativeLayout) view;
			if (FileExplorerActivity.isGridLayout) {
				iconView = view.findViewById(R.id.icon);
				nameView = view.findViewById(R.id.name);
				markView = view.findViewById(R.id.mark);
				markNullView = view.findViewById(R.id.mark_null);
			} else {
				iconView = view.findViewById(R.id.icon);
				nameView = view.findViewById(R.id.name);
				sizeView = view.findViewById(R.id.filesize);
				dateView = view.findViewById(R.id.date);
				markView = view.findViewById(R.id.mark);
				markNullView = view.findViewById(R.id.mark_null);
			}
			root.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return listener.onKey10(v, keyCode, event);
				}
			});
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FileBean entity = (FileBean) v.getTag(R.id.recyclePosID);
					FileStore.selectedFile = FileStore.fromBean(entity);
					AppLog.log("viewById -- " + v.findViewById(R.id.icon).getPaddingLeft());
					// In selection mode a click toggles this file's mark directly on the view and
					// moves selectedCount up or down by one. Outside selection mode the click goes
					// to onItemClick instead.
					if (selectionMode) {
						entity.mSelected = !entity.mSelected;
						if (entity.mSelected) {
							v.findViewById(R.id.mark).setVisibility(View.VISIBLE);
							selectedCount++;
						} else {
							v.findViewById(R.id.mark).setVisibility(View.GONE);
							selectedCount--;
						}
						listener.onSelectionChanged();
					} else {
						listener.onItemClick(v, entity);
					}
				}
			});
			root.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					FileBean entity = (FileBean) v.getTag(R.id.recyclePosID);
					FileStore.selectedFile = FileStore.fromBean(entity);
					// onSelectionChanged is called before onItemLongClick. Returning true consumes
					// the long press, so no ordinary click follows it.
					listener.onSelectionChanged();
					listener.onItemLongClick(v, entity);
					return true;
				}
			});
		}
	}
}
