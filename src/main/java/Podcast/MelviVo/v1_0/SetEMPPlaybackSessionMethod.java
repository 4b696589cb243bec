/*
 * Holds a request value with a playback session id string and a Boolean flag, on top of the queue
 * and forced settings inherited from Method. Values arrive through setters or through Builder,
 * whose populate copies the inherited settings before the two own fields. equals and hashCode fold
 * both fields into the superclass result. compareTo orders by session id, then by the flag, then
 * by the superclass order.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class SetEMPPlaybackSessionMethod extends Method {

    /**
     * Hash of a one-element array holding the class name. It is mixed into hashCode so that this
     * type differs from another Method subclass with equal field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.SetEMPPlaybackSessionMethod");

    private String playbackSessionId;
    /**
     * Boxed, so it has three states: true, false and unset (null).
     */
    private Boolean isAlexaAppInitiatedPlayback;

    public SetEMPPlaybackSessionMethod() {

    }

    public static SetEMPPlaybackSessionMethod.Builder builder() {
        return new SetEMPPlaybackSessionMethod.Builder();
    }

    /**
     * Null-safe equality: two nulls count as equal, a single null does not, and otherwise equals
     * decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * Since String is Comparable, the session id comparison is lexicographic; for example, "a"
     * against "b" gives a negative result. Only a tie moves on to the flag and then to the
     * superclass. A null field sorts before a non-null one.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Any non-null object of another type gives 1, so it sorts before this one.
        if (!(other instanceof SetEMPPlaybackSessionMethod)) {
            return 1;
        }

        SetEMPPlaybackSessionMethod that = (SetEMPPlaybackSessionMethod) other;

        // This is a reference check only. Equal but distinct strings still pass through compareTo,
        // which returns 0 and lets the flag decide.
        if (getPlaybackSessionId() != that.getPlaybackSessionId()) {
            if (getPlaybackSessionId() == null) {
                return -1;
            }
            if (that.getPlaybackSessionId() == null) {
                return 1;
            }
            if (getPlaybackSessionId() instanceof Comparable) {
                int result = ((Comparable) getPlaybackSessionId()).compareTo(that.getPlaybackSessionId());
                if (result != 0) {
                    return result;
                }
            } else if (!getPlaybackSessionId().equals(that.getPlaybackSessionId())) {
                int result = getPlaybackSessionId().hashCode() < that.getPlaybackSessionId().hashCode() ? -1 : (getPlaybackSessionId().hashCode() > that.getPlaybackSessionId().hashCode() ? 1 : 0);
                if (result != 0) {
                    return result;
                }
            }
        }

        // Boolean is Comparable with false before true, so false against true returns a negative
        // value, and null sorts before both.
        if (isIsAlexaAppInitiatedPlayback() != that.isIsAlexaAppInitiatedPlayback()) {
            if (isIsAlexaAppInitiatedPlayback() == null) {
                return -1;
            }
            if (that.isIsAlexaAppInitiatedPlayback() == null) {
                return 1;
            }
            if (isIsAlexaAppInitiatedPlayback() instanceof Comparable) {
                int result = ((Comparable) isIsAlexaAppInitiatedPlayback()).compareTo(that.isIsAlexaAppInitiatedPlayback());
                if (result != 0) {
                    return result;
                }
            } else if (!isIsAlexaAppInitiatedPlayback().equals(that.isIsAlexaAppInitiatedPlayback())) {
                int result = isIsAlexaAppInitiatedPlayback().hashCode() < that.isIsAlexaAppInitiatedPlayback().hashCode() ? -1 : (isIsAlexaAppInitiatedPlayback().hashCode() > that.isIsAlexaAppInitiatedPlayback().hashCode() ? 1 : 0);
                if (result != 0) {
                    return result;
                }
            }
        }

        // Reached once both own fields tie, so the inherited state breaks the tie.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object obj) {

        // Any object of another type, null included, is unequal, because instanceof is false for
        // null.
        if (!(obj instanceof SetEMPPlaybackSessionMethod)) {
            return false;
        }

        SetEMPPlaybackSessionMethod that = (SetEMPPlaybackSessionMethod) obj;

        // The superclass check comes first, then both own fields, each compared null-safely.
        return super.equals(obj)
                && internalEqualityCheck(getPlaybackSessionId(), that.getPlaybackSessionId())
                && internalEqualityCheck(isIsAlexaAppInitiatedPlayback(), that.isIsAlexaAppInitiatedPlayback());
    }

    public String getPlaybackSessionId() {
        return playbackSessionId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Arrays.hashCode over the superclass hash, the class-name hash and both fields. Null
        // fields contribute 0, so unset values never throw here.
        result = internalHashCodeCompute(result,
                classNameHashCode,
                getPlaybackSessionId(),
                isIsAlexaAppInitiatedPlayback());
        return result;
    }

    /**
     * Returns the raw Boolean, which is null when the flag was never set.
     */
    public Boolean isIsAlexaAppInitiatedPlayback() {
        return isAlexaAppInitiatedPlayback;
    }

    public void setIsAlexaAppInitiatedPlayback(Boolean isAlexaAppInitiatedPlayback) {
        this.isAlexaAppInitiatedPlayback = isAlexaAppInitiatedPlayback;
    }

    public void setPlaybackSessionId(String playbackSessionId) {
        this.playbackSessionId = playbackSessionId;
    }


    public static class Builder extends Method.Builder {

        protected String playbackSessionId;
        protected Boolean isAlexaAppInitiatedPlayback;

        public SetEMPPlaybackSessionMethod build() {
            SetEMPPlaybackSessionMethod result = new SetEMPPlaybackSessionMethod();
            // populate fills the fresh instance, so every build call returns a separate object.
            populate(result);
            return result;
        }

        protected void populate(SetEMPPlaybackSessionMethod instance) {
            // The superclass step runs first, so queue and forced are set before the two own
            // fields. Unset builder fields are copied as null.
            super.populate(instance);

            instance.setPlaybackSessionId(playbackSessionId);
            instance.setIsAlexaAppInitiatedPlayback(isAlexaAppInitiatedPlayback);
        }

        /**
         * Re-declared with this builder's return type so a chain can continue to the own
         * with-methods and to build.
         */
        public SetEMPPlaybackSessionMethod.Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public SetEMPPlaybackSessionMethod.Builder withIsAlexaAppInitiatedPlayback(Boolean isAlexaAppInitiatedPlayback) {
            this.isAlexaAppInitiatedPlayback = isAlexaAppInitiatedPlayback;
            return this;
        }

        public SetEMPPlaybackSessionMethod.Builder withPlaybackSessionId(String playbackSessionId) {
            this.playbackSessionId = playbackSessionId;
            return this;
        }

        public SetEMPPlaybackSessionMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }
}
