/*
 * Holds a template's card list and the actions for the end of the list, on top of what Template
 * holds. The class supplies value equality, a matching hash code, a deprecated field-by-field
 * ordering and a Builder that fills both its own fields and Template's. Getters and setters store
 * and return the list references as given.
 */
package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class CardNowPlayingTemplate
    extends Template
{

    /**
     * Equals 31 plus the class name's String.hashCode, because Arrays.hashCode is applied to a
     * one-element array. Mixing it into hashCode gives this type a constant that another Template
     * type with equal fields does not share.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardNowPlayingTemplate");
    /**
     * Both lists start as null, and a builder that never sets them also leaves them null.
     */
    private List<Method> onEndOfList = null;
    private List<CardElement> cards = null;

    public static CardNowPlayingTemplate.Builder builder() {
        return new CardNowPlayingTemplate.Builder();
    }

    /**
     * The onEndOfList.
     * 
     * */
    public List<Method> getOnEndOfList() {
        return this.onEndOfList;
    }

    /**
     * The onEndOfList.
     * 
     * */
    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    /**
     * The cards.
     * 
     * */
    public List<CardElement> getCards() {
        return this.cards;
    }

    /**
     * The cards.
     * 
     * */
    public void setCards(List<CardElement> cards) {
        this.cards = cards;
    }

    /**
     * Two nulls are equal, and a null is never equal to a non-null value; otherwise the left
     * side's equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs != null)&&lhs.equals(rhs)));
    }

    /**
     * Varargs lets hashCode combine the superclass hash, the class constant and both lists in one
     * call; null entries contribute 0.
     */
    private static int internalHashCodeCompute(Object... objList) {
        return Arrays.hashCode(objList);
    }

    @Deprecated
    public int compareTo(@Deprecated SOAObject obj) {
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof CardNowPlayingTemplate)) {
            return 1;
        }
        int currentValue;
        int otherValue;
        CardNowPlayingTemplate rhs = ((CardNowPlayingTemplate) obj);
        List<Method> lhsOnEndOfList = this.getOnEndOfList();
        List<Method> rhsOnEndOfList = rhs.getOnEndOfList();
        if (lhsOnEndOfList!= rhsOnEndOfList) {
            // obj is already known to be a non-null CardNowPlayingTemplate here, so a null list on
            // this side gives -1 against a non-null one.
            if (lhsOnEndOfList == null) {
                return ((rhs!= null)?-1 :0);
            }
            if (rhsOnEndOfList == null) {
                return 1;
            }
            if (lhsOnEndOfList instanceof Comparable) {
                currentValue = ((Comparable) lhsOnEndOfList).compareTo(rhsOnEndOfList);
                if (currentValue!= 0) {
                    return currentValue;
                }
            } else {
                // Lists such as ArrayList are not Comparable, so unequal lists are ordered by hash
                // code; with hash codes 5 and 9 the result is -1. Unequal lists with equal hash
                // codes fall through to the next field.
                if (!lhsOnEndOfList.equals(rhsOnEndOfList)) {
                    currentValue = lhsOnEndOfList.hashCode();
                    otherValue = rhsOnEndOfList.hashCode();
                    if (currentValue < otherValue) {
                        return -1;
                    }
                    if (currentValue > otherValue) {
                        return 1;
                    }
                }
            }
        }
        List<CardElement> lhsCards = this.getCards();
        List<CardElement> rhsCards = rhs.getCards();
        if (lhsCards!= rhsCards) {
            if (lhsCards == null) {
                return ((rhs!= null)?-1 :0);
            }
            if (rhsCards == null) {
                return 1;
            }
            if (lhsCards instanceof Comparable) {
                currentValue = ((Comparable) lhsCards).compareTo(rhsCards);
                if (currentValue!= 0) {
                    return currentValue;
                }
            } else {
                if (!lhsCards.equals(rhsCards)) {
                    currentValue = lhsCards.hashCode();
                    otherValue = rhsCards.hashCode();
                    if (currentValue < otherValue) {
                        return -1;
                    }
                    if (currentValue > otherValue) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when both lists are the same reference, equal, or unequal with equal hash
        // codes.
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CardNowPlayingTemplate)) {
            return false;
        }
        CardNowPlayingTemplate rhs = ((CardNowPlayingTemplate) obj);
        // super.equals runs first, so Template's fields must match before either list is checked.
        return (((super.equals(obj)&&internalEqualityCheck(this.getOnEndOfList(), rhs.getOnEndOfList()))&&internalEqualityCheck(this.getCards(), rhs.getCards())));
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal templates get equal hash codes as long as
        // Template's own hashCode agrees with its equals.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnEndOfList(), this.getCards());
    }

    public static class Builder
        extends Template.Builder
    {

        protected List<Method> onEndOfList;
        protected List<CardElement> cards;

        /**
         * Each call creates a new instance, but the lists are handed over by reference, so
         * instances built from one builder share them.
         */
        public CardNowPlayingTemplate build() {
            CardNowPlayingTemplate instance = new CardNowPlayingTemplate();
            this.populate(instance);
            return instance;
        }

        protected void populate(CardNowPlayingTemplate instance) {
            // Template's fields are filled first, then this type's two lists; overriding populate
            // in a subclass needs the same super call.
            super.populate(instance);
            instance.setOnEndOfList(onEndOfList);
            instance.setCards(cards);
        }

        public CardNowPlayingTemplate.Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        public CardNowPlayingTemplate.Builder withCards(List<CardElement> cards) {
            this.cards = cards;
            return this;
        }

        @Override
        public CardNowPlayingTemplate.Builder withOnBound(List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public CardNowPlayingTemplate.Builder withCacheSeconds(Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        @Override
        public CardNowPlayingTemplate.Builder withOnCreated(List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public CardNowPlayingTemplate.Builder withOnDismissed(List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        @Override
        public CardNowPlayingTemplate.Builder withLaunchMode(String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        @Override
        public CardNowPlayingTemplate.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

    }

}
