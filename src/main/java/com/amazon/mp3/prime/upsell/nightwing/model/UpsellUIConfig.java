/*
 * Holds Android string resource ids for an upsell dialog's title, body, comforting text and
 * buttons, plus a seed name. A field left at 0 counts as unset, and the getters fall back to the
 * generic resources for it. UpsellInformation fills one in at construction, and it travels inside
 * that object's parcel.
 */
package com.amazon.mp3.prime.upsell.nightwing.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.mp4.R;

public class UpsellUIConfig implements Parcelable {

    private static final String TAG = "UpsellUIConfig";

    private int upsellDialogTitleId;
    private int upsellDialogBodyId;
    private int upsellDialogComfortingTextId;
    private int upsellPositiveButtonTextId;
    private int upsellNegativeButtonTextId;
    private String seedName;

    public UpsellUIConfig() {
    }

    /**
     * Only CREATOR calls this. It reads the five ids and the seed name in the order writeToParcel
     * writes them.
     */
    private UpsellUIConfig(Parcel in) {
        upsellDialogTitleId = in.readInt();
        upsellDialogBodyId = in.readInt();
        upsellDialogComfortingTextId = in.readInt();
        upsellPositiveButtonTextId = in.readInt();
        upsellNegativeButtonTextId = in.readInt();
        seedName = in.readString();
    }

    public static final Creator<UpsellUIConfig> CREATOR = new Creator<UpsellUIConfig>() {
        @Override
        public UpsellUIConfig createFromParcel(Parcel in) {
            return new UpsellUIConfig(in);
        }

        @Override
        public UpsellUIConfig[] newArray(int size) {
            return new UpsellUIConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getUpsellDialogBodyId() {
        // Generated resource ids are never 0, so 0 can only mean the id was never set. For
        // example, a config made with new UpsellUIConfig() and no setter calls returns the generic
        // message id here; the other three getters work the same way.
        return upsellDialogBodyId == 0 ? R.string.dmusic_hawkfire_account_nightwing_upsell_dialog_message : upsellDialogBodyId;
    }

    public int getUpsellDialogComfortingTextId() {
        return upsellDialogComfortingTextId == 0 ? R.string.dmusic_hawkfire_account_nightwing_upsell_dialog_comfort_text : upsellDialogComfortingTextId;
    }

    public int getUpsellDialogTitleId() {
        return upsellDialogTitleId == 0 ? R.string.dmusic_hawkfire_account_nightwing_upsell_dialog_title : upsellDialogTitleId;
    }

    public int getUpsellPositiveButtonTextId() {
        return upsellPositiveButtonTextId == 0 ? R.string.dmusic_hawkfire_accoun_nightwing_upsell_dialog_positive_btn : upsellPositiveButtonTextId;
    }

    public void setSeedName(String seedName) {
        this.seedName = seedName;
    }

    public void setUpsellDialogBodyId(int upsellDialogBodyId) {
        this.upsellDialogBodyId = upsellDialogBodyId;
    }

    public void setUpsellDialogComfortingTextId(int upsellDialogComfortingTextId) {
        this.upsellDialogComfortingTextId = upsellDialogComfortingTextId;
    }

    public void setUpsellDialogTitleId(int upsellDialogTitleId) {
        this.upsellDialogTitleId = upsellDialogTitleId;
    }

    /**
     * No getter reads this value; it is only stored and parcelled.
     */
    public void setUpsellNegativeButtonTextId(int upsellNegativeButtonTextId) {
        this.upsellNegativeButtonTextId = upsellNegativeButtonTextId;
    }

    public void setUpsellPositiveButtonTextId(int upsellPositiveButtonTextId) {
        this.upsellPositiveButtonTextId = upsellPositiveButtonTextId;
    }

    /**
     * Writes six fields in a fixed order, so a new field must be read at the same position in the
     * private Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(upsellDialogTitleId);
        dest.writeInt(upsellDialogBodyId);
        dest.writeInt(upsellDialogComfortingTextId);
        dest.writeInt(upsellPositiveButtonTextId);
        dest.writeInt(upsellNegativeButtonTextId);
        dest.writeString(seedName);
    }
}
