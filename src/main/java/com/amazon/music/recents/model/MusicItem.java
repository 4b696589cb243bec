package com.amazon.music.recents.model;

import com.amazon.music.contentEncoding.ContentEncoding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A recently played music item.
 */
public abstract class MusicItem {

    /**
     * Various encodings.
     */
    protected List<ContentEncoding> contentEncodings;
    /**
     * A value that uniquely identifies the catalog entity, i.e. ASIN.
     */
    protected String entityId;
    /**
     * Type of the entity id.
     */
    protected String entityIdType;
    /**
     * Image URL for the item.
     */
    protected String image;
    /**
     * If the track is free for the user.
     */
    protected Boolean isFree;
    /**
     * If this track is allowed in on-demand radio for implicit users.
     */
    protected Boolean isFreeOnDemandPlayable;
    /**
     * If the track is part of the digital music subscription service.
     */
    protected Boolean isMusicSubscription;
    /**
     * If the track is part of Prime Music for the user.
     */
    protected Boolean isPrime;

    /**
     * Whether or not the track or station is Sonic Rush.
     */
    protected Boolean isSonicRush;

    /**
     * Whether or not the track or station is Sonic Rush Golden.
     */
    protected Boolean isSonicRushGolden;

    /**
     * If this track is allowed for on demand listening.
     */
    protected Boolean isSonicRushOnDemandPlayable;
    /**
     * The timestamp of When the item was played.
     */
    protected Long timestamp;
    /**
     * The title of the item.
     */
    protected String title;

    /**
     * Protected so that instances are made only through a subclass builder.
     */
    protected MusicItem() {
    }

    public List<ContentEncoding> getContentEncodings() {
        return contentEncodings;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityIdType() {
        return entityIdType;
    }

    public String getImage() {
        return image;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public Boolean isFree() {
        return isFree;
    }

    public Boolean isFreeOnDemandPlayable() {
        return isFreeOnDemandPlayable;
    }

    public Boolean isMusicSubscription() {
        return isMusicSubscription;
    }

    public Boolean isPrime() {
        return isPrime;
    }

    public Boolean isSonicRush() {
        return isSonicRush;
    }

    public Boolean isSonicRushGolden() {
        return isSonicRushGolden;
    }

    public Boolean isSonicRushOnDemandPlayable() {
        return isSonicRushOnDemandPlayable;
    }

    /**
     * Wraps the standard null check so a required setter can check and assign in one expression,
     * naming the attribute in the exception message.
     */
    private static <T> T requireNonNull(T obj, String attributeName) {
        Objects.requireNonNull(obj, attributeName);
        return obj;
    }

    /**
     * The builder used to construct a music item.
     */
    public static abstract class Builder<T extends MusicItem, B extends MusicItem.Builder<T,B>> {

        /**
         * One bit per required attribute: 0x1 entityId, 0x2 title, 0x4 timestamp. Each required
         * setter clears its bit, so build succeeds only once the value reaches 0.
         */
        private long initBits = 0x7L;
        protected T object;
        protected B thisObject;

        /**
         * Both abstract hooks run inside the super constructor, before any subclass field
         * initializers, so overrides must not depend on subclass state.
         */
        protected Builder() {
            object = createObject();
            thisObject = thisObject();
        }

        /**
         * Lists every attribute whose bit is still set. For example, initBits of 0x5 names
         * entityId and timestamp.
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if((initBits & 0x1L) != 0L) attributes.add("entityId");
            if((initBits & 0x2L) != 0L) attributes.add("title");
            if((initBits & 0x4L) != 0L) attributes.add("timestamp");
            return "Cannot build " + object + ", some of required attributes are not set " + attributes;
        }

        protected abstract T createObject();

        protected abstract B thisObject();

        /**
         * The builder returns its single instance rather than a copy, so setters called after
         * build still change the returned object.
         */
        public T build() {
            if(initBits != 0)
                throw new IllegalStateException(formatRequiredAttributesMessage());
            else
                return object;
        }

        public final B contentEncodings(List<ContentEncoding> contentEncodings) {
            object.contentEncodings = contentEncodings;
            return thisObject;
        }

        /**
         * A null argument throws before the bit is cleared, so a failed call leaves the attribute
         * counted as missing.
         */
        public B entityId(String entityId) {
            object.entityId = MusicItem.<String> requireNonNull(entityId, "entityId");
            initBits &= ~0x1L;
            return thisObject;
        }

        public final B entityIdType(String entityIdType) {
            object.entityIdType = entityIdType;
            return thisObject;
        }

        public final B image(String image) {
            object.image = image;
            return thisObject;
        }

        public final B isFree(Boolean isFree) {
            object.isFree = isFree;
            return thisObject;
        }

        public final B isFreeOnDemandPlayable(Boolean isFreeOnDemandPlayable) {
            object.isFreeOnDemandPlayable = isFreeOnDemandPlayable;
            return thisObject;
        }

        public final B isMusicSubscription(Boolean isMusicSubscription) {
            object.isMusicSubscription = isMusicSubscription;
            return thisObject;
        }

        public final B isPrime(Boolean isPrime) {
            object.isPrime = isPrime;
            return thisObject;
        }

        public final B isSonicRush(Boolean isSonicRush) {
            object.isSonicRush = isSonicRush;
            return thisObject;
        }

        public final B isSonicRushGolden(Boolean isSonicRushGolden) {
            object.isSonicRushGolden = isSonicRushGolden;
            return thisObject;
        }

        public final B isSonicRushOnDemandPlayable(Boolean isSonicRushOnDemandPlayable) {
            object.isSonicRushOnDemandPlayable = isSonicRushOnDemandPlayable;
            return thisObject;
        }

        /**
         * Cleared bit 0x4 belongs to timestamp, not 0x2; keep these masks in step with
         * formatRequiredAttributesMessage.
         */
        public final B timestamp(Long timestamp) {
            object.timestamp = MusicItem.<Long> requireNonNull(timestamp, "timestamp");
            initBits &= ~0x4L;
            return thisObject;
        }

        /**
         * Title clears bit 0x2, even though it is declared after timestamp.
         */
        public final B title(String title) {
            object.title = MusicItem.<String> requireNonNull(title, "title");
            initBits &= ~0x2L;
            return thisObject;
        }
    }

}
