package com.amazon.music.inappmessaging.internal.content;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.amazon.music.inappmessaging.R;
import com.amazon.music.inappmessaging.external.Endpoints;
import com.amazon.music.inappmessaging.external.WeblabHelper;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageTemplate;
import com.amazon.music.inappmessaging.external.model.Trigger;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;
import com.amazon.music.inappmessaging.internal.util.DynamicMessageModalUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** {@link DynMsgNativeContentHandler} Impl class which provides the native content or native dynamic message for failures */
public class DynMsgNativeContentHandlerImpl implements DynMsgNativeContentHandler {
    private static final String TAG = DynMsgNativeContentHandlerImpl.class.getSimpleName();
    /**
     * Multiplied in long only at the final factor; the first four int factors give 86,400,000,
     * which fits in an int, and the result is 31,536,000,000 ms.
     */
    private static final long ONE_YEARS_IN_MILLISECONDS = 1000 * 60 * 60 * 24 * 365L; // 365 Days
    /**
     * Computed once when the class loads, so every native message shares the same expiry, one year
     * after class load, not one year after it is built.
     */
    private static final long NATIVE_MESSAGE_EXPIRY = System.currentTimeMillis() + ONE_YEARS_IN_MILLISECONDS;
    private static final String BROWSE_HOME = "https://music.amazon.com/home";
    private static final String DISMISS = "action:/dismiss";
    private static final String GENERAL_FALLBACK_REF = "Fallback_";
    private static final String CREATE_SUBSCRIPTION = "action:/createSubscription";

    /**
     * Returns a native content in the form of {@link DynamicMessage} for the given action.
     *
     * @param action The reason for native content returned to the end-customer treated as action.
     * @return The dynamic message if there is native content available for given action,
     *  null otherwise.
     */
    private DynamicMessage getDynamicMessageForAction(final String action) {
        // Prefix match, so "action:/createSubscription" followed by any suffix still gets the
        // signup deeplink; every other action yields null.
        if (action.startsWith(CREATE_SUBSCRIPTION)) {
            return getNativeContentForCreateSubscription(generateSplashFallbackMessageRef(action));
        }

        Log.e(TAG, "Native content unavailable for action: " + action);
        return null;
    }

    /**
     * Returns a native content ( in the form of {@link DynamicMessage}) for the given trigger.
     *
     * @param eventName The reason for native content returned to the end-customer treated as trigger.
     * @return The dynamic message if there is native content available for given trigger,
     *  null otherwise.
     */
    private DynamicMessage getDynamicMessageForTrigger(@NonNull final Resources resources, final String eventName) {
        // Trigger.fromName may throw for an unrecognised name; the catch turns that into a null
        // result instead of letting it propagate to the caller.
        try {
            Trigger triggerName = Trigger.fromName(eventName);
            // Triggers not listed here fall out of the switch to the "unavailable" log and return
            // null.
            switch(triggerName) {
                case INELIGIBLE_CONTENT_REQUEST:
                case FEATURE_UNAVAILABLE:
                case SKIP_LIMIT_REACHED:
                case PERSISTENT_UPSELL:
                case STREAM_UPSELL:
                case ADS_UPSELL:
                case SETTINGS_UPSELL:
                case ON_DEMAND_LISTENING_UPSELL:
                    // All upsell-style triggers share one full-screen modal and differ only in
                    // messageRef and in how PERSISTENT_UPSELL picks its byline and buttons.
                    return getNativeContentForBauhausModal(resources, generateModalFallbackMessageRef(eventName), triggerName);

                case FIRST_STREAM:
                    return getNativeContentForBehavioralAdsDialog(resources, generateBehavioralAdsFallbackMessageRef());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error converting to trigger from the given event name: " + eventName);
            return null;
        }

        Log.e(TAG, "Native content unavailable for trigger: " + eventName);
        return null;
    }

    /**
     * Returns the {@link DynamicMessage} for the given input parameters.
     *
     * @param attributes to add to the {@link DynamicMessage}
     * @param messageRef to add to the {@link DynamicMessage}
     * @return The {@link DynamicMessage} with values set.
     */
    private DynamicMessage getNativeContent(@NonNull final DynamicMessageTemplate templateName, @NonNull final Map<String, String> attributes, @NonNull final String messageRef) {
        // Every native message carries no weblabs to trigger, so showing a fallback records no
        // weblab exposure.
        DynamicMessage dynamicMessage = new DynamicMessage();
        dynamicMessage.expirationTime = NATIVE_MESSAGE_EXPIRY;
        dynamicMessage.weblabsToTrigger = new ArrayList<>();
        dynamicMessage.templateId = templateName.getName();
        dynamicMessage.messageRef = messageRef;
        dynamicMessage.templateAttributes = attributes;
        return dynamicMessage;
    }

    /**
     * Gets the fallback {@link DynamicMessage} for behavioral ads
     *
     * @param messageRef The messageref needs to be associated with the fallback modal
     * @return The {@link DynamicMessage}
     */
    private DynamicMessage getNativeContentForBehavioralAdsDialog(@NonNull final Resources resources, @NonNull final String messageRef) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("headline", resources.getString(R.string.dmusic_behavioral_ads_headline));
        attributes.put("body", resources.getString(R.string.dmusic_behavioral_ads_body));
        attributes.put("buttonPrimaryText", resources.getString(R.string.dmusic_behavioral_ads_buttonPrimaryText));

        return getNativeContent(DynamicMessageTemplate.DM_DYNMSG_BEHAVIORAL_ADS_TEMPLATE, attributes, messageRef);
    }

