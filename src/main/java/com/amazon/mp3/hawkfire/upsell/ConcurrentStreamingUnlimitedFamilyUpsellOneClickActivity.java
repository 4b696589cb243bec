/*
 * Shows a one-click dialog offering the Unlimited Family plan when concurrent streaming is
 * blocked. The Continue button opens the one-click signup or upgrade web page, and the Cancel
 * button falls back to the concurrency error dialog. Both buttons emit a click metric first. The
 * legal text is filled in from the cached subscription-offer response, which gives the family
 * monthly price, and from web targets for the terms, settings and landing pages. The free-trial
 * check is made once when the dialog is built and then drives the button label, the legal text and
 * the metric sent on click.
 */
package com.amazon.mp3.hawkfire.upsell;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.mp3.account.SubscriptionTier;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.account.details.TOUUtil;
import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.playback.activity.ConcurrencyErrorDialogActivity;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.upsellweb.LandingPageWebTargetBuilderFactory;
import com.amazon.mp3.upsellweb.OneClickWebTargetBuilderFactory;
import com.amazon.mp3.upsellweb.SettingsPageWebTargetBuilderFactory;
import com.amazon.mp3.util.LocaleUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.FeatureGateProvider;
import com.amazon.musicsubscriptionofferservice.BillingPeriod;
import com.amazon.musicsubscriptionofferservice.MonetaryAmount;
import com.amazon.musicsubscriptionofferservice.PlanOffer;
import com.amazon.musicsubscriptionofferservice.Result;
import com.amazon.musicsubscriptionofferservice.RetrieveEligibleSubscriptionOffersResponse;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;

public class ConcurrentStreamingUnlimitedFamilyUpsellOneClickActivity extends DialogActivity {
    private static final String TAG = ConcurrentStreamingUnlimitedFamilyUpsellOneClickActivity.class.getSimpleName();

    private String mOldDeviceName;

