/*
 * Collects the details of one upsell through chained setters and turns them into an
 * UpsellInformation when buildUpsell is called. Each setter stores one value and returns the same
 * instance, so calls can come in any order, and fields never set stay null.
 */
package com.amazon.mp3.prime.upsell.nightwing.client;

import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;

import java.util.List;

public class UpsellClient {
    private List<PlayableEntityIdentifier> playableEntityIdentifierList;
    private UpsellSourceEntity upsellSourceEntity;
    private UpsellReason upsellReason;
    private String seedName;
    private String artistName;
    private String itemUrl;
    private String albumAsin;
    private String trackAsinQueryParameter;
    /**
     * No setter changes this, so every UpsellInformation built here gets 20.
     */
    private long disappearsAfterDuration = 20;

    public UpsellClient() {
    }

    /**
     * Passes the current field values, with the list passed by reference. setUpsellReason must be
     * called before this, because the UpsellInformation constructor switches on the reason and a
     * switch on a null enum throws NullPointerException. The same client can build again, and
     * later setter calls affect only later builds.
     */
    public UpsellInformation buildUpsell() {
        return new UpsellInformation(playableEntityIdentifierList, upsellSourceEntity, upsellReason, seedName, artistName, albumAsin,
                itemUrl, trackAsinQueryParameter, disappearsAfterDuration);
    }

    public UpsellClient setAlbumAsin(String albumAsin) {
        this.albumAsin = albumAsin;
        return this;
    }

    public UpsellClient setArtistName(String artistName) {
        this.artistName = artistName;
        return this;
    }

    public UpsellClient setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
        return this;
    }

    public UpsellClient setPlayableEntityIdentifierList(List<PlayableEntityIdentifier> playableEntityIdentifierList) {
        this.playableEntityIdentifierList = playableEntityIdentifierList;
        return this;
    }

    public UpsellClient setSeedName(String seedName) {
        this.seedName = seedName;
        return this;
    }

    public UpsellClient setTrackAsinQueryParameter(String trackAsinQueryParameter) {
        this.trackAsinQueryParameter = trackAsinQueryParameter;
        return this;
    }

    public UpsellClient setUpsellReason(UpsellReason upsellReason) {
        this.upsellReason = upsellReason;
        return this;
    }

    public UpsellClient setUpsellSourceEntity(UpsellSourceEntity upsellSourceEntity) {
        this.upsellSourceEntity = upsellSourceEntity;
        return this;
    }
}
