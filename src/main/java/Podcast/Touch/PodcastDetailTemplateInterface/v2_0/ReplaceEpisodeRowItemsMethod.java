package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * model type ReplaceEpisodeRowItemsMethod
 * 
 */
public class ReplaceEpisodeRowItemsMethod
    extends Method
{

    /**
     * Hash of the fully qualified class name, mixed into hashCode so that this type hashes
     * differently from its parent Method.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ReplaceEpisodeRowItemsMethod");
    /**
     * property `items` of model type list
     * 
     */
    private List<EpisodeRowItemElement> items;
    /**
     * property `onEndOfList` of model type list
     * 
     */
    private List<Method> onEndOfList;
    /**
     * property `onViewed` of model type list
     * 
     */
    private List<Method> onViewed;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs) == (rhs) || ((lhs)!= null && lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * method to compare to an `ReplaceEpisodeRowItemsMethod` instance
     * 
     * @param object
     *     other `SOAObject` instance to be compared with
     * @return
     *     `-1`, when the other `SOAObject` is null<br/>`0`, when the other
     *     instance is the same as this<br/>`-1`, when the other instance is
     *     ordered higher then this in natural order or ordinal<br/>`1`, when
     *     the other instance is ordered lower then this in natural order or
     *     ordinal
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject object) {
        // Fields are compared in the order items, onViewed, onEndOfList, with ties passed on to
        // Method. A null list orders before a non-null one.
        if (object == null) {
            return - 1;
        }
        if (object == this) {
            return 0;
        }
        // A non-null object of another SOAObject type always orders after this one.
        if (object instanceof ReplaceEpisodeRowItemsMethod == false) {
            return 1;
        }
        final ReplaceEpisodeRowItemsMethod that = ((ReplaceEpisodeRowItemsMethod) object);
        if (this.getItems() != that.getItems()) {
            if (this.getItems() == null) {
                return - 1;
            }
            if (that.getItems() == null) {
                return 1;
            }
            // Lists are not Comparable, so the else branch is the one that runs. Unequal lists are
            // ordered by their hashCode values.
            if (this.getItems() instanceof Comparable) {
                int result = (((Comparable) this.getItems()).compareTo(that.getItems()));
                if (result!= 0) {
                    return result;
                }
            } else {
                // Two unequal lists with the same hashCode fall through as a tie to the next
                // field. The ordering can then report 0 for lists that are not equal.
                if (this.getItems().equals(that.getItems()) == false) {
                    int local = this.getItems().hashCode();
                    int remote = that.getItems().hashCode();
                    if (local < remote) {
                        return - 1;
                    }
                    if (local > remote) {
                        return 1;
                    }
                }
            }
        }
        if (this.getOnViewed()!= that.getOnViewed()) {
            if (this.getOnViewed() == null) {
                return - 1;
            }
            if (that.getOnViewed() == null) {
                return 1;
            }
            if (this.getOnViewed() instanceof Comparable) {
                int result = (((Comparable) this.getOnViewed()).compareTo(that.getOnViewed()));
                if (result!= 0) {
                    return result;
                }
            } else {
                if (this.getOnViewed().equals(that.getOnViewed()) == false) {
                    int local = this.getOnViewed().hashCode();
                    int remote = that.getOnViewed().hashCode();
                    if (local < remote) {
                        return - 1;
                    }
                    if (local > remote) {
                        return 1;
                    }
                }
            }
        }
        if (this.getOnEndOfList()!= that.getOnEndOfList()) {
            if (this.getOnEndOfList() == null) {
                return - 1;
            }
            if (that.getOnEndOfList() == null) {
                return 1;
            }
            if (this.getOnEndOfList() instanceof Comparable) {
                int result = (((Comparable) this.getOnEndOfList()).compareTo(that.getOnEndOfList()));
                if (result!= 0) {
                    return result;
                }
            } else {
                if (this.getOnEndOfList().equals(that.getOnEndOfList()) == false) {
                    int local = this.getOnEndOfList().hashCode();
                    int remote = that.getOnEndOfList().hashCode();
                    if (local < remote) {
                        return - 1;
                    }
                    if (local > remote) {
                        return 1;
                    }
                }
            }
        }
        // Ties on every list are settled by the Method comparison.
        return super.compareTo(that);
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof ReplaceEpisodeRowItemsMethod == false) {
            return false;
        }
        final ReplaceEpisodeRowItemsMethod that = ((ReplaceEpisodeRowItemsMethod) object);
        // List equality is element by element and in order, so the same items in a different order
        // are not equal.
        return (((super.equals(that)&&internalEqualityCheck(this.getItems(), that.getItems()))&&internalEqualityCheck(this.getOnViewed(), that.getOnViewed()))&&internalEqualityCheck(this.getOnEndOfList(), that.getOnEndOfList()));
    }

    /**
     * getter for `items` property of model type list
     * 
     */
    public List<EpisodeRowItemElement> getItems() {
        return items;
    }

    /**
     * getter for `onEndOfList` property of model type list
     * 
     */
    public List<Method> getOnEndOfList() {
        return onEndOfList;
    }

    /**
     * getter for `onViewed` property of model type list
     * 
     */
    public List<Method> getOnViewed() {
        return onViewed;
    }

    @Override
    public int hashCode() {
        // Field order matches equals. A list's hash depends on its elements, so mutating a stored
        // list changes this object's hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getItems(), this.getOnViewed(), this.getOnEndOfList());
    }

    /**
     * setter for `items` property of model type list
     * 
     */
    public void setItems(List<EpisodeRowItemElement> items) {
        // Stores the caller's list reference without copying it, so later changes to that list
        // show through this object.
        this.items = items;
    }

    /**
     * setter for `onEndOfList` property of model type list
     * 
     */
    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    /**
     * setter for `onViewed` property of model type list
     * 
     */
    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    public static class Builder
        extends Method.Builder
    {

        protected List<EpisodeRowItemElement> items;
        protected List<Method> onEndOfList;
        protected List<Method> onViewed;

        public ReplaceEpisodeRowItemsMethod build() {
            final ReplaceEpisodeRowItemsMethod result = new ReplaceEpisodeRowItemsMethod();
            populate(result);
            return result;
        }

        /**
         * The Method fields are filled first, then the three lists are assigned by reference.
         * Lists that were never set stay null.
         */
        protected void populate(ReplaceEpisodeRowItemsMethod result) {
            super.populate(result);
            result.setItems(this.items);
            result.setOnViewed(this.onViewed);
            result.setOnEndOfList(this.onEndOfList);
        }

        /**
         * setter for `forced` property of model type boolean
         * 
         */
        @Override
        public Builder withForced(Boolean forced) {
            super.withForced(forced);
            return(this);
        }

        /**
         * setter for `items` property of model type list
         * 
         */
        public Builder withItems(List<EpisodeRowItemElement> items) {
            this.items = items;
            return(this);
        }

        /**
         * setter for `onEndOfList` property of model type list
         * 
         */
        public Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return(this);
        }

        /**
         * setter for `onViewed` property of model type list
         * 
         */
        public Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return(this);
        }

        /**
         * setter for `queue` property of model type Queue
         * 
         */
        @Override
        public Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return(this);
        }

    }

}
