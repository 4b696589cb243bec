/*
 * Turns a dynamic message into the DialogFragment that renders it, picking the fragment type from
 * the message's template id. The Bundle entry point parses two JSON strings with one shared Gson
 * and hands off to the object entry point. There, each template is converted to its model via
 * fromDynamicMessage and then to its fragment via newInstance. Three splash-style templates are
 * gated behind WeblabHelper's splash V2 check. An unknown template or an IllegalArgumentException
 * yields null rather than an exception.
 */
package com.amazon.music.inappmessaging.external;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

import com.amazon.music.inappmessaging.external.model.BehavioralAdsTemplate;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.external.model.EngagementSplashTemplate;
import com.amazon.music.inappmessaging.external.model.EvergreenSplashTemplate;
import com.amazon.music.inappmessaging.external.model.FullScreenBauhausModalTemplate;
import com.amazon.music.inappmessaging.external.model.LegacyModalTemplate;
import com.amazon.music.inappmessaging.external.model.ThirdPartyHostedSplashTemplate;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;
import com.amazon.music.inappmessaging.ui.BehavioralAdsDialogFragment;
import com.amazon.music.inappmessaging.ui.DynamicMessageLegacyModalFragment;
import com.amazon.music.inappmessaging.ui.EngagementSplashDialogFragment;
import com.amazon.music.inappmessaging.ui.EvergreenSplashDialogFragment;
import com.amazon.music.inappmessaging.ui.FullScreenDynamicMessageModalFragment;
import com.amazon.music.inappmessaging.ui.ThirdPartyHostedDialogFragment;
import com.google.gson.Gson;

public class DynamicMessageFragmentFactory {
    private static final String TAG = DynamicMessageFragmentFactory.class.getSimpleName();
    private static final String JSON_KEY = "json";
    private static final String FULL_SCREEN_BAUHAUS_TEMPLATE = "dm-dynmsg-full-screen-bauhaus-modal";
    private static final String LEGACY_TEMPLATE = "dm-dynmsg-legacy-modal";
    private static final String EVERGREEN_SPLASH_TEMPLATE = "digital-music-iam-evergreen";
    private static final String ENGAGEMENT_ONE_CTA_NO_ACTION_TEMPLATE = "digital-music-iam-engagement-template-1-cta-no-action";
    private static final String BEHAVIORAL_ADS_TEMPLATE = "digital-music-iam-behavioral-ads-notification";
    private static final String THIRD_PARTY_HOSTED_TEMPLATE = "third-party-hosted-iam-template";
    private static final String METRIC_ATTRIBUTES_KEY = "metricsAttributesJson";
    /**
     * One static instance reused across calls; Gson instances can be shared between threads.
     */
    private static final Gson gson = new Gson();

    /**
     * Expects the message JSON under "json" and the metrics attributes JSON under
     * "metricsAttributesJson". The parsed metrics attributes are passed through to the fragment
     * unchanged.
     */
    public static DialogFragment createDynamicMessageFragment(Bundle bundle, Boolean isCloseButtonEnabled) {
        String dynamicMessageJson = bundle.getString(JSON_KEY);
        String metricsAttributesJson = bundle.getString(METRIC_ATTRIBUTES_KEY);
        DynamicMessage dynamicMessage = gson.fromJson(dynamicMessageJson, DynamicMessage.class);
        DynamicMessageMetricsAttributes metricsAttributes = gson.fromJson(metricsAttributesJson, DynamicMessageMetricsAttributes.class);

        return createDynamicMessageFragment(dynamicMessage, metricsAttributes, isCloseButtonEnabled);
    }

