/*
 * Holds nine settings for a Method subtype as a mutable object: a url string, a string-to-string
 * map named extra, four lists of Method objects (before, after, onSuccess, onError), a list of
 * clientStates strings, and target and preset strings. Values arrive either through the setters or
 * through the nested Builder, whose populate fills the inherited fields and then copies its own
 * references into a fresh instance. equals, hashCode and compareTo all visit the nine fields in
 * the same fixed order and also defer to the Method superclass, so a new field has to be added to
 * all three and to the Builder.
 */
package PelteLix.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class InvokeRemoteSkillMethod
    extends Method
{

    private String url;
    private Map<String, String> extra;
    /**
     * The list and map fields keep whatever reference was set, with no copy, so later changes made
     * through that reference show up here and in equals, hashCode and compareTo.
     */
    private List<Method> before;
    private List<Method> after;
    private List<Method> onSuccess;
    private List<String> clientStates;
    private String target;
    private String preset;
    private List<Method> onError;
    /**
     * Hash of the fully qualified class-name string, mixed into every hashCode result; it is set
     * once in the static initializer at class load.
     */
    private static final int classNameHashCode;

    /**
     * Returns a new, empty Builder on each call, so builders never share state with each other.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-tolerant equality: true when both are the same reference (including both null), false
     * when only lhs is null, otherwise lhs.equals(rhs); a null list and an empty list therefore
     * count as different.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs != null)&&lhs.equals(rhs)));
    }

    /**
     * Wraps the arguments in an array and returns Arrays.hashCode, which starts at 1 and computes
     * 31*h plus the element's hash for each element, with null elements adding 0, so the argument
     * order changes the result.
     */
    private static int internalHashCodeCompute(Object... args) {
        return Arrays.hashCode(args);
    }

    /**
     * Orders by the nine fields in declaration order, returning at the first field that differs
     * and otherwise deferring to Method.compareTo. A null argument returns -1 and an object of
     * another class returns 1. Within a field a null value sorts first: url null against "x"
     * returns -1, and "abc" against "abd" returns String.compareTo's -1.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject other) {
        if (other == null) return (-1);
        if (other == this) return 0;
        if ((other instanceof InvokeRemoteSkillMethod) == false) return 1;
        final InvokeRemoteSkillMethod rhs = ((InvokeRemoteSkillMethod) other);
        {
            String lhs = this.getUrl();
            String rhs2 = rhs.getUrl();
            // The same reference on both sides, or null on both, counts as equal for this field
            // and comparison moves on to the next one.
            if (lhs != rhs2) {
                if (lhs == null) return (-1);
                if (rhs2 == null) return 1;
                // String implements Comparable, so for url this branch always runs and the hash
                // fallback is never reached.
                if ((lhs instanceof Comparable)) {
                    final int result = ((Comparable) lhs).compareTo(rhs2);
                    if (result != 0) return (result);
                } else {
                    if (lhs.equals(rhs2) == false) {
                        final int lhsHashCode = lhs.hashCode();
                        final int rhsHashCode = rhs2.hashCode();
                        if (lhsHashCode < rhsHashCode) return (-1);
                        if (lhsHashCode > rhsHashCode) return 1;
                    }
                }
            }
        }
        {
            Map<String, String> lhs = this.getExtra();
            Map<String, String> rhs3 = rhs.getExtra();
            if (lhs != rhs3) {
                if (lhs == null) return (-1);
                if (rhs3 == null) return 1;
                // Map and List do not themselves extend Comparable, so unless the runtime object
                // implements it, unequal values are ordered by hashCode instead.
                if ((lhs instanceof Comparable)) {
                    final int result = ((Comparable) lhs).compareTo(rhs3);
                    if (result != 0) return (result);
                } else {
                    if (lhs.equals(rhs3) == false) {
                        // For example, maps with hashes 5 and 9 give -1, while maps with equal
                        // hashes but different content give nothing here and comparison continues
                        // with the next field.
                        final int lhsHashCode = lhs.hashCode();
                        final int rhsHashCode = rhs3.hashCode();
                        if (lhsHashCode < rhsHashCode) return (-1);
                        if (lhsHashCode > rhsHashCode) return 1;
                    }
                }
            }
        }
        {
            List<Method> lhs = this.getBefore();
            List<Method> rhs4 = rhs.getBefore();
            if (lhs != rhs4) {
                if (lhs == null) return (-1);
                if (rhs4 == null) return 1;
                if ((lhs instanceof Comparable)) {
                    final int result = ((Comparable) lhs).compareTo(rhs4);
                    if (result != 0) return (result);
                } else {
                    if (lhs.equals(rhs4) == false) {
                        final int lhsHashCode = lhs.hashCode();
                        final int rhsHashCode = rhs4.hashCode();
                        if (lhsHashCode < rhsHashCode) return (-1);
                        if (lhsHashCode > rhsHashCode) return 1;
                    }
                }
            }
        }
        {
            List<Method> lhs = this.getAfter();
            List<Method> rhs5 = rhs.getAfter();
            if (lhs != rhs5) {
                if (lhs == null) return (-1);
                if (rhs5 == null) return 1;
                if ((lhs instanceof Comparable)) {
                    final int result = ((Comparable) lhs).compareTo(rhs5);
                    if (result != 0) return (result);
                } else {
                    if (lhs.equals(rhs5) == false) {
                        final int lhsHashCode = lhs.hashCode();
                        final int rhsHashCode = rhs5.hashCode();
                        if (lhsHashCode < rhsHashCode) return (-1);
                        if (lhsHashCode > rhsHashCode) return 1;
                    }
                }
            }
        }
        {
            List<Method> lhs = this.getOnSuccess();
            List<Method> rhs6 = rhs.getOnSuccess();
            if (lhs != rhs6) {
                if (lhs == null) return (-1);
                if (rhs6 == null) return 1;
                if ((lhs instanceof Comparable)) {
                    final int result = ((Comparable) lhs).compareTo(rhs6);
                    if (result != 0) return (result);
                } else {
                    if (lhs.equals(rhs6) == false) {
                        final int lhsHashCode = lhs.hashCode();
                        final int rhsHashCode = rhs6.hashCode();
                        if (lhsHashCode < rhsHashCode) return (-1);
                        if (lhsHashCode > rhsHashCode) return 1;
                    }
                }
            }
        }
        {
            // List.equals and List.hashCode both depend on element order, so the same strings in a
            // different order can reorder two objects.
            List<String> lhs = this.getClientStates();
            List<String> rhs7 = rhs.getClientStates();
            if (lhs != rhs7) {
                if (lhs == null) return (-1);
                if (rhs7 == null) return 1;
                if ((lhs instanceof Comparable)) {
                    final int result = ((Comparable) lhs).compareTo(rhs7);
                    if (result != 0) return (result);
                } else {
                    if (lhs.equals(rhs7) == false) {
                        final int lhsHashCode = lhs.hashCode();
                        final int rhsHashCode = rhs7.hashCode();
                        if (lhsHashCode < rhsHashCode) return (-1);
                        if (lhsHashCode > rhsHashCode) return 1;
                    }
                }
            }
        }
        {
            String lhs = this.getTarget();
            String rhs8 = rhs.getTarget();
            if (lhs != rhs8) {
                if (lhs == null) return (-1);
                if (rhs8 == null) return 1;
                if ((lhs instanceof Comparable)) {
                    final int result = ((Comparable) lhs).compareTo(rhs8);
                    if (result != 0) return (result);
                } else {
                    if (lhs.equals(rhs8) == false) {
                        final int lhsHashCode = lhs.hashCode();
                        final int rhsHashCode = rhs8.hashCode();
                        if (lhsHashCode < rhsHashCode) return (-1);
                        if (lhsHashCode > rhsHashCode) return 1;
                    }
                }
            }
        }
        {
            String lhs = this.getPreset();
            String rhs9 = rhs.getPreset();
            if (lhs != rhs9) {
                if (lhs == null) return (-1);
                if (rhs9 == null) return 1;
                if ((lhs instanceof Comparable)) {
                    final int result = ((Comparable) lhs).compareTo(rhs9);
                    if (result != 0) return (result);
                } else {
                    if (lhs.equals(rhs9) == false) {
                        final int lhsHashCode = lhs.hashCode();
                        final int rhsHashCode = rhs9.hashCode();
                        if (lhsHashCode < rhsHashCode) return (-1);
                        if (lhsHashCode > rhsHashCode) return 1;
                    }
                }
            }
        }
        {
            List<Method> lhs = this.getOnError();
            List<Method> rhs10 = rhs.getOnError();
            if (lhs != rhs10) {
                if (lhs == null) return (-1);
                if (rhs10 == null) return 1;
                if ((lhs instanceof Comparable)) {
                    final int result = ((Comparable) lhs).compareTo(rhs10);
                    if (result != 0) return (result);
                } else {
                    if (lhs.equals(rhs10) == false) {
                        final int lhsHashCode = lhs.hashCode();
                        final int rhsHashCode = rhs10.hashCode();
                        if (lhsHashCode < rhsHashCode) return (-1);
                        if (lhsHashCode > rhsHashCode) return 1;
                    }
                }
            }
        }
        // All nine fields tied, so the order comes from the inherited state via Method.compareTo.
        return super.compareTo(rhs);
    }

    /**
     * Checks inherited state first through super.equals, then each field with the null-tolerant
     * helper, stopping at the first mismatch because of the && chain. A null obj or an object of
     * an unrelated class fails the instanceof test and returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if ((obj instanceof InvokeRemoteSkillMethod) == false) return false;
        final InvokeRemoteSkillMethod rhs = ((InvokeRemoteSkillMethod) obj);
        return (((((((((super.equals(rhs)&& internalEqualityCheck(this.getUrl(), rhs.getUrl()))&& internalEqualityCheck(this.getExtra(), rhs.getExtra()))&& internalEqualityCheck(this.getBefore(), rhs.getBefore()))&& internalEqualityCheck(this.getAfter(), rhs.getAfter()))&& internalEqualityCheck(this.getOnSuccess(), rhs.getOnSuccess()))&& internalEqualityCheck(this.getClientStates(), rhs.getClientStates()))&& internalEqualityCheck(this.getTarget(), rhs.getTarget()))&& internalEqualityCheck(this.getPreset(), rhs.getPreset()))&& internalEqualityCheck(this.getOnError(), rhs.getOnError()));
    }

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
     * Combines the superclass hash, the class-name hash and the nine fields in the same order as
     * equals. Because every field is mutable, changing one after the object is placed in a
     * hash-based collection changes its hash.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getUrl(), this.getExtra(), this.getBefore(), this.getAfter(), this.getOnSuccess(), this.getClientStates(), this.getTarget(), this.getPreset(), this.getOnError());
    }

    /**
     * Each setter stores the given reference as is; null is accepted and nothing is validated or
     * copied.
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

    static {
        // Computed once at class load as Arrays.hashCode of a one-element array, which equals 31
        // plus the string's own hashCode.
        final Object hashCodeclassNameString = "PelteLix.v1_0.InvokeRemoteSkillMethod";
        int tmpHashCode = internalHashCodeCompute(hashCodeclassNameString);
        classNameHashCode = tmpHashCode;
    }

    /**
     * Fluent builder that collects values in its own fields and copies them into a new instance
     * only when build is called. Every with-method returns this builder so calls can be chained,
     * and the same builder can be built more than once.
     */
    public static class Builder
        extends Method.Builder
    {

        protected String url;
        protected Map<String, String> extra;
        protected List<Method> before;
        protected List<Method> after;
        protected List<Method> onSuccess;
        protected List<String> clientStates;
        protected String target;
        protected String preset;
        protected List<Method> onError;

        /**
         * Each call makes a new object, but the collection references are passed through
         * unchanged, so two objects built from one builder share the same list and map instances.
         */
        public InvokeRemoteSkillMethod build() {
            InvokeRemoteSkillMethod result = new InvokeRemoteSkillMethod();
            populate(result);
            return result;
        }

        /**
         * Fills the inherited fields first through Method.Builder.populate, then the nine fields
         * declared here; it is protected so a subclass builder can call it and then add its own
         * fields.
         */
        protected void populate(InvokeRemoteSkillMethod result) {
            super.populate(result);
            result.setUrl(this.url);
            result.setExtra(this.extra);
            result.setBefore(this.before);
            result.setAfter(this.after);
            result.setOnSuccess(this.onSuccess);
            result.setClientStates(this.clientStates);
            result.setTarget(this.target);
            result.setPreset(this.preset);
            result.setOnError(this.onError);
        }

        public Builder withAfter(List<Method> after) {
            this.after = after;
            return this;
        }

        public Builder withBefore(List<Method> before) {
            this.before = before;
            return this;
        }

        public Builder withClientStates(List<String> clientStates) {
            this.clientStates = clientStates;
            return this;
        }

        public Builder withExtra(Map<String, String> extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Overridden only to narrow the return type, so chaining after withForced still reaches
         * this builder's own with-methods; the value itself is stored by the superclass builder.
         */
        @Override
        public Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public Builder withOnError(List<Method> onError) {
            this.onError = onError;
            return this;
        }

        public Builder withOnSuccess(List<Method> onSuccess) {
            this.onSuccess = onSuccess;
            return this;
        }

        public Builder withPreset(String preset) {
            this.preset = preset;
            return this;
        }

        /**
         * Same return-type narrowing as withForced, so queue can be set anywhere in a chain.
         */
        @Override
        public Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

        public Builder withTarget(String target) {
            this.target = target;
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }

    }

}
