/*
 * Adds one optional Long, lastSyncTime, to the state inherited from Method and gives the result
 * value semantics. equals, hashCode and compareTo each combine the inherited state, reached
 * through super, with this field. compareTo orders by the field first and falls back to
 * super.compareTo. Instances come either from the setter or from Builder, whose populate fills the
 * inherited fields through Method.Builder before copying lastSyncTime.
 */
package Podcast.CompletedInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class SetCompletedLastSyncTimeMethod extends Method {

    /**
     * Computed once as Arrays.hashCode of a one-element array, which is 31 plus the class name's
     * String hash, and mixed into every hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.CompletedInterface.v1_0.SetCompletedLastSyncTimeMethod");
    private Long lastSyncTime;

    public static SetCompletedLastSyncTimeMethod.Builder builder() {
        return new SetCompletedLastSyncTimeMethod.Builder();
    }

    private static boolean internalEqualityCheck(
        final Object objectA,
        final Object objectB
    ) {
        // The same reference, including both null, gives true. A null first argument with a
        // non-null second gives false. Otherwise the first object's equals decides.
        return ((objectA == objectB) ? true : ((null == objectA) ? false : objectA.equals(objectB)));
    }

    private static int internalHashCodeCompute(
        final Object... objects
    ) {
        // Arrays.hashCode folds left to right as 31*acc + element hash, starting from 1, with a
        // null element counting as 0. For (a, b, c) the result is 31*(31*(31+ha)+hb)+hc.
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(
        @Deprecated
        final SOAObject obj
    ) {
        // A null argument makes this object rank first (-1), and any other SOAObject type makes it
        // rank after (1).
        if (null == obj) {
            return -1;
        }

        if (obj == this) {
            return 0;
        }

        if (!(obj instanceof SetCompletedLastSyncTimeMethod)) {
            return 1;
        }

        final SetCompletedLastSyncTimeMethod toCompare = ((SetCompletedLastSyncTimeMethod) obj);

        final Long lastSyncTime = this.getLastSyncTime();
        final Long toCompareLastSyncTime = toCompare.getLastSyncTime();

        // This tests reference inequality, not value inequality: two distinct Long objects holding
        // 7 enter this block, compare to 0 and fall through to super.compareTo. A null
        // lastSyncTime sorts before any non-null one.
        if (lastSyncTime != toCompareLastSyncTime) {
            if (null == lastSyncTime) {
                return -1;
            }

            if (null == toCompareLastSyncTime) {
                return 1;
            }

            if (lastSyncTime instanceof Comparable<?>) {
                final int tmpCompareValue = ((Comparable) lastSyncTime).compareTo(toCompareLastSyncTime);
                if (tmpCompareValue != 0) {
                    return tmpCompareValue;
                }
            } else {
                if (!lastSyncTime.equals(toCompareLastSyncTime)) {
                    final int thisHashCode = lastSyncTime.hashCode();
                    final int toCompareHashCode = toCompareLastSyncTime.hashCode();
                    if (thisHashCode < toCompareHashCode) {
                        return -1;
                    }

                    if (thisHashCode > toCompareHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Reached when the field values tie, so the inherited state breaks the tie.
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(
        final Object obj
    ) {
        // instanceof rejects null and other types before the cast.
        if (!(obj instanceof SetCompletedLastSyncTimeMethod)) {
            return false;
        }

        final SetCompletedLastSyncTimeMethod toCompare = ((SetCompletedLastSyncTimeMethod) obj);

        return (
            super.equals(obj)
                && internalEqualityCheck(this.getLastSyncTime(), toCompare.getLastSyncTime())
        );
    }

    public Long getLastSyncTime() {
        return lastSyncTime;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            this.getLastSyncTime()
        );
    }

    public void setLastSyncTime(
        Long lastSyncTime
    ) {
        this.lastSyncTime = lastSyncTime;
    }

    public static class Builder
        extends Method.Builder {

        protected Long lastSyncTime;

        public SetCompletedLastSyncTimeMethod build() {
            // Each call creates a fresh object, so one builder can produce several instances with
            // the same values.
            final SetCompletedLastSyncTimeMethod target = new SetCompletedLastSyncTimeMethod();
            populate(target);
            return target;
        }

        protected void populate(
            final SetCompletedLastSyncTimeMethod target
        ) {
            // super.populate runs first so the inherited fields set through withQueue and
            // withForced are applied before this class's own field.
            super.populate(target);

            target.setLastSyncTime(this.lastSyncTime);
        }

        @Override
        public SetCompletedLastSyncTimeMethod.Builder withForced(
            final Boolean forced
        ) {
            // Overridden only to narrow the return type, so a chain such as
            // builder().withForced(true).withLastSyncTime(5L).build() keeps the subtype and yields
            // a SetCompletedLastSyncTimeMethod.
            super.withForced(forced);
            return this;
        }

        public SetCompletedLastSyncTimeMethod.Builder withLastSyncTime(
            final Long lastSyncTime
        ) {
            this.lastSyncTime = lastSyncTime;
            return this;
        }

        @Override
        public SetCompletedLastSyncTimeMethod.Builder withQueue(
            final Queue queue
        ) {
            super.withQueue(queue);
            return this;
        }
    }
}
