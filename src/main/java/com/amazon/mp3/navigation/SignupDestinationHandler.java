/*
 * Handles signup deeplinks in one of two ways: it shows a one-click dynamic upsell message in
 * place, or it starts a chain of activities ending on an upsell screen. The one-click path is
 * taken for non-Prime tiers that require user confirmation when dynamic messaging is supported.
 * Otherwise getDeeplinkIntent converts the destination to a WebTarget once and picks a Prime or
 * Unlimited upsell intent. ActivityStacker then chains that intent with the home intent into the
 * single intent that is started.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.ftu.FTUSettingsUtil;
import com.amazon.mp3.hawkfire.upsell.UnlimitedUpsellActivity;
import com.amazon.mp3.inappmessaging.DynamicMessagingManager;
import com.amazon.mp3.navigation.dialogtargetconverter.SignupDestinationDialogTargetConverter;
import com.amazon.mp3.navigation.webtargetconverter.SignupWebTargetConverter;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.mp3.prime.upsell.PrimeUpsellActivity;
import com.amazon.mp3.prime.upsell.nightwing.UpsellManager;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.music.destination.DeeplinkTier;
import com.amazon.music.destination.SignupDestination;
import com.amazon.music.inappmessaging.external.model.DynamicMessageContextualEventBuilder;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.external.model.Trigger;
import com.amazon.music.media.playback.util.AndroidUtils;
import com.amazon.music.router.DestinationHandler;

public class SignupDestinationHandler implements DestinationHandler<SignupDestination> {
    /**
     * These are injected collaborators. The stacker joins intents, the web converter turns a
     * destination into a WebTarget, and the dialog converter builds the Unlimited confirmation
     * target.
     */
    private final ActivityStacker activityStacker;
    private final SignupWebTargetConverter signupWebTargetConverter;
    private final SignupDestinationDialogTargetConverter signupDestinationDialogTargetConverter;

    public SignupDestinationHandler(
            final SignupWebTargetConverter signupWebTargetConverter,
            final SignupDestinationDialogTargetConverter signupDestinationDialogTargetConverter,
            final ActivityStacker activityStacker) {
        this.signupWebTargetConverter = signupWebTargetConverter;
        this.signupDestinationDialogTargetConverter = signupDestinationDialogTargetConverter;
        this.activityStacker = activityStacker;
    }

    @Override
    public void navigateTo(final Context context, final SignupDestination destination) {
        // All three checks must hold. A Prime-tier destination always takes the chained-intent
        // path, even when confirmation is required.
        if (destination.isUserConfirmationRequired() && DynamicMessagingManager.isDynamicMessagingSupported() && destination.getTier() != DeeplinkTier.PRIME) {
            // Upsell information uses the fixed "DEFAULT_ASIN" argument and the DEEPLINK_SIGNUP
            // reason. The eligibility metric is emitted before the INELIGIBLE_CONTENT_REQUEST
            // event is built from that information's artist and seed names.
            UpsellInformation upsellInformation = UpsellUtil.getUpsellInformation("DEFAULT_ASIN", UpsellReason.DEEPLINK_SIGNUP, UpsellSourceEntity.UNKNOWN_ENTITY);
            UpsellUtil.emitEligibilityCheckRequestedMetric(upsellInformation);
            DynamicMessageEvent event = DynamicMessageContextualEventBuilder.builder(Trigger.INELIGIBLE_CONTENT_REQUEST)
                    .withArtistName(upsellInformation.getArtistName())
                    .withItemName(upsellInformation.getSeedName())
                    .build();
            DynamicMessageMetricsAttributes metricsAttributes = new DynamicMessageMetricsAttributes(null, UpsellReason.DEEPLINK_SIGNUP.getValue());
            // The message is shown on whatever activity AndroidUtils reports as current, not on
            // the passed context.
            UpsellManager.getInstance().showDynamicMessageOneClick(AndroidUtils.getCurrentActivity(), event, metricsAttributes);
        } else {
            final Intent nextActivityIntent = getDeeplinkIntent(destination, context);
            // Home is suppressed only when the app was opened from a deeplink and the FTU settings
            // call for it. The suppress extra is added only in that case.
            final boolean isSuppressHomeActivity = DeeplinkHandlerActivity.isAppOpenedFromDeeplink() && FTUSettingsUtil.shouldSuppressHomeForFTUDeeplink();
            // The chained result, not nextActivityIntent, is the intent that receives the extras
            // and flag below and is started.
            final Intent chainedIntents = activityStacker.chainIntents(PrimeActivityFactory.getHomeIntent(context), nextActivityIntent);
            chainedIntents.putExtra("com.amazon.mp3.navigate.to.nextActivityScreen", true);
            if (isSuppressHomeActivity) {
                chainedIntents.putExtra("com.amazon.mp3.navigate.to.suppressHomeActivity", true);
            }
            // setFlags replaces any flags chainIntents set on the result with new-task alone.
            chainedIntents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chainedIntents);
        }
    }

    /**
     * For the Prime tier, a required confirmation picks the dialog-before-web intent, and
     * otherwise the plain web intent. Every other tier goes to the Unlimited upsell screen. The
     * WebTarget is converted once and shared by both.
     */
    private Intent getDeeplinkIntent(final SignupDestination destination, final Context context) {
        final WebTarget webTarget;
        final boolean shouldShowDialogBeforeWeb;
        webTarget = signupWebTargetConverter.convert(destination);

        if (destination.getTier() == DeeplinkTier.PRIME) {
            shouldShowDialogBeforeWeb = destination.isUserConfirmationRequired();
            return getPrimeDeeplinkIntent(shouldShowDialogBeforeWeb, context, webTarget);
        }

        return getUnlimitedDeeplinkIntent(destination, context, webTarget);
    }

    private Intent getPrimeDeeplinkIntent(final boolean shouldShowDialogBeforeWeb, final Context context, final WebTarget webTarget) {
        return shouldShowDialogBeforeWeb ? PrimeUpsellActivity.getDialogBeforeWebIntent(context, webTarget) : PrimeUpsellActivity.getWebIntent(context, webTarget);
    }

    private Intent getUnlimitedDeeplinkIntent(
            final SignupDestination destination,
            final Context context,
            final WebTarget webTarget) {

        // This branch is reached only when dynamic messaging is unsupported, because navigateTo
        // otherwise takes the one-click path for non-Prime destinations needing confirmation. Here
        // the dialog converter wraps the WebTarget in a dialog target.
        if (destination.isUserConfirmationRequired()) {
            return UnlimitedUpsellActivity.getStartIntent(
                    context,
                    signupDestinationDialogTargetConverter.convert(destination, webTarget));
        }

        // Without confirmation, the Unlimited screen opens directly on the WebTarget.
        return UnlimitedUpsellActivity.getStartIntent(context, webTarget);
    }
}
