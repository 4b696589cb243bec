/*
 * Holds the settings of one remote skill invocation step on top of what Method already carries:
 * target, url, preset, client states, an extra string map and four lists of nested Method steps
 * (before, after, onSuccess, onError). Instances come from the nested Builder, whose build creates
 * an empty object and lets populate copy every builder field through the setters, or are filled
 * directly through the setters. equals, hashCode and compareTo each visit the same nine fields
 * plus the inherited Method state. A field added here therefore has to be added to all three, to
 * the Builder and to populate.
 */
package PelteLix.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GlobalInvokeRemoteSkillMethod
    extends Method
{

    /**
     * Fields have no defaults, so each may be null until a setter or the Builder assigns it;
     * equals, hashCode and compareTo all handle null explicitly.
     */
    private String target;
    private List<String> clientStates;
    private String url;
    private List<Method> before;
    private String preset;
    private List<Method> after;
    private List<Method> onSuccess;
    private List<Method> onError;
    private Map<String, String> extra;
    /**
     * stable hash of classname
     * 
     */
    private final static int classNameHashCode = internalHashCodeCompute("PelteLix.v1_0.GlobalInvokeRemoteSkillMethod");

    /**
     * Factory method for a new builder
     * 
     */
    public static GlobalInvokeRemoteSkillMethod.Builder builder() {
        return new GlobalInvokeRemoteSkillMethod.Builder();
    }

    /**
     * Null-safe equality used by equals: true when both references are the same (including both
     * null), false when only the left is null, otherwise the left value's equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Wraps Arrays.hashCode so any mix of values, nulls counting as 0, folds into one hash; for
     * the class-name constant it gets a single string, giving 31 plus that string's hashCode.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders against any SOAObject: a null argument gives -1, the same object 0 and an object of
     * another type 1. Otherwise the nine fields are compared in declaration order and the first
     * nonzero result is returned.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject otherGen) {
        if (otherGen == null) {
            return -1;
        }
        if (otherGen == this) {
            return 0;
        }
        if (!(otherGen instanceof GlobalInvokeRemoteSkillMethod)) {
            return 1;
        }
        GlobalInvokeRemoteSkillMethod other = ((GlobalInvokeRemoteSkillMethod) otherGen);
        int lastComparison = 0;
        String lhsTarget = this.getTarget();
        String rhsTarget = other.getTarget();
        // Per-field rule: identical references or both null give 0, a null on this side -1 and on
        // the other side 1, and Comparable values such as String use natural order. Anything else
        // is 0 when equal and otherwise ranked by hashCode. For example target "alpha" against
        // "beta" gives -1 here, and the later fields are never read.
        lastComparison = (lhsTarget == rhsTarget ? 0 :((lhsTarget == null)?-1 :((rhsTarget == null)?1 :((lhsTarget instanceof Comparable)?((Comparable) lhsTarget).compareTo(rhsTarget): (lhsTarget.equals(rhsTarget)?0:((lhsTarget.hashCode()< rhsTarget.hashCode())?-1:((lhsTarget.hashCode()> rhsTarget.hashCode())?1:0)))))));
        if (lastComparison!= 0) {
            return lastComparison;
        }
        List<String> lhsClientStates = this.getClientStates();
        List<String> rhsClientStates = other.getClientStates();
        // A List is only ranked by natural order if its implementation is Comparable; otherwise
        // equal contents give 0, and unequal lists whose hashCodes match also give 0 at this step.
        lastComparison = (lhsClientStates == rhsClientStates ? 0 :((lhsClientStates == null)?-1 :((rhsClientStates == null)?1 :((lhsClientStates instanceof Comparable)?((Comparable) lhsClientStates).compareTo(rhsClientStates): (lhsClientStates.equals(rhsClientStates)?0:((lhsClientStates.hashCode()< rhsClientStates.hashCode())?-1:((lhsClientStates.hashCode()> rhsClientStates.hashCode())?1:0)))))));
        if (lastComparison!= 0) {
            return lastComparison;
        }
        String lhsUrl = this.getUrl();
        String rhsUrl = other.getUrl();
        lastComparison = (lhsUrl == rhsUrl ? 0 :((lhsUrl == null)?-1 :((rhsUrl == null)?1 :((lhsUrl instanceof Comparable)?((Comparable) lhsUrl).compareTo(rhsUrl): (lhsUrl.equals(rhsUrl)?0:((lhsUrl.hashCode()< rhsUrl.hashCode())?-1:((lhsUrl.hashCode()> rhsUrl.hashCode())?1:0)))))));
        if (lastComparison!= 0) {
            return lastComparison;
        }
        List<Method> lhsBefore = this.getBefore();
        List<Method> rhsBefore = other.getBefore();
        lastComparison = (lhsBefore == rhsBefore ? 0 :((lhsBefore == null)?-1 :((rhsBefore == null)?1 :((lhsBefore instanceof Comparable)?((Comparable) lhsBefore).compareTo(rhsBefore): (lhsBefore.equals(rhsBefore)?0:((lhsBefore.hashCode()< rhsBefore.hashCode())?-1:((lhsBefore.hashCode()> rhsBefore.hashCode())?1:0)))))));
        if (lastComparison!= 0) {
            return lastComparison;
        }
        String lhsPreset = this.getPreset();
        String rhsPreset = other.getPreset();
        lastComparison = (lhsPreset == rhsPreset ? 0 :((lhsPreset == null)?-1 :((rhsPreset == null)?1 :((lhsPreset instanceof Comparable)?((Comparable) lhsPreset).compareTo(rhsPreset): (lhsPreset.equals(rhsPreset)?0:((lhsPreset.hashCode()< rhsPreset.hashCode())?-1:((lhsPreset.hashCode()> rhsPreset.hashCode())?1:0)))))));
        if (lastComparison!= 0) {
            return lastComparison;
        }
        List<Method> lhsAfter = this.getAfter();
        List<Method> rhsAfter = other.getAfter();
        lastComparison = (lhsAfter == rhsAfter ? 0 :((lhsAfter == null)?-1 :((rhsAfter == null)?1 :((lhsAfter instanceof Comparable)?((Comparable) lhsAfter).compareTo(rhsAfter): (lhsAfter.equals(rhsAfter)?0:((lhsAfter.hashCode()< rhsAfter.hashCode())?-1:((lhsAfter.hashCode()> rhsAfter.hashCode())?1:0)))))));
        if (lastComparison!= 0) {
            return lastComparison;
        }
        List<Method> lhsOnSuccess = this.getOnSuccess();
        List<Method> rhsOnSuccess = other.getOnSuccess();
        lastComparison = (lhsOnSuccess == rhsOnSuccess ? 0 :((lhsOnSuccess == null)?-1 :((rhsOnSuccess == null)?1 :((lhsOnSuccess instanceof Comparable)?((Comparable) lhsOnSuccess).compareTo(rhsOnSuccess): (lhsOnSuccess.equals(rhsOnSuccess)?0:((lhsOnSuccess.hashCode()< rhsOnSuccess.hashCode())?-1:((lhsOnSuccess.hashCode()> rhsOnSuccess.hashCode())?1:0)))))));
        if (lastComparison!= 0) {
            return lastComparison;
        }
        List<Method> lhsOnError = this.getOnError();
        List<Method> rhsOnError = other.getOnError();
        lastComparison = (lhsOnError == rhsOnError ? 0 :((lhsOnError == null)?-1 :((rhsOnError == null)?1 :((lhsOnError instanceof Comparable)?((Comparable) lhsOnError).compareTo(rhsOnError): (lhsOnError.equals(rhsOnError)?0:((lhsOnError.hashCode()< rhsOnError.hashCode())?-1:((lhsOnError.hashCode()> rhsOnError.hashCode())?1:0)))))));
        if (lastComparison!= 0) {
            return lastComparison;
        }
        Map<String, String> lhsExtra = this.getExtra();
        Map<String, String> rhsExtra = other.getExtra();
        // The extra map is the last own field; a Map that is not Comparable is ranked by equality
        // and then hashCode, like the lists.
        lastComparison = (lhsExtra == rhsExtra ? 0 :((lhsExtra == null)?-1 :((rhsExtra == null)?1 :((lhsExtra instanceof Comparable)?((Comparable) lhsExtra).compareTo(rhsExtra): (lhsExtra.equals(rhsExtra)?0:((lhsExtra.hashCode()< rhsExtra.hashCode())?-1:((lhsExtra.hashCode()> rhsExtra.hashCode())?1:0)))))));
        if (lastComparison!= 0) {
            return lastComparison;
        }
        // Inherited state is consulted only once all nine fields tie, so it is the final
        // tiebreaker; the trailing check returns the same value either way.
        lastComparison = super.compareTo(other);
        if (lastComparison!= 0) {
            return lastComparison;
        }
        return lastComparison;
    }

    /**
     * Any non-instance, including null, is unequal. Otherwise the Method state is checked first
     * and then each field through internalEqualityCheck, stopping at the first mismatch, so two
     * objects with all fields null and equal inherited state are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GlobalInvokeRemoteSkillMethod)) {
            return false;
        }
        GlobalInvokeRemoteSkillMethod rhs = ((GlobalInvokeRemoteSkillMethod) other);
        return ((((((((((super.equals(rhs)&&internalEqualityCheck(this.getTarget(), rhs.getTarget()))&&internalEqualityCheck(this.getClientStates(), rhs.getClientStates()))&&internalEqualityCheck(this.getUrl(), rhs.getUrl()))&&internalEqualityCheck(this.getBefore(), rhs.getBefore()))&&internalEqualityCheck(this.getPreset(), rhs.getPreset()))&&internalEqualityCheck(this.getAfter(), rhs.getAfter()))&&internalEqualityCheck(this.getOnSuccess(), rhs.getOnSuccess()))&&internalEqualityCheck(this.getOnError(), rhs.getOnError()))&&internalEqualityCheck(this.getExtra(), rhs.getExtra())));
    }

    /**
     * Getters return the stored references themselves, so changing a returned list or map changes
     * this object and, because hashCode reads them, its hash.
     */
    public List<Method> getAfter() {
        return after;
    }

    public List<Method> getBefore() {
        return before;
    }

    public List<String> getClientStates() {
        return clientStates;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public List<Method> getOnError() {
        return onError;
    }

    public List<Method> getOnSuccess() {
        return onSuccess;
    }

    public String getPreset() {
        return preset;
    }

    public String getTarget() {
        return target;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Combines the inherited hash, the class-name constant and the same nine fields equals
     * compares, in a fixed order; the constant mixes this type's identity into the result.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTarget(), getClientStates(), getUrl(), getBefore(), getPreset(), getAfter(), getOnSuccess(), getOnError(), getExtra());
    }

    /**
     * Setters store the argument without copying or checking it, so null is accepted and the
     * caller keeps sharing the same list or map.
     */
    public void setAfter(List<Method> after) {
        this.after = after;
    }

    public void setBefore(List<Method> before) {
        this.before = before;
    }

    public void setClientStates(List<String> clientStates) {
        this.clientStates = clientStates;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public void setOnError(List<Method> onError) {
        this.onError = onError;
    }

    public void setOnSuccess(List<Method> onSuccess) {
        this.onSuccess = onSuccess;
    }

    public void setPreset(String preset) {
        this.preset = preset;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builder Pattern
     * 
     */
    public static class Builder
        extends Method.Builder
    {

        /**
         * Builder fields mirror the object's own fields and start null; anything not set through a
         * with method stays null in the built object.
         */
        protected List<Method> after;
        protected List<Method> before;
        protected List<String> clientStates;
        protected Map<String, String> extra;
        protected List<Method> onError;
        protected List<Method> onSuccess;
        protected String preset;
        protected String target;
        protected String url;

        /**
         * Builds a new instance from the builder's fields
         * 
         */
        public GlobalInvokeRemoteSkillMethod build() {
            // Each build call makes a fresh object, but list and map fields are handed over by
            // reference, so two objects built from one builder share them.
            GlobalInvokeRemoteSkillMethod result = new GlobalInvokeRemoteSkillMethod();
            populate(result);
            return result;
        }

        /**
         * Assign all the fields in the base to the result
         * 
         */
        protected void populate(GlobalInvokeRemoteSkillMethod result) {
            // Inherited fields are filled by Method.Builder first, then the nine own fields are
            // copied through the setters.
            super.populate(result);
            result.setTarget(this.target);
            result.setClientStates(this.clientStates);
            result.setUrl(this.url);
            result.setBefore(this.before);
            result.setPreset(this.preset);
            result.setAfter(this.after);
            result.setOnSuccess(this.onSuccess);
            result.setOnError(this.onError);
            result.setExtra(this.extra);
        }

        /**
         * Each with method stores the value and returns this builder so calls can be chained;
         * calling one twice keeps only the last value.
         */
        public GlobalInvokeRemoteSkillMethod.Builder withAfter(List<Method> after) {
            this.after = after;
            return this;
        }

        public GlobalInvokeRemoteSkillMethod.Builder withBefore(List<Method> before) {
            this.before = before;
            return this;
        }

        public GlobalInvokeRemoteSkillMethod.Builder withClientStates(List<String> clientStates) {
            this.clientStates = clientStates;
            return this;
        }

        public GlobalInvokeRemoteSkillMethod.Builder withExtra(Map<String, String> extra) {
            this.extra = extra;
            return this;
        }

        @Override
        public GlobalInvokeRemoteSkillMethod.Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public GlobalInvokeRemoteSkillMethod.Builder withOnError(List<Method> onError) {
            this.onError = onError;
            return this;
        }

        public GlobalInvokeRemoteSkillMethod.Builder withOnSuccess(List<Method> onSuccess) {
            this.onSuccess = onSuccess;
            return this;
        }

        public GlobalInvokeRemoteSkillMethod.Builder withPreset(String preset) {
            this.preset = preset;
            return this;
        }

        @Override
        public GlobalInvokeRemoteSkillMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

        public GlobalInvokeRemoteSkillMethod.Builder withTarget(String target) {
            this.target = target;
            return this;
        }

        public GlobalInvokeRemoteSkillMethod.Builder withUrl(String url) {
            this.url = url;
            return this;
        }

    }

}
