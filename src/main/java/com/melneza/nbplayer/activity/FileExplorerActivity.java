/*
 * Browses device storage and four media categories (image, video, music, m3u), and either opens a
 * chosen file, sends it to a stored push target, or returns its path to the caller. onCreate
 * builds the toolbar, drawer and content list, then loadStorageVolumes fills the drawer and opens
 * the first volume through openPath, which keeps currentDir, currentFiles, the title and pathStack
 * in step. Each onResume registers a storage broadcast receiver and calls loadHeaders, which
 * counts media paths, builds the header grid and converts the paths to FileBean lists on a worker
 * thread. The worker reports back through uiHandler, which fills the list only for a category the
 * user opened before its data was ready. Copy, cut, paste, delete, rename and sort come from the
 * options menu and share clipboardFiles, isCopy and isPasteMode, while back navigation pops
 * pathStack and then steps out through the header screen.
 */
package com.melneza.nbplayer.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FileAdapter;
import app.adapter.HeaderAdapter;
import app.adapter.StorageVolumeAdapter;

import app.ads.AppBuildInfo;

import files.DeviceUtils;
import files.FileSizeFormat;
import files.FileStore;
import files.StorageVolumeInfo;

import app.ui.binding.FileExplorerBinding;

import logging.AppLog;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.FileBean;
import com.melneza.nbplayer.bean.FileHeaderBean;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.BackgroundExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONObject;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.bean.EventBean;

/**
 * Most state is instance fields shared by the listeners below, but isLargeScreen and isGridLayout
 * are static, so their values outlive a single instance of the activity.
 */
public final class FileExplorerActivity extends AppCompatActivity {
    /**
     * Drawer list of storage volumes, looked up by R.id.path_root in onCreate; its adapter's
     * volume list is read by openPath and both back handlers to turn a volume root path into a
     * volume name for the title.
     */
    public ListView storageListView;
    /**
     * Created only on non-large screens in onCreate; drawerListener forwards every drawer event to
     * it, so it must exist wherever that listener is installed.
     */
    public ActionBarDrawerToggle drawerToggle;
    //----bean
    public List<FileBean> musicFiles, videoFiles, imageFiles,m3uFiles;
    /**
     * Set synchronously in loadHeaders from the path queries, before the FileBean lists exist;
     * they feed the header tiles and decide whether a category shows the empty text or waits for
     * data.
     */
    public int imageCount , videoCount, musicCount, m3uCount;
    public List<FileHeaderBean> headerListBeans; // Store the header information
    public FileExplorerBinding binding;  // View Binding reference
    /**
     * Last directory opened by openPath; null until the first volume opens. Paste, refresh, sort,
     * delete and rename all act on it.
     */
    public File currentDir;  // Declare currentDir at the class level
    /**
     * The listing from the last openPath call; null when FileStore.loadFiles returns null. The
     * "all storage" header tile shows whatever is here.
     */
    public List<FileBean> currentFiles;    // To keep track of the currently opened folder content
    /**
     * Copied from the drawer adapter inside openPath, so it stays null until the first openPath
     * call with a drawer adapter present.
     */
    public List<StorageVolumeInfo> storageVolumes;  // Store the available storage volumes
    public StorageVolumeAdapter storageAdapter;    // Adapter to show the volumes in the drawer
    /**
     * Set by the copy (true) or cut (false) menu item just before startCopyOrCut; pasteFiles reads
     * it to choose copyFile or moveFile.
     */
    public boolean isCopy = false;//判断是要复制还是剪切
    /**
     * True from startCopyOrCut until clearSelectionState; while true, back leaves paste mode
     * instead of navigating, and paste/cancel controls are shown.
     */
    public boolean isPasteMode = false;//判断按返回键其它操作，还是退出选择状态
    public StorageManager storageManager;
    /**
     * Registered in onResume and unregistered in onPause, so each register call has one matching
     * unregister.
     */
    public BroadcastReceiver storageReceiver ;

    /**
     * Receives results from the worker in loadHeaders on the main thread. what 0 shows the empty
     * text; 1 to 4 fill the list with the image, video, music or m3u list, but only when the
     * matching pending flag is set, meaning that category was opened before its data arrived.
     * Without the flag the message changes nothing, because a later header tap reads the loaded
     * list directly.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The worker sends 0 whenever the image, video or music list comes back null, and
                // this case changes the screen regardless of which category is showing.
                case 0:
                    binding.progressBar.setVisibility(View.GONE);
                    binding.emptyText.setVisibility(View.VISIBLE);
                    binding.emptyText.setText(getResources().getString(R.string.folder_empty));
                    binding.contentList.setVisibility(View.GONE);
                    break;
                case 1:
                    // The flag is set by a header tap or by the title check at the end of
                    // loadHeaders while imageFiles is still null; clearing it stops a later
                    // message from repeating the fill.
                    if (isImageLoadPending) {
                        binding.progressBar.setVisibility(View.GONE);
                        binding.contentList.setVisibility(View.VISIBLE);
                        ((FileAdapter) binding.contentList.getAdapter()).setData(imageFiles);
                        isImageLoadPending = false;
                    }
                    break;
                case 2:
                    if (isVideoLoadPending) {
                        binding.progressBar.setVisibility(View.GONE);
                        binding.contentList.setVisibility(View.VISIBLE);
                        ((FileAdapter) binding.contentList.getAdapter()).setData(videoFiles);
                        isVideoLoadPending = false;
                    }
                    break;
                case 3:
                    if (isMusicLoadPending) {
                        binding.progressBar.setVisibility(View.GONE);
                        binding.contentList.setVisibility(View.VISIBLE);
                        ((FileAdapter) binding.contentList.getAdapter()).setData(musicFiles);
                        isMusicLoadPending = false;
                    }
                    break;
                case 4:
                    if (isM3uLoadPending) {
                        binding.progressBar.setVisibility(View.GONE);
                        binding.contentList.setVisibility(View.VISIBLE);
                        ((FileAdapter) binding.contentList.getAdapter()).setData(m3uFiles);
                        isM3uLoadPending = false;
                    }
                    break;
            }
        }
    };

    /**
     * Replaced on every loadHeaders call; the worker runnable converts these lists into the
     * FileBean lists above.
     */
    public List<String> imagePaths = new ArrayList<>();
    public List<String> videoPaths = new ArrayList<>();
    public List<String> musicPaths = new ArrayList<>();
    public List<String> m3uPaths = new ArrayList<>();
    /**
     * Copied from AppBuildInfo in onCreate. When true there is no drawer toggle, the paste and
     * cancel buttons are not wired, and paste/close appear as menu items instead.
     */
    public static boolean isLargeScreen;


    /**
     * One flag per category; each means "the user is looking at this category and it is still
     * loading", and uiHandler clears it after filling the list.
     */
    public boolean isImageLoadPending = false;
    public boolean isVideoLoadPending = false;
    public boolean isMusicLoadPending = false;
    public boolean isM3uLoadPending = false;


    public boolean scrollFlag = false;

    /**
     * True while the header grid is the main screen; onPrepareOptionsMenu hides every item in that
     * state. Header taps set it false and the back handlers set it true again.
     */
    public boolean isRootBrowsing = true;
    /**
     * Snapshot of the selected files taken by startCopyOrCut and consumed by pasteFiles;
     * clearSelectionState replaces it with a new empty list.
     */
    public List<FileBean> clipboardFiles = new ArrayList<>();

