/*
 * Holds the id and the onViewed method list of a pinned featured element, on top of the fields it
 * inherits from TemplateElement, with a Builder for assembling one. equals, hashCode and compareTo
 * each look at these two fields and then defer to the parent's version, so inherited state takes
 * part in all three. The class name's hash is mixed into hashCode, so an object of another class
 * with the same field values usually hashes differently.
 */
package Podcast.Touch.LatestTemplateInterface.v2_0;

public class FeaturedPinnedElement extends BrabeNix.v1_0.TemplateElement {

    /**
     * Computed once as Arrays.hashCode of a one-element array holding the class name.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedPinnedElement");

    public static class Builder extends BrabeNix.v1_0.TemplateElement.Builder {

        protected String id;

        protected java.util.List<ZalleDor.v1_0.Method> onViewed;

        public FeaturedPinnedElement build() {
            final FeaturedPinnedElement object = new FeaturedPinnedElement();
            populate(object);
            return object;
        }

        /**
         * Fills the inherited fields through the parent builder first, then this class's two
         * fields.
         */
        protected void populate(FeaturedPinnedElement object) {
            super.populate(object);
            object.setId(id);
            object.setOnViewed(onViewed);
        }

        public Builder withId(final String id) {
            this.id = id;
            return this;
        }

        /**
         * The list is stored as given, not copied, so later changes to the caller's list show in
         * the built object.
         */
        public Builder withOnViewed(final java.util.List<ZalleDor.v1_0.Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

    }

    public static FeaturedPinnedElement.Builder builder() {
        return new FeaturedPinnedElement.Builder();
    }

    private String id;

    private java.util.List<ZalleDor.v1_0.Method> onViewed;

    public FeaturedPinnedElement() {
        super();
    }

    /**
     * Arrays.hashCode treats null entries as 0, so null fields are allowed.
     */
    private static int internalHashCodeCompute(final Object... values) {
        return java.util.Arrays.hashCode(values);
    }

    /**
     * Null-safe equality: two nulls are equal, and a null first value never equals a non-null one.
     */
    private static boolean internalEqualityCheck(final Object first, final Object second) {
        return ((first == second) || ((first != null) && first.equals(second)));
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final ZalleDor.v1_0.SOAObject o) {
        // A null argument sorts after this object, and any SOAObject that is not a
        // FeaturedPinnedElement sorts before it. Two instances are ordered by id, then by
        // onViewed, then by the parent's comparison.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof FeaturedPinnedElement)) {
            return 1;
        }
        final FeaturedPinnedElement other = ((FeaturedPinnedElement) o);
        // -------------------------------------------------------------------------
        // finally compare each declared field
        // -------------------------------------------------------------------------
        int delta;
        // comparing id
        final String id = getId();
        final String id_other = other.getId();
        if (id != id_other) {
            // A null id sorts first; for example, an element with a null id compares as less than
            // one with id "a".
            if (id == null) {
                return -1;
            } else if (id_other == null) {
                return 1;
            }
            // A String is always Comparable, so ids are ordered by String.compareTo and the
            // hash-code branch below does not run for them.
            if (id instanceof Comparable<?>) {
                @SuppressWarnings("unchecked")
                final Comparable<String> id_comparable = ((Comparable<String>) id);
                delta = id_comparable.compareTo(id_other);
                if (delta != 0) {
                    return delta;
                }
            } else {
                if (!id.equals(id_other)) {
                    final int id_hash = id.hashCode();
                    final int id_otherHash = id_other.hashCode();
                    if (id_hash < id_otherHash) {
                        return -1;
                    }
                    if (id_hash > id_otherHash) {
                        return 1;
                    }
                }
            }
        }
        // comparing onViewed
        final java.util.List<ZalleDor.v1_0.Method> onViewed = getOnViewed();
        final java.util.List<ZalleDor.v1_0.Method> onViewed_other = other.getOnViewed();
        if (onViewed != onViewed_other) {
            if (onViewed == null) {
                return -1;
            } else if (onViewed_other == null) {
                return 1;
            }
            // A List is usually not Comparable, so unequal lists are ordered by hash code. If the
            // hashes happen to match, the comparison moves on to the parent.
            if (onViewed instanceof Comparable<?>) {
                @SuppressWarnings("unchecked")
                final Comparable<Object> onViewed_comparable = ((Comparable<Object>) onViewed);
                delta = onViewed_comparable.compareTo(onViewed_other);
                if (delta != 0) {
                    return delta;
                }
            } else {
                if (!onViewed.equals(onViewed_other)) {
                    final int onViewed_hash = onViewed.hashCode();
                    final int onViewed_otherHash = onViewed_other.hashCode();
                    if (onViewed_hash < onViewed_otherHash) {
                        return -1;
                    }
                    if (onViewed_hash > onViewed_otherHash) {
                        return 1;
                    }
                }
            }
        }
        return super.compareTo(o);
    }

    public String getId() {
        return id;
    }

    public java.util.List<ZalleDor.v1_0.Method> getOnViewed() {
        return onViewed;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof FeaturedPinnedElement)) {
            return false;
        }
        final FeaturedPinnedElement other = ((FeaturedPinnedElement) o);
        return (((super.equals(o) && internalEqualityCheck(getId(), other.getId())) && internalEqualityCheck(getOnViewed(), other.getOnViewed())));
    }

    public void setId(java.lang.String id) {
        this.id = id;
    }

    public void setOnViewed(java.util.List<ZalleDor.v1_0.Method> onViewed) {
        this.onViewed = onViewed;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getId(), getOnViewed());
    }
}
