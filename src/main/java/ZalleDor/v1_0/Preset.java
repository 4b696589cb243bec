/*
 * Abstract base for presets that adds no fields of its own to SOAObject. It narrows equality and
 * ordering so that only other Preset instances can match, and it mixes a per-class constant into
 * the hash.
 */
package ZalleDor.v1_0;

import java.util.Arrays;

public abstract class Preset extends SOAObject {
    private static final int classNameHashCode;

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof Preset)) {
            return 1;
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Preset)) {
            return false;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the parent hash and the class-name constant, which works out to
        // 31*(31+super.hashCode())+classNameHashCode, wrapping on int overflow.
        return Preset.internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    private static int internalHashCodeCompute(Object ... objects) {
        return Arrays.hashCode(objects);
    }

    static {
        classNameHashCode = Preset.internalHashCodeCompute(Preset.class.getName());
    }

    public static abstract class Builder
    extends SOAObject.Builder {
        protected void populate(Preset obj) {
            super.populate(obj);
        }
    }
}
