package com.amazon.firecard;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.InputStream;
import java.util.Date;
import java.util.Map;

/**
 * Representation of a Card consisting mostly of metadata.
 *
 */
@JsonDeserialize(as=FireCard.class)
public interface Card extends Comparable<Card> {
    
    /**
     * Default initial presentation value.
     */
    int PRESENTATION_DEFAULT = 0;
    /**
     * These 'ranks' can be used to differentiate between different kinds of cards.
     */
    int RANK_HERO = 250000000; // High but not guaranteed at top
    /**
     * Suggested default rank.
     */
    int RANK_HIGH = 500000000; // Users should treat this as a general default
    int RANK_MID = 750000000; // Expect to coexist with others of same rank.
    /**
     * RANK_LOW is near Integer.MAX_VALUE, which is 2147483647, so larger ranks have little
     * headroom left.
     */
    int RANK_LOW = 1000000000; // Very low.  This will be at the bottom of the stack
    // Of course if cards are setting arbitrary ranks, then these ranges might not be what's used.

    /**
     * Gets the producer ID for this card.  This is a namespacing mechanism for cards.
     */
    String getProducerId();
    
    /**
     * Gets the card ID for this card.  This ID is unique within its producer.
     */
    String getCardId();
    
    /**
     * Gets the semantic group ID for this card.  Managers will display the top card of a group.
     */
    String getGroupId();

    /**
     * Returns an instance ID.  This is a unique ID for a specific Card object.
     * It should only be used to tell different instances apart. For instance, to decide
     * if a particular Card's content has changed after a cached update.
     */
    Long getInstanceId();

    /**
     * Indicates if this is the aggregate card for the group.
     */
    boolean isAggregate();

    /**
     * Set this card's order, used to hold the results of Card.compareTo().
     */
    void setCardOrder(CardOrder cardOrder);

    /**
     * Returns the order of this card, which reflects relative comparison to other nearby cards.  Note that the
     * value in the fields of this object may be stale compared to other cards.  Compare card fields with 
     * Card.compareTo().
     */
    CardOrder getCardOrder();

    /**
     * Returns the raw "rank" of the card.  If this value is unspecified compared to other cards, then
     * this will be just an order hint.
     */
    int getCardRank();
    
    /**
     * Gets the time users should no longer process the card.  That is, this is the time to forget a card.
     *
     * This is null if the card was never set to expire.
     */
    Date getExpiry();

    /**
     * Gets the time the card was created
     */
    Date getCreateTime();

    /**
     * Gets the target string for this card.  Only targets with this key should see/modify this card.
     */
    String getTarget();
    
    /**
     * Gets the version of the card's presentation (format of presentationData).
     */
    int getPresentationVersion();
    
    /**
     * Gets a named extra.  Extras are producer specific fields that are useful context for a card.
     */
    Object getExtra(String name);
    
    /**
     * Gets all extras.
     */
    Map<String, Object> getExtras();
    
    /**
     * Gets the card data.  Providing it's own stream so that implementations can decide whether to cache it or
     * or generate it on demand.
     */
    InputStream getPresentationDataStream();
    
    /**
     * Returns the bytes of presentation data directly.
     */
    byte[] getPresentationData();

    /**
     * Validates that required fields are present and valid.
     * 
     * @throws CardValidationException
     */
    void validate() throws CardValidationException;
}
