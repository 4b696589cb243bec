/*
 * Carries the data for one upsell prompt and, when constructed, derives a UpsellUIConfig of dialog
 * text resources from the upsell reason. Instances come from UpsellClient.buildUpsell or from a
 * Parcel through CREATOR. Only the list, the UI config, the source entity, the reason, the seed
 * name and the duration go into a parcel. After a round trip albumAsin, artistName, itemUrl and
 * trackAsinQueryParameter read back as null.
 */
package com.amazon.mp3.prime.upsell.nightwing.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier;
import com.amazon.mp4.R;

import java.util.ArrayList;
import java.util.List;

public class UpsellInformation implements Parcelable {

    private static final String TAG = "UpsellInformation";

    private String albumAsin;
    private String artistName;
    private String itemUrl;
    private List<PlayableEntityIdentifier> playableEntityIdentifierList;
    private String seedName;
    private String trackAsinQueryParameter;
    private long disappearsAfterDuration;
    private UpsellSourceEntity upsellSourceEntity;
    private UpsellReason upsellReason;
    private UpsellUIConfig upsellConfig;

    public UpsellInformation(List<PlayableEntityIdentifier> playableEntityIdentifierList, UpsellSourceEntity upsellSourceEntity,
            UpsellReason upsellReason, String seedName, String artistName, String albumAsin, String itemUrl,
            String trackAsinQueryParameter, long disappearsAfterDuration) {
        this.playableEntityIdentifierList = playableEntityIdentifierList;
        this.upsellSourceEntity = upsellSourceEntity;
        this.upsellReason = upsellReason;
        this.seedName = seedName;
        this.artistName = artistName;
        this.albumAsin = albumAsin;
        this.itemUrl = itemUrl;
        this.trackAsinQueryParameter = trackAsinQueryParameter;
        this.disappearsAfterDuration = disappearsAfterDuration;
        // Must stay after the field assignments, because getDefaultUpsellConfig copies the
        // seedName field into the config and would copy null if it ran earlier.
        upsellConfig = getDefaultUpsellConfig(upsellReason);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change on one side must be
     * mirrored on the other. Otherwise later values are read from the wrong bytes.
     */
    protected UpsellInformation(Parcel in) {
        // A leading 0x01 means a list follows; any other byte restores a null list, not an empty
        // one.
        if (in.readByte() == 0x01) {
            playableEntityIdentifierList = new ArrayList<PlayableEntityIdentifier>();
            in.readList(playableEntityIdentifierList, PlayableEntityIdentifier.class.getClassLoader());
        } else {
            playableEntityIdentifierList = null;
        }
        // The config is restored as it was written, not rebuilt from the reason.
        upsellConfig = (UpsellUIConfig) in.readValue(UpsellUIConfig.class.getClassLoader());
        upsellSourceEntity = (UpsellSourceEntity) in.readValue(UpsellSourceEntity.class.getClassLoader());
        upsellReason = (UpsellReason) in.readValue(UpsellReason.class.getClassLoader());
        seedName = in.readString();
        disappearsAfterDuration = in.readLong();
    }

    public static final Creator<UpsellInformation> CREATOR = new Creator<UpsellInformation>() {
        @Override
        public UpsellInformation createFromParcel(Parcel in) {
            return new UpsellInformation(in);
        }

        @Override
        public UpsellInformation[] newArray(int size) {
            return new UpsellInformation[size];
        }
    };

    /**
     * Starts from the generic body, comforting text and positive button ids, then picks the title
     * by reason. TRACK_SKIP_LIMIT replaces the title and body with the skip-limit texts, and every
     * other reason gets the generic title. The negative button id is never set here and stays 0.
     */
    private UpsellUIConfig getDefaultUpsellConfig(UpsellReason upsellReason) {
        UpsellUIConfig conf = new UpsellUIConfig();
        conf.setUpsellDialogBodyId(R.string.dmusic_hawkfire_account_nightwing_upsell_dialog_message);
        conf.setUpsellDialogComfortingTextId(R.string.dmusic_hawkfire_account_nightwing_upsell_dialog_comfort_text);
        conf.setUpsellPositiveButtonTextId(R.string.dmusic_hawkfire_accoun_nightwing_upsell_dialog_positive_btn);
        conf.setSeedName(seedName);
        // The default label comes first but still matches only reasons without a case of their
        // own; a null reason throws NullPointerException here.
        switch (upsellReason) {
            default:
                conf.setUpsellDialogTitleId(R.string.dmusic_hawkfire_account_nightwing_upsell_dialog_title);
                break;
            case TRACK_SKIP_LIMIT:
                conf.setUpsellDialogTitleId(R.string.dmusic_hawkfire_account_nightwing_upsell_dialog_skip_limit_reached_title);
                conf.setUpsellDialogBodyId(R.string.dmusic_hawkfire_account_nightwing_upsell_dialog_skip_limit_reached_message);
                break;
        }
        return conf;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAlbumAsin() {
        return albumAsin;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public List<PlayableEntityIdentifier> getPlayableEntityIdentifierList() {
        return playableEntityIdentifierList;
    }

    public String getSeedName() {
        return seedName;
    }

    public String getTrackAsinQueryParameter() {
        return trackAsinQueryParameter;
    }

    public UpsellReason getUpsellReason() {
        return upsellReason;
    }

    public UpsellSourceEntity getUpsellSourceEntity() {
        return upsellSourceEntity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 0x00 for a null list, or 0x01 followed by the list, so the reader can tell a null
        // list from an empty one.
        if (playableEntityIdentifierList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(playableEntityIdentifierList);
        }
        dest.writeValue(upsellConfig);
        dest.writeValue(upsellSourceEntity);
        dest.writeValue(upsellReason);
        dest.writeString(seedName);
        dest.writeLong(disappearsAfterDuration);
    }

}
