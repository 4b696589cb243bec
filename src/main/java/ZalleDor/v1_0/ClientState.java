/*
 * Abstract SOAObject subtype with no fields of its own: equals, hashCode and compareTo add only a
 * type check or a class-name hash to the inherited results, and its Builder adds nothing to
 * SOAObject's populate.
 */
package ZalleDor.v1_0;

import java.util.Arrays;

public abstract class ClientState extends SOAObject {
    private static final int classNameHashCode = internalHashCodeCompute(new Object[]{"ZalleDor.v1_0.ClientState"});

    public static abstract class Builder extends SOAObject.Builder {
        protected void populate(ClientState obj) {
            super.populate(obj);
        }
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof ClientState)) {
            return 1;
        }
        return super.compareTo(other);
    }

    public boolean equals(Object other) {
        if (!(other instanceof ClientState)) {
            return false;
        }
        return super.equals(other);
    }

    public int hashCode() {
        return internalHashCodeCompute(Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode));
    }
}
