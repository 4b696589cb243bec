/*
 * Holds a map from string keys to HidePromptPreferenceElement values on top of the ClientState
 * base. Equality, hashing and ordering add the map to whatever the base class already compares.
 * Instances come from the setter or from Builder, whose populate fills the base fields before
 * setting the map.
 */
package Podcast.FollowPromptInterface.v1_0;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.Map;

public class HidePromptPreferenceClientState extends ClientState {

    /**
     * Hash of a one-element array holding the class name, mixed into hashCode along with the
     * superclass hash and the map.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceClientState");

    private Map<String, HidePromptPreferenceElement> preferenceMap;

    public static HidePromptPreferenceClientState.Builder builder() {
        return new Builder();
    }

    /**
     * True when both are the same reference or both are null; otherwise it defers to lhs.equals,
     * so a null lhs with a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject value) {
        // A null argument orders after this object, and any other SOAObject type orders before it.
        if (value == null) {
            return -1;
        }
        if (value == this) {
            return 0;
        }
        if (!(value instanceof HidePromptPreferenceClientState)) {
            return 1;
        }
        HidePromptPreferenceClientState peer = (HidePromptPreferenceClientState) value;
        Map<String, HidePromptPreferenceElement> lhs = getPreferenceMap();
        Map<String, HidePromptPreferenceElement> rhs = peer.getPreferenceMap();
        // Skipped when both maps are the same reference or both are null, which leaves the order
        // to the superclass. A null map orders first: a null map here against a non-null peer map
        // gives -1.
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable<?>) {
                @SuppressWarnings("unchecked")
                int currentComparison = ((Comparable<Map<String, HidePromptPreferenceElement>>) lhs).compareTo(rhs);
                if (currentComparison != 0) {
                    return currentComparison;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        return super.compareTo(value);
    }

    @Override
    public boolean equals(Object pojo) {
        if (!(pojo instanceof HidePromptPreferenceClientState)) {
            return false;
        }
        HidePromptPreferenceClientState obj = (HidePromptPreferenceClientState) pojo;
        return super.equals(pojo) && internalEqualityCheck(getPreferenceMap(), obj.getPreferenceMap());
    }

    public Map<String, HidePromptPreferenceElement> getPreferenceMap() {
        return preferenceMap;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), HidePromptPreferenceClientState.classNameHashCode,
                getPreferenceMap());
    }

    public void setPreferenceMap(final Map<String, HidePromptPreferenceElement> preferenceMap) {
        // Stores the reference as passed, so later changes to the caller's map show through this
        // object.
        this.preferenceMap = preferenceMap;
    }

    /**
     * Builder used to create instances of
     * <code>HidePromptPreferenceClientState</code>
     */
    public static class Builder extends ClientState.Builder {

        protected Map<String, HidePromptPreferenceElement> preferenceMap;

        public HidePromptPreferenceClientState build() {
            HidePromptPreferenceClientState instance = new HidePromptPreferenceClientState();
            this.populate(instance);
            return instance;
        }

        /**
         * Base fields are filled by super.populate first, then the map. A builder whose
         * withPreferenceMap was never called leaves the map null.
         */
        protected void populate(HidePromptPreferenceClientState instance) {
            super.populate(instance);
            instance.setPreferenceMap(preferenceMap);
        }

        public HidePromptPreferenceClientState.Builder withPreferenceMap(
                final Map<String, HidePromptPreferenceElement> preferenceMap) {
            this.preferenceMap = preferenceMap;
            return this;
        }

    }

}
