/*
 * Adds a long updatedTime to the TemplateElement base and folds it into equality, hashing and
 * ordering after the base class's own terms. Builder copies its updatedTime into a new instance
 * after the base fields are populated.
 */
package Podcast.FollowPromptInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class HidePromptPreferenceElement extends TemplateElement {

    /**
     * Hash of a one-element array holding the class name, combined in hashCode with the superclass
     * hash and updatedTime.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceElement");

    private long updatedTime;

    public static HidePromptPreferenceElement.Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject value) {
        // Null sorts after this object, and anything that is not a HidePromptPreferenceElement
        // sorts before it.
        if (value == null) {
            return -1;
        }
        if (value == this) {
            return 0;
        }
        if (!(value instanceof HidePromptPreferenceElement)) {
            return 1;
        }
        HidePromptPreferenceElement peer = (HidePromptPreferenceElement) value;
        long lhs = getUpdatedTime();
        long rhs = peer.getUpdatedTime();
        // Orders by updatedTime first: 5 against 9 gives -1. Only equal times fall through to the
        // superclass comparison.
        if (lhs < rhs) {
            return -1;
        }
        if (lhs > rhs) {
            return 1;
        }
        return super.compareTo(value);
    }

    @Override
    public boolean equals(Object pojo) {
        if (!(pojo instanceof HidePromptPreferenceElement)) {
            return false;
        }
        HidePromptPreferenceElement obj = (HidePromptPreferenceElement) pojo;
        // The longs are boxed to Long, whose equals compares values, so equal times match even
        // though the boxes are separate objects.
        return super.equals(pojo) && internalEqualityCheck(getUpdatedTime(), obj.getUpdatedTime());
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), HidePromptPreferenceElement.classNameHashCode,
                getUpdatedTime());
    }

    public void setUpdatedTime(final long updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     * Builder used to create instances of
     * <code>HidePromptPreferenceElement</code>
     */
    public static class Builder extends TemplateElement.Builder {

        /**
         * Defaults to 0 when withUpdatedTime is never called, and build then stores 0.
         */
        protected long updatedTime;

        public HidePromptPreferenceElement build() {
            HidePromptPreferenceElement instance = new HidePromptPreferenceElement();
            this.populate(instance);
            return instance;
        }

        protected void populate(HidePromptPreferenceElement instance) {
            super.populate(instance);
            instance.setUpdatedTime(updatedTime);
        }

        public HidePromptPreferenceElement.Builder withUpdatedTime(final long updatedTime) {
            this.updatedTime = updatedTime;
            return this;
        }

    }

}
