/*
 * Builds and carries the data for one splash in-app message and turns it into the final web
 * address to load. Instances come either from fromInAppMessageJson, which copies a message entry
 * and the caller's credentials into the Builder, or from a Parcel via CREATOR. Construction
 * through the Builder composes generatedUrl once from url, customerInfo and the message
 * identifiers, using the default locale at that moment. writeToParcel and the Parcel constructor
 * must keep the same field order, and the parcelled generatedUrl is restored as is rather than
 * rebuilt.
 */
package com.amazon.music.inappmessaging.internal.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.music.inappmessaging.external.IAMCredentials;
import com.amazon.music.inappmessaging.external.TokenProvider;
import com.amazon.music.inappmessaging.internal.service.InAppMessageJson;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Splash implements Parcelable {

    // Query param keys for Splash URL when generating a final URL
    public static final String AUTH_TOKEN = "authToken";
    public static final String PARAMS_DIRECTED_ID = "directedId";
    public static final String PARAMS_DEVICE_TYPE = "deviceType";
    public static final String PARAMS_DEVICE_ID = "deviceId";
    public static final String PARAMS_SESSION_ID = "sessionId";
    public static final String PARAMS_MUSIC_TERRITORY = "musicTerritory";
    public static final String PARAMS_APP_VERSION = "appVersion";
    public static final String PARAMS_CAMPAIGN_ID = "campaignId";
    public static final String PARAMS_WEBLAB_ID = "weblabId";
    public static final String PARAMS_LOCALE = "locale";
    public static final String PARAMS_IAM_REF = "iamRef";
    public static final String PARAMS_CONTENT_INFO_INST_ID = "contentInfoInstId";

    public static final String NAME = "splash";

    public final String type;
    public final String responseType;
    public final String trigger;
    public final String campaignId;
    public final String weblabId;
    public final String treatmentId;
    public final String iamRef;
    public final String url;
    public final TokenProvider authTokenProvider;
    /**
     * The Builder constructor replaces this map with the builder's map, which defaults to the
     * immutable Collections.emptyMap(), so adding entries then throws
     * UnsupportedOperationException; the Parcel constructor keeps this HashMap and fills it.
     */
    public Map<String, String> customerInfo = new HashMap<>();
    public final String contentInfoInstId;

    /**
     * This is generated at construction via the fields above and the default locale.
     */
    public final String generatedUrl;

    public Splash(Builder splashBuilder) {
        type = splashBuilder.type;
        responseType = splashBuilder.responseType;
        trigger = splashBuilder.trigger;
        campaignId = splashBuilder.campaignId;
        weblabId = splashBuilder.weblabId;
        treatmentId = splashBuilder.treatmentId;
        iamRef = splashBuilder.iamRef;
        url = splashBuilder.url;
        authTokenProvider = splashBuilder.authTokenProvider;
        customerInfo = splashBuilder.customerInfo;
        contentInfoInstId = splashBuilder.contentInfoInstId;
        // Must run after every other field is assigned, since generateUrl reads url, customerInfo,
        // campaignId, weblabId, contentInfoInstId and iamRef from this instance.
        generatedUrl = generateUrl(Locale.getDefault());
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change on one side must be
     * mirrored on the other, or values land in the wrong fields.
     */
    public Splash(Parcel in) {
        type = in.readString();
        responseType = in.readString();
        trigger = in.readString();
        campaignId = in.readString();
        weblabId = in.readString();
        treatmentId = in.readString();
        iamRef = in.readString();
        url = in.readString();
        // Restored from the parcel rather than regenerated, so the locale used at original
        // construction is kept.
        generatedUrl = in.readString();
        authTokenProvider = (TokenProvider) in.readSerializable();
        contentInfoInstId = in.readString();
        in.readMap(customerInfo, Map.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract to rebuild Splash instances from a Parcel.
     */
    public static final Creator<Splash> CREATOR = new Creator<Splash>() {
        @Override
        public Splash createFromParcel(Parcel in) {
            return new Splash(in);
        }

        @Override
        public Splash[] newArray(int size) {
            return new Splash[size];
        }
    };

    /**
     * Collects directed ID, device type, device ID, session ID and app version from the
     * credentials as query parameters, then copies the message's identifiers and splash URL;
     * inAppMessageJson.splash must be non-null because its url is read directly.
     */
    public static Splash fromInAppMessageJson(
            InAppMessageJson inAppMessageJson, IAMCredentials iamCredentials) {
        Map<String, String> customerInfo = new HashMap<>();
        customerInfo.put(PARAMS_DIRECTED_ID, iamCredentials.getDirectedId());
        customerInfo.put(PARAMS_DEVICE_TYPE, iamCredentials.getDeviceType());
        customerInfo.put(PARAMS_DEVICE_ID, iamCredentials.getDeviceId());
        customerInfo.put(PARAMS_SESSION_ID, iamCredentials.getSessionId());
        customerInfo.put(PARAMS_APP_VERSION, iamCredentials.getAppVersion());

        return new Builder()
                .withType(inAppMessageJson.type)
                .withResponseType(inAppMessageJson.responseType)
                .withTrigger(inAppMessageJson.trigger)
                .withCampaignId(inAppMessageJson.campaignId)
                .withWeblabId(inAppMessageJson.weblabId)
                .withTreatmentId(inAppMessageJson.treatmentId)
                .withIamRef(inAppMessageJson.iamRef)
                .withContentInfoInstId(inAppMessageJson.contentInfoInstId)
                .withUrl(inAppMessageJson.splash.url)
                .withCustomerInfo(customerInfo)
                .withAuthTokenProvider(iamCredentials.getTokenProvider())
                .build();
    }

    /**
     * Appends every customerInfo entry in the map's iteration order (unspecified for the HashMap
     * that fromInAppMessageJson supplies), then campaignId, weblabId, locale, contentInfoInstId
     * and iamRef; appendQueryParameter percent-encodes keys and values. For example, with locale
     * en_US and campaignId c1 the query gains campaignId=c1 and locale=en_US after any customer
     * parameters.
     */
    String generateUrl(Locale locale) {
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : customerInfo.entrySet()) {
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        uriBuilder.appendQueryParameter(PARAMS_CAMPAIGN_ID, campaignId);
        uriBuilder.appendQueryParameter(PARAMS_WEBLAB_ID, weblabId);
        uriBuilder.appendQueryParameter(PARAMS_LOCALE, locale.toString());
        uriBuilder.appendQueryParameter(PARAMS_CONTENT_INFO_INST_ID, contentInfoInstId);
        uriBuilder.appendQueryParameter(PARAMS_IAM_REF, iamRef);
        return uriBuilder.build().toString();
    }

    /**
     * Returns 0 since no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(responseType);
        dest.writeString(trigger);
        dest.writeString(campaignId);
        dest.writeString(weblabId);
        dest.writeString(treatmentId);
        dest.writeString(iamRef);
        dest.writeString(url);
        dest.writeString(generatedUrl);
        // The token provider travels by Java serialization and comes back as a new object, not the
        // same instance.
        dest.writeSerializable(authTokenProvider);
        dest.writeString(contentInfoInstId);
        dest.writeMap(customerInfo);
    }

    /**
     * Collects the fields for a Splash; every setter returns this for chaining, and unset strings
     * stay null.
     */
    public static class Builder {
        private String type;
        private String responseType;
        private String trigger;
        private String campaignId;
        private String weblabId;
        private String treatmentId;
        private String iamRef;
        private String url;
        private TokenProvider authTokenProvider;
        /**
         * Default when withCustomerInfo is never called, giving no customer parameters in the
         * generated URL and an immutable map on the Splash.
         */
        private Map<String, String> customerInfo = Collections.emptyMap();
        private String contentInfoInstId;

        public Splash build() {
            return new Splash(this);
        }

        public Builder withAuthTokenProvider(TokenProvider authTokenProvider) {
            this.authTokenProvider = authTokenProvider;
            return this;
        }

        public Builder withCampaignId(String campaignId) {
            this.campaignId = campaignId;
            return this;
        }

        public Builder withContentInfoInstId(String contentInfoInstId) {
            this.contentInfoInstId = contentInfoInstId;
            return this;
        }

        public Builder withCustomerInfo(Map<String, String> customerInfo) {
            this.customerInfo = customerInfo;
            return this;
        }

        public Builder withIamRef(String iamRef) {
            this.iamRef = iamRef;
            return this;
        }

        public Builder withResponseType(String responseType) {
            this.responseType = responseType;
            return this;
        }

        public Builder withTreatmentId(String treatmentId) {
            this.treatmentId = treatmentId;
            return this;
        }

        public Builder withTrigger(String trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder withType(String type) {
            this.type = type;
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder withWeblabId(String weblabId) {
            this.weblabId = weblabId;
            return this;
        }
    }
}
