/*
 * Lists the saved accounts in a two-column grid and lets the user open, delete, move or remove
 * them. Every UI update goes through a Handler on the main looper. Work started on pool threads,
 * such as deleting an account, sends refreshMsg, which builds the adapter from UserListStore.users
 * the first time and updates it afterwards. A long press lays a UserListManageView over the root
 * layout. Any touch on the root or the list, a new long press, or a removeViewMsg takes that
 * overlay off again. onCreate must create the handler before refreshList sends its first message.
 */
package com.melneza.nbplayer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.UserAdapter;
import app.ads.AppBuildInfo;
import app.dao.UserListStore;
import app.dialog.AccountDialog;
import app.dialog.MessageDialog;
import app.ui.binding.ActivityUserListBinding;

import androidx.core.content.ContextCompat;

import app.base.BaseDialog;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.bean.ParseM3u;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;
import com.melneza.nbplayer.view.UserListManageView;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class UserListActivity extends BaseActivity {

    /**
     * Stays null until the first refreshMsg; handleMessage uses that null to tell the first build
     * from later updates.
     */
    public UserAdapter userAdapter;
    /**
     * Holds the overlay from the latest long press, so that touches, a new long press or
     * removeViewMsg can detach it from the root.
     */
    public UserListManageView manageView;
    /**
     * Bound to the main looper, so messages sent from pool threads in deleteUser are handled on
     * the UI thread.
     */
    public Handler handler;

    public ActivityUserListBinding binding;

    /**
     * The two message codes handleMessage switches on. They must stay distinct constants for the
     * switch cases to compile.
     */
    public final int refreshMsg = 0x1;
    public final int removeViewMsg = 0x2;

    @Override public void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUserListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The handler must exist before refreshList runs, because refreshList sends through it.
        initHandler();
        initViews();
        refreshList();
    }

    public final void initHandler() {
        // handleMessage always returns false, so the Handler's own handleMessage still runs after
        // it.
        handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        // Runs first, so the covers and back button are settled before the list is set up.
        initLoginState();
        // LinkMovementMethod makes the links in the tips text clickable and focusable.
        binding.userListTvTips.setMovementMethod(LinkMovementMethod.getInstance());
        // Both touch listeners return false, so they only dismiss the overlay and never consume
        // the touch. The list still scrolls and items still get clicks.
        binding.getRoot().setOnTouchListener(this::onManageTouch);
        binding.userListListview.setOnTouchListener(this::onListTouch);
        // Two columns, scrolling vertically.
        final var flexboxLayoutManager = new GridLayoutManager(UserListActivity.this,2);
        flexboxLayoutManager.setOrientation(RecyclerView.VERTICAL); //主轴方向
        binding.userListListview.setLayoutManager(flexboxLayoutManager);
        binding.userListListview.setHasFixedSize(true);
        binding.userListListview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The offsets are cleared, then set to 8.7 pt top and bottom and 15.3 pt left and
                // right, converted to pixels. Neighbouring tiles therefore sit 17.4 pt apart
                // vertically and 30.6 pt horizontally.
                outRect.setEmpty();
                outRect.top = AutoSizeUtils.pt2px(context, 8.7f);
                outRect.bottom = AutoSizeUtils.pt2px(context, 8.7f);
                outRect.right = AutoSizeUtils.pt2px(context, 15.3f);
                outRect.left = AutoSizeUtils.pt2px(context, 15.3f);
            }
        });

        // The link colour changes with focus: orange while the tips text is focused, green
        // otherwise.
        binding.userListTvTips.setOnFocusChangeListener(this::onLinkFocusChanged);
    }

    public final void initBackButton() {
        final Drawable icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.arror);
        if (icon != null) {
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first, here
            // to 20.1 by 35.8 pt.
            icon.setBounds(0,0, AutoSizeUtils.pt2px(this, 20.1f), AutoSizeUtils.pt2px(this, 35.8f));
            binding.userListBtnBack.setCompoundDrawables(icon, null, null, null);
        }
        // The click listener is attached even when the icon could not be loaded.
        binding.userListBtnBack.setOnClickListener(this::onBackClick);
    }

    /**
     * With AppBuildInfo.adShown, the covers appear and the back button is hidden. The back button's
     * icon and click listener are only set up in the other case.
     */
    public final void initLoginState() {
        if (AppBuildInfo.adShown) {
            binding.userListViewBgCover.setVisibility(View.VISIBLE);
            binding.userListViewLoadingCover.setVisibility(View.VISIBLE);
            binding.userListBtnBack.setVisibility(View.GONE);
            binding.userListListview.setBackgroundResource(R.drawable.select_white35_corners40_orange);
        }
        else {
            initBackButton();
        }
    }

    public final void deleteUserAsync(int position) {
        // Runs the database deletes on the pool thread so they stay off the UI thread.
        ThreadPoolUtil.getInstance().execute(() -> deleteUser(position));
    }

    private void deleteUser(int position) {
        // The name is read while position still points at this account. It keys the six per-user
        // tables cleared below, before the store entry itself is removed.
        final var anyName = UserListStore.getUser(position).getAnyName();
        final var db = MyDB.getInstance(this);
        db.getVodRecordDao().deleteByUser(anyName);
        db.getXcEpgDao().deleteByUser(anyName);
        db.getLiveCategoryDao().deleteByUser(anyName);
        db.getVodCategoryDao().deleteByUser(anyName);
        db.getLiveDataDao().deleteByUser(anyName);
        db.getVodDataDao().deleteByUser(anyName);

        UserListStore.removeUserAsync(position);

        // Requires MyApp.account to be non-null. The stored value is cleared only when the
        // deleted account is the one in use.
        if (anyName.equals(MyApp.account.anyName)) {
            // Empties a stored preference value when the deleted account is the current one.
            SpUtil.putString("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", "");
        }
        // Sent through the handler because this method runs on a pool thread.
        handler.sendEmptyMessage(refreshMsg);
    }

    public final void openUserAsync(int position) {
        // openUser runs on a pool thread too.
        ThreadPoolUtil.getInstance().execute(() -> openUser(position));
    }

    private void openUser(int position) {
        vibrateShort();
        final var userBean = UserListStore.getUser(position);

        // The account type picks the path. Type 0 copies the credentials into a fresh
        // MyApp.account and opens LoginActivity. Type 1 sets only the name and URL and parses the
        // playlist. Type 2 opens RootActivity. Any other type does nothing.
        switch (userBean.getType()) {
            case 0: {
                MyApp.account = new AccountBean();
                MyApp.account.anyName = userBean.getAnyName();
                MyApp.account.Url = userBean.getUrl();
                MyApp.account.username = userBean.getUserName();
                MyApp.account.password = userBean.getPassword();

                final Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("notLogin", false);
                startActivity(intent);
                break;
            }
            case 1: {
                // The channels are stored under the current account's name, so it is set first.
                MyApp.account = new AccountBean();
                MyApp.account.anyName = userBean.getAnyName();
                MyApp.account.Url = userBean.getUrl();
                // The parser object is not kept; results reach this activity only through
                // UserListParseCallback.
                new ParseM3u(userBean.getUrl(), new UserListParseCallback(this));
                break;
            }
            case 2: {
                final Intent intent = new Intent(this, RootActivity.class);
                intent.putExtra("fromIndexPage", true);
                startActivity(intent);
                break;
            }
        }
    }

    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case refreshMsg: {
                // On the first refresh the list is made visible and the adapter is attached. A
                // one-shot layout listener is also registered to focus the first tile. Later
                // refreshes only hand the current users to the existing adapter.
                if (userAdapter == null) {
                    binding.userListListview.setVisibility(View.VISIBLE);
                    userAdapter = new UserAdapter(UserListStore.users, new UserListAdapterListener(this));
                    binding.userListListview.setAdapter(userAdapter);
                    binding.userListListview.getViewTreeObserver().addOnGlobalLayoutListener(new UserListLayoutListener(this));
                }
                else {
                    userAdapter.setUsers(UserListStore.users);
                }
                break;
            }
            case removeViewMsg: {
                if (manageView != null) {
                    // The overlay field is not cleared here, so later touches still call
                    // removeView on the same view.
                    binding.getRoot().removeView(manageView);
                }
                break;
            }
        }
        return false;
    }

    public final void refreshList() {
        // Sending a message instead of updating directly lets callers on any thread queue the
        // update in order with the other messages.
        handler.sendEmptyMessage(refreshMsg);
    }

    private boolean onManageTouch(View v, MotionEvent event) {
        if (manageView != null) {
            binding.getRoot().removeView(manageView);
        }
        return false;
    }

    private boolean onListTouch(View v, MotionEvent event) {
        if (manageView != null) {
            binding.getRoot().removeView(manageView);
        }
        return false;
    }

    private void onLinkFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            binding.userListTvTips.setLinkTextColor(ContextCompat.getColor(context, R.color.main_orange));
        }
        else {
            binding.userListTvTips.setLinkTextColor(ContextCompat.getColor(context, R.color.link_green));
        }
    }

    private void onBackClick(View v) {
        this.finish();
    }

    public final void showManageView(View v, final int position) {
        // Any earlier overlay is removed first, so at most one is attached at a time.
        if (manageView != null) {
            binding.getRoot().removeView(manageView);
        }
        // v is cast to ConstraintLayout, so the adapter's item views must be ConstraintLayouts or
        // this throws ClassCastException.
        manageView = new UserListManageView(context, (ConstraintLayout) v, new UserListManageView.ManageListener() {

            // onMoveDone and onDeleteDone are handed to AccountDialog as its completion callbacks;
            // each queues a list refresh.
            private void onMoveDone() {
                handler.sendEmptyMessage(refreshMsg);
            }

            private void onDeleteDone() {
                handler.sendEmptyMessage(refreshMsg);
            }

            // Deletes the account for the captured position, then closes the confirmation dialog.
            private void confirmDelete(int position, MessageDialog messageDialog) {
                deleteUserAsync(position);
                messageDialog.dismiss();
            }

            @Override
            public void onCancel() {
                // The overlay removal is queued, so it takes place after this callback returns. A
                // confirmation dialog follows, and only its positive button deletes the account.
                handler.sendEmptyMessage(removeViewMsg);
                vibrateShort();
                final var deleteAccountDialog = new MessageDialog(context);
                deleteAccountDialog.setTitleText(getString(R.string.delete));
                deleteAccountDialog.setMessage(getString(R.string.delete_account_tips));
                deleteAccountDialog.setPositive(getString(R.string.confirm), (messageDialog)->{confirmDelete(position, messageDialog);});
                deleteAccountDialog.setNegative(getString(R.string.cancel), BaseDialog::dismiss);
                deleteAccountDialog.show();
            }

            @Override
            public void onDelete() {
                handler.sendEmptyMessage(removeViewMsg);
                vibrateShort();
                // Passes mode 0 and the long-pressed position; onMove passes mode 1 instead.
                final var deleteAccountDialog = new AccountDialog(context, 0, position, this::onDeleteDone);
                deleteAccountDialog.show();
            }

            @Override
            public void onMove() {
                handler.sendEmptyMessage(removeViewMsg);
                vibrateShort();
                final var moveAccountDialog = new AccountDialog(context, 1, position, this::onMoveDone);
                moveAccountDialog.show();
            }
        });
        // -1 is MATCH_PARENT in both dimensions, so the overlay covers the whole root layout.
        binding.getRoot().addView(manageView, new FrameLayout.LayoutParams(-1,-1, Gravity.CENTER));
    }

}
