/*
 * A Method subtype that carries a map of named boolean feature flags. Its equality, hashing and
 * ordering take the map into account on top of the base class's own checks. Instances are created
 * empty and filled by setters, as the deserializer does, or through Builder. Builder's populate
 * lets the base builder set its fields, such as forced and queue, before it sets features.
 */
package Podcast.FeatureGatingInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.Map;

public class SetBooleanFeaturesMethod
    extends Method
{
    /**
     * Computed once in the static block below as Arrays.hashCode of a one-element array, which is
     * 31 plus the class name string's hash, and then mixed into every hashCode.
     */
    private final static int classNameHashCode;
    private Map<String, Boolean> features;

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        } else {
            if (o == this) {
                return 0;
            } else {
                if (!(o instanceof SetBooleanFeaturesMethod)) {
                    return 1;
                } else {
                    SetBooleanFeaturesMethod that = ((SetBooleanFeaturesMethod) o);
                    int cmp = 0;
                    {
                        Map<String, Boolean> lhs = this.getFeatures();
                        Map<String, Boolean> rhs = that.getFeatures();
                        // Maps are compared by reference first, then by nulls (a null map sorts
                        // first), then by Comparable if the map class is one, then by equals, and
                        // last by hash code. Example: under the Map hash rule, {"a":true} and
                        // {"a":false} hash to 97^1231=1198 and 97^1237=1204, so cmp is -1.
                        cmp = (((lhs == rhs)?0 :((lhs == null)? -1 :((rhs == null)?1 :((lhs instanceof Comparable)?((Comparable) lhs).compareTo(rhs):(lhs.equals(rhs)?0 :Integer.compare(lhs.hashCode(), rhs.hashCode())))))));
                    }
                    if (cmp!= 0) {
                        return cmp;
                    }
                    // When the features compare equal, the result falls through to the base class
                    // ordering.
                    return super.compareTo(o);
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SetBooleanFeaturesMethod)) {
            return false;
        }
        final SetBooleanFeaturesMethod rhs = ((SetBooleanFeaturesMethod) o);
        return ((super.equals(o)&&internalEqualityCheck(this.getFeatures(), rhs.getFeatures())));
    }

    public Map<String, Boolean> getFeatures() {
        return features;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getFeatures());
    }

    /**
     * The map is stored by reference, as it is by the builder, so later changes to it show up in
     * this object's equals and hashCode.
     */
    public void setFeatures(Map<String, Boolean> features) {
        this.features = features;
    }

    static {
        classNameHashCode = internalHashCodeCompute("Podcast.FeatureGatingInterface.v1_0.SetBooleanFeaturesMethod");
    }

    public static class Builder
        extends Method.Builder
    {
        protected Map<String, Boolean> features;

        protected void populate(SetBooleanFeaturesMethod v) {
            super.populate(v);
            v.setFeatures(features);
        }

        public SetBooleanFeaturesMethod build() {
            final SetBooleanFeaturesMethod v = new SetBooleanFeaturesMethod();
            populate(v);
            return v;
        }

        public Builder withFeatures(Map<String, Boolean> features) {
            this.features = features;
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
