/*
 * Builds the billing activity under Robolectric from its own start intent and checks which
 * fragments it ends up holding. The open helper sets the activity up and pumps the main looper for
 * about two seconds. It then asserts the activity is still open and returns its fragments. The
 * test first passes a SKU and a schedule id and expects a lone error dialog. It then passes only a
 * schedule id and expects no fragments, and ends with one redirect-path string check.
 */
package com.amazon.mp3.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.amazon.mp3.upsellweb.OfferPageRedirectPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingActivityTest {

    private static List<Fragment> open(Intent intent) throws InterruptedException {
        InAppBillingActivity activity = Robolectric.buildActivity(InAppBillingActivity.class, intent).setup().get();
        // Forty rounds of idling plus a 50 ms sleep give background work about two seconds to post
        // its results back to the main looper before the fragments are read.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(activity.isFinishing());
        return activity.getSupportFragmentManager().getFragments();
    }

    @Test
    public void aPurchaseWithoutAPaymentEndsInTheFailureDialogAndNotTheWelcome() throws Exception {
        Intent intent = InAppBillingActivity.getStartIntent(RuntimeEnvironment.getApplication());
        intent.putExtra("com.amazon.mp3.billing.EXTRA_SKU_NAME", "unlimited_individual_monthly");
        intent.putExtra("com.amazon.mp3.billing.EXTRA_SCHEDULE_ID", "schedule-1");

        List<Fragment> shown = open(intent);

        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof BillingErrorDialogFragment);
        withoutASkuNoPurchaseStarts();
        assertEquals(OfferPageRedirectPath.SUCCESS_LISTEN, OfferPageRedirectPath.fromString("/success_listen"));
    }

    private void withoutASkuNoPurchaseStarts() throws Exception {
        Intent intent = InAppBillingActivity.getStartIntent(RuntimeEnvironment.getApplication());
        intent.putExtra("com.amazon.mp3.billing.EXTRA_SCHEDULE_ID", "schedule-1");

        assertTrue(open(intent).isEmpty());
    }
}
