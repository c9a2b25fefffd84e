package im.lepu.weizhifu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** Runs the app under Robolectric against the server stand-in, one fresh app state a test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeMemoryChunk.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
    /** Requests whose path (after /api/, or the OSS object path) starts with a key: held on the latch, then failed or answered. */
    private static final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
    private static final Map<String, String> failed = new ConcurrentHashMap<>();

    static {
        Server server = Server.start();
        try {
            Field http = Server.class.getDeclaredField("http");
            http.setAccessible(true);
            Method exchange = Server.class.getDeclaredMethod("exchange", HttpExchange.class);
            exchange.setAccessible(true);
            HttpServer httpServer = (HttpServer) http.get(server);
            httpServer.removeContext("/");
            httpServer.createContext("/", ex -> {
                String path = ex.getRequestURI().getPath().replaceFirst("^/(api/)?", "");
                try {
                    for (Map.Entry<String, CountDownLatch> e : held.entrySet()) {
                        if (path.startsWith(e.getKey())) e.getValue().await();
                    }
                    for (Map.Entry<String, String> e : failed.entrySet()) {
                        if (!path.startsWith(e.getKey())) continue;
                        byte[] body = e.getValue().getBytes(StandardCharsets.UTF_8);
                        ex.sendResponseHeaders(body.length == 0 ? 500 : 200, body.length == 0 ? -1 : body.length);
                        if (body.length > 0) ex.getResponseBody().write(body);
                        ex.close();
                        return;
                    }
                    exchange.invoke(server, ex);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // both read the server's address once, when they load: load them against this sandbox's
        im.lepu.weizhifu.network.ServiceManager.getUserService();
        im.lepu.weizhifu.network.OssManager.endpointHttp.length();
    }

    /** Until the next test the server fails PATH's requests as a dropped network does (HTTP 500). */
    public static void failPath(String path) {
        failed.put(path, "");
    }

    /** Until the next test the server answers PATH's API requests with an error result (code 0). */
    public static void refusePath(String path) {
        failed.put(path, "{\"returnValue\":0,\"errMsg\":\"拒绝\"}");
    }

    /** The server answers PATH's new requests again after failPath, refusePath or holdPath (held ones wait on). */
    public static void answerAgain(String path) {
        failed.remove(path);
        held.remove(path);
    }

    /** Until the latch is counted down (or the next test), the server holds PATH's requests unanswered. */
    public static CountDownLatch holdPath(String path) {
        CountDownLatch latch = new CountDownLatch(1);
        held.put(path, latch);
        return latch;
    }

    @Before
    public void resetSingletons() throws Exception {
        for (CountDownLatch latch : held.values()) latch.countDown();
        held.clear();
        failed.clear();
        Field pref = im.lepu.weizhifu.util.PreferenceUtil.class.getDeclaredField("preferenceUtil");
        pref.setAccessible(true);
        pref.set(null, null);
        io.rong.imlib.IMServer.reset();
        // screens of earlier tests stay subscribed to the bus: give this test a bus of its own
        Field bus = im.lepu.weizhifu.util.RxBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        bus.set(im.lepu.weizhifu.util.RxBus.get(), new rx.subjects.SerializedSubject<>(rx.subjects.PublishSubject.create()));
        // ButterKnife turns clicks back on by a posted runnable that a finished test may leave unrun
        Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // the host JVM has no Fresco native libraries: decode with the platform's codecs
        com.facebook.imagepipeline.core.NativeCodeSetup.setUseNativeCode(false);
    }

    /** Runs the main looper until the condition holds, while the IO threads answer. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for two seconds, or until the condition holds: time for a late reply to land. */
    public static void settle(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 2000;
        waitUntil(() -> condition.getAsBoolean() || System.currentTimeMillis() > end);
    }

    public static String waitForToast() {
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static Intent waitForStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void drawScreen(Activity activity, Bitmap bitmap) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        bitmap.eraseColor(0);
        decor.draw(new Canvas(bitmap));
    }

    /** Saves what the activity shows as target/screens/NAME.png. */
    public static void saveScreen(Activity activity, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // the first frame starts the images' fade-in; the one a second later shows them
        drawScreen(activity, bitmap);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawScreen(activity, bitmap);
        File dir = new File(System.getProperty("weizhifu.buildDir", "target"), "screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
