/*
 * Abstract base that adds TemplateElement type checks to SOAObject's equality, ordering and
 * hashing, with a Builder hook for subclasses to fill inherited fields.
 */
package BrabeNix.v1_0;

import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public abstract class TemplateElement extends SOAObject {

    /**
     * Computed once and mixed into hashCode, so the hash depends on this class name as well as on
     * the parent's hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("BrabeNix.v1_0.TemplateElement");

    private static int internalHashCodeCompute(Object ... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject obj) {
        // Null sorts after this object and other SOAObject kinds sort before it; two
        // TemplateElements defer to the parent.
        if (obj == null) {
            return -1;
        } else if (obj == this) {
            return 0;
        } else if (!(obj instanceof TemplateElement)) {
            return 1;
        } else {
            return super.compareTo(obj);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TemplateElement)) {
            return false;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    public abstract static class Builder extends SOAObject.Builder {

        protected void populate(TemplateElement instanceToPopulate) {
            super.populate(instanceToPopulate);
        }

    }

}
