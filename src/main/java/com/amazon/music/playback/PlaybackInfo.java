/*
 * Describes what is currently playing: a media item id with its IdentifierType, display fields for
 * the item's identifier, image, description, title and subtitle, and a live flag. It exposes only
 * getters. PlaybackManager reads the id, type and live flag to build a PlayableItem and sends both
 * objects in a Bundle, which is why the class is Serializable. equals and hashCode cover the same
 * eight fields, so equal objects hash alike.
 */
package com.amazon.music.playback;

import java.io.Serializable;

/**
 * Provides the info about content that is being played for the clients.
 * Clients can use to determine what is playing.
 */
public class PlaybackInfo implements Serializable {

    private String mediaItemId;
    private IdentifierType mediaItemIdType;
    private String itemIdentifier;
    private String itemImage;
    private String itemDescription;
    private String itemTitle;
    private String itemSubtitle;
    private boolean isLive;

    public String getItemDescription() {
        return this.itemDescription;
    }

    public String getItemIdentifier() {
        return this.itemIdentifier;
    }

    public String getItemImage() {
        return this.itemImage;
    }

    public String getItemSubtitle() {
        return this.itemSubtitle;
    }

    public String getItemTitle() {
        return this.itemTitle;
    }

    public String getMediaItemId() {
        return mediaItemId;
    }

    public IdentifierType getMediaItemIdType() {
        return mediaItemIdType;
    }

    public boolean isLive() {
        return isLive;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final PlaybackInfo that = (PlaybackInfo) o;

        // The primitive flag is the cheapest test, so it is checked first. Each string after it is
        // compared null-safely, so two nulls count as equal and null never equals a non-null
        // value.
        if (this.isLive != that.isLive) {
            return false;
        }
        if (this.mediaItemId != null ? !this.mediaItemId.equals(that.mediaItemId)
                : that.mediaItemId != null) {
            return false;
        }
        // The type is compared by reference with != rather than with equals.
        if (this.mediaItemIdType != that.mediaItemIdType) {
            return false;
        }
        if (this.itemIdentifier != null ? !this.itemIdentifier.equals(that.itemIdentifier)
                : that.itemIdentifier != null) {
            return false;
        }
        if (this.itemImage != null ? !this.itemImage.equals(that.itemImage)
                : that.itemImage != null) {
            return false;
        }
        if (this.itemDescription != null ? !this.itemDescription.equals(that.itemDescription)
                : that.itemDescription != null) {
            return false;
        }
        if (this.itemTitle != null ? !this.itemTitle.equals(that.itemTitle)
                : that.itemTitle != null) {
            return false;
        }
        if (this.itemSubtitle != null ? !this.itemSubtitle.equals(that.itemSubtitle)
                : that.itemSubtitle != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field folds into the running result as 31 * result + hash, with 0 for null. With
        // every field null and isLive true, the result stays 0 through the seven object fields and
        // ends as 31 * 0 + 1 = 1.
        int result = mediaItemId != null ? mediaItemId.hashCode() : 0;
        result = 31 * result + (mediaItemIdType != null ? mediaItemIdType.hashCode() : 0);
        result = 31 * result + (itemIdentifier != null ? itemIdentifier.hashCode() : 0);
        result = 31 * result + (itemImage != null ? itemImage.hashCode() : 0);
        result = 31 * result + (itemDescription != null ? itemDescription.hashCode() : 0);
        result = 31 * result + (itemTitle != null ? itemTitle.hashCode() : 0);
        result = 31 * result + (itemSubtitle != null ? itemSubtitle.hashCode() : 0);
        result = 31 * result + (isLive ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Unlike the other fields, the boolean is a primitive, yet it is also wrapped in single
        // quotes, printing for example isLive='true'.
        return "PlaybackInfo{" +
                "mediaItemId='" + mediaItemId + '\'' +
                ", mediaItemIdType=" + mediaItemIdType +
                ", itemIdentifier='" + itemIdentifier + '\'' +
                ", itemImage='" + itemImage + '\'' +
                ", itemDescription='" + itemDescription + '\'' +
                ", itemTitle='" + itemTitle + '\'' +
                ", itemSubtitle='" + itemSubtitle + '\'' +
                ", isLive='" + isLive + '\'' +
                '}';
    }
}
