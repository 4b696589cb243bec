/*
 * Carries a single string id, with a builder for setting it, and value equality, hashing and
 * ordering based on that id alone. hashCode mixes in a per-class constant and agrees with equals,
 * and compareTo follows String ordering, with a null id placed first.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

@SuppressWarnings("deprecation")
public class SpellCorrectionFeedback implements Comparable<SpellCorrectionFeedback> {
    /**
     * Arrays.hashCode of the one-element name array, which is 31 plus the name's hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute(new Object[] { SpellCorrectionFeedback.class
            .getName() });
    private String id;

    public static SpellCorrectionFeedback.Builder builder() {
        return new SpellCorrectionFeedback.Builder();
    }

    private static boolean internalEqualityCheck(Object currentField,
            Object otherField) {
        return (currentField == otherField || (currentField != null && currentField.equals(otherField)));
    }

    private static int internalHashCodeCompute(Object... memberObjects) {
        return Arrays.hashCode(memberObjects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SpellCorrectionFeedback other) {
        // A null argument returns -1, so this object is placed before it.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }
        int result;
        final String currentId = this.getId();
        final String otherId = other.getId();
        if (currentId != otherId) {
            if (currentId == null) {
                return -1;
            } else if (otherId == null) {
                return 1;
            }
            // String is Comparable, so for two non-null ids this branch always runs and the
            // hash-code branch is never reached. For example, "abc" against "abd" gives -1.
            if (currentId instanceof Comparable) {
                result = ((Comparable<Object>) (Object) currentId).compareTo(otherId);
                if (result != 0) {
                    return result;
                }
            } else if (!(currentId.equals(otherId))) {
                int cd = currentId.hashCode();
                int od = otherId.hashCode();
                if (cd < od) {
                    return -1;
                } else if (cd > od) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SpellCorrectionFeedback)) {
            return false;
        }
        SpellCorrectionFeedback that = (SpellCorrectionFeedback) other;
        return internalEqualityCheck(this.getId(), that.getId());
    }

    public String getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        // Equal ids give equal hashes, and a null id still hashes because Arrays.hashCode counts a
        // null slot as zero.
        return internalHashCodeCompute(classNameHashCode, this.getId());
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Collects an id and copies it onto each new object built; the builder can be reused, and each
     * build returns a fresh instance.
     */
    public static class Builder {
        protected String id;

        public SpellCorrectionFeedback build() {
            SpellCorrectionFeedback result = new SpellCorrectionFeedback();
            populate(result);
            return result;
        }

        /**
         * Copies the builder's fields onto result. It is protected, so a subclass can override it
         * to copy more fields.
         */
        protected void populate(SpellCorrectionFeedback result) {
            result.setId(this.id);
        }

        public SpellCorrectionFeedback.Builder withId(String id) {
            this.id = id;
            return this;
        }
    }
}
