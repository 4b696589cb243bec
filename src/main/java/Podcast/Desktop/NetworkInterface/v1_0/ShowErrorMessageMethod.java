/*
 * Defines a Method subtype with no fields of its own. Its Builder overrides the inherited setters
 * only to return this concrete Builder, so a chain such as
 * builder().withQueue(q).withForced(true).build() keeps the subtype. equals, compareTo and
 * hashCode first account for the runtime type and then defer to Method.
 */
package Podcast.Desktop.NetworkInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

public class ShowErrorMessageMethod extends Method {

    /**
     * Hash of the fully qualified class name, computed once at class load and mixed into hashCode
     * together with the inherited state.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.NetworkInterface.v1_0.ShowErrorMessageMethod");

    public static class Builder extends Method.Builder {
        public ShowErrorMessageMethod build() {
            // Each call makes a fresh instance and copies the builder's accumulated values into it
            // through populate.
            ShowErrorMessageMethod object = new ShowErrorMessageMethod();
            populate(object);
            return object;
        }

        protected void populate(ShowErrorMessageMethod object) {
            super.populate(object);
        }

        @Override
        public Builder withForced(Boolean value) {
            super.withForced(value);
            return this;
        }

        @Override
        public Builder withQueue(Queue value) {
            super.withQueue(value);
            return this;
        }

    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Arrays.hashCode starts at 1 and folds each element as 31*result+h. For a single string s it
     * yields 31+s.hashCode().
     */
    private static int internalHashCodeCompute(Object ... objects) {
        return java.util.Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }

        if (!(o instanceof ShowErrorMessageMethod)) {
            return 1;
        }

        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {
        // Rejects any argument that is not a ShowErrorMessageMethod before the inherited equality
        // check runs.
        if (!(o instanceof ShowErrorMessageMethod)) {
            return false;
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Combines two values, giving 31*(31+super.hashCode())+classNameHashCode. For example,
        // super 2 and class hash 5 give 31*33+5=1028.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
}