    /**
     * Gets the fallback {@link DynamicMessage} for create subscription
     *
     * @param messageRef The messageref needs to be associated with the fallback modal
     * @return The {@link DynamicMessage}
     */
    private DynamicMessage getNativeContentForCreateSubscription(@NonNull final String messageRef) {
        final Map<String, String> attributes = new HashMap<>();
        attributes.put("deeplink", Endpoints.get().getSignupEndpoint());
        return getNativeContent(DynamicMessageTemplate.DM_DYNMSG_FULL_SCREEN_DEEPLINK, attributes, messageRef);
    }

    /**
     * Only PERSISTENT_UPSELL gets its own byline; a dismiss link is added for it just for users
     * who are not Nightwing users.
     */
    private void populateNormalCriticalFallbackWithExternalLink(@NonNull final Resources resources,
                                                                @NonNull final Trigger trigger,
                                                                @NonNull final Map<String, String> attributes) {
        attributes.put("headline", resources.getString(R.string.dmusic_bauhaus_blocking_dialog_title));
        if (trigger.equals(Trigger.PERSISTENT_UPSELL)) {
            attributes.put("byline", resources.getString(R.string.dmusic_nightwing_persistent_upsell_dialog_message));
            if (!DynamicMessageModalUtil.isNightwingUser()) {
                attributes.put("secondaryButtonLink", DISMISS);
            }
        } else {
            attributes.put("byline", resources.getString(R.string.dmusic_bauhaus_blocking_dialog_message));
        }
        attributes.put("primaryButtonText", resources.getString(R.string.dmusic_bauhaus_blocking_dialog_primary_button_text));
        attributes.put("primaryButtonLink", Endpoints.get().getSignupEndpoint());
        attributes.put("comfortText", resources.getString(R.string.dmusic_bauhaus_blocking_dialog_comfort_text));
    }

    /**
     * For PERSISTENT_UPSELL the primary link is first set to dismiss, then overwritten with the
     * home page for users who are not Nightwing users. Put order matters: moving the DISMISS put
     * below the check would change what those users see.
     */
    private void populateConsumptionOnlyAttributes(@NonNull final Resources resources,
                                                   @NonNull final Trigger trigger,
                                                   @NonNull final Map<String, String> attributes) {
        attributes.put("headline", resources.getString(R.string.dmusic_bauhaus_blocking_dialog_title_consumption_only));
        if (trigger.equals(Trigger.PERSISTENT_UPSELL)) {
            attributes.put("byline", resources.getString(R.string.dmusic_nightwing_persistent_upsell_dialog_message_consumption_only));
            attributes.put("primaryButtonLink", DISMISS);
            if (!DynamicMessageModalUtil.isNightwingUser()) {
                attributes.put("primaryButtonLink", BROWSE_HOME);
                attributes.put("secondaryButtonLink", DISMISS);
            }
        } else {
            attributes.put("byline", resources.getString(R.string.dmusic_bauhaus_blocking_dialog_message_consumption_only));
            attributes.put("primaryButtonLink", DISMISS);
        }
        attributes.put("primaryButtonText", resources.getString(R.string.dmusic_bauhaus_blocking_dialog_primary_button_text_consumption_only));
        attributes.put("comfortText", resources.getString(R.string.dmusic_bauhaus_blocking_dialog_comfort_text_consumption_only));
    }

    /**
     * Gets the fallback {@link DynamicMessage} for bauhaus modal.
     *
     * @param messageRef The messageref that needs to be associated with the fallback modal
     * @param trigger The {@link Trigger} that needs to be set for editing fallback modal content
     * @return The {@link DynamicMessage}
     */
    @VisibleForTesting
    DynamicMessage getNativeContentForBauhausModal(@NonNull final Resources resources,
                                                   @NonNull final String messageRef,
                                                   @NonNull final Trigger trigger) {
        // Checks run in priority order: Fire OS wins outright, then territory plus wallet decides;
        // both fallthrough paths give consumption-only content.
        final HashMap<String, String> attributes = new HashMap<>();

        /*
         Apply default fallback modal strings
         for Fire OS.
        */
        if (WeblabHelper.getInstance().isFireOS()) {
            populateNormalCriticalFallbackWithExternalLink(resources, trigger, attributes);
            return getNativeContent(DynamicMessageTemplate.DM_DYNMSG_FULL_SCREEN_BAUHAUS_TEMPLATE, attributes, messageRef);
        }

        /*
         Apply default fallback modal strings based on GPB launch in territory and if the user is amazon wallet instrument holder
         */
        if (WeblabHelper.getInstance().isGPBLaunchedInTerritory()) {
            if(WeblabHelper.getInstance().isCustomerAmazonWallet()) {
                populateNormalCriticalFallbackWithExternalLink(resources, trigger, attributes);
            } else {
                populateConsumptionOnlyAttributes(resources, trigger, attributes);
            }
        } else {
            // Apply default fallback modal strings for consumption-only
            populateConsumptionOnlyAttributes(resources, trigger, attributes);
        }
        return getNativeContent(DynamicMessageTemplate.DM_DYNMSG_FULL_SCREEN_BAUHAUS_TEMPLATE, attributes, messageRef);
    }

