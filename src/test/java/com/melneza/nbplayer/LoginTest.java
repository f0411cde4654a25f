/*
 * Robolectric tests drive the login screen, the QR scan on RootActivity, the local M3U picker and
 * the saved-account list, and check which activity each flow starts next and what it leaves in
 * UserListStore, SpUtil and the database. Each test starts from Fresh.app() with an empty user
 * list and granted media permissions, and the playlist singleton is dropped afterwards.
 * Asynchronous results are awaited through waitFor, which alternates a check, a main-looper idle
 * and a short sleep, and through next, which waits for a started intent. Every URL is built from
 * the nbplayer.server system property, so a server must answer there.
 */
package com.melneza.nbplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melneza.nbplayer.activity.IndexActivity;
import com.melneza.nbplayer.activity.LiveActivity;
import com.melneza.nbplayer.activity.LoadPlayListActivity;
import com.melneza.nbplayer.activity.LoginActivity;
import com.melneza.nbplayer.activity.RootActivity;
import com.melneza.nbplayer.activity.UserListActivity;
import com.melneza.nbplayer.activity.VodActivity;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.dao.UserListStore;
import app.dialog.AccountDialog;
import app.dialog.MessageDialog;
import app.ui.binding.LoginBinding;
import player.PlaylistManager;
import top.jessi.scan.utils.ScanManager;

