package com.daldeno;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.daldeno.database.mDB;
import com.daldeno.genericclasses.EventDistributor;
import com.daldeno.genericclasses.downloader.DownloadRequester;
import com.daldeno.screens.main.MainActivity;
import com.daldeno.screens.splash.SplashActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Base of the job tests: the app's server (server_url, 127.0.0.1:8089) is a MockWebServer that
 * serves src/test/resources/server and generated audio files, and every test starts from a fresh
 * app as the host gives it, with the app's process-wide singletons cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static MockWebServer server;
    /** When set, the server answers every request with HTTP 500. */
    static volatile boolean serverDown;

    @Before
    public void resetApp() throws Exception {
        clearStatic(mDB.class, "INSTANCE");
        clearStatic(EventDistributor.class, "instance");
        clearStatic(DownloadRequester.class, "instance");
        serverDown = false;
        startServer();
        // What androidx.startup's provider does on a device: the host here does not run it.
        clearStatic(WorkManagerImpl.class, "sDelegatedInstance");
        clearStatic(WorkManagerImpl.class, "sDefaultInstance");
        WorkManager.initialize(app(), new Configuration.Builder().build());
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private static synchronized void startServer() throws IOException {
        if (server != null) {
            return;
        }
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (serverDown) {
                    return new MockResponse().setResponseCode(500);
                }
                if (path.startsWith("/media/")) {
                    return new MockResponse().setBody(new Buffer().write(new byte[64 * 1024]));
                }
                InputStream in = AppTest.class.getResourceAsStream("/server" + path);
                if (in == null) {
                    return new MockResponse().setResponseCode(404);
                }
                try (InputStream body = in) {
                    return new MockResponse().setBody(new Buffer().readFrom(body));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 8089);
    }

    /** Runs the main looper and lets background threads work until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher activity, syncs the reciters, and follows the app to the main screen. */
    protected static MainActivity startApp() {
        return startMain().get();
    }

    /** As startApp, with the main screen's controller, to drive its lifecycle. */
    protected static ActivityController<MainActivity> startMain() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> !mDB.getDatabase(app()).getFeedList(-1).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Intent main = shadowOf(app()).getNextStartedActivity();
        while (main != null && !MainActivity.class.getName().equals(main.getComponent().getClassName())) {
            main = shadowOf(app()).getNextStartedActivity();
        }
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** Opens the activity that the given one started last, as the host would. */
    @SuppressWarnings("unchecked")
    protected static <T extends AppCompatActivity> ActivityController<T> follow(AppCompatActivity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static com.daldeno.application.MyApp app() {
        return com.daldeno.application.MyApp.Companion.getApp();
    }
}
