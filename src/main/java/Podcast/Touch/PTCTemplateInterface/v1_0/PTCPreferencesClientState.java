package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * Client state holding one optional flag, showPTCIngress, on top of the base ClientState fields.
 */
public class PTCPreferencesClientState
    extends ClientState
{

    private Boolean showPTCIngress;
    /**
     * The class name is mixed into the hash so subclasses with the same fields hash differently.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.PTCPreferencesClientState");

    public PTCPreferencesClientState() {
    }

    /**
     *
     * Creates builder to build {@link PTCPreferencesClientState}.
     * @return created builder
     */
    public static PTCPreferencesClientState.Builder builder() {
        return new PTCPreferencesClientState.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     *
     * compares object with this object for ordering. The implementation
     * compares each attribute in this object and returns positive non-zero or
     * negative non-zero if the first non-equal attribute is greater or lesser.
     * If all attributes are equal, the result of the superclass comparison is returned.
     *
     */
    @Override
    @Deprecated
    public int compareTo(
        @Deprecated
        SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof PTCPreferencesClientState)) {
            return 1;
        }
        PTCPreferencesClientState rhs = ((PTCPreferencesClientState) other);
        Boolean lhsShowPTCIngress;
        Boolean rhsShowPTCIngress;
        // Boolean is Comparable, so false sorts before true and null sorts before both.
        lhsShowPTCIngress = this.isShowPTCIngress();
        rhsShowPTCIngress = rhs.isShowPTCIngress();
        if (lhsShowPTCIngress != rhsShowPTCIngress) {
            if (lhsShowPTCIngress == null) {
                return -1;
            }
            if (rhsShowPTCIngress == null) {
                return 1;
            }
            if (lhsShowPTCIngress instanceof Comparable) {
                int result = ((Comparable) lhsShowPTCIngress).compareTo(rhsShowPTCIngress);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!lhsShowPTCIngress.equals(rhsShowPTCIngress)) {
                    int lhsHash = lhsShowPTCIngress.hashCode();
                    int rhsHash = rhsShowPTCIngress.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // On a tie here, the base ClientState fields decide the order.
        return super.compareTo(other);
    }

    /**
     *
     * determines whether this object is equal to another object.
     *
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PTCPreferencesClientState)) {
            return false;
        }
        PTCPreferencesClientState rhs = ((PTCPreferencesClientState) other);
        // A null flag equals only another null flag, so null, false and true are three distinct
        // states.
        return super.equals(other)&&internalEqualityCheck(this.isShowPTCIngress(), rhs.isShowPTCIngress());
    }

    /**
     *
     * returns the hash code value of this object.
     *
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.isShowPTCIngress());
    }

    /**
     * Returns the boxed value, which may be null. Unboxing it directly can throw.
     */
    public Boolean isShowPTCIngress() {
        return this.showPTCIngress;
    }

    public void setShowPTCIngress(Boolean showPTCIngress) {
        this.showPTCIngress = showPTCIngress;
    }

    /**
     *
     * Fluent builder for {@link PTCPreferencesClientState}.
     *
     */
    public static class Builder
        extends ClientState.Builder
    {

        protected Boolean showPTCIngress;

        /**
         *
         * Build instance of {@link PTCPreferencesClientState}
         * @return built instance of {@link PTCPreferencesClientState}
         */
        public PTCPreferencesClientState build() {
            PTCPreferencesClientState newInstance = new PTCPreferencesClientState();
            populate(newInstance);
            return newInstance;
        }

        /**
         *
         * Populate builder state to instance
         */
        protected void populate(PTCPreferencesClientState instance) {
            super.populate(instance);
            instance.setShowPTCIngress(this.showPTCIngress);
        }

        public PTCPreferencesClientState.Builder withShowPTCIngress(Boolean showPTCIngress) {
            this.showPTCIngress = showPTCIngress;
            return this;
        }

    }

}