    /**
     * Builds the one-click SIGNUP target for the family monthly plan. The ref query parameter is
     * forwarded so the page can attribute the visit to this concurrency upsell.
     */
    private WebTarget getFamilyOneClickSignupPageWebTarget() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ref", "dm_wcp_concurrency_fm_ups_oneclick");
        return new OneClickWebTargetBuilderFactory(getApplicationContext()).newBuilder().applyActionType(ActionType.SIGNUP).applyPlanName("HAWKFIRE_FAMILY_MONTHLY").withQueryParamsToForward(paramMap).build();
    }

    /**
     * Same as the signup target except for ActionType.UPGRADE. onClickUpsell chooses between the
     * two.
     */
    private WebTarget getFamilyOneClickUpgradePageWebTarget() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ref", "dm_wcp_concurrency_fm_ups_oneclick");
        return new OneClickWebTargetBuilderFactory(getApplicationContext()).newBuilder().applyActionType(ActionType.UPGRADE).applyPlanName("HAWKFIRE_FAMILY_MONTHLY").withQueryParamsToForward(paramMap).build();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-Activity context. The device name
     * extra uses the same key that onClickCancel reads back.
     */
    public static Intent getIntent(final Context context, final String deviceName) {
        final Intent intent = new Intent(context, ConcurrentStreamingUnlimitedFamilyUpsellOneClickActivity.class);
        intent.putExtra("com.amazon.mp3.playback.activity.EXTRA_CONCURRENCY_DEVICE_NAME", deviceName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns the formatted family monthly price, or null if the subscription manager is not
     * initialized or the cached offers cannot produce a price. For example, currency code USD and
     * value 14.99 give a locale-formatted "14.99" prefixed with the currency symbol, such as
     * "$14.99".
     */
    public static String getFamilyPlanPrice() {
        // Resolved before the try block only so the UnsupportedMarketplaceException log can name
        // the territory.
        final MusicTerritory musicTerritory = MusicTerritory.fromValue(AccountDetailUtil.getMusicTerritoryOfResidence());
        if (!SubscriptionManagerSingleton.isInitialized()) {
            return null;
        }

        try {
            final BillingPeriod billingPeriod = retrieveHawkfireFamilyPlanPriceFromEligibleOffers(
                    SubscriptionManagerSingleton.getMSOSInstance().getMsosResponseCache());
            // A null return from the lookup (no family monthly offer) becomes a
            // NullPointerException here. The catch below turns it into a null price.
            Validate.notNull(billingPeriod, "Billing Period is missing from response");
            final MonetaryAmount monetaryAmount = Validate.notNull(billingPeriod.getPrice(), "Monetary Amount is missing from response");
            final String currencyCode = Validate.notEmpty(monetaryAmount.getCurrencyCode(), "Currency Code is missing from response");
            final BigDecimal value = Validate.notNull(monetaryAmount.getValue(), "Price is missing from response");
            // The number is formatted for the currency's locale, but the symbol from
            // Currency.getSymbol() uses the device's default locale.
            String price = NumberFormat.getInstance(LocaleUtil.getLocaleFromCurrencyCode(currencyCode)).
                    format(value);
            return Currency.getInstance(currencyCode).getSymbol() + price;
        } catch (final UnsupportedMarketplaceException e) {
            Log.error(TAG, "Unable to retrieve Hawkfire family monthly price for music territory %s", musicTerritory);
            return null;
        }  catch (final NullPointerException | IllegalStateException e) {
            Log.error(TAG, "Could not retrieve family plan price." + e.toString());
            return null;
        }
    }

    /**
     * The autoplay flag is set before launching so that UnlimitedUpsellActivity sees it. The
     * unlimited_family_upsell gate picks signup over upgrade. finish() removes this dialog from
     * the back stack.
     */
    private void onClickUpsell() {
        final Context context = getApplicationContext();
        UnlimitedUpsellActivity.setHawkfireUpsellAutoplayFlag(context, true);
        final FeatureGateProvider featureGate = Providers.INSTANCE.get(FeatureGateProvider.class);
        final Intent upsellIntent;
        if (featureGate.isFeatureAvailable(Feature.unlimited_family_upsell)) {
            upsellIntent = UnlimitedUpsellActivity.getStartIntent(context, getFamilyOneClickSignupPageWebTarget());
        } else {
            upsellIntent = UnlimitedUpsellActivity.getStartIntent(context, getFamilyOneClickUpgradePageWebTarget());
        }
        startActivity(upsellIntent);
        finish();
    }

    /**
     * mOldDeviceName is assigned only here, from the extra that getIntent(Context, String) stored.
     * The error dialog is then reopened for that device and this dialog closes.
     */
    private void onClickCancel() {
        mOldDeviceName = getIntent().getStringExtra("com.amazon.mp3.playback.activity.EXTRA_CONCURRENCY_DEVICE_NAME");
        startActivity(ConcurrencyErrorDialogActivity.getIntent(getApplicationContext(), mOldDeviceName));
        finish();
    }

    /**
     * Scans the results in order and returns the first billing period of the first plan offer
     * whose ID is HAWKFIRE_FAMILY_MONTHLY. It returns null if no offer matches. A null plan
     * schedule or a missing plan ID in any result reached before the match throws instead of being
     * skipped.
     */
    private static BillingPeriod retrieveHawkfireFamilyPlanPriceFromEligibleOffers(
            final RetrieveEligibleSubscriptionOffersResponse rESOsResponse) throws IllegalStateException, NullPointerException {
        for (final Result result : Validate.notNull(rESOsResponse, "Response was null").getResults()) {
            final List<PlanOffer> planOffers = Validate.notEmpty(Validate.notNull(result.getPlanSchedule(), "Plan Schedule is missing from response").getPlanOffers(),
                    "Plan offers are missing from response");
            for (final PlanOffer planOffer : planOffers) {
                final String planId = Validate.notEmpty(planOffer.getPlanId(), "Plan ID is missing from response");
                if ("HAWKFIRE_FAMILY_MONTHLY".equals(planId)) {
                    final List<BillingPeriod> billingSchedules = Validate.notEmpty(planOffer.getBillingSchedule(), "Billing Schedule is missing from response");
                    return billingSchedules.get(0);
                }
            }
        }
        return null;
    }

    @Override
    protected Dialog createDialog() {
        final View layout = LayoutInflater.from(this).inflate(R.layout.dialog_one_click_upsell_dialog, null);
        final TextView title = (TextView) layout.findViewById(androidx.media.R.id.title);
        final TextView message = (TextView) layout.findViewById(R.id.message);
        final Button button = (Button) layout.findViewById(R.id.action);
        final Button cancel = (Button) layout.findViewById(R.id.cancel);
        final TextView legalText = (TextView) layout.findViewById(R.id.legal);

        // Computed once and captured by both click listeners, so the metric sent on click always
        // matches the label shown on the button.
        final boolean isFreeTrialEligible =
                SubscriptionManagerSingleton.isInitialized() &&
                        SubscriptionManagerSingleton.getInstance(). hasFreeTrial();

        title.setText(getString(R.string.dmusic_prime_streaming_concurrency_dlg_message_family_one_click_upsell_title));

        final int continueBtnRes;
        if (isFreeTrialEligible) {
            continueBtnRes = R.string.dmusic_prime_streaming_concurrency_dlg_one_click_continue_btn_free_trial_eligible;
        } else {
            continueBtnRes = R.string.dmusic_prime_streaming_concurrency_dlg_one_click_continue_btn;
        }
        button.setText(continueBtnRes);
        button.setOnClickListener(view -> {
            if (isFreeTrialEligible) {
                MetricsLogger.emitUiClickMetricForUpsell(com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType.START_TRIAL_CONCURRENT_FAMILY_UPSELL_ONE_CLICK_SIGNUP, ContentName.CONCURRENT_FAMILY_UPSELL_ONE_CLICK_SIGNUP_TO_TRIAL.getMetricValue());
            } else {
                MetricsLogger.emitUiClickMetricForUpsell(com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType.START_PAID_CONCURRENT_FAMILY_UPSELL_ONE_CLICK_SIGNUP, ContentName.CONCURRENT_FAMILY_UPSELL_ONE_CLICK_SIGNUP_TO_PAID.getMetricValue());
            }
            onClickUpsell();
        });

        cancel.setText(R.string.dmusic_prime_streaming_concurrency_dlg_one_click_cancel_btn);
        cancel.setOnClickListener(view -> {
            MetricsLogger.emitUiClickMetricForUpsell(com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType.NO_THANKS_CONCURRENT_FAMILY_UPSELL_ONE_CLICK_SIGNUP, ContentName.CONCURRENT_FAMILY_ONE_CLICK_SIGNUP_UPSELL.getMetricValue());
            onClickCancel();
        });

        message.setText(R.string.dmusic_prime_streaming_concurrency_dlg_message_family_one_click_upsell);
        // The free-trial variant of the terms text is chosen with the same flag as the button
        // label, so the legal copy names the right offer.
        final int touTextId = isFreeTrialEligible? R.string.dmusic_prime_streaming_concurrency_dlg_one_click_tou_free_trial_eligible : R.string.dmusic_prime_streaming_concurrency_dlg_one_click_tou;

        // Links to the account settings page and the Unlimited Family landing page for the legal text
        final WebTarget accountSettingsWebTarget = new SettingsPageWebTargetBuilderFactory(getApplicationContext()).newBuilder().build();
        final WebTarget landingPageWebTarget = new LandingPageWebTargetBuilderFactory(getApplicationContext()).newBuilder()
                .applyTier(SubscriptionTier.UNLIMITED_FAMILY).build();
        // The format arguments go in this order: button label, terms-of-use URL, family price,
        // settings URL, landing page URL. The string resource must use placeholders in that order.
        // A null price is passed through as is.
        legalText.setText(Html.fromHtml(getString(touTextId, getString(continueBtnRes), TOUUtil.get(getApplicationContext()).getTOUUrl(), getFamilyPlanPrice(),
                accountSettingsWebTarget.getUrl(), landingPageWebTarget.getUrl())));
        // Without LinkMovementMethod, the anchors produced by Html.fromHtml would show but not
        // respond to taps.
        legalText.setMovementMethod(LinkMovementMethod.getInstance());

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        // Back presses and outside taps cannot dismiss the dialog, so the only way out is through
        // one of the two buttons, each of which finishes the activity.
        builder.setCancelable(false);
        // The view metric is emitted each time the dialog is created, not when it is shown.
        MetricsLogger.ConcurrencyUpsellOneClickViewEvent();
        return builder.create();

    }
}
