/*
 * Abstract base for elements that carry a string id, where equality, hash code and ordering all
 * depend on that id alone. A nested abstract Builder holds an id and copies it onto a given object
 * through populate.
 */
package TorviLor.v1_0;

import java.util.Arrays;

public abstract class WriteElement implements Comparable<WriteElement> {
    /**
     * Arrays.hashCode of a one-element array gives 31 plus the string's hash, a constant that
     * hashCode mixes with the id.
     */
    private static final int classNameHashCode = internalHashCodeCompute("TorviLor.v1_0.WriteElement");
    private String id;
    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    private static boolean internalEqualityCheck(final Object a, final Object b) {
        return a == b || (a != null && a.equals(b));
    }

    @Override
    // CHECKSTYLE:OFF
    @java.lang.Deprecated
    public int compareTo(@java.lang.Deprecated WriteElement obj) {
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        final String aid = getId();
        final String bid = obj.getId();
        // Reference comparison returns 0 at once when both ids are the same object or both null.
        if (aid != bid) {
            if (aid == null) {
                return -1;
            }
            if (bid == null) {
                return 1;
            }
            if (aid instanceof java.lang.Comparable) {
                final int cmp = ((java.lang.Comparable) aid).compareTo(bid);
                if (cmp != 0) {
                    return cmp;
                }
            } else if (!aid.equals(bid)) {
                final int ah = aid.hashCode();
                final int bh = bid.hashCode();
                if (ah < bh) {
                    return -1;
                } else if (ah > bh) {
                    return 1;
                }
            }
        }
        // CHECKSTYLE:ON
        return 0;
    }

    public abstract static class Builder {
        protected String id;

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        protected void populate(WriteElement obj) {
            obj.setId(this.id);
        }
    }

    public WriteElement ()  { }

    @Override
    public boolean equals(final Object that) {
        // Any two WriteElement instances with equal ids are equal, whatever their concrete
        // classes; null is not an instance and returns false.
        if (!(that instanceof WriteElement)) {
            return false;
        }
        final WriteElement x = (WriteElement) that;
        return internalEqualityCheck(this.getId(), x.getId());
    }

    public String getId() {
        return id;
    }

    @Override
    public int hashCode() {
        // Equal ids give equal hashes here, which keeps hashCode consistent with equals.
        return internalHashCodeCompute(classNameHashCode, this.getId());
    }

    public void setId(String id) {
        this.id = id;
    }
}
