package meldatro.emaxio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import com.meldatro_core.utils.ImageCacheManager;

import meldatro.emaxio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the stub server on the data file (stubs/server/event.json, or the one that the property
 * emaxio.data names) and points the app at it with emaxio.server.
 */
public abstract class EmaxioTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(System.getProperty("emaxio.data", StubServer.DEFAULT_DATA));
        System.setProperty("emaxio.server", server.url());
        // A new ImageLoader per test: the shared one would keep a batch delivery that the last
        // test's looper dropped, and hold back every later image.
        Field imageCacheManager = ImageCacheManager.class.getDeclaredField("sImageCacheManager");
        imageCacheManager.setAccessible(true);
        imageCacheManager.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, where Volley, AsyncTask and Rx deliver, until the condition holds (10 s
     * at most).
     */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
