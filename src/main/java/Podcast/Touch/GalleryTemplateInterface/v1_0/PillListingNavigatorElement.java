/*
 * Holds a widget element that carries a list of pill items and a header string, on top of the id
 * and view handlers it inherits. Instances come from the no-argument constructor plus setters, or
 * from Builder, whose populate fills the inherited fields first and then these two. equals,
 * hashCode and compareTo all check the inherited state together with items and header.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class PillListingNavigatorElement extends WidgetElement {

    /**
     * Mixed into hashCode so that this type's hashes differ from those of another type built the
     * same way with equal field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.PillListingNavigatorElement");
    private List<PillItemElement> items;
    private String header;

    public PillListingNavigatorElement() {
    }

    public static PillListingNavigatorElement.Builder builder() {
        return new PillListingNavigatorElement.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-safe equality: two nulls are equal, and a null never equals a non-null.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject other) {
        // A non-null element sorts before null, and any other type sorts after this one, so mixed
        // lists still get a total order.
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        if (!(other instanceof PillListingNavigatorElement)) {
            return 1;
        }

        PillListingNavigatorElement o = (PillListingNavigatorElement) other;

        {
            List<PillItemElement> lhs = getItems();
            List<PillItemElement> rhs = o.getItems();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                // Lists are usually not Comparable, so the hash branch below is the common path
                // for items.
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhs.equals(rhs)) {
                    // Unequal lists are ordered by hash code, so lists with hashes 5 and 9 give
                    // -1; if two unequal lists share a hash, the result is a tie here and the
                    // header decides.
                    int lhshash = lhs.hashCode();
                    int rhshash = rhs.hashCode();
                    if (lhshash < rhshash) {
                        return -1;
                    } else if (lhshash > rhshash) {
                        return 1;
                    }
                }
            }
        }

        {
            String lhs = getHeader();
            String rhs = o.getHeader();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    // Headers compare in String order when the items tie, so with equal items,
                    // header "A" against "B" returns a negative number.
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhs.equals(rhs)) {
                    int lhshash = lhs.hashCode();
                    int rhshash = rhs.hashCode();
                    if (lhshash < rhshash) {
                        return -1;
                    } else if (lhshash > rhshash) {
                        return 1;
                    }
                }
            }
        }

        // The inherited fields break the tie only when both items and header are equal.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PillListingNavigatorElement)) {
            return false;
        }
        PillListingNavigatorElement rhs = ((PillListingNavigatorElement) obj);
        // The instanceof check also lets a subclass instance pass, but only if the inherited
        // state, items and header all match.
        return super.equals(obj)
                && internalEqualityCheck(this.getItems(), rhs.getItems())
                && internalEqualityCheck(this.getHeader(), rhs.getHeader());
    }

    public String getHeader() {
        return header;
    }

    public List<PillItemElement> getItems() {
        return items;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getItems(), getHeader());
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setItems(List<PillItemElement> items) {
        this.items = items;
    }

    /**
     * Each overridden with-method returns this Builder type, so a chain can call withId and then
     * withHeader without a cast.
     */
    public static class Builder extends WidgetElement.Builder {
        protected List<PillItemElement> items;
        protected String header;

        public PillListingNavigatorElement build() {
            PillListingNavigatorElement object = new PillListingNavigatorElement();
            this.populate(object);
            return object;
        }

        protected void populate(PillListingNavigatorElement object) {
            // The parent fields go in first, then the two fields owned by this type; build() reads
            // the builder's values at that moment, so later with-calls do not touch objects
            // already built.
            super.populate(object);
            object.setItems(this.items);
            object.setHeader(this.header);
        }

        public PillListingNavigatorElement.Builder withHeader(String value) {
            this.header = value;
            return this;
        }

        @Override
        public PillListingNavigatorElement.Builder withId(String value) {
            super.withId(value);
            return this;
        }

        public PillListingNavigatorElement.Builder withItems(List<PillItemElement> value) {
            this.items = value;
            return this;
        }

        @Override
        public PillListingNavigatorElement.Builder withOnContentFirstViewed(List<Method> value) {
            super.withOnContentFirstViewed(value);
            return this;
        }

        @Override
        public PillListingNavigatorElement.Builder withOnViewed(List<Method> value) {
            super.withOnViewed(value);
            return this;
        }
    }
}
