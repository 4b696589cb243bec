/*
 * Checks how in-app message bundles turn into views. The message helper builds the bundle the
 * factory reads: a JSON string with messageRef, templateId and template attributes, plus empty
 * metrics JSON. Each test varies only the template id or the extra attributes. The main looper is
 * idled after showing and after clicking, because fragment work is posted rather than run at once.
 */
package com.amazon.music.inappmessaging.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amazon.mp3.styles.DefaultStyleSheet;
import com.amazon.music.inappmessaging.R;
import com.amazon.music.inappmessaging.ui.DynMsgRibbon;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An in-app message from the service is shown as its template's dialog and closed by its dismiss link; a ribbon
 * message without its colors is skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicMessageFragmentFactoryTest {

    /**
     * extraAttributes is spliced inside templateAttributes right after primaryButtonLink, so a
     * non-empty value must begin with a comma. An empty string leaves exactly the headline, byline
     * and primary button.
     */
    private static Bundle message(String templateId, String extraAttributes) {
        Bundle bundle = new Bundle();
        bundle.putString("json", "{\"messageRef\":\"m-1\",\"templateId\":\"" + templateId + "\",\"templateAttributes\":{"
                + "\"headline\":\"Try Unlimited\",\"byline\":\"Three months free\",\"primaryButtonText\":\"Not now\","
                + "\"primaryButtonLink\":\"action:/dismiss\"" + extraAttributes + "}}");
        bundle.putString("metricsAttributesJson", "{}");
        return bundle;
    }

    @Test
    public void aLegacyModalShowsItsTextAndItsDismissLinkClosesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogFragment dialog = DynamicMessageFragmentFactory.createDynamicMessageFragment(
                message("dm-dynmsg-legacy-modal", ""), true);
        // show only commits a transaction, and the idle runs it so that requireView has a view to
        // return.
        dialog.show(activity.getSupportFragmentManager(), "iam");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Try Unlimited", ((TextView) dialog.requireView().findViewById(R.id.headline)).getText().toString());
        assertEquals("Three months free", ((TextView) dialog.requireView().findViewById(R.id.byline)).getText().toString());
        // The primary button's link is action:/dismiss, so once the click is processed the dialog
        // is no longer added.
        dialog.requireView().findViewById(R.id.primaryButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aRibbonWithoutItsColorsIsSkipped() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConstraintLayout banner = new ConstraintLayout(activity);
        // The same banner is passed both as the container and as the view that the ribbon shows or
        // hides.
        new DynMsgRibbon().init(activity, banner, new DefaultStyleSheet(activity), banner);
        // setPackage limits the broadcast to this app. The JSON carries copy and blockRef but no
        // colors, so the banner is expected to stay GONE.
        activity.sendBroadcast(new Intent("display_notification_ribbon").setPackage(activity.getPackageName())
                .putExtra("json", "{\"copy\":\"Try Unlimited\",\"blockRef\":\"m-1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void unknownTemplatesAndASecondButtonWithoutALinkShowNothing() {
        // An unknown template gives null. A secondaryButton without a secondaryButtonLink also
        // gives null, while the same message with the link gives a fragment.
        assertNull(DynamicMessageFragmentFactory.createDynamicMessageFragment(message("no-such-template", ""), true));
        assertNull(DynamicMessageFragmentFactory.createDynamicMessageFragment(
                message("dm-dynmsg-legacy-modal", ",\"secondaryButton\":\"Later\""), true));
        assertNotNull(DynamicMessageFragmentFactory.createDynamicMessageFragment(
                message("dm-dynmsg-legacy-modal", ",\"secondaryButton\":\"Later\",\"secondaryButtonLink\":\"action:/dismiss\""), true));
    }
}
