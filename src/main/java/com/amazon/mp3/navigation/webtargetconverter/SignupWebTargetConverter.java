/*
 * Turns a signup deeplink destination into a web target. PRIME destinations go to the prime offer
 * page, with reporting parameters chosen by whether user confirmation is required. Every other
 * tier goes to an offer page that redirects to listening, with the deeplink tier converted to a
 * subscription tier and applied. Both paths then forward the destination's query parameters and
 * build.
 */
package com.amazon.mp3.navigation.webtargetconverter;

import com.amazon.mp3.navigation.DeeplinkTierToSubscriptionTierConverter;
import com.amazon.mp3.upsellweb.OfferPageWebTargetBuilder;
import com.amazon.mp3.upsellweb.OfferPageWebTargetBuilderFactory;
import com.amazon.mp3.upsellweb.PrimeOfferPageWebTargetBuilderFactory;
import com.amazon.mp3.upsellweb.SettingsPageWebTargetBuilderFactory;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp3.web.webtargetbuilder.AbstractTierDependentWebTargetBuilder;
import com.amazon.mp3.web.webtargetbuilder.WebTargetBuilder;
import com.amazon.music.destination.DeeplinkTier;
import com.amazon.music.destination.SignupDestination;

public class SignupWebTargetConverter {
    private static final String TAG = "SignupWebTargetConverter";

    private SettingsPageWebTargetBuilderFactory settingsPageWebTargetBuilderFactory;
    private OfferPageWebTargetBuilderFactory mOfferPageWebTargetBuilderFactory;
    private PrimeOfferPageWebTargetBuilderFactory primeOfferPageWebTargetBuilderFactory;
    private DeeplinkTierToSubscriptionTierConverter deeplinkTierToSubscriptionTierConverter;

    public SignupWebTargetConverter(SettingsPageWebTargetBuilderFactory settingsPageWebTargetBuilderFactory,
                                    OfferPageWebTargetBuilderFactory offerPageWebTargetBuilderFactory,
                                    PrimeOfferPageWebTargetBuilderFactory primeOfferPageWebTargetBuilderFactory,
                                    DeeplinkTierToSubscriptionTierConverter converter) {
        this.settingsPageWebTargetBuilderFactory = settingsPageWebTargetBuilderFactory;
        this.mOfferPageWebTargetBuilderFactory = offerPageWebTargetBuilderFactory;
        this.primeOfferPageWebTargetBuilderFactory = primeOfferPageWebTargetBuilderFactory;
        this.deeplinkTierToSubscriptionTierConverter = converter;
    }

    /**
     * Any exception from the tier conversion or from applyTier is logged and swallowed, so an
     * unrecognized tier still yields a web target, just without that tier applied.
     */
    private void applyTier(AbstractTierDependentWebTargetBuilder builder,
                                 DeeplinkTier deeplinkTier) {
        try {
            builder.applyTier(deeplinkTierToSubscriptionTierConverter.convert(deeplinkTier));
        } catch (Exception e) {
            Log.error(TAG, "Signup Deeplink Destination contained an unrecognized tier. "
                    + "Unable to apply tier to the web target. %s", e.getMessage());
        }
    }

    /**
     * The second reporting parameter is "upbox" when confirmation is required and empty otherwise;
     * the first is "dmusic_browse" either way.
     */
    private WebTargetBuilder convertPrimeDeeplink(boolean userConfirmationRequired) {
        WebTargetBuilder webTargetBuilder;
        if (userConfirmationRequired) {
            webTargetBuilder = primeOfferPageWebTargetBuilderFactory.newBuilder()
                    .withReportingParameters("dmusic_browse", "upbox");
        } else {
            webTargetBuilder = primeOfferPageWebTargetBuilderFactory.newBuilder()
                    .withReportingParameters("dmusic_browse", "");
        }
        return webTargetBuilder;
    }

    private WebTargetBuilder convertSignupDeeplink(DeeplinkTier deeplinkTier) {
        WebTargetBuilder webTargetBuilder;
        // create offer page that redirects to listening afterwards
        webTargetBuilder = mOfferPageWebTargetBuilderFactory.newBuilder()
                .withListenRedirectDestination();
        // The builder is cast to OfferPageWebTargetBuilder so it can be passed where applyTier
        // expects an AbstractTierDependentWebTargetBuilder.
        applyTier((OfferPageWebTargetBuilder) webTargetBuilder, deeplinkTier);
        return webTargetBuilder;
    }

    public WebTarget convert(SignupDestination destination) {
        DeeplinkTier deeplinkTier = destination.getTier();

        WebTargetBuilder webTargetBuilder;
        // Only PRIME takes the prime branch; a null or any other tier goes through
        // convertSignupDeeplink, where a failed conversion is caught.
        if (deeplinkTier == DeeplinkTier.PRIME) {
            webTargetBuilder = convertPrimeDeeplink(destination.isUserConfirmationRequired());
        } else {
            webTargetBuilder = convertSignupDeeplink(deeplinkTier);
        }

        // Done after the branch so query parameters are forwarded on both the prime and signup
        // builders.
        webTargetBuilder.withQueryParamsToForward(destination.getQueryParameters());

        return webTargetBuilder.build();
    }

}
