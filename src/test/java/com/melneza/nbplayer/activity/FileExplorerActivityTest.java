/*
 * Robolectric tests that open the file explorer on a "clips" folder made on emulated external
 * storage, then check the listing order, the player intent a video click starts, and the result a
 * pick-mode click returns. openClips creates the files, builds the explorer from the given intent
 * and clicks through the header list into the folder. The texts and click helpers lay each
 * RecyclerView out by hand, because its rows exist only after a layout. The test instance is an
 * EventBus subscriber only while m3uPickModeReturnsTheChosenPath has it registered, and it
 * collects what it receives in events.
 */
package com.melneza.nbplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.util.AndroidUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.Subscriber;
import top.jessi.eventbus.bean.EventBean;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FileExplorerActivityTest {
    /**
     * Set by openClips; the pick-mode test builds its expected path from it.
     */
    private File clips;
    private final List<String> events = new ArrayList<>();

    @Subscriber
    public void onEvent(EventBean<?> event) {
        // Each event is stored as "message=data", so a test can check one with contains, for
        // example "m3uPath=" followed by the file path.
        events.add(event.getMessage() + "=" + event.getData());
    }

    /** Lays the list out and gives the texts of the views with the id, in screen order. */
    private static List<TextView> texts(RecyclerView list, int id) {
        // Idling first applies adapter updates posted to the main looper. The exact 1280 by 4000
        // layout then creates rows for every item that fits in 4000 px, and a short folder fits.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 4000);
        List<TextView> views = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // This gives null for a row that has no view with the id, and click skips such rows.
            views.add(list.getChildAt(i).findViewById(id));
        }
        return views;
    }

    private static void click(RecyclerView list, int id, String text) {
        for (TextView view : texts(list, id)) {
            if (view != null && text.equals(view.getText().toString())) {
                ((View) view.getParent()).performClick();
                return;
            }
        }
        // Fails the test when no laid-out row shows exactly this text.
        throw new AssertionError("no item " + text);
    }

    /** Opens the explorer with the intent and browses into clips of external storage. */
    private FileExplorerActivity openClips(Intent intent) throws Exception {
        clips = new File(Environment.getExternalStorageDirectory(), "clips");
        clips.mkdirs();
        for (String name : new String[]{"b.mp4", "a.txt", "C.m3u"}) {
            assertTrue(new File(clips, name).createNewFile());
        }
        new File(clips, "sub").mkdir();
        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class, intent).setup().get();
        if (intent.hasExtra("SkipType")) {
            // the m3u list of the media store is empty here: the drawer's volume leads to the header row
            explorer.storageListView.performItemClick(null, 0, 0);
        }
        // The header row labelled storage_all_item opens the whole storage, where "clips" is then
        // listed.
        click(explorer.binding.headerList, R.id.file_name_item2, explorer.getString(R.string.storage_all_item));
        click(explorer.binding.contentList, R.id.name, "clips");
        return explorer;
    }

    /** The start screen, its local-files entry clicked. */
    private RootActivity root() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        root.binding.localLayout.performClick();
        return root;
    }

    @Test
    public void folderListsItsFilesByName() throws Exception {
        RootActivity root = root();
        // getNextStartedActivity returns the intent the local-files click started, so the explorer
        // is built the way RootActivity launches it.
        FileExplorerActivity explorer = openClips(shadowOf(root).getNextStartedActivity());
        List<String> names = new ArrayList<>();
        for (TextView view : texts(explorer.binding.contentList, R.id.name)) {
            names.add(view.getText().toString());
        }
        // The folder comes first, then files by name with case ignored, which puts "C.m3u" after
        // "b.mp4".
        assertEquals("[sub, a.txt, b.mp4, C.m3u]", names.toString());
    }

    @Test
    public void videoOpensPlayerWithItsAddress() throws Exception {
        RootActivity root = root();
        FileExplorerActivity explorer = openClips(shadowOf(root).getNextStartedActivity());
        click(explorer.binding.contentList, R.id.name, "b.mp4");

        // Robolectric queues started intents for the whole app, so root's shadow also yields the
        // player intent the explorer started. The explorer intent was already taken from the queue
        // in openClips.
        Intent player = shadowOf(root).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The extra "pushData" is a JSON string with the URL, the push type and the source.
        JSONObject push = new JSONObject(player.getStringExtra("pushData"));
        // the phone's file server (port 8848) serves external storage: a box can play it too
        assertEquals("http://" + AndroidUtils.getLocalIpAddress() + ":8848/clips/b.mp4", push.getString("pushUrl"));
        assertEquals("pushVideo", push.getString("pushType"));
        assertEquals("fileExplorer", push.getJSONObject("otherPushData").getString("pushSource"));
    }

    @Test
    public void m3uPickModeReturnsTheChosenPath() throws Exception {
        EventBus.getDefault().register(this);
        // A bare intent carrying SkipType "m3u" starts the explorer directly in pick mode, without
        // going through the start screen.
        FileExplorerActivity explorer = openClips(new Intent().putExtra("SkipType", "m3u"));
        click(explorer.binding.contentList, R.id.name, "C.m3u");

        String path = new File(clips, "C.m3u").getPath();
        // A pick returns the chosen file in two ways: result code 1 with the path in
        // "m3u_data_return", and an event "m3uPath" carrying the same path.
        assertEquals(1, shadowOf(explorer).getResultCode());
        assertEquals(path, shadowOf(explorer).getResultIntent().getStringExtra("m3u_data_return"));
        assertTrue(explorer.isFinishing());
        assertTrue(events.contains("m3uPath=" + path));
        EventBus.getDefault().unregister(this);
    }
}
