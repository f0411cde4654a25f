/*
 * Tests the local HTTP file server: serving plain files and byte ranges out of external storage,
 * and taking a multipart icon upload. The upload stores the icon under MyApp's files directory and
 * announces its path with an EventBus "updateLauncherIcon" event. Each test starts its own
 * LocalFileServer before running and stops it afterwards. The test object itself subscribes to the
 * bus while the upload test runs, collecting the event data in icons.
 */
package app.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.melneza.nbplayer.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.Subscriber;
import top.jessi.eventbus.bean.EventBean;

/**
 * The file server MyApp starts on port 8848. Robolectric never ends an application, so 8848 may still be held by
 * an earlier test's MyApp (serving that test's storage): each test runs its own LocalFileServer on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LocalFileServerTest {
    private LocalFileServer server;
    private String BASE;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which getListeningPort then reports.
        server = new LocalFileServer(0);
        server.start();
        BASE = "http://127.0.0.1:" + server.getListeningPort();
    }

    @After
    public void stopServer() {
        server.stop();
    }
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Data of each "updateLauncherIcon" event, filled by onEvent.
     */
    private final List<Object> icons = new ArrayList<>();

    @Subscriber
    public void onEvent(EventBean<?> event) {
        if ("updateLauncherIcon".equals(event.getMessage())) {
            icons.add(event.getData());
        }
    }

    /**
     * Sends a GET, adding a Range header only when range is non-null.
     */
    private Response get(String path, String range) throws Exception {
        Request.Builder request = new Request.Builder().url(BASE + path);
        return client.newCall(range == null ? request.build() : request.header("Range", range).build()).execute();
    }

    @Test
    public void servesFilesAndRangesOfVideo() throws Exception {
        // Files are written under external storage, and the request path is relative to that
        // directory.
        File dir = new File(Environment.getExternalStorageDirectory(), "clips");
        dir.mkdirs();
        Files.write(new File(dir, "a.txt").toPath(), "hello".getBytes());
        Files.write(new File(dir, "v.mp4").toPath(), "0123456789".getBytes());

        assertEquals("hello", get("/clips/a.txt", null).body().string());
        // The range is inclusive: bytes 2 to 5 of "0123456789" are "2345", four bytes, reported
        // against the total length of 10.
        Response part = get("/clips/v.mp4", "bytes=2-5");
        assertEquals(206, part.code());
        assertEquals("bytes 2-5/10", part.header("Content-Range"));
        assertEquals("2345", part.body().string());
    }

    @Test
    public void storesUploadedIcon() throws Exception {
        EventBus.getDefault().register(this);
        byte[] png = {1, 2, 3, 4};
        // The file must be sent in the "appIcon" form part; its file name "icon.png" becomes the
        // stored name.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("appIcon", "icon.png", RequestBody.create(MediaType.parse("image/png"), png)).build();
        Response response = client.newCall(new Request.Builder().url(BASE + "/").post(body).build()).execute();
        assertEquals("success", response.body().string());

        File icon = new File(MyApp.getInstance().getFilesDir(), "cast_launcher_icon/icon.png");
        assertArrayEquals(png, Files.readAllBytes(icon.toPath()));
        // The event is delivered on the main looper, so it must be drained before icons is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(icon.getAbsolutePath(), icons.get(0));
        EventBus.getDefault().unregister(this);
    }
}
