/*
 * Immutable value describing one PRSV2 resource request, created only through the nested Builder.
 * The Builder gathers fields without checks and hands them to the private constructor, where every
 * field but the listener must be non-null. The constructor also serializes the resource params to
 * JSON once and keeps that string. Equality, hashing and toString use that string in place of the
 * params object, so requests whose params give the same JSON compare equal. The response listener
 * travels with the request for GetPlaybackResourcesV2 to notify, but takes no part in equality.
 */
package com.amazon.avod.prs;

import com.amazon.atvplaybackdevice.types.VideoMaterialType;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.util.DLog;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.Map;

/**
 * Holds the fields of a PRSV2 resource request.
 */
public class PRSV2ResourceRequest {
    private final String mTitleId;
    private final VideoMaterialType mVideoMaterialType;
    private final ConsumptionType mConsumptionType;
    private final ResourceParams mResourceParams;
    private final Map<String, String> mSessionContext;
    /**
     * May be null; it is left out of equals and hashCode, so two requests differing only in
     * listener are equal.
     */
    private final PlaybackResourcesResponseListener mResponseListener;
    /**
     * Decides between the validation and caching endpoints in GetPlaybackResourcesV2PlayerRequest,
     * and is part of equality.
     */
    private final boolean mForValidation;
    /**
     * Not final because the catch block may assign it after the try block; it is written only in
     * the constructor.
     */
    private String mResourceParamsJson;

    private PRSV2ResourceRequest(final String titleId,
                                 final VideoMaterialType videoMaterialType,
                                 final ConsumptionType consumptionType,
                                 final ResourceParams resourceParams,
                                 final Map<String, String> sessionContext,
                                 final PlaybackResourcesResponseListener responseListener,
                                 final boolean forValidation) {
        // Null checks happen here, not in the Builder setters, so a field that was never set
        // surfaces at build() as a NullPointerException naming it.
        mTitleId = Preconditions.checkNotNull(titleId, "titleId");
        mVideoMaterialType = Preconditions.checkNotNull(videoMaterialType, "videoMaterialType");
        mConsumptionType = Preconditions.checkNotNull(consumptionType, "consumptionType");
        mResourceParams = Preconditions.checkNotNull(resourceParams, "resourceParams");
        mSessionContext = Preconditions.checkNotNull(sessionContext, "sessionContext");
        mResponseListener = responseListener;
        mForValidation = forValidation;

        try {
            // The JSON is captured once at construction, so equality reflects the params as they
            // were when build() ran.
            mResourceParamsJson = ResourceParamsUtils.formatParamsToJsonString(mResourceParams);
        } catch (final JsonProcessingException e) {
            DLog.exceptionf(e, "Can not format resourceParams to Json");
            // On a serialization failure the error is logged and toString() output is used
            // instead, so the request still builds and equality compares that text.
            mResourceParamsJson = mResourceParams.toString();
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test also returns false for null.
        if (!(o instanceof PRSV2ResourceRequest)) {
            return false;
        }

        final PRSV2ResourceRequest that = (PRSV2ResourceRequest) o;

        // Resource params are compared by their JSON form; the response listener is ignored.
        if (!mTitleId.equals(that.mTitleId)) {
            return false;
        }
        if (!mVideoMaterialType.equals(that.mVideoMaterialType)) {
            return false;
        }
        if (!mConsumptionType.equals(that.mConsumptionType)) {
            return false;
        }

        // Comparing strings means two params whose JSON differs only in field order or whitespace
        // are unequal.
        if (!mResourceParamsJson.equals(that.mResourceParamsJson)) {
            return false;
        }

        if (mForValidation != that.mForValidation) {
            return false;
        }

        // Map.equals compares key-value pairs, so session contexts held in different map
        // implementations can still be equal.
        return mSessionContext.equals(that.mSessionContext);
    }

    public ConsumptionType getConsumptionType() {
        return mConsumptionType;
    }

    public ResourceParams getResourceParams() {
        return mResourceParams;
    }

    public PlaybackResourcesResponseListener getResponseListener() {
        return mResponseListener;
    }

    public Map<String, String> getSessionContext() {
        return mSessionContext;
    }

    public String getTitleId() {
        return mTitleId;
    }

    public VideoMaterialType getVideoMaterialType() {
        return mVideoMaterialType;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, leaving out the listener, so equal requests
        // give equal hash codes.
        return Objects.hashCode(mTitleId, mVideoMaterialType, mConsumptionType, mResourceParamsJson,
                mSessionContext, mForValidation);
    }

    public boolean isForValidation() {
        return mForValidation;
    }

    @Override
    public String toString() {
        // Prints the cached JSON rather than the params object, matching what equality compares.
        return MoreObjects.toStringHelper(this)
                .add("titleId", mTitleId)
                .add("videoMaterialType", mVideoMaterialType)
                .add("consumptionType", mConsumptionType)
                .add("resourceParamsJson", mResourceParamsJson)
                .add("sessionContext", mSessionContext)
                .add("isForValidation", mForValidation)
                .toString();
    }

    /**
     * Builder for the PRSV2 resources request.
     */
    public static class Builder {
        /**
         * All Builder fields start as null or false; an unset forValidation therefore means the
         * caching endpoint.
         */
        private String mTitleId;
        private VideoMaterialType mVideoMaterialType;
        private ConsumptionType mConsumptionType;
        private ResourceParams mResourceParams;
        private Map<String, String> mSessionContext;
        private PlaybackResourcesResponseListener mResponseListener;
        private boolean mForValidation;

        /**
         * Performs no checks of its own and can be called repeatedly, each call making a new
         * request from the Builder's current values.
         */
        public PRSV2ResourceRequest build() {
            return new PRSV2ResourceRequest(mTitleId, mVideoMaterialType, mConsumptionType,
                    mResourceParams, mSessionContext, mResponseListener, mForValidation);
        }

        public Builder consumptionType(final ConsumptionType consumptionType) {
            mConsumptionType = consumptionType;
            return this;
        }

        public Builder forValidation(final boolean forValidation) {
            mForValidation = forValidation;
            return this;
        }

        public Builder params(final ResourceParams resourceParams) {
            mResourceParams = resourceParams;
            return this;
        }

        /**
         * The only field that build() accepts as null.
         */
        public Builder responseListener(final PlaybackResourcesResponseListener responseListener) {
            mResponseListener = responseListener;
            return this;
        }

        public Builder sessionContext(final Map<String, String> sessionContext) {
            mSessionContext = sessionContext;
            return this;
        }

        public Builder titleId(final String titleId) {
            mTitleId = titleId;
            return this;
        }

        public Builder videoMaterialType(final VideoMaterialType videoMaterialType) {
            mVideoMaterialType = videoMaterialType;
            return this;
        }
    }
}
