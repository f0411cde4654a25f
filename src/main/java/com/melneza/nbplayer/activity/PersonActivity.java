/*
 * Builds a two-level settings screen: lvEnter lists the top sections and lvInfo lists the entries
 * of the chosen section, with the chosen title kept as lvEnter's tag under R.id.person_item.
 * Clicks in lvInfo open select dialogs. Each choice is saved through SpUtil under a key picked by
 * that tag, so the live, VOD and local sections each keep their own resolution and codec index. A
 * kids lock password is set or changed through two InputDialog flows, and setPanelVisible hides
 * the panel while a dialog shows and restores it on dismiss. onCreate fills the section lists
 * through BackgroundExecutor and then draws the main list, and onResume moves to RootActivity when
 * a stored string is empty.
 */
package com.melneza.nbplayer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.adapter.PersonAdapter;

import androidx.core.content.ContextCompat;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.PersonBean;
import com.melneza.nbplayer.bean.SelectBean;
import com.melneza.nbplayer.bean.UserBean;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ToastUtil;

import app.ads.AppBuildInfo;
import app.dao.UserListStore;
import app.dialog.InputDialog;
import app.dialog.SelectDialog;
import app.ui.binding.PersonBinding;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class PersonActivity extends BaseActivity {
    /**
     * Per-section item lists: loadItems appends to them and createSettingAdapter wraps them, and
     * nothing in this class clears them.
     */
    public final List<PersonBean> accountItems = new ArrayList<>();
    public final List<PersonBean> aboutItems = new ArrayList<>();
    public PersonBinding binding;
    public InputDialog modifyPasswordDialog;
    public final List<PersonBean> moreSettingsItems = new ArrayList<>();
    public final List<PersonBean> kidsLockItems = new ArrayList<>();
    /**
     * Set true only when checkOldPassword finds a match, and reset by showModifyPassword. While it
     * is true, closing the old-password dialog leaves the panel hidden because the set-password
     * dialog follows.
     */
    public boolean passwordVerified = false;
    public final List<PersonBean> playbackItems = new ArrayList<>();
    public SelectDialog selectDialog;
    public InputDialog setPasswordDialog;
    /**
     * Used both as the last row title in aboutItems and as the match value in onSettingItemClick,
     * so the row text and the check must stay the same string.
     */
    public final String websiteText = MyApp.getInstance().getString(R.string.website) + ": http://vendor.example";

    /**
     * Reads the stored codec index for the section named by lvEnter's tag, with one key per
     * section. It returns 0 both as the stored default and when the tag names none of the three,
     * for example after a main section such as account was opened.
     */
    public final int getCodecIndex() {
        if (getString(R.string.live_settings).equals(String.valueOf(binding.lvEnter.getTag(R.id.person_item)))) {
            return SpUtil.getInt2("VEVsV1JWOUVSVU5QUkVV", 0);
        }
        if (getString(R.string.vod_settings).equals(String.valueOf(binding.lvEnter.getTag(R.id.person_item)))) {
            return SpUtil.getInt2("Vms5RVgwUkZRMDlFUlE", 0);
        }
        if (getString(R.string.local_settings).equals(String.valueOf(binding.lvEnter.getTag(R.id.person_item)))) {
            return SpUtil.getInt2("VEU5RFFVeGZSRVZEVDBSRg", 0);
        }
        return 0;
    }

    /**
     * Maps a section title to an adapter over its list. The three playback sections share
     * playbackItems because the section they act on is read later from lvEnter's tag. An unknown
     * title gives an empty list.
     */
    public final PersonAdapter createSettingAdapter(String title) {
        if (getString(R.string.account).equals(title)) {
            return new PersonAdapter(context, accountItems);
        }
        if (getString(R.string.kids_lock).equals(title)) {
            return new PersonAdapter(context, kidsLockItems);
        }
        if (getString(R.string.about).equals(title)) {
            return new PersonAdapter(context, aboutItems);
        }
        if (getString(R.string.more_settings).equals(title)) {
            return new PersonAdapter(context, moreSettingsItems);
        }
        if (getString(R.string.live_settings).equals(title) || getString(R.string.vod_settings).equals(title) || getString(R.string.local_settings).equals(title)) {
            return new PersonAdapter(context, playbackItems);
        }
        return new PersonAdapter(context, new ArrayList<>());
    }

    /**
     * Same tag-to-key lookup as getCodecIndex, but over the resolution keys, with the same 0
     * fallback.
     */
    public final int getResolutionIndex() {
        if (getString(R.string.live_settings).equals(String.valueOf(binding.lvEnter.getTag(R.id.person_item)))) {
            return SpUtil.getInt2("VEVsV1JWOWFUMDlO", 0);
        }
        if (getString(R.string.vod_settings).equals(String.valueOf(binding.lvEnter.getTag(R.id.person_item)))) {
            return SpUtil.getInt2("Vms5RVgxcFBUMDA", 0);
        }
        if (getString(R.string.local_settings).equals(String.valueOf(binding.lvEnter.getTag(R.id.person_item)))) {
            return SpUtil.getInt2("VEU5RFFVeGZXazlQVFE", 0);
        }
        return 0;
    }

    private void loadItems() {
        // Without a stored user for the current username only back and switch account are listed.
        UserBean user = UserListStore.findByUserName(MyApp.account.username);
        // Each list starts with a back row, which onSettingItemClick matches by its text to switch
        // back to lvEnter.
        accountItems.add(new PersonBean(getString(R.string.back), false));
        if (user != null) {
            accountItems.add(new PersonBean(getString(R.string.user_name) + ": " + user.getUserName(), false));
            accountItems.add(new PersonBean(getString(R.string.any_name) + ": " + user.getAnyName(), false));
            accountItems.add(new PersonBean(getString(R.string.expire_time) + " " + user.getExpDate(), false));
        }
        accountItems.add(new PersonBean(getString(R.string.switch_account), true));
        kidsLockItems.add(new PersonBean(getString(R.string.back), false));
        kidsLockItems.add(new PersonBean(getString(R.string.set_modify_password), true));
        playbackItems.add(new PersonBean(getString(R.string.back), false));
        playbackItems.add(new PersonBean(getString(R.string.resolution), true));
        playbackItems.add(new PersonBean(getString(R.string.video_codec), true));
        moreSettingsItems.add(new PersonBean(getString(R.string.back), false));
        moreSettingsItems.add(new PersonBean(getString(R.string.live_settings), true));
        moreSettingsItems.add(new PersonBean(getString(R.string.vod_settings), true));
        moreSettingsItems.add(new PersonBean(getString(R.string.local_settings), true));
        moreSettingsItems.add(new PersonBean(getString(R.string.switch_device_mode), true));
        aboutItems.add(new PersonBean(getString(R.string.back), false));
        // Joins version name and version code with a dot, so a name of 1.2 and a code of 5 show as
        // 1.2.5.
        aboutItems.add(new PersonBean(getString(R.string.version) + ": " + AndroidUtils.getVersionName(this) + "." + AndroidUtils.getVersionCode(this), false));
        aboutItems.add(new PersonBean(getString(R.string.uid) + ": " + AppBuildInfo.deviceModel, false));
        aboutItems.add(new PersonBean(getString(R.string.support_email) + ": support@vendor.example", false));
        aboutItems.add(new PersonBean(websiteText, true));
    }

    /**
     * Hands loadItems to BackgroundExecutor. onCreate calls this before refreshView, so filling
     * the lists is separate from drawing the main list.
     */
    public final void loadItemsAsync() {
        BackgroundExecutor.getInstance().execute(this::loadItems);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onCodecDismiss(DialogInterface dialogInterface) {
        setPanelVisible(true);
    }

    private void onDeviceModeDismiss(DialogInterface dialogInterface) {
        setPanelVisible(true);
    }

    /**
     * Opens a main section: it builds lvInfo for the clicked title and records the title as
     * lvEnter's tag for the index and save lookups. It then hides lvEnter (4, INVISIBLE) and shows
     * lvInfo (0, VISIBLE).
     */
    private void onMainItemClick(List items, AdapterView parent, View view, int position, long id) {
        String title = ((PersonBean) items.get(position)).getTitle();
        showSubList(title);
        binding.lvEnter.setTag(R.id.person_item, title);
        binding.lvEnter.setVisibility(4);
        binding.lvInfo.setVisibility(0);
    }

    /**
     * When the old password was verified, the set-password dialog opens next, so the panel stays
     * hidden until that dialog is dismissed.
     */
    private void onModifyPasswordDismiss(DialogInterface dialogInterface) {
        if (!passwordVerified) {
            setPanelVisible(true);
        }
    }

    private void onResolutionDismiss(DialogInterface dialogInterface) {
        setPanelVisible(true);
    }

    /**
     * Dispatches on the clicked row view's tag under R.id.person_item, which each branch compares
     * with a row title string. Section titles reopen lvInfo on the chosen playback section and
     * overwrite lvEnter's tag, so later saves go to that section's keys.
     */
    private void onSettingItemClick(AdapterView parent, View view, int position, long id) {
        String tag = String.valueOf(view.getTag(R.id.person_item));
        if (getString(R.string.switch_account).equals(tag)) {
            navigateTo(UserListActivity.class);
        } else if (getString(R.string.live_settings).equals(tag) || getString(R.string.vod_settings).equals(tag)
                || getString(R.string.local_settings).equals(tag)) {
            // The opened section is kept as lvEnter's tag, where the save/get index methods read it.
            showSubList(tag);
            binding.lvEnter.setTag(R.id.person_item, tag);
        } else if (getString(R.string.set_modify_password).equals(tag)) {
            showModifyPassword();
        } else if (getString(R.string.back).equals(tag)) {
            // Back only swaps the lists again. lvEnter's tag is left as it is and is overwritten
            // the next time a section opens.
            binding.lvEnter.setVisibility(0);
            binding.lvInfo.setVisibility(4);
        } else if (getString(R.string.resolution).equals(tag)) {
            // The panel is hidden before the dialog opens, and onResolutionDismiss restores it.
            // The four choices are stored by position, so 0 is Full Screen and 3 is 4:3, and
            // reordering them changes what already saved indexes mean.
            setPanelVisible(false);
            List items = new ArrayList<>();
            items.add(new SelectBean("Full Screen"));
            items.add(new SelectBean("Source Screen"));
            items.add(new SelectBean("16:9"));
            items.add(new SelectBean("4:3"));
            selectDialog = new SelectDialog(context, binding.lvEnter.getTag(R.id.person_item) + " - " + getString(R.string.resolution), items, this::saveResolution);
            // A new dialog is built on each click, and the currently stored index is preselected
            // only after show.
            if (!selectDialog.isShowing()) {
                selectDialog.show();
                selectDialog.selectItem(getResolutionIndex());
            }
            selectDialog.setOnDismissListener(this::onResolutionDismiss);
        } else if (getString(R.string.video_codec).equals(tag)) {
            // Codec choices follow the same pattern with two positions: 0 is VLC Player and 1 is
            // SYS Player, saved by saveCodec for the tagged section.
            setPanelVisible(false);
            List items2 = new ArrayList<>();
            items2.add(new SelectBean("VLC Player"));
            items2.add(new SelectBean("SYS Player"));
            selectDialog = new SelectDialog(context, binding.lvEnter.getTag(R.id.person_item) + " - " + getString(R.string.video_codec), items2, this::saveCodec);
            if (!selectDialog.isShowing()) {
                selectDialog.show();
                selectDialog.selectItem(getCodecIndex());
            }
            selectDialog.setOnDismissListener(this::onCodecDismiss);
        } else if (getString(R.string.switch_device_mode).equals(tag)) {
            setPanelVisible(false);
            List items3 = new ArrayList<>();
            items3.add(new SelectBean(getString(R.string.mobile)));
            items3.add(new SelectBean(getString(R.string.tv)));
            selectDialog = new SelectDialog(context, binding.lvEnter.getTag(R.id.person_item) + " - " + getString(R.string.switch_device_mode), items3, this::setDeviceMode);
            if (!selectDialog.isShowing()) {
                selectDialog.show();
                // When nothing is stored, the preselection is 1 if AndroidUtils reports television
                // mode and 0 otherwise, which matches the list order of mobile then tv.
                selectDialog.selectItem(SpUtil.getInt2("UkVWV1NVTkZYMDFQUkVV", AndroidUtils.isTelevisionMode(context) ? 1 : 0));
            }
            selectDialog.setOnDismissListener(this::onDeviceModeDismiss);
        } else if (websiteText.equals(tag)) {
            // Opens the website through a generic ACTION_VIEW intent, leaving the choice of
            // handling app to the system.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("http://vendor.example"));
            startActivity(intent);
        }
    }

    /**
     * Reapplies the theme state, rebuilds the main list with a new adapter and listener, and shows
     * the current username. setDeviceMode calls it so that a mode change shows at once.
     */
    public final void refreshView() {
        applyThemeState();
        setupMainList();
        binding.tvUsername.setText(MyApp.account.username);
    }

    /**
     * Stores the chosen index under the codec key of the section in lvEnter's tag. If the tag
     * names no playback section, nothing is stored, and the success toast shows in every case.
     */
    public final void saveCodec(int index) {
        if (getString(R.string.live_settings).equals(String.valueOf(binding.lvEnter.getTag(R.id.person_item)))) {
            SpUtil.putInt("VEVsV1JWOUVSVU5QUkVV", index);
        } else if (getString(R.string.vod_settings).equals(String.valueOf(binding.lvEnter.getTag(R.id.person_item)))) {
            SpUtil.putInt("Vms5RVgwUkZRMDlFUlE", index);
        } else if (getString(R.string.local_settings).equals(String.valueOf(binding.lvEnter.getTag(R.id.person_item)))) {
            SpUtil.putInt("VEU5RFFVeGZSRVZEVDBSRg", index);
        }
        ToastUtil.showShortOnUiThread(R.string.setting_success);
    }

    /**
     * Resolution counterpart of saveCodec, with the same per-section key choice and the same
     * unconditional toast.
     */
    public final void saveResolution(int index) {
        if (getString(R.string.live_settings).equals(String.valueOf(binding.lvEnter.getTag(R.id.person_item)))) {
            SpUtil.putInt("VEVsV1JWOWFUMDlO", index);
        } else if (getString(R.string.vod_settings).equals(String.valueOf(binding.lvEnter.getTag(R.id.person_item)))) {
            SpUtil.putInt("Vms5RVgxcFBUMDA", index);
        } else if (getString(R.string.local_settings).equals(String.valueOf(binding.lvEnter.getTag(R.id.person_item)))) {
            SpUtil.putInt("VEU5RFFVeGZXazlQVFE", index);
        }
        ToastUtil.showShortOnUiThread(R.string.setting_success);
    }

    public final void setupBackArrow() {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.arror);
        if (drawable != null) {
            // The size is given in AutoSize pt units and converted to pixels. setCompoundDrawables
            // uses the drawable's existing bounds, so setBounds must come first.
            drawable.setBounds(0, 0, AutoSizeUtils.pt2px(this, 20.1f), AutoSizeUtils.pt2px(this, 35.8f));
            binding.btnBack.setCompoundDrawables(drawable, null, null, null);
        }
        binding.btnBack.setOnClickListener(this::onBackClicked);
    }

    public final void applyThemeState() {
        // When AppBuildInfo.adShown is true (setDeviceMode sets it for the TV choice), the cover
        // views show, the back button is GONE (8) and the username text is white (-1). Otherwise
        // the covers are GONE, the text is opaque black (-16777216) and the back arrow is set up.
        if (AppBuildInfo.adShown) {
            binding.viewLoadingCover.setVisibility(0);
            binding.viewBgCover.setVisibility(0);
            binding.btnBack.setVisibility(8);
            binding.tvUsername.setTextColor(-1);
            binding.viewCenter.setBackgroundResource(R.drawable.select_white40_corners40);
            binding.lvEnter.setBackgroundResource(R.drawable.select_white100_corners40);
            binding.lvInfo.setBackgroundResource(R.drawable.select_white100_corners40);
        } else {
            binding.viewLoadingCover.setVisibility(8);
            binding.viewBgCover.setVisibility(8);
            binding.btnBack.setVisibility(0);
            binding.tvUsername.setTextColor(-16777216);
            binding.viewCenter.setBackgroundResource(R.drawable.select_white70_corners40);
            binding.lvEnter.setBackgroundResource(R.drawable.select_white70_corners40);
            binding.lvInfo.setBackgroundResource(R.drawable.select_white70_corners40);
            setupBackArrow();
        }
    }

    private void setDeviceMode(int index) {
        SpUtil.putInt("UkVWV1NVTkZYMDFQUkVV", index);
        // index 1 is the TV entry of the device mode list
        AppBuildInfo.adShown = index == 1;
        // selectDialog is the dialog that delivered this choice. It is told to update its button
        // background, and the screen is then redrawn for the new mode.
        selectDialog.updateButtonBackground();
        refreshView();
        ToastUtil.showShortOnUiThread(R.string.setting_success);
    }

    public final void showModifyPassword() {
        passwordVerified = false;
        // An empty stored password means no lock exists yet, so the set dialog opens directly;
        // otherwise the old password must be confirmed first. passwordVerified is cleared first so
        // that a true left from an earlier run cannot keep the panel hidden.
        if (TextUtils.isEmpty(SpUtil.getString2("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", ""))) {
            showSetPasswordDialog();
        } else {
            showModifyPasswordDialog();
        }
    }

    public final void setupMainList() {
        List items = new ArrayList<>();
        items.add(new PersonBean(getString(R.string.account), true));
        items.add(new PersonBean(getString(R.string.kids_lock), true));
        items.add(new PersonBean(getString(R.string.more_settings), true));
        items.add(new PersonBean(getString(R.string.about), true));
        // The click listener captures this items list, so clicked positions map to these four
        // titles in this order.
        binding.lvEnter.setAdapter(new PersonAdapter(this, items));
        binding.lvEnter.setOnItemClickListener((parent, view, position, id) -> onMainItemClick(items, parent, view, position, id));
    }

    public final void showSubList(String title) {
        // Each call replaces both the adapter and the click listener of lvInfo.
        binding.lvInfo.setAdapter(createSettingAdapter(title));
        binding.lvInfo.setOnItemClickListener(this::onSettingItemClick);
    }

    public final void showModifyPasswordDialog() {
        // The dialog is built once and reused. The dismiss listener is reattached each time, and
        // show is skipped when the dialog is already showing, so a repeated click does not stack
        // dialogs.
        if (modifyPasswordDialog == null) {
            modifyPasswordDialog = new InputDialog(this).setTitleText(getString(R.string.modify_kids_lock_password)).setMessage(getString(R.string.input_old_password)).setHintText(getString(R.string.input_your_password)).setInputListener(this::checkOldPassword);
        }
        modifyPasswordDialog.setOnDismissListener(this::onModifyPasswordDismiss);
        if (!modifyPasswordDialog.isShowing()) {
            setPanelVisible(false);
            modifyPasswordDialog.show();
        }
    }

    public final void showSetPasswordDialog() {
        if (setPasswordDialog == null) {
            setPasswordDialog = new InputDialog(this).setTitleText(getString(R.string.setting_kids_lock_password)).setMessage(getString(R.string.setting_kids_lock_password_character_tips)).setHintText(getString(R.string.input_your_password)).setInputListener(this::setKidsLockPassword);
        }
        setPasswordDialog.setOnDismissListener(this::onSetPasswordDismiss);
        if (!setPasswordDialog.isShowing()) {
            setPanelVisible(false);
            setPasswordDialog.show();
        }
    }

    /**
     * Compares the input exactly with the stored password, without trimming. On a match, the flag
     * keeps the panel hidden across the switch to the set-password dialog. A mismatch only shows a
     * toast and leaves the dialog open.
     */
    private void checkOldPassword(String password) {
        if (SpUtil.getString2("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "").equals(password)) {
            modifyPasswordDialog.dismiss();
            passwordVerified = true;
            showSetPasswordDialog();
        } else {
            ToastUtil.showShortOnUiThread(R.string.password_incorrect_tips);
        }
    }

    /**
     * Checks in order: empty, then a length of 6 to 10 counted before trimming, then equality with
     * the stored password after trimming. For example, " abc123 " is 8 characters, so it passes
     * the length check and is stored as "abc123". The dialog closes only on success.
     */
    private void setKidsLockPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortOnUiThread(getString(R.string.input_you_want_to_set_password));
            return;
        }
        if (password.length() < 6 || password.length() > 10) {
            ToastUtil.showShortOnUiThread(R.string.setting_kids_lock_password_character_tips);
            return;
        }
        if (SpUtil.getString2("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "").equals(password.trim())) {
            ToastUtil.showShortOnUiThread(getString(R.string.new_password_cannot_same_the_old_password));
        } else {
            SpUtil.putString("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", password.trim());
            ToastUtil.showShortOnUiThread(getString(R.string.successfully_set_kids_lock));
            setPasswordDialog.dismiss();
        }
    }

    private void onSetPasswordDismiss(DialogInterface dialogInterface) {
        setPanelVisible(true);
    }

    /**
     * Visibility 0 is VISIBLE and 4 is INVISIBLE, so hidden views keep their layout space. lvEnter
     * is not touched here.
     */
    public final void setPanelVisible(boolean visible) {
        binding.lvInfo.setVisibility(visible ? 0 : 4);
        binding.tvUsername.setVisibility(visible ? 0 : 4);
        binding.ivUser.setVisibility(visible ? 0 : 4);
        binding.viewCenter.setVisibility(visible ? 0 : 4);
    }

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding is assigned before refreshView runs, because refreshView and every later handler
        // read its views.
        binding = PersonBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        loadItemsAsync();
        refreshView();
    }

    @Override 
    public void onResume() {
        super.onResume();
        // When this stored string is empty, the activity opens RootActivity with fromIndexPage set
        // to true. The check runs on every resume, so returning to this screen repeats it.
        if (TextUtils.isEmpty(SpUtil.getString2("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", ""))) {
            Intent intent = new Intent(this, RootActivity.class);
            // RootActivity starts in a fresh task. This activity then finishes.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("fromIndexPage", true);
            startActivity(intent);
            finish();
        }
    }
}
