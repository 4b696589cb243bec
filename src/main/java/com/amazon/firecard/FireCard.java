/*
 * Card implementation that holds all card metadata in nullable boxed fields plus raw presentation
 * bytes. At construction it records one clock reading, which getInstanceId and getCreateTime
 * return when no explicit value was set. Getters hand out copies or read-only wrappers of the
 * stored dates, extras and bytes. compareTo delegates to the attached CardOrder. validate()
 * enforces the required fields and the relation between expiry and createTime.
 */
package com.amazon.firecard;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

/**
 * Class for representing a card with presentation data.
 * 
 */
public class FireCard implements Card {
    private String producerId = null;
    private String cardId = null;
    private String groupId = null;
    /**
     * Fallback for getInstanceId, set in the constructor. instanceId, when non-null, takes
     * precedence.
     */
    private Long instanceIdInternal = null;
    private Long instanceId = null;
    private Long expiry = null;
    /**
     * Fallback for getCreateTime, used when createTime is null; validate compares only the
     * explicit createTime.
     */
    private Long createTimeInternal = null;
    private Long createTime = null;
    private Integer cardRank = null;
    private CardOrder cardOrder = null;
    private String target = null;
    /**
     * A primitive, so it defaults to false when never set.
     */
    private boolean isAggregate;
    private Map<String, Object> extras = null;
    private byte[] presentationData = null;
    /**
     * Left null means version PRESENTATION_DEFAULT (0), as returned by getPresentationVersion.
     */
    private Integer presentationVersion = null;

    /**
     * Deserialization constructor.
     */
    private FireCard() {
        // Both fallbacks share one System.currentTimeMillis reading, so an unset card's fallback
        // instance ID equals its fallback creation time in milliseconds.
        this.instanceIdInternal = System.currentTimeMillis();
        this.createTimeInternal = this.instanceIdInternal;
    }

    /**
     * This method supports sorting of a List of FireCards.
     * Cards are compared by their card order; cards without an order sort last.
     */
    @Override
    public int compareTo(Card o) {
        if (o == null)
            return -1;

        if (this.cardOrder == null && o.getCardOrder() == null)
            return 0;
        if (this.cardOrder == null)
            return 1;
        if (o.getCardOrder() == null)
            return -1;

        return this.cardOrder.compareTo(o.getCardOrder());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof FireCard))
            return false;
        FireCard other = (FireCard) obj;
        if (cardId == null ? other.cardId != null : !cardId.equals(other.cardId))
            return false;
        if (producerId == null ? other.producerId != null : !producerId.equals(other.producerId))
            return false;
        if (groupId == null ? other.groupId != null : !groupId.equals(other.groupId))
            return false;
        // Compares the raw field, not getInstanceId, so two cards that both lack an explicit
        // instanceId match here even when their fallbacks differ.
        if (instanceId == null ? other.instanceId != null : !instanceId.equals(other.instanceId))
            return false;
        if (expiry == null ? other.expiry != null : !expiry.equals(other.expiry))
            return false;
        if (createTime == null ? other.createTime != null : !createTime.equals(other.createTime))
            return false;
        if (cardRank == null ? other.cardRank != null : !cardRank.equals(other.cardRank))
            return false;
        if (cardOrder == null ? other.cardOrder != null : !cardOrder.equals(other.cardOrder))
            return false;
        // Compares the array contents, not identity. extras is left out of both equals and
        // hashCode.
        if (!Arrays.equals(presentationData, other.presentationData))
            return false;
        if (presentationVersion == null ? other.presentationVersion != null : !presentationVersion.equals(other.presentationVersion))
            return false;
        if (isAggregate != other.isAggregate)
            return false;
        if (target == null ? other.target != null : !target.equals(other.target))
            return false;

        return true;
    }

    @Override
    public String getCardId() {
        return cardId;
    }

    @Override
    public CardOrder getCardOrder() {
        return cardOrder;
    }

    @Override
    public int getCardRank() {
        return cardRank;
    }

    @Override
    public Date getCreateTime() {
        if (this.createTime != null) {
            // A new Date is built on each call from the stored millisecond value, so callers
            // cannot change the card's time through the returned object.
            return new Date(this.createTime);
        } else {
            return new Date(this.createTimeInternal);
        }
    }

    @Override
    public Date getExpiry() {
        return expiry != null ? new Date(expiry) : null;
    }

    @JsonIgnore
    @Override
    public Object getExtra(String name) {
        return (extras != null) ? extras.get(name) : null;
    }

    /**
     * Gets an unmodifiable view of the extras map.
     */
    @Override
    public Map<String, Object> getExtras() {
        return extras != null ? Collections.unmodifiableMap(extras) : null;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public Long getInstanceId() {
        // An explicit instanceId wins; otherwise this returns the millisecond timestamp taken in
        // the constructor.
        return instanceId != null ? instanceId : instanceIdInternal;
    }

    /**
     * Gets a copy of the presentationData contents.
     */
    @Override
    public byte[] getPresentationData() {
        // Returns a copy, so writing to the result does not change the card.
        return presentationData != null ? Arrays.copyOf(presentationData, presentationData.length) : null;
    }

    /**
     * Gets the presentation data as an input stream.
     */
    @JsonIgnore
    @Override
    public InputStream getPresentationDataStream() {
        if (presentationData != null) {
            // ByteArrayInputStream reads the held array without copying it, but it only reads, so
            // the stream cannot change the card's data.
            return new ByteArrayInputStream(this.presentationData);
        } else {
            return null;
        }
    }

    @Override
    public int getPresentationVersion() {
        return presentationVersion == null ? PRESENTATION_DEFAULT : presentationVersion;
    }

    @Override
    public String getProducerId() {
        return producerId;
    }

    @Override
    public String getTarget() {
        return target;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = Objects.hash(
                cardId,
                producerId,
                groupId,
                instanceId,
                expiry,
                createTime,
                cardRank,
                cardOrder,
                presentationVersion,
                isAggregate,
                target);
        // The array is hashed by its contents, matching the Arrays.equals check in equals. Passing
        // it to Objects.hash would hash it by identity instead.
        result = prime * result + Arrays.hashCode(presentationData);
        return result;
    }

    @Override
    public boolean isAggregate() {
        return isAggregate;
    }

    @Override
    public void setCardOrder(CardOrder cardOrder) {
        this.cardOrder = cardOrder;
    }

    /**
     * Validates the contents of the {@link FireCard}. Throws {@link CardValidationException}.
     */
    @Override
    public void validate() throws CardValidationException {
        ValidationUtils.checkNotNull(producerId, "producerId");
        ValidationUtils.checkNotNull(cardId, "cardId");
        // Runs after the null check above, so cardId is known to be non-null here.
        if (cardId.contains(":") || cardId.contains("/")) {
            throw new CardValidationException("Invalid Card ID. ID must not contain ':' or '/'");
        }
        // If instanceId is null, we should have an instanceIdInternal - whether provided or auto-generated.
        ValidationUtils.checkNotNull(this.instanceIdInternal, "instanceIdInternal");
        ValidationUtils.checkNotNull(this.createTimeInternal, "createTimeInternal");
        // Applies only when both times were set explicitly. Example: expiry 1000 and createTime
        // 1000 give compareTo 0, which fails, because expiry must be strictly later.
        if (expiry != null && createTime != null)
            ValidationUtils.checkGreaterComparedTo(expiry.compareTo(createTime), "expiry", "createTime");
        ValidationUtils.checkNotNull(cardRank, "cardRank");
        ValidationUtils.checkNotNull(presentationData, "presentations");
        ValidationUtils.checkNotNull(target, "target");
    }
}
