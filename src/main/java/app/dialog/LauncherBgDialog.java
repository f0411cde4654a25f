/*
 * Lets the user pick a launcher background from a three-column grid. onCreate inflates the layout,
 * starts loading the list, then sizes the window and sets the grid layout. loadLauncherBgs takes a
 * version from a cached JSON list, asks LauncherBgLoader for a list, and on success, failure or
 * exception binds a new adapter on the main thread. With no list the grid shows six bundled
 * drawables; with one it shows remote images and reveals the grid as loads finish. Clicking a cell
 * with a loaded image passes its position and the tag set at bind time to the listener and
 * dismisses, which also sends "back".
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.LauncherBgBean;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.SpUtil;

import app.base.BaseDialog;
import app.ui.binding.LauncherBgBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.account.LauncherBgLoader;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class LauncherBgDialog extends BaseDialog {
    public final Context context;
    public final OnBgSelectedListener listener;
    public LauncherBgBinding binding;
    /**
     * Null selects the bundled fallback images; it is set from the cache or from the loader's
     * result.
     */
    public LauncherBgBean launcherBg;
    /**
     * Counts remote image loads that have ended, either loaded or failed. loadLauncherBgs resets
     * it before each load.
     */
    public int loadedCount = 0;

    public LauncherBgDialog(Context activity, OnBgSelectedListener listener) {
        super(activity, R.style.CustomDialog);
        this.context = activity;
        this.listener = listener;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void bindAdapter() {
        binding.bgList.setAdapter(new BgAdapter());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // "back" is sent on every close, including the one after a background is picked.
        AndroidUtils.sendDataAsync("back", null);
    }

    public final void loadLauncherBgs() {
        try {
            // The loader gets "1" when nothing is cached, or otherwise the cached list's
            // data.version as text.
            String version = "1";
            String str = SpUtil.getString2("V0ZCTVZWTmZWak5mVEVGVlRrTklSVkpmUWtkZlRFbFRWQQ", "");
            if (!TextUtils.isEmpty(str)) {
                // If parsing throws, the catch below still binds the adapter with whatever
                // launcherBg holds.
                launcherBg = new Gson().fromJson(str, LauncherBgBean.class);
                version = launcherBg.data.version + "";
            }
            loadedCount = 0;
            // Success replaces launcherBg with the loaded list; failure keeps the cached list or
            // null. Both bind the adapter.
            new LauncherBgLoader(version, new LauncherBgLoader.LauncherBgListener() {
                @Override
                public void onSuccess(LauncherBgBean obj) {
                    launcherBg = obj;
                    showAdapterLater();
                }

                @Override
                public void onFailure() {
                    showAdapterLater();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showAdapterLater();
        }
    }

    public final void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = AutoSizeUtils.pt2px(context, 1280);
        lp.height = AutoSizeUtils.pt2px(context, 500);
        getWindow().setAttributes(lp);

        // Orientation 1 is RecyclerView.VERTICAL: three columns that scroll down.
        GridLayoutManager gridLayout = new GridLayoutManager(context, 3);
        gridLayout.setOrientation(1);
        binding.bgList.setLayoutManager(gridLayout);
        // A click on the root area outside the cells closes the dialog.
        binding.getRoot().setOnClickListener(view -> onCloseClick(view));
    }

    public final void showAdapterLater() {
        // Posting to the main looper sets the adapter on the UI thread whichever thread calls
        // this. It also defers binding until onCreate has returned, so initWindow has set the
        // layout manager by then.
        new Handler(Looper.getMainLooper()).post(this::bindAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        binding = LauncherBgBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(true);

        loadLauncherBgs();
        initWindow();
    }

    public interface OnBgSelectedListener {
        void onBgSelected(int index, String url);
    }

    public class BgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Six bundled backgrounds are shown until the remote list is known
            return launcherBg == null ? 6 : launcherBg.data.list.size();
        }

        /**
         * Example: with 12 remote items and 6 cells laid out, the sixth finished load makes
         * loadedCount 6, which equals min(12, 6), and the grid is revealed; later loads keep it
         * visible.
         */
        private void onRemoteLoadDone() {
            // Loaded or failed both count; only shown cells are bound, so at most those are awaited.
            if (++loadedCount >= Math.min(getItemCount(), binding.bgList.getChildCount())) {
                binding.loadingView.setVisibility(View.GONE);
                binding.bgList.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                BgViewHolder bgHolder = (BgViewHolder) holder;
                if (launcherBg == null) {
                    // Bundled images are found by position, so cell 3 loads drawable
                    // v3_os_big_bg_3.
                    int resId = context.getResources()
                            .getIdentifier("v3_os_big_bg_" + position, "drawable",
                                    context.getPackageName());
                    // RESOURCE caches the decoded, resized image on disk; for bundled drawables
                    // the first ready image reveals the grid, and failures do not count.
                    Glide.with(context).load(resId).override(bgHolder.imageView.getWidth(),
                                    bgHolder.imageView.getHeight()).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object o,
                                        Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                        Target<Drawable> target, DataSource dataSource,
                                        boolean isFirstResource) {
                                    binding.loadingView.setVisibility(View.GONE);
                                    binding.bgList.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            })
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(bgHolder.imageView);
                    // The drawable name is stored as the tag and later handed to the listener as
                    // the url argument.
                    bgHolder.imageView.setTag(R.id.xplus_launcher_bg, "v3_os_big_bg_" + position);
                } else {
                    String url = launcherBg.data.list.get(position).image;
                    // DATA caches the downloaded bytes on disk; both the ready and failed
                    // callbacks count toward revealing the grid.
                    Glide.with(context).load(url).override(bgHolder.imageView.getWidth(),
                                    bgHolder.imageView.getHeight()).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object o,
                                        Target<Drawable> target, boolean isFirstResource) {
                                    onRemoteLoadDone();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                        Target<Drawable> target, DataSource dataSource,
                                        boolean isFirstResource) {
                                    // Reveal the list once every shown remote image has finished
                                    onRemoteLoadDone();
                                    return false;
                                }
                            })
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(bgHolder.imageView);
                    // The remote URL is stored so the click handler can read it back.
                    bgHolder.imageView.setTag(R.id.xplus_launcher_bg, url);
                }
            } catch (Exception e) {
                // A failed bind is only logged, and that cell stays empty.
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BgViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.select_bg_item, parent, false));
        }

        public class BgViewHolder extends RecyclerView.ViewHolder {
            public ImageButton imageView;

            public BgViewHolder(View itemView) {
                super(itemView);

                // Cells must be focusable so they can be reached with a D-pad as well as by touch.
                itemView.setFocusable(true);
                itemView.setClickable(true);
                itemView.setFocusableInTouchMode(true);

                // The item layout's root must be an ImageButton, or this cast throws.
                imageView = (ImageButton) itemView;
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Each cell is 320 by 180 pt, a 16:9 frame.
                params.width = AutoSizeUtils.pt2px(context, 320);
                params.height = AutoSizeUtils.pt2px(context, 180);
                imageView.setLayoutParams(params);

                imageView.setOnClickListener(v -> onItemClick(v));
                imageView.setOnLongClickListener(this::onItemLongClick);
            }

            private void onItemClick(View view) {
                // Clicks on cells whose image has not loaded yet are ignored.
                if (imageView.getDrawable() != null) {
                    String url = view.getTag(R.id.xplus_launcher_bg).toString();
                    // getAdapterPosition gives the cell's current position in the grid.
                    listener.onBgSelected(getAdapterPosition(), url);
                    dismiss();
                }
            }

            public boolean onItemLongClick(View view) {
                // Returning true consumes the long press, so it does not also fire as a click.
                return true;
            }
        }
    }
}
