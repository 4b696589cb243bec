/*
 * A WriteCacheMethod subtype that adds no state of its own and differs from its parent only in
 * type. equals and compareTo require a WritePTCCacheMethod before deferring to the parent,
 * hashCode mixes in a class-name hash, and Builder produces this type.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import LanleRix.v1_0.WriteCacheElement;
import LanleRix.v1_0.WriteCacheMethod;

import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class WritePTCCacheMethod extends WriteCacheMethod {

    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.WritePTCCacheMethod");

    public static Builder builder() {
        return new Builder();
    }

    private static int internalHashCodeCompute(Object... os) {
        return Arrays.hashCode(os);
    }

    /**
     * Returns -1 for null and 1 for an object of another type. Otherwise it defers entirely to the
     * parent.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject obj) {
        if(obj==null) {
            return -1;
        }
        if(obj==this) {
            return 0;
        }
        if(!(obj instanceof WritePTCCacheMethod)) {
            return 1;
        }
        return super.compareTo(obj);
    }

    public boolean equals(Object obj) {
        if(!(obj instanceof WritePTCCacheMethod)) {
            return false;
        }
        if(!super.equals(obj)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Arrays.hashCode over two values gives 31*(31 + super.hashCode()) + classNameHashCode,
        // which shifts this type's hash away from the parent's own value.
        return internalHashCodeCompute(super.hashCode(),classNameHashCode);
    }

    public static class Builder extends WriteCacheMethod.Builder {

        @Override
        public WritePTCCacheMethod build() {
            WritePTCCacheMethod obj = new WritePTCCacheMethod();
            this.populate(obj);
            return obj;
        }

        /**
         * There are no local fields, so only the parent's fields are copied.
         */
        protected void populate(WritePTCCacheMethod toBuild) {
            super.populate(toBuild);
        }

        @Override
        public Builder withElement(WriteCacheElement element) {
            super.withElement(element);
            return this;
        }

        @Override
        public Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        @Override
        public Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }
}