    /**
     * Static, so the grid/list choice survives recreation of the activity within the same process;
     * onCreate forces it true on large screens.
     */
    public static boolean isGridLayout = true;

    /**
     * Looks up the platform's status bar height dimen by name; getIdentifier returns 0 when no
     * such resource exists, so the result then stays 0. onCreate uses it to push the toolbar down
     * on TV devices.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Directories opened so far, oldest first; after openPath the top entry is currentDir.
     * Example: opening /a then /a/b gives [/a, /a/b]; back removes /a/b and reopens /a, which
     * openPath finds already on top and does not push again. Volume switches and the "all storage"
     * tile reset it.
     */
    public ArrayList<File> pathStack = new ArrayList<>();

    /**
     * Handler for the on-screen back button. It repeats the navigation part of onBackPressed but
     * skips the progress bar, drawer and selection steps, and on the final step finishes the
     * activity directly.
     */
    private void handleBackPress(View v) {
        AppLog.log("onBackPressed -- " + pathStack.size());
        if (!pathStack.isEmpty() && pathStack.size() > 1) {
            // The parent path is read before the top is removed, so openPath then finds that
            // parent on top of the stack and does not add it twice.
            String path = pathStack.get(pathStack.size() - 2).getPath();
            pathStack.remove(pathStack.size() - 1); // Remove current file from stack
            openPath(path);
            return;
        } else {
            // Only one level left: if that entry is a volume root, the title goes back to the
            // volume's name before the screen changes below.
            Log.d("TAG", "onBackPressed: ---openFilelist.get(0).getPath()==" + pathStack.get(0).getPath());
            if (storageListView != null && storageListView.getAdapter() != null) {
                List<StorageVolumeInfo> volumes = ((StorageVolumeAdapter) storageListView.getAdapter()).getVolumes();
                if (volumes != null) {
                    for (StorageVolumeInfo volume : volumes) {

                        if (volume.getPath().equals(pathStack.get(0).getPath())) {
                            setTitle(volume.getName());
                            break;
                        }
                    }
                }
            }
            // Three exit levels. A visible content list is hidden and the header returns;
            // otherwise a visible empty text is hidden and the header returns; with neither
            // showing, only the header is left, so the activity finishes.
            if (binding.contentList.getVisibility() != View.GONE) {
                binding.contentList.setVisibility(View.GONE);
                isRootBrowsing = true; // We are back at the root browsing level
                supportInvalidateOptionsMenu();
                binding.headerList.setVisibility(View.VISIBLE);

            } else if (binding.contentList.getVisibility() == View.GONE && binding.emptyText.getVisibility() != View.GONE) {
                binding.emptyText.setVisibility(View.GONE);
                isRootBrowsing = true; // We are back at the root browsing level
                supportInvalidateOptionsMenu();
                binding.headerList.setVisibility(View.VISIBLE);

            } else {
                // SkipType "m3u" marks a launch as an m3u picker; result code 1 with "back" and
                // the matching EventBus event tell the caller that nothing was chosen.
                String SkipType = getIntent().getStringExtra("SkipType");
                if (SkipType != null && SkipType.equals("m3u")) {
                    EventBus.getDefault().post(new EventBean("m3uPath", "back"));
                    Intent intent = new Intent();
                    intent.putExtra("m3u_data_return", "back");
                    setResult(1, intent);
                }
                finish();
            }
        }
    }

    /**
     * Forwards each drawer callback to drawerToggle so the toolbar's drawer icon follows the
     * drawer. Installed only on non-large screens, which is also the only place drawerToggle is
     * created.
     */
    public DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerStateChanged(int newState) {
            drawerToggle.onDrawerStateChanged(newState);
        }

