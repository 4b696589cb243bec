/*
 * Chooses which upsell dialog fragment to show for a signup destination and packages the given web
 * target as its only argument. Subscription state is read from static utilities on each call. The
 * checks run in a fixed order, and the first match wins.
 */
package com.amazon.mp3.navigation.dialogtargetconverter;

import com.amazon.mp3.dialog.dialogtarget.DefaultDialogTarget;
import com.amazon.mp3.dialog.dialogtarget.DialogTarget;
import com.amazon.mp3.dialog.fragment.HawkfireAllDevicesUpsellDialogFragment;
import com.amazon.mp3.dialog.fragment.HawkfireUpsellDialogFragment;
import com.amazon.mp3.dialog.fragment.HawkfireUpsellDialogFragmentV2;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.music.destination.DeeplinkTier;
import com.amazon.music.destination.SignupDestination;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SignupDestinationDialogTargetConverter {
    /**
     * Returns a new map holding just the web target under the web-target extra key. A null web
     * target is stored as a null value.
     */
    private Map<String, Serializable> getBundleWithWebTarget(final WebTarget webTarget) {
        final Map<String, Serializable> dialogBundle = new HashMap<>();
        dialogBundle.put("com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET", webTarget);
        return dialogBundle;
    }

    public DialogTarget convert(final SignupDestination destination, final WebTarget webtarget) {
        final Class dialogFragmentClass;

        // Order matters: an UNLIMITED_INDIVIDUAL tier on a Hawkfire-home subscription gets the
        // all-devices dialog even if isNightwingOnly is also true. Example: tier
        // UNLIMITED_INDIVIDUAL, not Hawkfire home and Nightwing-only true gives the V2 dialog. If
        // neither condition holds, the default dialog is used.
        if (destination.getTier() == DeeplinkTier.UNLIMITED_INDIVIDUAL && UserSubscriptionUtil.getUserSubscription().isHawkfireHome()) {
            dialogFragmentClass = HawkfireAllDevicesUpsellDialogFragment.class;
        } else if (UserSubscriptionUtil.isNightwingOnly()) {
            dialogFragmentClass = HawkfireUpsellDialogFragmentV2.class;
        } else {
            dialogFragmentClass = HawkfireUpsellDialogFragment.class;
        }

        return new DefaultDialogTarget(dialogFragmentClass, getBundleWithWebTarget(webtarget));
    }
}
