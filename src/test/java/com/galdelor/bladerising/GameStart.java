package com.galdelor.bladerising;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.selnedor.MessageToaster;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import store.StoreReferrerService;

/**
 * The start: plays the game's part on the Robolectric phone and prints what comes back. It is not
 * a test and asserts nothing; the test command leaves it out (see README). The store holds the
 * referrer given as -Dreferrer; without it the phone has no store.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void play() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        String referrer = System.getProperty("referrer");
        if (referrer != null) {
            long now = System.currentTimeMillis() / 1000;
            PhoneStore.put(new StoreReferrerService(referrer, now - 120, now - 60, now - 120, now - 60));
        }

        InstallReferrerBridge.fetchInstallReferrer("ReferrerReceiver", "OnReferrer", "OnReferrerError");
        MessageToaster.DoSmth(activity);
        MessageToaster.ll();

        try {
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Load: ended without error");
        } catch (Throwable e) {
            System.out.println("Load: " + e);
        }
        // What was queued behind the load.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Toasts shown: " + ShadowToast.shownToastCount());
    }
}