    /**
     * Returns null when the template id matches no case, when a gated template is requested while
     * splash V2 is off, or when building the template or fragment throws IllegalArgumentException.
     * Callers must therefore check for null.
     */
    public static DialogFragment createDynamicMessageFragment(DynamicMessage dynamicMessage, DynamicMessageMetricsAttributes metricsAttributes, Boolean isCloseButtonEnabled) {
        try {
            switch (dynamicMessage.templateId) {
                // Full Screen Bauhaus Modal
                case FULL_SCREEN_BAUHAUS_TEMPLATE:
                    FullScreenBauhausModalTemplate fullScreenBauhausModalTemplate = FullScreenBauhausModalTemplate.fromDynamicMessage(dynamicMessage);
                    // Only the full-screen template receives isCloseButtonEnabled; every other
                    // case ignores it.
                    DialogFragment fullScreenFragment = FullScreenDynamicMessageModalFragment.newInstance(fullScreenBauhausModalTemplate, metricsAttributes, isCloseButtonEnabled);
                    return fullScreenFragment;
                // Legacy Modal
                case LEGACY_TEMPLATE:
                    LegacyModalTemplate legacyModalTemplate = LegacyModalTemplate.fromDynamicMessage(dynamicMessage);
                    DialogFragment legacyDialogFragment = DynamicMessageLegacyModalFragment.newInstance(legacyModalTemplate, metricsAttributes);
                    return legacyDialogFragment;
                // Behavioral Ads Modal
                case BEHAVIORAL_ADS_TEMPLATE:
                    BehavioralAdsTemplate behavioralAdsTemplate = BehavioralAdsTemplate.fromDynamicMessage(dynamicMessage);
                    // The behavioral ads fragment is built from the template alone, without
                    // metricsAttributes.
                    DialogFragment behavioralAdsDialogFragment = BehavioralAdsDialogFragment.newInstance(behavioralAdsTemplate);
                    return behavioralAdsDialogFragment;
                case EVERGREEN_SPLASH_TEMPLATE:
                    // Evaluated on each request, so the same message may yield a fragment or null
                    // depending on the splash V2 state at call time.
                    if (WeblabHelper.getInstance().isSplashV2Enabled()) {
                        EvergreenSplashTemplate evergreenSplashTemplate = EvergreenSplashTemplate.fromDynamicMessage(dynamicMessage);
                        DialogFragment evergreenSplashDialogFragment = EvergreenSplashDialogFragment.newInstance(evergreenSplashTemplate, metricsAttributes);
                        return evergreenSplashDialogFragment;
                    }
                    // Breaking out of the switch leads to the return null below, with nothing
                    // logged.
                    break;
                case ENGAGEMENT_ONE_CTA_NO_ACTION_TEMPLATE:
                    if (WeblabHelper.getInstance().isSplashV2Enabled()) {
                        EngagementSplashTemplate engagementSplashTemplate = EngagementSplashTemplate.fromDynamicMessage(dynamicMessage);
                        EngagementSplashDialogFragment engagementSplashDialogFragment = EngagementSplashDialogFragment.newInstance(engagementSplashTemplate, metricsAttributes);
                        return engagementSplashDialogFragment;
                    }
                    break;
                case THIRD_PARTY_HOSTED_TEMPLATE:
                    if (WeblabHelper.getInstance().isSplashV2Enabled()) {
                        ThirdPartyHostedSplashTemplate thirdPartyHostedSplashTemplate = ThirdPartyHostedSplashTemplate.fromDynamicMessage(dynamicMessage);
                        DialogFragment thirdPartyHostedSplashFragment = ThirdPartyHostedDialogFragment.newInstance(thirdPartyHostedSplashTemplate, metricsAttributes);
                        return thirdPartyHostedSplashFragment;
                    }
                    break;
                default:
                    // Only unknown ids are logged here; gated templates that were skipped reach
                    // null silently.
                    Log.e(TAG, "Unexpected template from Dynamic Message with templateId: " + dynamicMessage.templateId);
            }
            return null;
        }
        catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgument occurs when construct template for " + dynamicMessage.templateId + " " + e.toString());
            return null;
        }
    }
}
