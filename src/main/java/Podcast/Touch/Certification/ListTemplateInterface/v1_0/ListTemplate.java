/*
 * Extends Template with an ordered items list of ListItemElement and adds value equality, hashing
 * and a deprecated ordering that cover the items and the inherited state. The nested Builder
 * overrides each inherited with* method only to narrow its return type to ListTemplate.Builder, so
 * a chain of calls can still reach withItems and build. build creates an empty template, and
 * populate fills the parent's fields before setting items.
 */
package Podcast.Touch.Certification.ListTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class ListTemplate extends Template {

    /**
     * Class-name hash computed once and mixed into hashCode, which separates this type from others
     * whose fields are equal.
     */
    private static final int classNameHashCode = ListTemplate.internalHashCodeCompute("Podcast.Touch.Certification.ListTemplateInterface.v1_0.ListTemplate");
    private List<ListItemElement> items;

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(final Object v1, final Object v2) {
        return ((v1 == v2) || ((v1 != null) && v1 .equals(v2)));
    }

    private static int internalHashCodeCompute(final Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Deprecated
    @Override
    public int compareTo(final @Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        }
        else if (o == this) {
            return 0;
        }
        if (!(o instanceof ListTemplate)) {
            return 1;
        }
        final ListTemplate obj = ((ListTemplate) o);
        {
            // items decides first, and a null list sorts before a non-null one. Because ArrayList
            // is not Comparable, two lists are usually ordered by their hashCode, which depends on
            // each element's hashCode.
            final List<ListItemElement> v1 = this.getItems();
            final List<ListItemElement> v2 = obj.getItems();
            if (v1 != v2) {
                if (v1 == null) {
                    return -1;
                }
                else if (v2 == null) {
                    return 1;
                }
                if (v1 instanceof Comparable) {
                    final int diff = ((Comparable<List<ListItemElement>>) v1).compareTo(v2);
                    if (diff != 0) {
                        return diff;
                    }
                }
                else if ((!v1.equals(v2))) {
                    // For example, two different lists whose hashes are equal tie here, and
                    // super.compareTo then decides.
                    final int h1 = v1 .hashCode();
                    final int h2 = v2 .hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }
        // The inherited ordering decides only when items ties.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof ListTemplate)) {
            return false;
        }
        final ListTemplate o = ((ListTemplate) obj);
        // Null-safe on both sides: two templates whose items are both null compare equal here if
        // the superclass agrees.
        return (super.equals(obj)&&ListTemplate.internalEqualityCheck(getItems(), o.getItems()));
    }

    public List<ListItemElement> getItems() {
        return items;
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash, the class-name hash and items in that order, keeping
        // hashCode consistent with equals.
        return ListTemplate.internalHashCodeCompute(super.hashCode(), classNameHashCode, getItems());
    }

    /**
     * Stores the caller's list reference as given, without copying it.
     */
    public void setItems(List<ListItemElement> items) {
        this.items = items;
    }

    public static class Builder
        extends Template.Builder
    {

        protected List<ListItemElement> items;

        public ListTemplate build() {
            ListTemplate obj = new ListTemplate();
            populate(obj);
            return obj;
        }

        protected void populate(final ListTemplate obj) {
            super.populate(obj);
            obj.setItems(items);
        }

        @Override
        public ListTemplate.Builder withCacheSeconds(final Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        /**
         * Holds the list reference until build; the builder makes no copy.
         */
        public ListTemplate.Builder withItems(final List<ListItemElement> items) {
            this.items = items;
            return this;
        }

        @Override
        public ListTemplate.Builder withLaunchMode(final String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        @Override
        public ListTemplate.Builder withOnBound(final List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public ListTemplate.Builder withOnCreated(final List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public ListTemplate.Builder withOnDismissed(final List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        @Override
        public ListTemplate.Builder withOnViewed(final List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

    }

}
