package com.caldebex.gplx;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.caldebex.gplx.gplx.LicenseActivity;

import com.caldebex.gplx.utils.PreferenceStore;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/** Runs each test with a fresh backend stand-in and empty saved preferences. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Backend backend;
    HttpServer fake;
    /** The requests that the test's own server got, path and query. */
    final List<String> fakeRequests = new CopyOnWriteArrayList<>();

    @Before
    public void startBackend() throws IOException {
        backend = Backend.start(Backend.PORT, "stubs/backend");
        // PreferenceStore is a singleton that outlives each test's Application.
        PreferenceStore prefs = PreferenceStore.instance(app());
        prefs.clearHistory();
        prefs.setAccountEmail(null);
        for (String key : new String[]{HistoryManagement.PREFS_HISTORY_ITEMS, "SoGP", "SerialNo"})
            prefs.putStringByKey(key, "");
    }

    @After
    public void stopBackend() {
        if (backend != null)
            backend.stop();
        if (fake != null)
            fake.stop(0);
    }

    /** Stops the backend; with a body, a server of the test's own answers every request with it. */
    void replaceBackend(final String body) throws IOException {
        backend.stop();
        backend = null;
        if (body == null)
            return;
        fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Backend.PORT), 0);
        fake.createContext("/", ex -> {
            fakeRequests.add(ex.getRequestURI().toString());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        fake.start();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types the licence number, asks for the search and answers the birth dialog with birth. */
    static void search(LicenseActivity act, String number, String birth) {
        ((TextView) act.findViewById(R.id.sogiayphep)).setText(number);
        act.findViewById(R.id.traCuu).performClick();
        ((EditText) shadowOf(latestAlert()).getView()).setText(birth);
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Runs the main looper, letting background work go on, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                fail("condition not met in time");
            Thread.sleep(20);
        }
    }
}
