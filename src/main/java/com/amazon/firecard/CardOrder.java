/*
 * Ordering key for a card, compared at two levels: the card's group first, and the card itself
 * only when the groups tie. Within each level OrderValues sorts by lower rank, then lower producer
 * rank, then the more recent firstSeen. equals and hashCode use the same two levels and accept
 * them as null; compareTo does not.
 */
package com.amazon.firecard;

import java.util.Objects;

/**
 * Generated when doing a comparison between cards.
 * 
 */
public class CardOrder implements Comparable<CardOrder> {
    /**
     * compareTo and the producer-rank getters dereference these directly, so they need both levels
     * set. equals, hashCode and toString allow null.
     */
    private OrderValues groupValues;
    private OrderValues cardValues;
    
    private CardOrder() {
        
    }
    
    @Override
    public int compareTo(CardOrder o) {
        // Example: with equal group values and card ranks 5 and 7, this returns a negative number,
        // so the rank-5 card comes first.
        int orderResult = groupValues.compareTo(o.groupValues);
        if (orderResult == 0) {
            orderResult = cardValues.compareTo(o.cardValues);
        }
        return orderResult;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof CardOrder))
            return false;
        CardOrder other = (CardOrder) obj;
        if (cardValues == null) {
            if (other.cardValues != null)
                return false;
        } else if (!cardValues.equals(other.cardValues))
            return false;
        if (groupValues == null) {
            if (other.groupValues != null)
                return false;
        } else if (!groupValues.equals(other.groupValues))
            return false;
        return true;
    }

    /**
     * Returns the producer rank of the card associated with this order.
     */
    public int getCardProducerRank() {
        // Reads the card-level value, which can differ from the group-level one read by
        // getGroupProducerRank.
        return this.cardValues.producerRank;
    }
    
    /**
     * Returns the producer rank of the card group associated with this order.
     */
    public int getGroupProducerRank() {
        return this.groupValues.producerRank;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null level adds 0, so this stays consistent with equals, which treats two nulls as
        // equal.
        result = prime * result + ((cardValues == null) ? 0 : cardValues.hashCode());
        result = prime * result + ((groupValues == null) ? 0 : groupValues.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "CardOrder [cardValues=" + cardValues + ", groupValues=" + groupValues + "]";
    }

    // Bag of values to compare for each level
    private final static class OrderValues implements Comparable<OrderValues> {
        // these are all stored least-first in sort order.
        private long rank;
        private int producerRank;
        private long firstSeen;
        
        @Override
        public int compareTo(OrderValues other) {
            // Lower rank sorts first, which fits the Card RANK_* constants where RANK_HERO is the
            // smallest.
            int result = Long.compare(this.rank, other.rank);   
            if (result == 0) {
                // producerRank is an int widened to long here; it breaks ties only when rank is
                // equal.
                result = Long.compare(this.producerRank, other.producerRank);
                if (result == 0) {
                    // The arguments are swapped on purpose. With firstSeen 200 against 100,
                    // Long.compare(100, 200) is negative, so the more recently seen entry sorts
                    // first.
                    result = Long.compare(other.firstSeen, this.firstSeen);
                }
            }

            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (!(obj instanceof OrderValues))
                return false;
            OrderValues other = (OrderValues) obj;
            if (rank != other.rank)
                return false;
            if (producerRank != other.producerRank)
                return false;
            if (firstSeen != other.firstSeen)
                return false;
            
            return true;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // The long fields are folded into ints by XOR-ing their high and low 32 bits, the same
            // way Long.hashCode does.
            result = prime * result + producerRank;
            result = prime * result + (int) (rank ^ (rank >>> 32));
            result = prime * result + (int) (firstSeen ^ (firstSeen >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "OrderValues [rank=" + rank + ", pRank=" + producerRank + ", firstSeen=" + firstSeen + "]";
        }
    }
}
