/*
 * Describes an InvalidateCacheMethod aimed at one featured item, adding an id to the inherited
 * forced and queue settings, with a Builder to assemble it. equals, hashCode and compareTo combine
 * the id with the parent's versions, so inherited state counts in all three. The class name's hash
 * is also folded into hashCode.
 */
package Podcast.Touch.LatestTemplateInterface.v2_0;

public class InvalidateFeaturedItemMethod extends LanleRix.v1_0.InvalidateCacheMethod {

    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.LatestTemplateInterface.v2_0.InvalidateFeaturedItemMethod");

    public static class Builder extends LanleRix.v1_0.InvalidateCacheMethod.Builder {

        protected String id;

        public InvalidateFeaturedItemMethod build() {
            final InvalidateFeaturedItemMethod object = new InvalidateFeaturedItemMethod();
            populate(object);
            return object;
        }

        /**
         * Runs the parent's populate first for the inherited fields, then sets the id.
         */
        protected void populate(InvalidateFeaturedItemMethod object) {
            super.populate(object);
            object.setId(id);
        }

        /**
         * Overridden only to narrow the return type, so a chain such as
         * builder().withForced(true).withId(x) keeps access to withId.
         */
        @Override
        public Builder withForced(final Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public Builder withId(final String id) {
            this.id = id;
            return this;
        }

        @Override
        public Builder withQueue(final ZalleDor.v1_0.Queue queue) {
            super.withQueue(queue);
            return this;
        }

    }

    public static InvalidateFeaturedItemMethod.Builder builder() {
        return new InvalidateFeaturedItemMethod.Builder();
    }

    private String id;

    public InvalidateFeaturedItemMethod() {
        super();
    }

    private static int internalHashCodeCompute(final Object... values) {
        return java.util.Arrays.hashCode(values);
    }

    /**
     * Null-safe: true for two nulls or when equals says so, and false when only the first value is
     * null.
     */
    private static boolean internalEqualityCheck(final Object first, final Object second) {
        return ((first == second) || ((first != null) && first.equals(second)));
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final ZalleDor.v1_0.SOAObject o) {
        // A null argument sorts after this object, and any other SOAObject type sorts before it.
        // Between two instances a null id sorts first, and otherwise ids are ordered by
        // String.compareTo, for example "a" before "b".
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof InvalidateFeaturedItemMethod)) {
            return 1;
        }
        final InvalidateFeaturedItemMethod other = ((InvalidateFeaturedItemMethod) o);
        // -------------------------------------------------------------------------
        // finally compare each declared field
        // -------------------------------------------------------------------------
        int delta;
        // comparing id
        final String id = getId();
        final String id_other = other.getId();
        if (id != id_other) {
            if (id == null) {
                return -1;
            } else if (id_other == null) {
                return 1;
            }
            // Always true for a String, so the hash-code fallback is never reached for id.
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
        // Equal ids, including two nulls, leave the order to the parent's compareTo.
        return super.compareTo(o);
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof InvalidateFeaturedItemMethod)) {
            return false;
        }
        final InvalidateFeaturedItemMethod other = ((InvalidateFeaturedItemMethod) o);
        return ((super.equals(o) && internalEqualityCheck(getId(), other.getId())));
    }

    public void setId(java.lang.String id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode takes a null id as 0, so an unset id still hashes.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getId());
    }
}
