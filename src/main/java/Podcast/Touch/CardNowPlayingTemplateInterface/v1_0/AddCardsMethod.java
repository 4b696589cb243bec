/*
 * Describes a Method carrying a list of card elements plus two lists of further Method objects,
 * held in onViewed and onEndOfList. It adds these three lists to the queue and forced state held
 * by the parent Method. Objects are built through setters or the nested Builder, whose populate
 * fills the parent's fields first and then the three lists. Equality, hashing and ordering all
 * take the three lists in the same order and then defer to the parent.
 */
package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class AddCardsMethod
    extends Method
{

    /**
     * Arrays.hashCode of a one-element array, which is 31 plus the class name's hash; hashCode
     * mixes it in.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.AddCardsMethod");
    /**
     * Each list field stays null unless a setter or the Builder supplies it; the setters store the
     * list reference as given.
     */
    private List<Method> onViewed;
    private List<Method> onEndOfList;
    private List<CardElement> cards;

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... o) {
        return Arrays.hashCode(o);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject rhs) {
        // A non-null object is ordered before a null argument.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        // Against any other SOAObject type this one is ordered after it.
        if (!(rhs instanceof AddCardsMethod)) {
            return 1;
        }
        final AddCardsMethod a = this;
        final AddCardsMethod b = ((AddCardsMethod) rhs) ;
        {
            // The lists are compared in the order onViewed, onEndOfList, cards, and the first
            // non-zero result is returned.
            final List<Method> lhs_ = a.getOnViewed();
            final List<Method> rhs_ = b.getOnViewed();
            if (lhs_ != rhs_) {
                if (lhs_ == null) {
                    return -1;
                }
                if (rhs_ == null) {
                    return 1;
                }
                if (lhs_ instanceof Comparable) {
                    final int diff = ((Comparable) lhs_).compareTo(rhs_);
                    if (diff!= 0) {
                        return diff;
                    }
                } else {
                    // Unequal lists are ordered by their hash codes, so hashes 5 and 9 give -1;
                    // equal hash codes fall through to the next field.
                    if (!lhs_.equals(rhs_)) {
                        final int lhsCode = lhs_.hashCode();
                        final int rhsCode = rhs_.hashCode();
                        if (lhsCode < rhsCode) {
                            return -1;
                        }
                        if (lhsCode> rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final List<Method> lhs_ = a.getOnEndOfList();
            final List<Method> rhs_ = b.getOnEndOfList();
            if (lhs_ != rhs_) {
                if (lhs_ == null) {
                    return -1;
                }
                if (rhs_ == null) {
                    return 1;
                }
                if (lhs_ instanceof Comparable) {
                    final int diff = ((Comparable) lhs_).compareTo(rhs_);
                    if (diff!= 0) {
                        return diff;
                    }
                } else {
                    if (!lhs_.equals(rhs_)) {
                        final int lhsCode = lhs_.hashCode();
                        final int rhsCode = rhs_.hashCode();
                        if (lhsCode < rhsCode) {
                            return -1;
                        }
                        if (lhsCode> rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final List<CardElement> lhs_ = a.getCards();
            final List<CardElement> rhs_ = b.getCards();
            if (lhs_ != rhs_) {
                if (lhs_ == null) {
                    return -1;
                }
                if (rhs_ == null) {
                    return 1;
                }
                if (lhs_ instanceof Comparable) {
                    final int diff = ((Comparable) lhs_).compareTo(rhs_);
                    if (diff!= 0) {
                        return diff;
                    }
                } else {
                    if (!lhs_.equals(rhs_)) {
                        final int lhsCode = lhs_.hashCode();
                        final int rhsCode = rhs_.hashCode();
                        if (lhsCode < rhsCode) {
                            return -1;
                        }
                        if (lhsCode> rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // The parent decides only when all three lists tie.
        return super.compareTo(b);
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof AddCardsMethod)) {
            return false;
        }
        final AddCardsMethod lhs = this;
        final AddCardsMethod rhs_ = ((AddCardsMethod) rhs);
        // Every condition must hold; the null-tolerant check counts two null lists as equal, and
        // non-null lists compare element by element under List.equals.
        return ((((super.equals(rhs)&&internalEqualityCheck(lhs.getOnViewed(), rhs_.getOnViewed()))&&internalEqualityCheck(lhs.getOnEndOfList(), rhs_.getOnEndOfList()))&&internalEqualityCheck(lhs.getCards(), rhs_.getCards())));
    }

    public List<CardElement> getCards() {
        return cards;
    }

    public List<Method> getOnEndOfList() {
        return onEndOfList;
    }

    public List<Method> getOnViewed() {
        return onViewed;
    }

    @Override
    public int hashCode() {
        // A null list counts as 0 in Arrays.hashCode, so an unset list still shifts the result by
        // its position.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnViewed(), getOnEndOfList(), getCards());
    }

    public void setCards(List<CardElement> cards) {
        this.cards = cards;
    }

    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    public static class Builder
        extends Method.Builder
    {

        protected List<Method> onViewed;
        protected List<Method> onEndOfList;
        protected List<CardElement> cards;

        /**
         * Each call returns a new object, but every object built from one Builder receives the
         * same list references.
         */
        public AddCardsMethod build() {
            AddCardsMethod addCardsMethod = new AddCardsMethod();
            populate(addCardsMethod);
            return addCardsMethod;
        }

        protected void populate(AddCardsMethod addCardsMethod) {
            // Parent fields first, so the queue and forced values from the parent Builder are
            // applied before the lists.
            super.populate(addCardsMethod);
            addCardsMethod.setOnViewed(onViewed);
            addCardsMethod.setOnEndOfList(onEndOfList);
            addCardsMethod.setCards(cards);
        }

        public Builder withCards(List<CardElement> cards) {
            this.cards = cards;
            return this;
        }

        /**
         * Narrows the return type so a chain such as withForced(true).withCards(list) can still
         * reach the methods of this Builder; the value is stored by the parent.
         */
        @Override
        public Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        public Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

        @Override
        public Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

    }

}
