/*
 * Holds one nullable Long sync time on top of the inherited ClientState fields, and defines how
 * instances compare, test equal and hash. compareTo orders first by lastSyncTime, with a null
 * value sorting first, and defers to ClientState.compareTo only on a tie. equals and hashCode
 * likewise combine the superclass result with this field. The nested Builder collects values and
 * copies them into a fresh instance at build time, superclass fields first.
 */
package Podcast.SaveInterface.v1_0;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class SavesLastSyncTimeClientState extends ClientState {
    /**
     * Computed once from the fully qualified class name and mixed into every hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "Podcast.SaveInterface.v1_0.SavesLastSyncTimeClientState");
    private Long lastSyncTime;

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-safe equality: two nulls are equal, while a null and a non-null are not.
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object... fields) {
        // Arrays.hashCode over the varargs array, so both the values and their order change the
        // result.
        return Arrays.hashCode(fields);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject rhs) {
        // A null argument sorts after this object, and any SOAObject of another type sorts before
        // it.
        if (rhs == null) {
            return -1;
        } else if (rhs == this) {
            return 0;
        } else if (!(rhs instanceof SavesLastSyncTimeClientState)) {
            return 1;
        } else {
            SavesLastSyncTimeClientState rhsObject = (SavesLastSyncTimeClientState) rhs;
            Long lhsLastSyncTime = this.getLastSyncTime();
            Long rhsLastSyncTime = rhsObject.getLastSyncTime();
            // Reference comparison. The same Long object, or two nulls, go straight to the
            // superclass. Two distinct Long objects with equal values go through compareTo, get 0
            // and also fall through.
            if (lhsLastSyncTime != rhsLastSyncTime) {
                if (lhsLastSyncTime == null) {
                    return -1;
                } else if (rhsLastSyncTime == null) {
                    return 1;
                }

                if (lhsLastSyncTime instanceof Comparable) {
                    // Long compares numerically, e.g. 1000L against 2000L gives a negative result.
                    int result = ((Comparable) lhsLastSyncTime).compareTo(rhsLastSyncTime);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsLastSyncTime.equals(rhsLastSyncTime)) {
                    int rhsHash = lhsLastSyncTime.hashCode();
                    int lhsHash = rhsLastSyncTime.hashCode();
                    if (rhsHash < lhsHash) {
                        return -1;
                    }

                    if (rhsHash > lhsHash) {
                        return 1;
                    }
                }
            }

            // Ties on lastSyncTime are broken by whatever ordering ClientState defines.
            return super.compareTo(rhs);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SavesLastSyncTimeClientState)) {
            return false;
        } else {
            SavesLastSyncTimeClientState that = (SavesLastSyncTimeClientState) other;
            // Requires the other object to be this type or a subclass, with both the inherited
            // state and lastSyncTime matching.
            return super.equals(other) && internalEqualityCheck(this.getLastSyncTime(), that.getLastSyncTime());
        }
    }

    public Long getLastSyncTime() {
        return this.lastSyncTime;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getLastSyncTime());
    }

    public void setLastSyncTime(Long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public static class Builder extends ClientState.Builder {
        protected Long lastSyncTime;

        public Builder() {
        }

        /**
         * Each call returns a new instance, so one builder can produce several independent
         * objects.
         */
        public SavesLastSyncTimeClientState build() {
            SavesLastSyncTimeClientState newValue = new SavesLastSyncTimeClientState();
            this.populate(newValue);
            return newValue;
        }

        protected void populate(SavesLastSyncTimeClientState toPopulate) {
            // The superclass populate runs first so inherited fields are set before the sync time.
            super.populate(toPopulate);
            toPopulate.setLastSyncTime(this.lastSyncTime);
        }

        public Builder withLastSyncTime(Long lastSyncTime) {
            this.lastSyncTime = lastSyncTime;
            return this;
        }
    }
}
