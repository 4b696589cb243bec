package com.amazon.music.browse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * The constructor is deprecated, and refinement, token and explicit filter are set afterwards
 * through the chaining setters.
 */
public class BrowseItemRequest {
    private final RankType rankType;
    private final int itemsPerPage;
    private final String requestedContent;
    private final String deviceId;
    private final String deviceType;
    private final String lang;
    private String refinement;
    /**
     * Starts empty and no setter is shown, so callers send no features unless the list returned by
     * getFeatures() is changed.
     */
    private List<String> features = new ArrayList<>();
    private String musicRequestIdentityContextToken;
    private boolean isExplicitFilterEnabled;

    /**
     *  Build a {@link BrowseItemRequest}
     *  @param rankType Type of {@link RankType} must not be null
     *  @param itemsPerPage Must be positive
     *  @param contentSelector {@link BrowseContentSelector} Must not be null
     *  @param deviceId Id of current device must not be null
     *  @param deviceType {@link com.amazon.music.platform.device.DeviceType
     *                              DeviceType} of current device is attached to
     *  @param language Language of the request, must not be empty
     */
    @Deprecated
    public BrowseItemRequest(
        final RankType rankType,
        final int itemsPerPage,
        final BrowseContentSelector contentSelector,
        final String deviceId,
        final String deviceType,
        final String language) {

        Validate.notNull(rankType, "rankType can't be null");
        // Zero or negative page sizes are rejected because the value is sent as the service's
        // maximum count.
        Validate.isTrue(itemsPerPage > 0, "itemsPerPage must be positive");
        // The language is checked here but kept only in the assignment further down.
        Validate.notEmpty(language, "Language cannot be null or empty");

        this.deviceId = Validate.notEmpty(deviceId, "deviceId cannot be null or empty");
        this.deviceType = Validate.notEmpty(deviceType, "deviceType cannot be null or empty");

        this.rankType = rankType;
        this.itemsPerPage = itemsPerPage;
        // A null contentSelector throws NullPointerException here, after the other checks have
        // passed.
        this.requestedContent = contentSelector.value;
        this.lang = language;
    }


    /**
    * @return device id
    */
    String getDeviceId() {
        return this.deviceId;
    }

    /**
    * @return device type
    */
    String getDeviceType() {
        return this.deviceType;
    }

    /**
    * @return list of features
    */
    List<String> getFeatures() {
        // Returns the live list, so changes by the caller reach later requests.
        return this.features;
    }

    /**
    * @return items per page
    */
    int getItemsPerPage() {
        return this.itemsPerPage;
    }


    /**
    * @return language
    */
    String getLang() {
        return this.lang;
    }


    /**
    * @return token
    */
    String getMusicRequestIdentityContextToken() {
        return this.musicRequestIdentityContextToken;
    }


    /**
    * @return rank type
    */
    RankType getRankType() {
        return this.rankType;
    }


    /**
    * @return refinement
    */
    String getRefinement() {
        return this.refinement;
    }


    /**
    * @return requested content
    */
    String getRequestedContent() {
        return this.requestedContent;
    }

    /**
    * @return isExplicitFilterEnabled
    */
    boolean isExplicitFilterEnabled() {
        return this.isExplicitFilterEnabled;
    }


    /**
    * @param explicitFilterEnabled
    */
    public BrowseItemRequest setExplicitFilterEnabled(boolean explicitFilterEnabled) {
        this.isExplicitFilterEnabled = explicitFilterEnabled;
        return this;
    }


    /**
    * @param musicRequestIdentityContextToken
    */
    public BrowseItemRequest setMusicRequestIdentityContextToken(
        String musicRequestIdentityContextToken) {
        this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
        return this;
    }


    /**
    * @param refinement
    */
    public BrowseItemRequest setRefinement(String refinement) {
        this.refinement = refinement;
        return this;
    }
}