    /**
     * Uses the first path segment of the URI, e.g. "action:/createSubscription" gives
     * "Fallback_createSubscription". A value with no path segments throws
     * IndexOutOfBoundsException.
     */
    private String generateFallbackCampaignName(@NonNull String value) {
        Uri uri = Uri.parse(value);
        return GENERAL_FALLBACK_REF + uri.getPathSegments().get(0);
    }

    /**
     * Builds an 11-field pipe-separated reference; field order is fixed and must match the schema
     * version "2" layout.
     */
    private String generateSplashFallbackMessageRef(@NonNull String action) {
        String schemaVersion = "2";
        String channelType = "P";
        String languageId = "19";
        String campaignId = "-1";
        String tacticId = "CX6GDPZCAKP34X16RJH0";
        String fallbackTreatmentId = "-1";
        String weblabId = "-1";
        String vendorId = "null";
        String campaignName = generateFallbackCampaignName(action);
        String treatmentType = "C";
        String embeddedNativeCampaignId = "upsell";

        return schemaVersion + "|" + channelType + "|" + languageId + "|" + campaignId + "|" + tacticId + "|" + fallbackTreatmentId + "|" + weblabId + "|" + vendorId + "|"
                + campaignName + "|" + treatmentType + "|" + embeddedNativeCampaignId;
    }

    /**
     * Schema "1" has 12 fields, one more than the schema "2" references, because of the extra
     * reservedId between weblabId and vendorId.
     */
    private String generateModalFallbackMessageRef(@NonNull String event) {
        String schemaVersion = "1";
        String channelType = "C";
        String languageId = "19";
        String campaignId = "13";
        String tacticId = "CX6GDPZCAKP34X16RJH0";
        String fallbackTreatmentId = "0";
        String weblabId = "-1";
        String reservedId = "-1";
        String vendorId = "null";
        String campaignName = generateFallbackCampaignName(event);
        String treatmentType = "C";
        String embeddedNativeCampaignId = "upsell";

        return schemaVersion + "|" + channelType + "|" + languageId + "|" + campaignId + "|" + tacticId + "|" + fallbackTreatmentId + "|" + weblabId + "|" + reservedId + "|" + vendorId + "|"
                + campaignName + "|" + treatmentType + "|" + embeddedNativeCampaignId;
    }

    /**
     * Same schema "2" layout as the splash reference, but with a fixed campaign name instead of
     * one derived from the event.
     */
    private String generateBehavioralAdsFallbackMessageRef() {
        String schemaVersion = "2";
        String channelType = "P";
        String languageId = "19";
        String campaignId = "-1";
        String tacticId = "CX6GDPZCAKP34X16RJH0";
        String fallbackTreatmentId = "-1";
        String weblabId = "-1";
        String vendorId = "null";
        String campaignName = "NightwingBehavioralAdsNotification";
        String treatmentType = "T1";
        String embeddedNativeCampaignId = "serviceNotifications";

        return schemaVersion + "|" + channelType + "|" + languageId + "|" + campaignId + "|" + tacticId + "|" + fallbackTreatmentId + "|" + weblabId + "|" + vendorId + "|"
                + campaignName + "|" + treatmentType + "|" + embeddedNativeCampaignId;
    }

    @Override
    public DynamicMessage getDynamicMessage(Activity activity, DynamicMessageEvent dynamicMessageEvent) {
        final Resources resources = activity.getResources();
        final DynamicMessageEvent.DynamicMessageEventType eventType = dynamicMessageEvent.getEventType();
        final Context applicationContext = activity.getApplicationContext();

        // The behavioral ads message for a FIRST_STREAM event is shown only once; record that it has been shown.
        if (dynamicMessageEvent.getEvent().equals(Trigger.FIRST_STREAM.getName())) {
            if (BehavioralAdsUtil.hasShownBehavioralAdsThroughDynMsg(applicationContext)) {
                return null;
            } else {
                BehavioralAdsUtil.saveBehavioralAdsNotificationState(applicationContext);
            }
        }

        // Event types other than TRIGGER and ACTION get no native content and return null.
        if (eventType == DynamicMessageEvent.DynamicMessageEventType.TRIGGER) {
            return getDynamicMessageForTrigger(resources, dynamicMessageEvent.getEvent());
        } else if (eventType == DynamicMessageEvent.DynamicMessageEventType.ACTION) {
            return getDynamicMessageForAction(dynamicMessageEvent.getEvent());
        }

        Log.e(TAG, "Native content unavailable for eventType: " + eventType);
        return null;
    }
}