        @Override
        public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            drawerToggle.onDrawerSlide(drawerView, slideOffset);
        }

        @Override
        public void onDrawerOpened(@NonNull View drawerView) {
            drawerToggle.onDrawerOpened(drawerView);
        }

        @Override
        public void onDrawerClosed(@NonNull View drawerView) {
            drawerToggle.onDrawerClosed(drawerView);
        }
    };


    /**
     * Rebuilds the content list's layout manager, decorations and adapter, then refills the new
     * adapter from the in-memory list that matches the current title. Called at startup and on
     * each grid/list switch, so switching keeps the content on screen.
     */
    public final void setupRecyclerView() {

        // Removing at index 0 once per existing decoration empties the list, because each removal
        // shifts the rest down; without this, each list-mode call would stack another spacing
        // decoration.
        int decorationCount = binding.contentList.getItemDecorationCount();
        for (int j = 0; (decorationCount > 0 && j < decorationCount) ; j++) {
            binding.contentList.removeItemDecorationAt(0);
        }

        if (isGridLayout) {
            // 详细：设置GridLayoutManager，并指定每行的列数
            final int spanCount = 4; // 使用4个分格
            // Four columns; orientation 1 is the library's vertical constant.
            GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
            layoutManager.setOrientation(1);

            binding.contentList.setLayoutManager(layoutManager);

            // 优化：当列表元素足够多时，考虑设置缓存策略来优化滑动性能
            binding.contentList.setItemViewCacheSize(8);
            // 10 dp converted to pixels through AutoSize, used as padding on all four sides of the
            // list.
            final int spacing = AutoSizeUtils.dp2px(this,10);
            binding.contentList.setPadding(spacing, spacing, spacing, spacing);
        } else {
            // 原始的线性布局设置
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(1);
            final int spacing = AutoSizeUtils.dp2px(this,10);

            binding.contentList.setLayoutManager(linearLayoutManager);
            binding.contentList.setPadding(spacing, spacing, spacing, spacing);
            // Adds the spacing below every item except the last. Example: with 5 items, positions
            // 0 to 3 get a bottom gap and position 4 gets none, so the list does not end with an
            // extra gap.
            binding.contentList.addItemDecoration(new RecyclerView.ItemDecoration() {


                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Clears whatever the base call set, so the only offset applied is the bottom
                    // gap chosen below.
                    outRect.setEmpty();



                    int position = parent.getChildAdapterPosition(view);
                    if (position != parent.getAdapter().getItemCount() - 1) { // Not the last item

                        outRect.bottom =spacing;
                    }
                }



            });
        }

        // The adapter starts with no data; the title check after setAdapter fills it.
        FileAdapter fileAdapter = new FileAdapter(this, null,new FileAdapter.FileItemListener() {
                    @Override
                    public boolean onSelectionChanged() {
                        // On small screens the paste and cancel buttons follow selection mode and
                        // paste mode together; large screens show these actions as menu items
                        // instead. Always returns false.
                        if (!isLargeScreen) {
                            if (FileAdapter.selectionMode && isPasteMode) {
                                binding.pasteButton.setVisibility(View.VISIBLE);
                                binding.cancelButton.setVisibility(View.VISIBLE);
                            } else {
                                binding.pasteButton.setVisibility(View.GONE);
                                binding.cancelButton.setVisibility(View.GONE);
                            }
                        }

                        return false;
                    }
                    @Override
                    public void onItemClick(View view, FileBean fileBean) {
                        // Folders open in place, which pushes them onto pathStack.
                        if (fileBean.mIsDir) {
                            openPath(fileBean.mfile.getPath());
                        } else {
                            //判断是否去推流
                            String pushUrl = FileStore.getPushTarget();

                            // Picker mode: any tapped file returns its path through EventBus and
                            // the activity result, then the activity finishes without opening the
                            // file.
                            if ("m3u".equals(getIntent().getStringExtra("SkipType"))) {

                                EventBus.getDefault().post(new EventBean("m3uPath", fileBean.mfile.getPath()));
                                Intent intent = new Intent();
                                intent.putExtra("m3u_data_return", fileBean.mfile.getPath());
                                FileExplorerActivity.this.setResult(1, intent);
                                finish();
                                return;

                            }

                            // No push target stored: the file opens in another app through
                            // ACTION_VIEW. FileProvider builds a content URI whose authority is
                            // the package name plus ".fileprovider", which has to match the
                            // provider declared for the app, and the read grant lets the receiving
                            // app open it.
                            if (TextUtils.isEmpty(pushUrl)) {
                                String mimeType = AndroidUtils.getMimeType(fileBean.mfile);
                                AppLog.log("mimeTypeFromFile -- " + mimeType);
                                Intent intent = new Intent();

                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Intent.ACTION_VIEW);

                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                Uri uri = FileProvider.getUriForFile(MyApp.getInstance(), MyApp.getInstance().getPackageName() + ".fileprovider", fileBean.mfile);
                                AppLog.log("mimeTypeFromFile -- uri==" + uri);

                                // Read permission on the content URI is granted to the
                                // receiving app.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(uri, mimeType);

                                // startActivity throws when no installed app handles the type; the
                                // user then sees a centered toast.
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    if ("m3u".equals(getIntent().getStringExtra("SkipType"))) {

                                        EventBus.getDefault().post(new EventBean("m3uPath", fileBean.mfile.getPath()));
                                        Intent intent1 = new Intent();
                                        intent1.putExtra("m3u_data_return", fileBean.mfile.getPath());


                                        FileExplorerActivity.this.setResult(1, intent1);
                                        finish();
                                    } else {
                                        Toast fileTypeToast = Toast.makeText(FileExplorerActivity.this, "This type cannot be opened", Toast.LENGTH_LONG);
                                        fileTypeToast.setGravity(Gravity.CENTER, 0, 0);
                                        fileTypeToast.show();
                                    }

                                }
                            } else {
                                // With a push target stored, a tap sends a push notification from
                                // the stored target, title and message, plus a controlPushAction
                                // data message with switchDecoding "0", instead of opening the
                                // file. The tapped file is not among the arguments.
                                AndroidUtils.sendPushNotification(FileStore.getPushTarget(), FileStore.getPushTitle(), FileStore.getPushMessage(), "", "", 0);
                                Map<String, String> kvMap = new HashMap<>();
                                kvMap.put("switchDecoding", "0");
                                AndroidUtils.sendDataAsync("controlPushAction", new JSONObject(kvMap));

                            }
                        }
                    }

                    @Override
                    public boolean onKey10(View v, int keyCode, KeyEvent event) {
                        return false;
                    }

                    @Override
                    public void onItemLongClick(View view, FileBean fileBean) {
                        //判断是否去推流
                        String pushUrl = FileStore.getPushTarget();
                        if (!TextUtils.isEmpty(pushUrl)) {

                            if (MyApp.isRunning) {
                                MyApp.isProjecting = true;
                            }
                            AndroidUtils.sendPushNotification(FileStore.getPushTarget(), FileStore.getPushTitle(), FileStore.getPushMessage(), "", "", 0);
                            Map<String, String> kvMap = new HashMap<>();
                            kvMap.put("switchDecoding", "0");
                            AndroidUtils.sendDataAsync("controlPushAction", new JSONObject(kvMap));
                        }
                    }


                });
        // The new adapter replaces the old one along with whatever it held, which is why the data
        // is set again below.
        binding.contentList.setAdapter(fileAdapter);
        // The list to show is chosen by the toolbar title, which openPath and header taps keep
        // current. Example: title "m3u" with m3uCount 3 loads m3uFiles; a category with a count of
        // 0 leaves the adapter empty.
        if (getTitle().equals(getString(R.string.image_item))) {
            if (imageCount > 0) {
                ((FileAdapter) binding.contentList.getAdapter()).setData(imageFiles);
            }
        } else if (getTitle().equals(getString(R.string.music_item))) {
            if (musicCount > 0) {
                ((FileAdapter) binding.contentList.getAdapter()).setData(musicFiles);
            }

        } else if (getTitle().equals(getString(R.string.vedio_item))) {
            if (videoCount > 0) {
                ((FileAdapter) binding.contentList.getAdapter()).setData(videoFiles);
            }
        }else if (getTitle().equals("m3u")) {
            if (m3uCount > 0) {
                ((FileAdapter) binding.contentList.getAdapter()).setData(m3uFiles);
            }
        }else {
            // currentDir is null before the first volume opens, so nothing is set then. A folder's
            // title is its own name, but a volume root's title is a volume name that can differ
            // from the folder name, hence the path match against the volume list.
            if (currentDir != null) {
                if (getTitle().equals(currentDir.getName())) {

                    ((FileAdapter) binding.contentList.getAdapter()).setData(currentFiles);
                } else {

                    // Reached only with currentDir set; openPath, which sets it, also copies the
                    // drawer's volumes into storageVolumes when the drawer has an adapter.
                    for (StorageVolumeInfo volume : storageVolumes) {

                        if (volume.getPath().equals(currentDir.getPath())) {

                            ((FileAdapter) binding.contentList.getAdapter()).setData(currentFiles);
                            break;

                        }
                    }
                }
            }
        }


    }

    /**
     * Leaves selection and paste mode: hides the small-screen buttons, turns off the adapter's
     * static selection flag and its selection, rebuilds the menu and empties the clipboard. Called
     * by back, the cancel button, the close menu item and at the end of every paste.
     */
    public final void clearSelectionState() {
        isPasteMode = false;
        if (!isLargeScreen) {
            binding.pasteButton.setVisibility(View.GONE);
            binding.cancelButton.setVisibility(View.GONE);
        }

        FileAdapter.selectionMode = false;
        ((FileAdapter) binding.contentList.getAdapter()).clearSelection();

        supportInvalidateOptionsMenu();
        clipboardFiles = new ArrayList<>();
    }

    /**
     * Reads the mounted volumes. The first call creates the drawer adapter and its click listener;
     * later calls, such as from the storage receiver, only swap the volume list. A volume is
     * opened automatically only while currentDir is null, so a mount event does not move the user.
     */
    public final void loadStorageVolumes() {

        FileSizeFormat fileSizeFormat = new FileSizeFormat(this);
        List<StorageVolumeInfo> storageMounts = fileSizeFormat.getStorageVolumes();
        for (StorageVolumeInfo storageMount : storageMounts) {
            AppLog.log("Orin - " + storageMount.toString());
            AppLog.log("storageMounts - " + storageMount.toString());
        }

        if (storageAdapter == null) {
            storageAdapter = new StorageVolumeAdapter(this, storageMounts);
            storageListView.setAdapter(storageAdapter);
            storageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Compared with currentDir rather than the stack root, so browsing inside a
                    // volume counts as "other". Example: currentDir /storage/X/Music and tapped
                    // volume /storage/X give isOtherVolume true.
                    StorageVolumeInfo selectedVolume = (StorageVolumeInfo) parent.getAdapter().getItem(position);
                    boolean isOtherVolume = currentDir == null || !selectedVolume.getPath().equals(currentDir.getPath());
                    // Find the storage volume with the matching path and set the title
                    if (storageVolumes != null) {
                        // No break, so when several volumes share the path the last one's name is
                        // used.
                        for (StorageVolumeInfo volume : storageVolumes) {
                            if (volume.getPath().equals(selectedVolume.getPath())) {
                                FileExplorerActivity.this.setTitle(volume.getName());
                            }
                        }
                    }
                    // A hidden header row means the content list is showing. The stack resets and
                    // the selected volume opens when it differs from the current one or the user
                    // is deeper than one level. In every case the view returns to the header row.
                    if (binding.headerList.getVisibility() == View.GONE) {
                        if (isOtherVolume || (!pathStack.isEmpty() && pathStack.size() > 1)) {

                            AppLog.log("Current StorageVolume: " + selectedVolume.getPath());
                            // A fresh stack makes the volume root the bottom entry, so back from
                            // it returns to the header instead of the previous volume.
                            pathStack = new ArrayList<>();
                            openPath(selectedVolume.getPath());  // Open the path of the selected volume
                            // With the header hidden, openPath titles a volume root with the "all
                            // storage" label; this line puts the volume name back.
                            FileExplorerActivity.this.setTitle(selectedVolume.getName());
                        }
                        isRootBrowsing = true; // We are back at the root browsing level
                        supportInvalidateOptionsMenu();
                        // Hide the file list (contentMainRv) and show header list
                        binding.contentList.setVisibility(View.GONE);
                        binding.headerList.setVisibility(View.VISIBLE);
                        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                        // Close the drawer
                        if (!isLargeScreen) {
                            if (drawerLayout != null) {
                                drawerLayout.closeDrawer(Gravity.START);
                            }
                        }

                    } else {
                        // Header showing: the volume still opens so that "all storage" has its
                        // listing ready, but the content list is hidden again so the header stays
                        // in front.
                        if (isOtherVolume) {
                            pathStack = new ArrayList<>();
                            openPath(selectedVolume.getPath());  // Open the path of the selected volume
                            binding.contentList.setVisibility(View.GONE);
                        }
                        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                        // Close the drawer
                        if (!isLargeScreen) {
                            if (drawerLayout != null) {
                                drawerLayout.closeDrawer(Gravity.START);
                            }
                        }

                    }
                }
            });
        } else {
            ((StorageVolumeAdapter) storageListView.getAdapter()).setVolumes(storageMounts);
        }

        // Opening the first volume at startup gives currentFiles and currentDir values before the
        // "all storage" tile is tapped.
        if (null == currentDir && storageMounts.size() > 0) {
            StorageVolumeInfo selectedVolume = storageMounts.get(0);
            AppLog.log("Current StorageVolume: " + selectedVolume.getPath());
            pathStack = new ArrayList<>();
            openPath(selectedVolume.getPath());  // Open the path of the selected volume
        }
    }


    public final void setupContent() {
        // The layout animation plays on the content list's children each time its layout animation
        // runs.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.recycle_anim);
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(animation);
        layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        layoutAnimationController.setDelay(0.1f); // delay in fractions of the total animation length
        binding.contentList.setLayoutAnimation(layoutAnimationController);

        // openPath calls getAdapter on the content list, so this must run before
        // loadStorageVolumes opens a volume.
        setupRecyclerView(); // Setup RecyclerView based on the layout manager type

    }

    /**
     * On the main thread each resource lookup first reapplies AutoSize's density conversion,
     * passing 720 with the base resources, so dimensions come out in the adapted metrics; off the
     * main thread the base resources are returned unchanged.
     */
    @Override
    public Resources getResources() {

        if (AndroidUtils.isOnMainThread()) {
            AutoSizeCompat.autoConvertDensityBaseOnHeight(super.getResources(), 720);

        }
        return super.getResources();
    }


    /**
     * Sets the full-screen window flag, hides the status and navigation bars through system UI
     * flags, then hands the decor view to AndroidUtils.setImmersiveMode.
     */
    public final void enableFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // Full-screen flag
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

        AndroidUtils.setImmersiveMode(getWindow().getDecorView());
    }


    /**
     * Loads a folder and updates the screen, currentFiles, currentDir, the title and pathStack in
     * that order. Needs the content adapter set by setupRecyclerView. The stack push comes last
     * and is skipped when the path is already on top, which lets back and refresh reopen a folder
     * without growing the stack.
     */
    public void openPath(String path) {

        Log.d("path -- ", path);
        File currentfile = new File(path);
        // Store the current folder's contents in class-level variable without ordering
        List<FileBean> files = FileStore.loadFiles(path);
        currentFiles = files; // Keep the currentFiles
        // A null listing is shown as an empty folder; the adapter still receives the null.
        if (files == null) {
            binding.emptyText.setVisibility(View.VISIBLE);
            binding.emptyText.setText(getResources().getString(R.string.folder_empty));
            binding.contentList.setVisibility(View.GONE);

        } else {
            binding.emptyText.setVisibility(View.GONE);
            binding.contentList.setVisibility(View.VISIBLE);
        }
        ((FileAdapter) binding.contentList.getAdapter()).setData(files);
        currentDir = currentfile;
        // Check if the file is a storage volume and set the title accordingly
        boolean isStorageTitleSet = false; // Flag to track if title is set as storage volume name
        if (storageListView != null && storageListView.getAdapter() != null) {

            List<StorageVolumeInfo> volumes = ((StorageVolumeAdapter) storageListView.getAdapter()).getVolumes();
            // Side effect: caches the drawer's volumes for setupRecyclerView and the drawer click
            // listener.
            storageVolumes = volumes;
            if (volumes != null) {

                for (StorageVolumeInfo volume : volumes) {

                    if (volume.getPath().equals(currentDir.getPath())) {
                        // A volume root gets one of two titles. Example: opening a volume while
                        // the header grid is showing gives the volume name, while opening it with
                        // the content list in front gives the "all storage" label.
                        if (binding.headerList.getVisibility() != View.GONE) {
                            this.setTitle(volume.getName());  // Set title to the storage volume name
                        } else {
                            this.setTitle(R.string.storage_all_item);  // Set title to the "all storage" item
                        }
                        isStorageTitleSet = true;
                        break; // Exit the loop, title is set
                    }
                }

            }
        }

        // If not a storage volume, set title to the directory name
        if (!isStorageTitleSet) {


            // Any other folder is titled by its own name, which setupRecyclerView later matches
            // against currentDir.
            this.setTitle(currentDir.getName());  // Set title to the current directory name
        }
        // Don't push the path again if it is already on top of the stack
        if (pathStack != null && pathStack.size() > 0) {
            if (pathStack.get(pathStack.size() - 1).getPath().equals(currentfile.getPath())) {
                return;
            }
        }

        // Example: stack [/a] and openPath("/a/b") gives [/a, /a/b]; calling openPath("/a/b")
        // again leaves it unchanged.
        pathStack.add(currentfile);


    }


    /**
     * Copies or moves each clipboard file into currentDir depending on isCopy, reloads the folder
     * once after the loop, and then leaves paste mode even if the clipboard was empty.
     */
    public void pasteFiles() {
        //在这里粘贴文件
        if (clipboardFiles != null && clipboardFiles.size() > 0) {
            for (FileBean fileBean : clipboardFiles) {
                if (isCopy) {
                    FileStore.copyFile(fileBean.mfile.getPath(), currentDir.getPath());
                } else {
                    FileStore.moveFile(fileBean.mfile.getPath(), currentDir.getPath());
                }
            }
            //从当前目录重新加载数据
            openPath(currentDir.getPath());
        }
        clearSelectionState();
    }

    /**
     * Each mount, removal, unmount or eject broadcast, and each USB attach or detach, matching
     * this filter makes the receiver call loadStorageVolumes so the drawer follows the current
     * volumes.
     */
    public final void registerStorageReceiver() {
        IntentFilter filter  = new IntentFilter();
        filter.setPriority(9000);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);// USB设备移除
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);// USB设备插入
        filter.addDataScheme("file");
        // 注册接收器
        storageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadStorageVolumes();
            }
        };
        // Paired with unregisterReceiver in onPause; onResume calls this each time the activity
        // comes back.
        registerReceiver(storageReceiver, filter);
    }

    /**
     * Runs on every onResume. It counts media paths on the calling thread, starts the worker that
     * builds the FileBean lists, starts a media scan, rebuilds the header grid with five fixed
     * tiles, and, when the title names a category, shows that category again and focuses its tile
     * after 300 ms.
     */
    public void loadHeaders() {
        int gridColumns = 6;
        GridLayoutManager layoutManager = new GridLayoutManager(this, gridColumns, GridLayoutManager.VERTICAL, false);
        binding.headerList.setLayoutManager(layoutManager);


        // Initialize LayoutAnimationController
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.recycle_anim);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        controller.setDelay(0.1f); // Adjust delay as needed

        binding.headerList.setLayoutAnimation(controller);
        // These queries run on the calling thread so the counts are known before the header tiles
        // are built below.
        imagePaths = FileStore.queryImagePaths(this);
        imageCount = imagePaths.size();
        videoPaths = FileStore.queryVideoPaths(this);
        videoCount = videoPaths.size();
        musicPaths = FileStore.queryMusicPaths(this);
        musicCount = musicPaths.size();
        m3uPaths = FileStore.queryM3uPaths(this);
        m3uCount = m3uPaths.size();
        // The worker assigns the four list fields from its own thread while header taps read them
        // on the main thread; a null list there means "not ready yet".
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Load data in advance


                    imageFiles = FileStore.toFileBeans(imagePaths);
                    videoFiles = FileStore.toFileBeans(videoPaths);
                    musicFiles = FileStore.toFileBeans(musicPaths);
                    m3uFiles = FileStore.toFileBeans(m3uPaths);


                    // Check if data loaded and update UI based on what is pending
                    if (imageFiles != null) {
                        Message message = new Message();
                        message.what = 1;
                        uiHandler.sendMessage(message);

                    } else {
                        Message message = new Message();
                        message.what = 0;
                        uiHandler.sendMessage(message);

                    }

                    if (videoFiles != null) {
                        Message message = new Message();
                        message.what = 2;
                        uiHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 0;
                        uiHandler.sendMessage(message);
                    }

                    if (musicFiles != null) {
                        Message message = new Message();
                        message.what = 3;
                        uiHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 0;
                        uiHandler.sendMessage(message);
                    }

                    if (m3uFiles != null && !m3uFiles.isEmpty()) {
                        Message message = new Message();
                        message.what = 4;
                        uiHandler.sendMessage(message);
                    }


            }
        });

        FileStore.scanMediaLibrary(this);



        // Three parallel arrays indexed together: tile i gets name i, count i and image i. Tiles 0
        // to 3 are image, video, music and m3u, the positions the focus requests below use; the
        // "all storage" tile has count 0 and a color as its image.
        String[] file_lists = {getString(R.string.image_item), getString(R.string.vedio_item), getString(R.string.music_item), "m3u",getString(R.string.storage_all_item)};
        int[] file_sizes = {imageCount, videoCount, musicCount ,m3uCount, 0};
        int[] srcs = {R.drawable.item_file_header_img_img, R.drawable.item_file_header_vedio_img, R.drawable.item_file_header_music_img, R.drawable.item_file_header_m3u_img, R.color.colorPrimary};
        // Build the header items and set them to the header list
        headerListBeans = new ArrayList<>();
        for (int i = 0; i < file_lists.length; i++) {
            FileHeaderBean bean = new FileHeaderBean();
            bean.setFile_name(file_lists[i]);
            bean.setFile_size(file_sizes[i]);
            bean.setSrc_img(srcs[i]);
            headerListBeans.add(bean);

        }
        // A tap leaves root browsing, swaps the header for the content list and sets the title to
        // the tapped name, then the branch matching that name fills the list.
        binding.headerList.setAdapter(new HeaderAdapter(headerListBeans, this,new HeaderAdapter.HeaderItemListener() {

            @Override
            public void onItemClick(View v, final String name) {
                isRootBrowsing = false;
                supportInvalidateOptionsMenu();
                binding.headerList.setVisibility(View.GONE);
                binding.contentList.setVisibility(View.VISIBLE);
                FileExplorerActivity.this.setTitle(name);



                // "All storage" shows the last opened folder and resets the stack to that folder
                // alone, so back goes straight to the header.
                if (name.equals(getString(R.string.storage_all_item))) {

                    if (currentFiles == null) {
                        binding.emptyText.setVisibility(View.VISIBLE);
                        binding.emptyText.setText(getResources().getString(R.string.folder_empty));
                        binding.contentList.setVisibility(View.GONE);

                    } else {
                        binding.emptyText.setVisibility(View.GONE);
                        binding.contentList.setVisibility(View.VISIBLE);
                    }
                    ((FileAdapter) binding.contentList.getAdapter()).setData(currentFiles);
                    pathStack = new ArrayList<>();
                    pathStack.add(currentDir);


                }

                if (name.equals(getString(R.string.image_item))) {
                    Log.e("TAG", "onItemClick: contentMainRv.isShow()==" + !(binding.contentList.getVisibility() == View.GONE));
                    Log.e("TAG", "onItemClick: imageinfo_list==" + imageFiles);

                    // List not converted yet: the progress bar shows and the pending flag lets
                    // uiHandler fill the list when message 1 arrives; until then the adapter holds
                    // null.
                    if (imageFiles == null) {
                        binding.progressBar.setVisibility(View.VISIBLE);
                        isImageLoadPending = true;
                    } else {
                        binding.emptyText.setVisibility(View.GONE);
                        binding.contentList.setVisibility(View.VISIBLE);
                    }
                    ((FileAdapter) binding.contentList.getAdapter()).setData(imageFiles);

                }
                if (name.equals(getString(R.string.vedio_item))) {
                    if (videoFiles == null) {
                        binding.progressBar.setVisibility(View.VISIBLE);
                        isVideoLoadPending = true;
                    } else {
                        binding.emptyText.setVisibility(View.GONE);
                        binding.contentList.setVisibility(View.VISIBLE);
                    }
                    ((FileAdapter) binding.contentList.getAdapter()).setData(videoFiles);

                }
                if (name.equals(getString(R.string.music_item))) {
                    if (musicFiles == null) {
                        binding.progressBar.setVisibility(View.VISIBLE);
                        isMusicLoadPending = true;
                    } else {
                        binding.emptyText.setVisibility(View.GONE);
                        binding.contentList.setVisibility(View.VISIBLE);
                    }
                    ((FileAdapter) binding.contentList.getAdapter()).setData(musicFiles);


                }
                Log.d("TAG", "onItemClick:-----name== " + getTitle());
                Log.d("TAG", "onItemClick:-----name== " + name);
                Log.d("TAG", "onItemClick:-----name.equals(R.string.m3u_item)== " + name.equals("m3u"));
                Log.d("TAG", "onItemClick:-----name.equals(getString(R.string.m3u_item))== " + name.equals("m3u"));
                // m3u uses the synchronous count: with zero files the empty text shows at once,
                // otherwise the list shows or waits for message 4.
                if (name.equals("m3u")) {
                    if (m3uCount > 0) {
                        if (m3uFiles == null || m3uFiles.isEmpty()) {
                            binding.progressBar.setVisibility(View.VISIBLE);
                            isM3uLoadPending = true;
                        } else {
                            binding.emptyText.setVisibility(View.GONE);
                            binding.contentList.setVisibility(View.VISIBLE);
                            binding.contentList.setEnabled(true);
                        }
                        ((FileAdapter) binding.contentList.getAdapter()).setData(m3uFiles);
                    } else {
                        binding.contentList.setVisibility(View.GONE);

                        binding.emptyText.setVisibility(View.VISIBLE);
                        binding.emptyText.setText(getResources().getString(R.string.folder_empty));
                    }


                }
            }

        }));


        // In picker mode the title becomes "m3u" and the header is hidden, so the title check
        // below opens the m3u list directly.
        String SkipType = getIntent().getStringExtra("SkipType");
        if (SkipType != null && SkipType.equals("m3u")) {
            this.setTitle("m3u");
            binding.headerList.setVisibility(View.GONE);
        }


        Log.d("TAG", "title----==: " + FileExplorerActivity.this.getTitle());
        // The title survives onPause and onResume, so coming back with a category open restores
        // that category from the lists held in memory.
        if (FileExplorerActivity.this.getTitle().equals(getString(R.string.image_item))) {

            Log.d("TAG", "title----imagesize==: " + imageCount);
            Log.d("TAG", "title----imageinfo_list==: " + imageFiles);
            Log.d("TAG", "title----(null == imageinfo_list)==: " + (null == imageFiles));
            Log.d("TAG", "title----imageinfo_list.isEmpty()==: " + (imageFiles != null && imageFiles.isEmpty()));
            if (imageCount > 0) {
                if (imageFiles == null || imageFiles.isEmpty()) {
                    binding.emptyText.setVisibility(View.GONE);
                    binding.progressBar.setVisibility(View.VISIBLE);
                    Log.d("TAG", "title----progressBar.getVisiable()==: " + (binding.progressBar.getVisibility() == View.VISIBLE));

                    isImageLoadPending = true;

                } else {
                    binding.emptyText.setVisibility(View.GONE);
                    binding.contentList.setVisibility(View.VISIBLE);
                    binding.contentList.setEnabled(true);
                    ((FileAdapter) binding.contentList.getAdapter()).setData(imageFiles);
                }

            } else {
                binding.contentList.setVisibility(View.GONE);
                binding.emptyText.setVisibility(View.VISIBLE);
                binding.emptyText.setText(getResources().getString(R.string.folder_empty));
            }
            // The 300 ms delay lets the header's layout animation run before focus is requested;
            // if the tile's holder is not laid out yet, no focus is requested.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder firstHolder = binding.headerList.findViewHolderForAdapterPosition(0);
                    if (firstHolder != null) {
                        firstHolder.itemView.requestFocus(); // Request focus AFTER animation
                    }
                }
            }, 300);
        } else if (FileExplorerActivity.this.getTitle().equals(getString(R.string.vedio_item))) {

            Log.d("TAG", "title----vedioSize==: " + videoCount);
            Log.d("TAG", "title----vedioinfo_list==: " + videoFiles);
            Log.d("TAG", "title----vedioinfo_list==null: " + (null == videoFiles));
            Log.d("TAG", "title----vedioinfo_list==null: " + (videoFiles != null && videoFiles.isEmpty()));
            if (videoCount > 0) {
                // While waiting, this branch shows the content list rather than the progress bar
                // used by the image and music branches.
                if (videoFiles == null || videoFiles.isEmpty()) {
                    binding.emptyText.setVisibility(View.GONE);
                    binding.contentList.setVisibility(View.VISIBLE);
                    isVideoLoadPending = true;
                } else {
                    binding.emptyText.setVisibility(View.GONE);
                    binding.contentList.setVisibility(View.VISIBLE);
                    binding.contentList.setEnabled(true);
                    ((FileAdapter) binding.contentList.getAdapter()).setData(videoFiles);
                }
            } else {
                binding.contentList.setVisibility(View.GONE);
                binding.emptyText.setVisibility(View.VISIBLE);
                binding.emptyText.setText(getResources().getString(R.string.folder_empty));
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder secondHolder = binding.headerList.findViewHolderForAdapterPosition(1);
                    if (secondHolder != null) {
                        secondHolder.itemView.requestFocus(); // Request focus AFTER animation
                    }
                }
            }, 300);
        } else if (FileExplorerActivity.this.getTitle().equals(getString(R.string.music_item))) {
            Log.d("TAG", "title----musicSize==: " + musicCount);
            if (musicCount > 0) {
                if (musicFiles == null || musicFiles.isEmpty()) {
                    binding.emptyText.setVisibility(View.GONE);
                    binding.progressBar.setVisibility(View.VISIBLE);
                    isMusicLoadPending = true;
                } else {
                    binding.emptyText.setVisibility(View.GONE);
                    binding.contentList.setVisibility(View.VISIBLE);
                    binding.contentList.setEnabled(true);
                    ((FileAdapter) binding.contentList.getAdapter()).setData(musicFiles);
                }
            } else {
                binding.contentList.setVisibility(View.GONE);
                binding.emptyText.setVisibility(View.VISIBLE);
                binding.emptyText.setText(getResources().getString(R.string.folder_empty));
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder thirdHolder = binding.headerList.findViewHolderForAdapterPosition(2);
                    if (thirdHolder != null) {
                        thirdHolder.itemView.requestFocus(); // Request focus AFTER animation
                    }
                }
            }, 300);
        } else if (FileExplorerActivity.this.getTitle().equals("m3u")) {

            if (m3uCount > 0) {
                if (m3uFiles == null || m3uFiles.isEmpty()) {
                    binding.progressBar.setVisibility(View.VISIBLE);
                    isM3uLoadPending = true;
                } else {
                    binding.emptyText.setVisibility(View.GONE);
                    binding.contentList.setVisibility(View.VISIBLE);
                    binding.contentList.setEnabled(true);
                }
                ((FileAdapter) binding.contentList.getAdapter()).setData(m3uFiles);
            } else {
                binding.contentList.setVisibility(View.GONE);
                binding.emptyText.setVisibility(View.VISIBLE);
                binding.emptyText.setText(getResources().getString(R.string.folder_empty));
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder fourthHolder = binding.headerList.findViewHolderForAdapterPosition(3);
                    if (fourthHolder != null) {
                        fourthHolder.itemView.requestFocus(); // Request focus AFTER animation
                    }
                }
            }, 300);
        }
    }


    /**
     * Takes the adapter's current selection as the clipboard and enters paste mode. On small
     * screens an empty selection shows a toast and returns before paste mode starts; on large
     * screens paste mode starts with whatever was selected. Turning off the static selection flag
     * ends selection while paste mode stays on.
     */
    public final void startCopyOrCut() {
        clipboardFiles = new ArrayList<>();
        //复制剪切操作开始选中
        List<FileBean> selectedFiles = ((FileAdapter) binding.contentList.getAdapter()).getSelectedFiles();

        clipboardFiles = selectedFiles;

        if (!isLargeScreen) {
            if (selectedFiles.isEmpty()) {
                Toast.makeText(FileExplorerActivity.this, "Please select the file you want to copy", Toast.LENGTH_SHORT).show();
                return;
            }
            binding.pasteButton.setVisibility(View.VISIBLE);
            binding.cancelButton.setVisibility(View.VISIBLE);
        }
        FileAdapter.selectionMode = false;
        isPasteMode = true;
        supportInvalidateOptionsMenu();
    }


    /**
     * Order of checks: hide the progress bar, close an open drawer (which consumes the press),
     * leave selection or paste mode, pop pathStack, then step out through the header screen and
     * finally finish.
     */
    @Override
    public void onBackPressed() {
        if (binding.progressBar.getVisibility() != View.GONE) {
            binding.progressBar.setVisibility(View.GONE);
        }
        if (!isLargeScreen) {
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            // Close the drawer
            if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
                return;
            }
        }

        if (FileAdapter.selectionMode || isPasteMode) {

            clearSelectionState();
        } else {

            AppLog.log("onBackPressed -- " + pathStack.size());
            if (!pathStack.isEmpty() && pathStack.size() > 1) {
                String path = pathStack.get(pathStack.size() - 2).getPath();
                pathStack.remove(pathStack.size() - 1); // Remove current file from stack
                openPath(path);
                return;
            } else {
                Log.d("TAG", "onBackPressed: ---openFilelist.get(0).getPath()==" + pathStack.get(0).getPath());
                if (storageListView != null && storageListView.getAdapter() != null) {
                    List<StorageVolumeInfo> volumes = ((StorageVolumeAdapter) storageListView.getAdapter()).getVolumes();
                    if (volumes != null) {
                        for (StorageVolumeInfo volume : volumes) {

                            if (volume.getPath().equals(pathStack.get(0).getPath())) {
                                setTitle(volume.getName());
                                break;
                            }
                        }
                    }
                }
                if (binding.contentList.getVisibility() != View.GONE) {
                    binding.contentList.setVisibility(View.GONE);
                    isRootBrowsing = true; // We are back at the root browsing level
                    supportInvalidateOptionsMenu();
                    binding.headerList.setVisibility(View.VISIBLE);

                } else if (binding.contentList.getVisibility() == View.GONE && binding.emptyText.getVisibility() != View.GONE) {
                    binding.emptyText.setVisibility(View.GONE);
                    isRootBrowsing = true; // We are back at the root browsing level
                    supportInvalidateOptionsMenu();
                    binding.headerList.setVisibility(View.VISIBLE);

                } else {


                    // In picker mode the "back" result is set and finish is called;
                    // super.onBackPressed then runs for this branch in either case.
                    String SkipType = getIntent().getStringExtra("SkipType");
                    if (SkipType != null && SkipType.equals("m3u")) {
                        EventBus.getDefault().post(new EventBean("m3uPath", "back"));
                        Intent intent = new Intent();
                        intent.putExtra("m3u_data_return", "back");
                        setResult(1, intent);
                        finish();

                    }
                    super.onBackPressed(); // AppCompatActivity handles other back actions (finish activity)
                }
            }

        }
    }

    /**
     * Order matters: the binding must exist before any view work, isLargeScreen must be set before
     * the drawer choice, and storageListView and the content adapter must both exist before
     * loadStorageVolumes calls openPath. Hiding the content list last makes the header grid the
     * first screen even though openPath made the list visible.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FileExplorerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        enableFullScreen(); // Enable full-screen behavior
        storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
         isLargeScreen = AppBuildInfo.isLargeScreen;
        binding.toolbar.setTitleTextAppearance(this, androidx.appcompat.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
        // On a TV that is not a tablet, the toolbar gets a top margin and top padding each equal
        // to the status bar height.
        if (DeviceUtils.isTvDevice() && !DeviceUtils.isTablet()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.toolbar.getLayoutParams();

            params.setMargins(0, getStatusBarHeight(this), 0, 0);
            // Add padding at the top
            binding.toolbar.setPadding(0, getStatusBarHeight(this), 0, 0);
        }
        setSupportActionBar(binding.toolbar);

        // Large screens get no drawer toggle and no paste/cancel button listeners, and always
        // start in grid layout.
        if (isLargeScreen) {
            isGridLayout = true;
        } else {
// Drawer setup
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

            drawerToggle = new ActionBarDrawerToggle(
                    this, drawerLayout, binding.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
            );
            // setDrawerListener replaces any listener already on the drawer with drawerListener.
            drawerLayout.setDrawerListener(drawerListener);
            drawerToggle.syncState();
            binding.pasteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pasteFiles();
                }
            });
            binding.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearSelectionState();
                }
            });

        }

        storageListView = findViewById(R.id.path_root); // Get reference to the ListView

        setupContent();

        loadStorageVolumes(); // Load volumes
        binding.contentList.setVisibility(View.GONE);

        // The on-screen back button follows handleBackPress, not onBackPressed.
        binding.backButton.setOnClickListener( v->{
            handleBackPress(v);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final @NonNull MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == R.id.action_refresh) {
            // Reloads currentDir; pathStack is unchanged because the path is already on top.
            openPath(currentDir.getPath());
            return (true);
        }
        if (itemId == R.id.action_search) {

            return (true);

        } else if (itemId == R.id.action_sort) {
            // The chosen index sets FileStore's static sort fields. Example: index 4 gives
            // SORT_NAME with sortAscending false. Index 3 sets only the type and keeps the
            // previous direction, and the dialog always opens with index 0 checked.
            final String[] sortOptions = {"名称", "日期", "大小", "类型", "名称(降序)", "日期(降序)", "大小(降序)"};

            final AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("选择排序模式").setSingleChoiceItems(sortOptions, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0: // Name Ascending
                            FileStore.sortType = FileStore.SortType.SORT_NAME;
                            FileStore.sortAscending = true;
                            break;
                        case 1: // Date Ascending
                            FileStore.sortType = FileStore.SortType.SORT_TIME;
                            FileStore.sortAscending = true;
                            break;
                        case 2: // Size Ascending
                            FileStore.sortType = FileStore.SortType.SORT_SIZE;
                            FileStore.sortAscending = true;
                            break;
                        case 3: // Type
                            FileStore.sortType = FileStore.SortType.SORT_TYPE;
                            break;
                        case 4: // Name Descending
                            FileStore.sortType = FileStore.SortType.SORT_NAME;
                            FileStore.sortAscending = false;
                            break;
                        case 5: // Date Descending
                            FileStore.sortType = FileStore.SortType.SORT_TIME;
                            FileStore.sortAscending = false;
                            break;
                        case 6: // Size Descending
                            FileStore.sortType = FileStore.SortType.SORT_SIZE;
                            FileStore.sortAscending = false;
                            break;
                    }
                    // Refresh the list after sorting change
                    openPath(currentDir.getPath());
                    dialog.cancel();
                }
            });
            builder.create().show();
            return (true);
        } else if (itemId == R.id.select_menu_copy) {
            isCopy = true;
            startCopyOrCut();
            return true;
        } else if (itemId == R.id.select_menu_cut) {
            isCopy = false;
            startCopyOrCut();
            return true;
        } else if (itemId == R.id.select_menu_delete) {
            // A null selection does nothing. One selected file titles the dialog with its name;
            // any other count, including zero, uses the multi-item title. Confirming deletes each
            // file by path and reloads the folder once.
            final List<FileBean> selected = ((FileAdapter) binding.contentList.getAdapter()).getSelectedFiles();
            if (null == selected) {
                return (true);
            }
            String title = "";
            if (selected.size() == 1) title = selected.get(0).mName;
            else
                title = "多个项目";
            new AlertDialog.Builder(this).setTitle(title).setMessage("确定删除所选项目?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    for (FileBean file : selected) {
                        FileStore.deleteFile(file.mfile.getPath());
                    }
                    openPath(currentDir.getPath());
                }
            }).setNegativeButton("取消", null).create().show();
            return true;
        } else if (itemId == R.id.select_menu_rename) {
            // Renames only the first selected file: the parent path plus a separator is joined
            // with the old and the typed name, and the folder reloads afterwards.
            final View v = getLayoutInflater().inflate(R.layout.dialog_new_file_dir, null);

            final List<FileBean> selected = ((FileAdapter) binding.contentList.getAdapter()).getSelectedFiles();
            if (null == selected || 0 == selected.size()) {
                AppLog.warn("当前未选中");
                return true;
            }
            final String path = selected.get(0).mfile.getParentFile().getPath() + File.separator;
            final String old_name = selected.get(0).mName;
            final EditText new_file_name = v.findViewById(R.id.new_file_name);
            new_file_name.setText(old_name);

            new AlertDialog.Builder(this).setTitle("文件夹").setView(v).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final String new_name = new_file_name.getText().toString();

                    FileStore.renameFile(path + old_name, path + new_name);
                    openPath(currentDir.getPath());
                }
            }).setNegativeButton("取消", null).create().show();
            return true;
        } else if (itemId == R.id.select_menu_select_all) {
            ((FileAdapter) binding.contentList.getAdapter()).toggleSelectAll();
            return true;
        } else if (itemId == R.id.menu_list) {
            // The layout switches rebuild the list and menu, then fall through to the superclass
            // call at the end rather than returning true.
            isGridLayout = false;
            setupRecyclerView(); // Reset RecyclerView with new layout manager
            supportInvalidateOptionsMenu();
        } else if (itemId == R.id.menu_grid) {
            isGridLayout = true;
            setupRecyclerView(); // Reset RecyclerView with new layout manager
            supportInvalidateOptionsMenu();
        } else if (itemId == R.id.select_menu_paste) {
            pasteFiles();
        } else if (itemId == R.id.select_menu_close) {
            clearSelectionState();

        }

        // Items handled above without their own return, such as list, grid, paste and close, also
        // reach this call.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Balances registerStorageReceiver from onResume.
     */
    @Override
    public void onPause() {
        super.onPause();

        unregisterReceiver(storageReceiver);
    }

    /**
     * At the root every item is hidden. Inside content, copy, cut, delete, select-all, sort,
     * search, refresh and rename are hidden too, only the layout toggle opposite the current
     * layout is shown, and on large screens paste and close follow isPasteMode.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        AppLog.log("onPrepareOptionsMenu");
        menu.findItem(R.id.menu_search);
        MenuItem menu_gridItem = menu.findItem(R.id.menu_grid);
        MenuItem menu_listItem = menu.findItem(R.id.menu_list);

        MenuItem select_menu_copyItem = menu.findItem(R.id.select_menu_copy);
        MenuItem select_menu_cutItem = menu.findItem(R.id.select_menu_cut);
        MenuItem select_menu_deleteItem = menu.findItem(R.id.select_menu_delete);
        MenuItem select_menu_select_allItem = menu.findItem(R.id.select_menu_select_all);
        MenuItem action_sortItem = menu.findItem(R.id.action_sort);

        MenuItem action_searchItem = menu.findItem(R.id.action_search);
        MenuItem action_refreshItem = menu.findItem(R.id.action_refresh);
        MenuItem select_menu_renameItem = menu.findItem(R.id.select_menu_rename);

        if (isRootBrowsing) {
            menu_gridItem.setVisible(false);
            menu_listItem.setVisible(false);
            select_menu_copyItem.setVisible(false);
            select_menu_deleteItem.setVisible(false);
            select_menu_select_allItem.setVisible(false);
            action_sortItem.setVisible(false);
            action_searchItem.setVisible(false);
            action_refreshItem.setVisible(false);
            select_menu_renameItem.setVisible(false);
            select_menu_cutItem.setVisible(false);

        } else {
            select_menu_copyItem.setVisible(false);
            select_menu_deleteItem.setVisible(false);
            select_menu_select_allItem.setVisible(false);
            action_sortItem.setVisible(false);
            action_searchItem.setVisible(false);
            action_refreshItem.setVisible(false);
            select_menu_renameItem.setVisible(false);
            select_menu_cutItem.setVisible(false);
            if (isGridLayout) {
                menu_gridItem.setVisible(false);
                menu_listItem.setVisible(true);
            } else {
                menu_gridItem.setVisible(true);
                menu_listItem.setVisible(false);
            }
            // findItem returns null for an id that the inflated menu does not contain, hence the
            // checks before use.
            if(isLargeScreen){
                MenuItem select_menu_closeItem = menu.findItem(R.id.select_menu_close);
                MenuItem select_menu_pasteItem = menu.findItem(R.id.select_menu_paste);
                if (select_menu_closeItem != null) {
                    select_menu_closeItem.setVisible(isPasteMode);
                }
                if (select_menu_pasteItem != null) {
                    select_menu_pasteItem.setVisible(isPasteMode);
                }
            }
        }
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    /**
     * Runs after onCreate and on every return: marks MyApp.lastMessage, re-registers the storage
     * receiver that onPause removed, and rebuilds the headers so the counts and category lists are
     * fresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApp.lastMessage = "fileExplorer";
        registerStorageReceiver();
        loadHeaders();
    }
}
