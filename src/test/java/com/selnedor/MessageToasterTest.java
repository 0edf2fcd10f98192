/*
 * Checks MessageToaster's two entry points on Robolectric: DoSmth shows its toasts at once, while
 * ll only queues its work on the main looper.
 */
package com.selnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageToasterTest {
    @Test
    public void doSmthQueuesFiveLongToasts() {
        MessageToaster.DoSmth(RuntimeEnvironment.getApplication());

        // The count is read straight away, without running the looper.
        assertEquals(5, ShadowToast.shownToastCount());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void llLoadsOnlyWhenLooperRuns() {
        MessageToaster.ll();

        // A busy looper shows that ll posted its work instead of running it. Running the queue
        // then fails with UnsatisfiedLinkError, because native loading fails here.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        assertThrows(UnsatisfiedLinkError.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }
}
