/*
 * Starts ApiServer on the port named in the app's api_server_url setting, so the app's requests
 * reach it. waitUntil waits for asynchronous work by repeatedly advancing the main looper.
 */
package apiserver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import com.sytadex.go.weatherex.systemwidgetskin.dreamy.mayi.R;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers: the server stand-in where the app's setting points, and waiting for the app. */
public class TestServer {

    public static ApiServer start(Context context) throws IOException {
        // getPort gives -1 when the URL names no port, so the setting must carry one.
        int port = Uri.parse(context.getString(R.string.api_server_url)).getPort();
        return new ApiServer(port, ApiServer.DEFAULT_DATA_FILE);
    }

    /**
     * Runs the main looper, and the clock with it, until the condition holds; fails after ten
     * seconds. Background loopers, such as Picasso's, wait for the clock too.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline, separate from the looper's own clock that idleFor advances.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep gives worker threads, such as request and image threads, time to run
            // before the looper moves on.
            Thread.sleep(10);
            // Moves the looper's clock on 10 ms and runs whatever has come due, results posted
            // from workers included.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
