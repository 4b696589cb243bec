/*
 * Holds one episode-row template: a list of row items, a list of `Method` instructions to run when
 * the end of the list is reached, and a header string, on top of the fields inherited from
 * `Template`. Objects come either from the setters or from `Builder`, whose `populate` fills the
 * inherited fields first and then copies its three fields in by reference. `equals`, `hashCode`
 * and `compareTo` each combine the superclass result with the same three fields. A new field must
 * therefore be added to all three methods and to `Builder.populate` together.
 */
package Podcast.Touch.EpisodeRowTemplateInterface.v1_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class EpisodeRowTemplate extends Template {

    /**
     * Hash of the fully qualified type name of the Java object.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.EpisodeRowTemplateInterface.v1_0.EpisodeRowTemplate");

    /**
     * The list of items to display.
     */
    private List<EpisodeRowItemElement> items;

    /**
     * Instructions to run when the end of the list is reached.
     */
    private List<Method> onEndOfList;

    /**
     * The header text.
     */
    private String header;

    /**
     * builder used to construct the object.
     */
    public static Builder builder() {
        // Each call returns a new `Builder` whose fields start out null, so anything not set
        // through a `with` method stays null on the built object.
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // True when both references are the same, which includes both being null. Otherwise the
        // result comes from `lhs.equals`, so a null `lhs` with a non-null `rhs` gives false.
        return lhs == rhs || ((lhs != null) && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... args) {
        // `Arrays.hashCode` mixes the arguments in order and counts null elements as 0, so
        // swapping two arguments changes the result.
        return Arrays.hashCode(args);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        // A null argument sorts after this object. The fields are then compared in the order
        // `items`, `onEndOfList`, `header`, and the first difference decides the result.
        if (other == null) {
            return -1;
        }

        // optimize to avoid unnecessary comparison
        if (other == this) {
            return 0;
        }

        // Any other `SOAObject` type sorts before this one.
        if (!(other instanceof EpisodeRowTemplate)) {
            return 1;
        }

        EpisodeRowTemplate obj = (EpisodeRowTemplate)other;

        // items comparison
        List<EpisodeRowItemElement> lhsItems = getItems();
        List<EpisodeRowItemElement> rhsItems = obj.getItems();
        // The reference check lets two null lists, or the same list, skip straight to the next
        // field. Otherwise a null list sorts before a non-null one.
        if (lhsItems != rhsItems) {
            if (lhsItems == null) {
                return -1;
            }

            if (rhsItems == null) {
                return 1;
            }

            // The standard `java.util` lists do not implement `Comparable`, so lists of those
            // types go to the hash-code branch.
            if (lhsItems instanceof Comparable) {
                int comp = ((Comparable)lhsItems).compareTo(rhsItems);
                if (comp != 0) {
                    return comp;
                }
            } else {
                // if not Comparable, if hashcode is different, we would compare the hashcode.
                if (!lhsItems.equals(rhsItems)) {
                    int lhsHashCode = lhsItems.hashCode();
                    int rhsHashCode = rhsItems.hashCode();

                    // Example: a left hash of 5 against a right hash of 9 returns -1, and the
                    // reverse returns 1.
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }

        // onEndOfList comparison
        List<Method> lhsOnEndOfList = getOnEndOfList();
        List<Method> rhsOnEndOfList = obj.getOnEndOfList();
        // Same steps as for `items`: null sorts first, then `Comparable`, then the hash-code
        // order.
        if (lhsOnEndOfList != rhsOnEndOfList) {
            if (lhsOnEndOfList == null) {
                return -1;
            }

            if (rhsOnEndOfList == null) {
                return 1;
            }

            if (lhsOnEndOfList instanceof Comparable) {
                int comp = ((Comparable)lhsOnEndOfList).compareTo(rhsOnEndOfList);
                if (comp != 0) {
                    return comp;
                }
            } else {
                // if not Comparable, if hashcode is different, we would compare the hashcode.
                if (!lhsOnEndOfList.equals(rhsOnEndOfList)) {
                    int lhsHashCode = lhsOnEndOfList.hashCode();
                    int rhsHashCode = rhsOnEndOfList.hashCode();

                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }

        // header comparison
        String lhsHeader = getHeader();
        String rhsHeader = obj.getHeader();
        if (lhsHeader != rhsHeader) {
            if (lhsHeader == null) {
                return -1;
            }

            if (rhsHeader == null) {
                return 1;
            }

            // `String` is `Comparable`, so two headers compare lexicographically; "Alpha" against
            // "Beta" gives a negative result.
            if (lhsHeader instanceof Comparable) {
                int comp = ((Comparable)lhsHeader).compareTo(rhsHeader);
                if (comp != 0) {
                    return comp;
                }
            } else {
                // if not Comparable, if hashcode is different, we would compare the hashcode.
                if (!lhsHeader.equals(rhsHeader)) {
                    int lhsHashCode = lhsHeader.hashCode();
                    int rhsHashCode = rhsHeader.hashCode();

                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Reached only when all three fields tie; the inherited fields then decide the order.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        // `instanceof` is also false for null, so `equals(null)` returns false without a cast.
        if (!(other instanceof EpisodeRowTemplate)) {
            return false;
        }

        EpisodeRowTemplate obj = (EpisodeRowTemplate)other;

        // Inherited fields must match first; each of the three fields then uses the null-tolerant
        // check above.
        return (super.equals(other)
            
                && internalEqualityCheck(getItems(), obj.getItems())
                
                && internalEqualityCheck(getOnEndOfList(), obj.getOnEndOfList())
                
                && internalEqualityCheck(getHeader(), obj.getHeader())
                
        );
    }

    public String getHeader() {
        return header;
    }

    /**
     * The list of items to display.
     */
    
    public List<EpisodeRowItemElement> getItems() {
        return items;
    }

    /**
     * Instructions to run when the end of the list is reached.
     */
    
    public List<Method> getOnEndOfList() {
        return onEndOfList;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as `equals` plus the superclass hash, so equal objects get equal
        // hashes. Field order matters because `Arrays.hashCode` depends on position.
        return internalHashCodeCompute(
            super.hashCode(), classNameHashCode
            
                                    , getItems()
                                    
                                    , getOnEndOfList()
                                    
                                    , getHeader()
                                    
        );
    }

    public void setHeader(String value) {
        this.header = value;
    }

    /**
     * The list of items to display.
     */
    
    public void setItems(List<EpisodeRowItemElement> value) {
        this.items = value;
    }

    /**
     * Instructions to run when the end of the list is reached.
     */
    
    public void setOnEndOfList(List<Method> value) {
        this.onEndOfList = value;
    }

    /**
     * This class is a helper class for easing the building of EpisodeRowTemplate objects.
     */
    public static class Builder extends Template.Builder {
        protected List<EpisodeRowItemElement> items;
        protected List<Method> onEndOfList;
        protected String header;



        public EpisodeRowTemplate build() {
            // Each `build` call gives a separate object, but all of them share the builder's list
            // references.
            EpisodeRowTemplate newInstance = new EpisodeRowTemplate();
            populate(newInstance);
            return newInstance;
        }

        /*
         * This method is intended to be used for sub-classes of this class. The populate method of this class just
         * populates the members of this class.
         */
        protected void populate(EpisodeRowTemplate newInstance) {
            
            // Inherited fields are set before this class's three.
            super.populate(newInstance);
            
            newInstance.setItems(this.items);
            newInstance.setOnEndOfList(this.onEndOfList);
            newInstance.setHeader(this.header);
        }

        @Override
        public EpisodeRowTemplate.Builder withCacheSeconds(Long cacheSeconds) {
            // Returns this subclass builder so that a chain can still call `withItems` and the
            // other methods below after an inherited setter.
            super.withCacheSeconds(cacheSeconds);
            return this;
        }
        
        @Override
        public EpisodeRowTemplate.Builder withLaunchMode(String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }
        
        @Override
        public EpisodeRowTemplate.Builder withOnBound(List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }
        
        @Override
        public EpisodeRowTemplate.Builder withOnCreated(List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }
        
        @Override
        public EpisodeRowTemplate.Builder withOnDismissed(List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }
        
        @Override
        public EpisodeRowTemplate.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }
        
        public EpisodeRowTemplate.Builder withItems(List<EpisodeRowItemElement> items) {
            // Keeps the caller's list reference; later changes to that list show up in every
            // object built from this builder.
            this.items = items;
            return this;
        }

        
        public EpisodeRowTemplate.Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        
        public EpisodeRowTemplate.Builder withHeader(String header) {
            this.header = header;
            return this;
        }

    }
}
