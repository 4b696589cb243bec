/*
 * Holds a request value carrying one EMPMediaMetadataElement on top of the queue and forced
 * settings it inherits from Method. Instances are filled either through the setter or through
 * Builder, whose populate copies the inherited settings first and then the metadata. equals,
 * hashCode and compareTo each combine the metadata with the superclass result, so two instances
 * match only when both the inherited state and the metadata agree.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class SetEMPMediaMetadataMethod extends Method {

    /**
     * Hash of a one-element array holding the fully qualified class name. It is mixed into
     * hashCode so that this type hashes differently from another Method subclass with the same
     * field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.SetEMPMediaMetadataMethod");

    private EMPMediaMetadataElement metadata;

    public SetEMPMediaMetadataMethod() {

    }

    public static SetEMPMediaMetadataMethod.Builder builder() {
        return new SetEMPMediaMetadataMethod.Builder();
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise the
     * left value's equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * Orders by metadata first and falls back to the superclass order only when the metadata ties.
     * A null metadata sorts before a non-null one. Values that are not Comparable and not equal
     * are ordered by hashCode; for example, hashes 5 and 9 give -1.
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
        if (!(other instanceof SetEMPMediaMetadataMethod)) {
            return 1;
        }

        SetEMPMediaMetadataMethod that = (SetEMPMediaMetadataMethod) other;

        // This is a reference check only. Equal but distinct values still go through compareTo or
        // equals, return 0 there, and reach the superclass step.
        if (getMetadata() != that.getMetadata()) {
            if (getMetadata() == null) {
                return -1;
            }
            if (that.getMetadata() == null) {
                return 1;
            }
            if (getMetadata() instanceof Comparable) {
                int result = ((Comparable) getMetadata()).compareTo(that.getMetadata());
                if (result != 0) {
                    return result;
                }
            } else if (!getMetadata().equals(that.getMetadata())) {
                int result = getMetadata().hashCode() < that.getMetadata().hashCode() ? -1 : (getMetadata().hashCode() > that.getMetadata().hashCode() ? 1 : 0);
                if (result != 0) {
                    return result;
                }
            }
        }

        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof SetEMPMediaMetadataMethod)) {
            return false;
        }

        SetEMPMediaMetadataMethod that = (SetEMPMediaMetadataMethod) obj;

        return super.equals(obj)
                && internalEqualityCheck(getMetadata(), that.getMetadata());
    }

    public EMPMediaMetadataElement getMetadata() {
        return metadata;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the superclass hash, the class-name hash and the metadata. A null
        // metadata contributes 0, so an unset field never throws here.
        int result = super.hashCode();
        result = internalHashCodeCompute(result,
                classNameHashCode,
                getMetadata());
        return result;
    }

    public void setMetadata(EMPMediaMetadataElement metadata) {
        this.metadata = metadata;
    }


    public static class Builder extends Method.Builder {

        protected EMPMediaMetadataElement metadata;

        public SetEMPMediaMetadataMethod build() {
            SetEMPMediaMetadataMethod result = new SetEMPMediaMetadataMethod();
            // populate fills the fresh instance, so every build call returns a separate object.
            populate(result);
            return result;
        }

        protected void populate(SetEMPMediaMetadataMethod instance) {
            // The superclass step runs first, so queue and forced are set before the metadata. An
            // unset builder field is copied as null.
            super.populate(instance);

            instance.setMetadata(metadata);
        }

        /**
         * Re-declared with this builder's return type so a chain can still reach withMetadata and
         * build after it.
         */
        public SetEMPMediaMetadataMethod.Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public SetEMPMediaMetadataMethod.Builder withMetadata(EMPMediaMetadataElement metadata) {
            this.metadata = metadata;
            return this;
        }

        public SetEMPMediaMetadataMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }
}