/** Login, M3U link and QR import, local playlist, saved accounts, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Preference key whose value holds the saved accounts as JSON; the tests search that JSON for
     * fields such as "anyName" and "username".
     */
    private static final String SAVED = "V0VOZlFVTkRUMVZPVkY5Q1JVRk8";
    /**
     * If the property is unset this is null, and the concatenation below then yields a link
     * starting with "null".
     */
    private final String portal = System.getProperty("nbplayer.server");
    /**
     * One link carries both credentials as query parameters; it is the scanned QR payload and also
     * the source that m3uFile downloads.
     */
    private final String m3uLink = portal + "/get.php?username=demo&password=demo123&type=m3u";

    @Before
    public void reset() {
        Fresh.app();
        // users is static, so without this the accounts added by one test would count in the next,
        // for example in the size check of two.
        UserListStore.users.clear();
        // Granted before each test so code that checks these permissions finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void dropPlaylist() {
        PlaylistManager.instance = null; // bound to this test's application and account
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // ok is assigned inside the condition, so the loop stops as soon as the check holds; after
        // 100 rounds of 100 ms sleeps, about ten seconds, ok keeps the last false result for the
        // assert.
        for (int i = 0; i < 100 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(ok);
    }

    private static Intent next(android.app.Activity a) throws InterruptedException {
        Intent[] out = new Intent[1];
        // A one-element array lets the lambda hand the intent out; getNextStartedActivity removes
        // the intent it returns, so each call to next sees a later start.
        waitFor(() -> (out[0] = shadowOf(a).getNextStartedActivity()) != null);
        return out[0];
    }

    private LoginActivity login(String anyName, String user, String psw) {
        // notLogin true is passed as the extra, and setup() takes the activity through create,
        // start and resume before the fields are filled.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("notLogin", true)).setup().get();
        LoginBinding b = a.binding;
        b.etAnyName.setText(anyName);
        b.etUrl.setText(portal);
        b.etUserName.setText(user);
        b.etPsw.setText(psw);
        // The click only starts the check; callers wait for its result with next or waitFor.
        b.btnAddUser.performClick();
        return a;
    }

    @Test
    public void loginWithRightPasswordOpensHomeAndSavesAccount() throws Exception {
        LoginActivity a = login("Home", "demo", "demo123");
        assertEquals(IndexActivity.class.getName(), next(a).getComponent().getClassName());
        // The account is stored under its display name with status Active only after the portal
        // accepted it.
        assertEquals("Active", UserListStore.findByAnyName("Home").getStatus());
        assertTrue(SpUtil.getString2(SAVED, "").contains("\"anyName\":\"Home\""));
        a.checkRootAndRedirect(); // the login gate now lets the account through
        // With the account saved, the gate check starts no further activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheCodesMessage() throws Exception {
        // "demo123&x" must reach the portal as one password, not as demo123 plus a parameter x.
        for (String psw : new String[]{"nope", "demo123&x"}) {
            LoginActivity a = login("Bad", "demo", psw);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // The password is the assertion message, so a failure shows which of the two inputs
            // went wrong.
            assertEquals(psw, "Error,please check", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
            // Clearing the toast keeps the next round's wait from passing on this round's message.
            ShadowToast.reset();
        }
        // Neither refused attempt leaves an account behind.
        assertNull(UserListStore.findByAnyName("Bad"));
    }

    @Test
    public void emptyFieldIsRefused() throws Exception {
        LoginActivity a = login("Home", "demo", "");
        // The empty password is refused with this message and no activity is started.
        waitFor(() -> "Please confirm if the parameters are filled in correctly".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void secondLoginSavesTheNewAccountOnceEach() throws Exception {
        next(login("A", "demo", "demo123"));
        next(login("B", "kids", "kids123"));
        // The same login again; the size check below shows it does not add a third account.
        next(login("B", "kids", "kids123"));
        assertTrue(SpUtil.getString2(SAVED, "").contains("\"username\":\"kids\""));
        assertEquals(2, UserListStore.users.size());
    }

    @Test
    public void scannedM3uLinkLogsIn() throws Exception {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        root.binding.scanIcon.performClick();
        // Idling lets the scan click's queued work run before a result is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // Hands the link to the scanner's result path as if it had been read from a code.
        ScanManager.deliverResult(m3uLink);
        Intent login = next(root);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The username has been parsed out of the link's query before the login screen opens.
        assertEquals("demo", MyApp.account.username);
        // The intent RootActivity started is used to build the LoginActivity, as the system would.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals(IndexActivity.class.getName(), next(a).getComponent().getClassName());
        // The stored URL is the bare portal, without the /get.php path and query.
        assertEquals(portal, UserListStore.users.get(0).getUrl());
    }

    @Test
    public void scannedLinkWithoutAccountPartsIsRefused() throws Exception {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        root.binding.scanIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A playlist link with no username or password parts.
        ScanManager.deliverResult(portal + "/playlist.m3u");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(root.getString(R.string.qrcode_incorrect_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(root).getNextStartedActivity());
    }

    @Test
    public void loginGateSendsToStartWithoutAccount() throws Exception {
        VodActivity v = Robolectric.buildActivity(VodActivity.class).setup().get();
        // No wait is needed because the redirect is started during setup itself.
        Intent i = shadowOf(v).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("fromIndexPage", false));
    }

    private File m3uFile() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "demo.m3u");
        // Downloads the whole playlist reply into the app's files directory in one blocking read.
        Files.write(f.toPath(), new URL(m3uLink).openStream().readAllBytes());
        return f;
    }

    @Test
    public void localM3uFileLoadsChannelsAndOpensLive() throws Exception {
        File f = m3uFile();
        LoadPlayListActivity a = Robolectric.buildActivity(LoadPlayListActivity.class).setup().get();
        a.binding.loadFileBtnBrowse.performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The browse button opens the picker in m3u mode.
        assertEquals("m3u", pick.getStringExtra("SkipType"));
        // Returns request code 1 with the file path under m3u_data_return, the way the picker
        // hands back a choice.
        shadowOf(a).receiveResult(pick, 1, new Intent().putExtra("m3u_data_return", f.getPath()));
        a.binding.loadFileEtAnyName.setText("Local");
        a.binding.loadPlaylistLlAddUser.performClick();
        assertEquals(LiveActivity.class.getName(), next(a).getComponent().getClassName());
        // Four channels from the file are stored under the account name Local.
        assertEquals(4, MyDB.getInstance(a).getLiveDataDao().getAll("Local").size());
        // Type 1 marks the account as a local playlist, against type 0 for a portal login.
        assertEquals(1, UserListStore.findByAnyName("Local").getType());
    }

    /** A playlist whose first entry has an empty group still loads every entry. */
    @Test
    public void localM3uWhoseFirstGroupIsEmptyLoads() throws Exception {
        File f = m3uFile();
        // replaceFirst empties only the first News group, so later entries keep theirs.
        Files.writeString(f.toPath(), Files.readString(f.toPath()).replaceFirst("group-title=\"News\"", "group-title=\"\""));
        LoadPlayListActivity a = Robolectric.buildActivity(LoadPlayListActivity.class).setup().get();
        a.binding.loadFileBtnBrowse.performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 1, new Intent().putExtra("m3u_data_return", f.getPath()));
        a.binding.loadFileEtAnyName.setText("Local");
        a.binding.loadPlaylistLlAddUser.performClick();
        assertEquals(LiveActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals(4, MyDB.getInstance(a).getLiveDataDao().getAll("Local").size());
    }

    @Test
    public void savedAccountsOpenEditAndDelete() throws Exception {
        // The first argument is the type; password "old" lets the edit below be seen changing it.
        UserListStore.addUserAsync(0, "Home", "demo", "old", portal, "Active", "0", "[ts]", "2");
        // A local account stores the file path where a portal account stores its URL, with "--" in
        // the unused fields.
        UserListStore.addUserAsync(1, "Local", "--", "--", m3uFile().getPath(), "Active", "--", "--", "--");
        UserListActivity a = Robolectric.buildActivity(UserListActivity.class).setup().get();
        // Lets the list load the two accounts before rows are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // open: type 0 logs in with the saved account
        item(a, 0).performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("demo", MyApp.account.username);
        // edit: a new password under the same name, then a new name, each checked against the portal
        edit(a, "Home", "demo123");
        // The edit is checked against the portal asynchronously, so the stored password changes
        // only after that reply.
        waitFor(() -> "demo123".equals(UserListStore.getUser(0).getPassword()));
        edit(a, "Office", "demo123");
        waitFor(() -> "Office".equals(UserListStore.getUser(0).getAnyName()));
        // The visible row shows the new name, not just the store.
        assertEquals("Office", ((TextView) item(a, 0).findViewById(R.id.userListItem_tv_anyName)).getText().toString());
        // delete after confirming
        item(a, 0).performLongClick();
        a.manageView.findViewById(R.id.userManage_ll_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((MessageDialog) ShadowDialog.getLatestDialog()).binding.positiveButton.performClick();
        // Both the store and the adapter must drop to one, leaving the Local account at position
        // 0.
        waitFor(() -> UserListStore.users.size() == 1 && a.binding.userListListview.getAdapter().getItemCount() == 1);
        // open: type 1 loads its playlist under its own name
        item(a, 0).performClick();
        assertEquals(LiveActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("Local", MyApp.account.anyName);
        // Opening the local account reloads its four channels under its own name.
        assertEquals(4, MyDB.getInstance(a).getLiveDataDao().getAll("Local").size());
    }

    private static void edit(UserListActivity a, String anyName, String psw) {
        // A long press shows the manage view, whose edit entry opens an AccountDialog taken as the
        // latest dialog.
        item(a, 0).performLongClick();
        a.manageView.findViewById(R.id.userManage_ll_edit).performClick();
        AccountDialog edit = (AccountDialog) ShadowDialog.getLatestDialog();
        edit.binding.etAnyName.setText(anyName);
        edit.binding.etPsw.setText(psw);
        edit.binding.btnUpdate.performClick();
    }

    private static View item(UserListActivity a, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition returns null for a row not yet laid out, which is why
        // the looper is idled first.
        return a.binding.userListListview.findViewHolderForAdapterPosition(position).itemView;
    }
}
