/*
 * Tests small library pieces in isolation under Robolectric, each test building its own inputs and
 * checking one behaviour. The pieces covered are async tasks, a measurement client talking to a
 * fake Binder service, service registration, hand-built SafeParcel bytes, menu item wrapper
 * caching, a list that reports changes, preference storage, outside-touch dialog cancelling and
 * the consent flow. FakeService replays the wire format the measurement tasks must produce and
 * answers through the receiver Binder. The begin/end helpers write headers and back-patch lengths
 * so safeParcelResponseReads can feed a parcel laid out field by field.
 */
package app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zan;
import com.google.android.ump.FormError;
import com.melneza.nbplayer.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.ads.ConsentManager;
import app.agconnect.AGConnectInstance;
import app.agconnect.ServiceRegistry;
import app.dialog.OutsideTouchListener;
import app.measurement.internal.AppMeasurementImpl;
import app.measurement.internal.BundleResultHolder;
import app.measurement.internal.LogEventWithTimestampTask;
import app.measurement.internal.RemoteStub;
import app.measurement.internal.SetConsentTask;
import app.measurement.internal.SetEventListenerTask;
import app.parcel.SafeParcelResponseCreator;
import app.prefs.PrefsStore;
import app.tasks.AsyncTasks;
import app.util.observe.NotifyingList;
import impl.TaskImpl;
import ui.menu.MenuWrapper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibraryPackagesTest {

    /**
     * Robolectric's application context, shared by the tests that need a Context.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Polls the task's complete flag up to 200 times at 10 ms intervals, about 2 seconds in all,
     * then asserts it finished. The cast is unchecked, so passing anything other than a TaskImpl
     * fails with ClassCastException.
     */
    private static <T> TaskImpl<T> await(Object task) throws InterruptedException {
        TaskImpl<T> t = (TaskImpl<T>) task;
        for (int i = 0; i < 200 && !t.complete; i++) Thread.sleep(10);
        assertTrue(t.complete);
        return t;
    }

    @Test
    public void asyncTasksCompleteWithResultOrException() throws Exception {
        assertEquals("done", await(AsyncTasks.callAsync(() -> "done")).result);
        IOException failure = new IOException("x");
        // The callable throws a checked exception; the failed task must keep that very instance
        // and leave result null.
        TaskImpl<Object> failed = await(AsyncTasks.callAsync(() -> { throw failure; }));
        assertSame(failure, failed.exception);
        assertNull(failed.result);
    }

    /** Stands for the measurement service: records each call and answers through the receiver. */
    static class FakeService extends Binder {
        /**
         * Transaction codes in arrival order. Later calls can come from the client's executor
         * thread, and the copy-on-write list lets those appends sit beside the test thread's final
         * read.
         */
        final List<Integer> codes = new CopyOnWriteArrayList<>();
        Bundle logged;
        long loggedTime;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // The code is recorded before the interface check, so even a call with a wrong token
            // shows up in codes.
            codes.add(code);
            // A mismatched interface token throws here, outside the try, so it propagates straight
            // out of onTransact.
            data.enforceInterface("com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
            try {
                // Layout for code 2: event name, origin, a presence flag of 1 followed by the
                // Bundle, then two ints and the timestamp. The test passes (true, false), which
                // arrive as 1 and 0.
                if (code == 2) {
                    assertEquals("ev", data.readString());
                    assertEquals("app", data.readString());
                    assertEquals(1, data.readInt());
                    logged = Bundle.CREATOR.createFromParcel(data);
                    assertEquals(1, data.readInt());
                    assertEquals(0, data.readInt());
                    loggedTime = data.readLong();
                } else if (code == 22) {
                    // Code 22 carries the caller's receiver Binder. The fake answers by calling
                    // transaction 1 on it with a Bundle whose "r" is "id-1", preceded by the
                    // presence flag 1.
                    IBinder receiver = data.readStrongBinder();
                    Parcel p = Parcel.obtain();
                    p.writeInterfaceToken("com.google.android.gms.measurement.api.internal.IBundleReceiver");
                    Bundle b = new Bundle();
                    b.putString("r", "id-1");
                    p.writeInt(1);
                    b.writeToParcel(p, 0);
                    receiver.transact(1, p, Parcel.obtain(), 0);
                } else if (code == 17) {
                    // Code 17 replies with only an exception, so the client's read of the reply
                    // throws IllegalStateException. Returning here skips writeNoException.
                    reply.writeException(new IllegalStateException("service down"));
                    return true;
                }
            } catch (Exception e) {
                // Assertion failures are Errors and pass through unchanged; this wraps checked
                // failures such as RemoteException from receiver.transact.
                throw new AssertionError(e);
            }
            // Every other code, including 33, gets an empty successful reply.
            reply.writeNoException();
            return true;
        }
    }

    @Test
    public void measurementCallsGoThroughBinderAndResultComesBack() throws Exception {
        FakeService service = new FakeService();
        // The local Binder is handed to RemoteStub.asInterface, so every call is marshalled
        // through onTransact as over IPC.
        AppMeasurementImpl m = new AppMeasurementImpl(RemoteStub.asInterface(service));
        Bundle params = new Bundle();
        params.putString("k", "v");
        // The arguments are timestamp 77, event "ev", origin "app", the params Bundle and the
        // flags true and false, which FakeService checks in that order.
        new LogEventWithTimestampTask(m, 77L, "ev", "app", params, true, false).run();
        assertEquals("v", service.logged.getString("k"));
        assertEquals(77L, service.loggedTime);

        BundleResultHolder holder = new BundleResultHolder();
        new SetEventListenerTask(m, holder).run();
        // The holder is filled by FakeService's code 22 branch calling back the receiver, so
        // "id-1" proves the reply travelled back through the Binder.
        assertEquals("id-1", holder.getResultString(1000));

        // A failing call hands the receiver null and reports health data (code 33) to the service.
        BundleResultHolder failed = new BundleResultHolder();
        new SetConsentTask(m, failed).run();
        assertNull(failed.getResultBundle(1000));
        // Shutting down and awaiting the executor lets any queued call, such as the code 33
        // report, reach the service before codes is compared.
        m.executor.shutdown();
        m.executor.awaitTermination(2, TimeUnit.SECONDS);
        // Exact order: log event, set listener, the failing consent call, then the health report.
        assertEquals(List.of(2, 22, 17, 33), service.codes);
    }

    @Test
    public void agconnectInitializesAndResolvesRegisteredService() {
        AGConnectInstance.initialize(ctx);
        assertSame(ctx, AGConnectInstance.getInstance().getContext());
        // The factory ignores its argument, so resolve(null) still yields the registered value.
        ServiceRegistry.register("push", c -> "push-service");
        assertEquals("push-service", ServiceRegistry.getServices().get("push").resolve(null));
    }

    @Test
    public void safeParcelResponseReadsFields() {
        // Builds a SafeParcel object by hand: an object header, field 1 as a short int, an unknown
        // field 9, field 2 as a nested string parcel and field 3 as a dictionary, with lengths
        // patched by end.
        Parcel p = Parcel.obtain();
        int object = begin(p, 0x4f45);
        // Short header form: size 4 in the upper 16 bits and field id 1 in the lower, followed by
        // the value 3 that becomes version.
        p.writeInt((4 << 16) | 1);
        p.writeInt(3);
        // Size 4 tells the reader exactly how many bytes to skip over the value -1.
        p.writeInt((4 << 16) | 9); // unknown field: skipped
        p.writeInt(-1);
        // Field 2 uses the long header form from begin, so its length is written after the body is
        // known.
        int inner = begin(p, 2);
        p.writeString("payload");
        end(p, inner);
        int dict = begin(p, 3);
        new zan().writeToParcel(p, 0);
        end(p, dict);
        end(p, object);
        // Rewound so the creator reads from the object header.
        p.setDataPosition(0);

        SafeParcelResponse r = (SafeParcelResponse) new SafeParcelResponseCreator().createFromParcel(p);
        assertEquals(3, r.version);
        // Field 2's bytes are kept as their own parcel, which must be rewound before reading the
        // string back.
        r.parcel.setDataPosition(0);
        assertEquals("payload", r.parcel.readString());
        assertNotNull(r.fieldMappingDictionary);
        // The creator must consume the whole object, including the skipped field, leaving the
        // position at the end.
        assertEquals(p.dataSize(), p.dataPosition());
    }

    /**
     * Writes a long-form header (0xffff in the upper half, id in the lower) and a zero length to
     * patch later. Returns the body's start position.
     */
    private static int begin(Parcel p, int id) {
        p.writeInt(0xffff0000 | id);
        p.writeInt(0);
        return p.dataPosition();
    }

    /**
     * Writes the body length into the placeholder 4 bytes before start, then restores the write
     * position. Example: begin at 0 returns 8; if the body ends at 40, 32 is written at offset 4.
     */
    private static void end(Parcel p, int start) {
        int e = p.dataPosition();
        p.setDataPosition(start - 4);
        p.writeInt(e - start);
        p.setDataPosition(e);
    }

    @Test
    public void menuWrapperCachesAndRemovesByGroupAndId() {
        MenuBuilder menu = new MenuBuilder(ctx);
        MenuItem a = menu.add(1, 10, 0, "a"), b = menu.add(1, 11, 0, "b"), c = menu.add(2, 12, 0, "c");
        MenuWrapper w = new MenuWrapper(ctx) { };
        // Wrapping the same item again must return the cached wrapper, not a new one.
        MenuItem wa = w.wrapMenuItem(a), wb = w.wrapMenuItem(b), wc = w.wrapMenuItem(c);
        assertSame(wa, w.wrapMenuItem(a));
        assertEquals(10, wa.getItemId());
        // Dropping group 1 evicts the wrappers of a and b, so wrapping them again builds new
        // objects; c in group 2 keeps its wrapper until removeItemById(12).
        w.removeItemsByGroup(1);
        assertNotSame(wa, w.wrapMenuItem(a));
        assertNotSame(wb, w.wrapMenuItem(b));
        assertSame(wc, w.wrapMenuItem(c));
        w.removeItemById(12);
        assertNotSame(wc, w.wrapMenuItem(c));
    }

    @Test
    public void notifyingListNotifiesBeforeEachChange() {
        int[] calls = {0};
        // The override counts each notification. Add, set, remove and clear each trigger one,
        // giving 4.
        NotifyingList<String> list = new NotifyingList<String>(4) {
            @Override
            public void onContentsChanged() {
                calls[0]++;
            }
        };
        list.add("a");
        list.set(0, "b");
        list.remove("b");
        list.clear();
        assertEquals(4, calls[0]);
    }

    @Test
    public void prefsStoreRoundTrips() {
        // Clearing the static prefs field makes the next call rebuild it from ctx, so no earlier
        // test's instance is reused.
        PrefsStore.prefs = null;
        PrefsStore.putString("k", "v", ctx);
        PrefsStore.putLong("n", 5L, ctx);
        assertEquals("v", PrefsStore.getString("k", null, ctx));
        assertEquals(5L, PrefsStore.getLong("n", 0L, ctx));
        // Reads the device-protected "aegis" file directly to show that PrefsStore writes there.
        assertEquals("v", ctx.createDeviceProtectedStorageContext().getSharedPreferences("aegis", 0).getString("k", null));
    }

    @Test
    public void outsideTouchCancelsDialog() {
        // Dialog needs an activity context, so a fully set-up Activity is built.
        Dialog dialog = new Dialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.setCanceledOnTouchOutside(true);
        boolean[] cancelled = {false};
        dialog.setOnCancelListener(d -> cancelled[0] = true);
        dialog.show();
        android.view.View decor = dialog.getWindow().getDecorView();
        // An ACTION_UP at (5000, 5000) falls outside the empty Rect given to the listener, so it
        // counts as an outside touch.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5000, 5000, 0);
        assertTrue(new OutsideTouchListener(dialog, new Rect()).onTouch(decor, up));
        // The cancel listener runs through the main looper, so it must be drained before
        // asserting.
        ShadowLooper.idleMainLooper();
        assertTrue(cancelled[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void consentManagerEndsInItsCallbackWhenNoFormIsRequired() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<FormError> results = new ArrayList<>();
        ConsentManager.getInstance(activity).requestConsentUpdate(activity, results::add);
        assertFalse(results.isEmpty());
        // The callback may fire more than once, but every call must carry a null FormError,
        // meaning no error.
        for (FormError e : results) assertNull(e);
        assertTrue(SpUtil.getBoolean2("UVVSZlEwOU9VMFZPVkE", false));
    }
}
