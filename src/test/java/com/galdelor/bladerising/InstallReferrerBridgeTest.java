/*
 * Checks what InstallReferrerBridge.fetchInstallReferrer sends to Unity in three setups: a store
 * with its referrer service, no Unity activity, and no store at all. UnityPlayer.UnitySendMessage
 * prints each message as one line, so the setup sends System.out into a buffer, and each test
 * reads the first printed line after the main looper has run. The setup and teardown work as a
 * pair: one swaps System.out and sets the activity, the other puts both back so later tests see
 * the real console and a null activity.
 */
package com.galdelor.bladerising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import store.StoreReferrerService;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerBridgeTest {
    /**
     * JUnit makes a new instance for each test, so this buffer starts empty in every test.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream console;

    @Before
    public void catchMessages() {
        console = System.out;
        // Autoflush makes each println land in the buffer at once, before it is read.
        System.setOut(new PrintStream(printed, true));
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
        UnityPlayer.currentActivity = null;
    }

    /** Fetches as the game does, lets the looper run, and returns the first message sent to Unity. */
    private String fetchFirstMessage() {
        InstallReferrerBridge.fetchInstallReferrer("Referrer", "OnReferrer", "OnReferrerError");
        // Runs whatever the fetch queued on the main looper, so messages sent from those callbacks
        // are printed before the buffer is read.
        shadowOf(Looper.getMainLooper()).idle();
        // \R matches any line break. If nothing was printed, the split gives one empty string, so
        // the assertions fail on "" rather than with an index error.
        return printed.toString().split("\\R")[0];
    }

    @Test
    public void storeReferrerReachesSuccessMethod() throws Exception {
        PhoneStore.put(new StoreReferrerService("utm_source=test", 11L, 22L, 33L, 44L));

        String message = fetchFirstMessage();

        String prefix = "UnitySendMessage Referrer OnReferrer ";
        assertTrue(message, message.startsWith(prefix));
        // Everything after the prefix must parse as one JSON object.
        JSONObject json = new JSONObject(message.substring(prefix.length()));
        assertEquals("utm_source=test", json.getString("install_referrer"));
        // The four timestamps 11, 22, 33 and 44 are all different, so a mix-up between two keys
        // would fail here.
        assertEquals(11L, json.getLong("referrer_click_timestamp_seconds"));
        assertEquals(22L, json.getLong("install_begin_timestamp_seconds"));
        assertEquals(33L, json.getLong("referrer_click_timestamp_server_seconds"));
        assertEquals(44L, json.getLong("install_begin_timestamp_server_seconds"));
        assertEquals(0, json.getInt("response_code"));
    }

    @Test
    public void missingUnityActivityIsReportedWithoutClient() {
        PhoneStore.put(new StoreReferrerService("utm_source=test", 1L, 2L, 3L, 4L));
        // The activity is cleared after the store is put, so only the missing activity can cause
        // the error.
        UnityPlayer.currentActivity = null;

        String message = fetchFirstMessage();

        assertEquals("UnitySendMessage Referrer OnReferrerError {\"error\":\"unity_activity_null\"}", message);
        // An empty list shows that the bridge reported the error without binding to the store.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        // A single printed line shows that the error is the only message sent.
        assertEquals(1, printed.toString().split("\\R").length);
    }

    @Test
    public void phoneWithoutStoreGetsLibraryAnswer() {
        // No store is put here, so the error comes from the library finding no store package.
        assertEquals("UnitySendMessage Referrer OnReferrerError {\"error\":\"feature_not_supported\"}",
                fetchFirstMessage());
    }
}
