/*
 * Describes a deeplink invocation as a Method: four destination strings (deeplinkUrl, target,
 * preset, url), a string map of extras, a list of client-state strings, a backStackRequired flag,
 * and four lists of further Methods named before, after, onSuccess and onError. Instances are
 * filled through setters or the nested Builder, whose populate sets inherited fields before local
 * ones. equals, hashCode and compareTo share one field order: deeplinkUrl, target, preset, url,
 * extra, before, onError, after, onSuccess, backStackRequired, clientStates, then the superclass.
 */
package Podcast.DeeplinkInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class InvokeDeeplinkMethod extends Method {

    /**
     * Mixed into hashCode so an object of another class with the same field values tends to hash
     * differently; computed once at class load.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.DeeplinkInterface.v1_0.InvokeDeeplinkMethod");

    /**
     * The setters and the Builder store the list or map reference they are given, so later changes
     * to that collection are seen through this object and change its equals and hashCode results.
     */
    private List<Method> after;
    private boolean backStackRequired;
    private List<Method> before;
    private List<String> clientStates;
    private String deeplinkUrl;
    private Map<String, String> extra;
    private List<Method> onError;
    private List<Method> onSuccess;
    private String preset;
    private String target;
    private String url;

    public InvokeDeeplinkMethod() {
        super();
    }

    public static InvokeDeeplinkMethod.Builder builder() {
        return new InvokeDeeplinkMethod.Builder();
    }

    ;

    /**
     * Null-tolerant equality: two nulls are equal, a null and a non-null value are not, and
     * otherwise the left value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... values) {
        return Arrays.hashCode(values);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject other) {
        // A null argument, or an argument that is not an InvokeDeeplinkMethod, sorts after this
        // object; otherwise the first field that differs decides, in the order listed in the class
        // comment.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if (!(other instanceof InvokeDeeplinkMethod)) {
            return 1;
        } else {
            final InvokeDeeplinkMethod castedOther = (InvokeDeeplinkMethod) other;
            final Object lhsDeeplinkUrl = getDeeplinkUrl();
            final Object rhsDeeplinkUrl = castedOther.getDeeplinkUrl();
            // The reference check lets two nulls, or the same String object, go on to the next
            // field without any comparison.
            if (lhsDeeplinkUrl != rhsDeeplinkUrl) {
                // For every field, a null value sorts before a non-null one.
                if (lhsDeeplinkUrl == null) {
                    return -1;
                }

                if (rhsDeeplinkUrl == null) {
                    return 1;
                }

                // For the String fields this branch applies, giving lexicographic order: "ab"
                // against "ac" returns -1 because 'b' minus 'c' is -1.
                if (lhsDeeplinkUrl instanceof Comparable<?>) {
                    final int __comparison = ((Comparable) lhsDeeplinkUrl).compareTo(rhsDeeplinkUrl);
                    if (__comparison != 0) {
                        return __comparison;
                    }
                } else if (!lhsDeeplinkUrl.equals(rhsDeeplinkUrl)) {
                    int __comparison = Integer.compare(lhsDeeplinkUrl.hashCode(), rhsDeeplinkUrl.hashCode());
                    if (__comparison < 0) {
                        return -1;
                    } else if (__comparison > 0) {
                        return 1;
                    }
                }
            }

            // target is compared only when deeplinkUrl ties, and each later field likewise only
            // when all earlier ones tie.
            final Object lhsTarget = getTarget();
            final Object rhsTarget = castedOther.getTarget();
            if (lhsTarget != rhsTarget) {
                if (lhsTarget == null) {
                    return -1;
                }

                if (rhsTarget == null) {
                    return 1;
                }

                if (lhsTarget instanceof Comparable<?>) {
                    final int __comparison = ((Comparable) lhsTarget).compareTo(rhsTarget);
                    if (__comparison != 0) {
                        return __comparison;
                    }
                } else if (!lhsTarget.equals(rhsTarget)) {
                    int __comparison = Integer.compare(lhsTarget.hashCode(), rhsTarget.hashCode());
                    if (__comparison < 0) {
                        return -1;
                    } else if (__comparison > 0) {
                        return 1;
                    }
                }
            }

            final Object lhsPreset = getPreset();
            final Object rhsPreset = castedOther.getPreset();
            if (lhsPreset != rhsPreset) {
                if (lhsPreset == null) {
                    return -1;
                }

                if (rhsPreset == null) {
                    return 1;
                }

                if (lhsPreset instanceof Comparable<?>) {
                    final int __comparison = ((Comparable) lhsPreset).compareTo(rhsPreset);
                    if (__comparison != 0) {
                        return __comparison;
                    }
                } else if (!lhsPreset.equals(rhsPreset)) {
                    int __comparison = Integer.compare(lhsPreset.hashCode(), rhsPreset.hashCode());
                    if (__comparison < 0) {
                        return -1;
                    } else if (__comparison > 0) {
                        return 1;
                    }
                }
            }

            final Object lhsUrl = getUrl();
            final Object rhsUrl = castedOther.getUrl();
            if (lhsUrl != rhsUrl) {
                if (lhsUrl == null) {
                    return -1;
                }

                if (rhsUrl == null) {
                    return 1;
                }

                if (lhsUrl instanceof Comparable<?>) {
                    final int __comparison = ((Comparable) lhsUrl).compareTo(rhsUrl);
                    if (__comparison != 0) {
                        return __comparison;
                    }
                } else if (!lhsUrl.equals(rhsUrl)) {
                    int __comparison = Integer.compare(lhsUrl.hashCode(), rhsUrl.hashCode());
                    if (__comparison < 0) {
                        return -1;
                    } else if (__comparison > 0) {
                        return 1;
                    }
                }
            }

            // extra is a Map; a Map that is not Comparable falls to the hash branch, so two
            // unequal maps are ordered by hash code, and two unequal maps whose hash codes are the
            // same count as tied here, leaving the next field to decide.
            final Object lhsExtra = getExtra();
            final Object rhsExtra = castedOther.getExtra();
            if (lhsExtra != rhsExtra) {
                if (lhsExtra == null) {
                    return -1;
                }

                if (rhsExtra == null) {
                    return 1;
                }

                if (lhsExtra instanceof Comparable<?>) {
                    final int __comparison = ((Comparable) lhsExtra).compareTo(rhsExtra);
                    if (__comparison != 0) {
                        return __comparison;
                    }
                } else if (!lhsExtra.equals(rhsExtra)) {
                    // Only the sign is kept, e.g. hash codes 5 and 9 give -1 whatever their gap.
                    int __comparison = Integer.compare(lhsExtra.hashCode(), rhsExtra.hashCode());
                    if (__comparison < 0) {
                        return -1;
                    } else if (__comparison > 0) {
                        return 1;
                    }
                }
            }

            // The Method lists take the same hash path when the list is not Comparable; a List
            // hash depends on the elements' hash codes and their order, so the resulting order has
            // no link to the lists' contents.
            final Object lhsBefore = getBefore();
            final Object rhsBefore = castedOther.getBefore();
            if (lhsBefore != rhsBefore) {
                if (lhsBefore == null) {
                    return -1;
                }

                if (rhsBefore == null) {
                    return 1;
                }

                if (lhsBefore instanceof Comparable<?>) {
                    final int __comparison = ((Comparable) lhsBefore).compareTo(rhsBefore);
                    if (__comparison != 0) {
                        return __comparison;
                    }
                } else if (!lhsBefore.equals(rhsBefore)) {
                    int __comparison = Integer.compare(lhsBefore.hashCode(), rhsBefore.hashCode());
                    if (__comparison < 0) {
                        return -1;
                    } else if (__comparison > 0) {
                        return 1;
                    }
                }
            }

            final Object lhsOnError = getOnError();
            final Object rhsOnError = castedOther.getOnError();
            if (lhsOnError != rhsOnError) {
                if (lhsOnError == null) {
                    return -1;
                }

                if (rhsOnError == null) {
                    return 1;
                }

                if (lhsOnError instanceof Comparable<?>) {
                    final int __comparison = ((Comparable) lhsOnError).compareTo(rhsOnError);
                    if (__comparison != 0) {
                        return __comparison;
                    }
                } else if (!lhsOnError.equals(rhsOnError)) {
                    int __comparison = Integer.compare(lhsOnError.hashCode(), rhsOnError.hashCode());
                    if (__comparison < 0) {
                        return -1;
                    } else if (__comparison > 0) {
                        return 1;
                    }
                }
            }

            // The comparison order here is onError, then after, then onSuccess, which differs from
            // the field declaration order; equals and hashCode follow the same order as this
            // method.
            final Object lhsAfter = getAfter();
            final Object rhsAfter = castedOther.getAfter();
            if (lhsAfter != rhsAfter) {
                if (lhsAfter == null) {
                    return -1;
                }

                if (rhsAfter == null) {
                    return 1;
                }

                if (lhsAfter instanceof Comparable<?>) {
                    final int __comparison = ((Comparable) lhsAfter).compareTo(rhsAfter);
                    if (__comparison != 0) {
                        return __comparison;
                    }
                } else if (!lhsAfter.equals(rhsAfter)) {
                    int __comparison = Integer.compare(lhsAfter.hashCode(), rhsAfter.hashCode());
                    if (__comparison < 0) {
                        return -1;
                    } else if (__comparison > 0) {
                        return 1;
                    }
                }
            }

            final Object lhsOnSuccess = getOnSuccess();
            final Object rhsOnSuccess = castedOther.getOnSuccess();
            if (lhsOnSuccess != rhsOnSuccess) {
                if (lhsOnSuccess == null) {
                    return -1;
                }

                if (rhsOnSuccess == null) {
                    return 1;
                }

                if (lhsOnSuccess instanceof Comparable<?>) {
                    final int __comparison = ((Comparable) lhsOnSuccess).compareTo(rhsOnSuccess);
                    if (__comparison != 0) {
                        return __comparison;
                    }
                } else if (!lhsOnSuccess.equals(rhsOnSuccess)) {
                    int __comparison = Integer.compare(lhsOnSuccess.hashCode(), rhsOnSuccess.hashCode());
                    if (__comparison < 0) {
                        return -1;
                    } else if (__comparison > 0) {
                        return 1;
                    }
                }
            }

            // When all earlier fields tie, a false flag sorts before a true one.
            if ((!this.isBackStackRequired() && castedOther.isBackStackRequired())) {
                return -1;
            }

            if ((this.isBackStackRequired() && !castedOther.isBackStackRequired())) {
                return 1;
            }

            // Worked example for lists that are not Comparable: ["a"] and ["b"] have hash codes 31
            // + 97 = 128 and 31 + 98 = 129, so Integer.compare gives -1 and ["a"] sorts first.
            final Object lhsClientStates = getClientStates();
            final Object rhsClientStates = castedOther.getClientStates();
            if (lhsClientStates != rhsClientStates) {
                if (lhsClientStates == null) {
                    return -1;
                }

                if (rhsClientStates == null) {
                    return 1;
                }

                if (lhsClientStates instanceof Comparable<?>) {
                    final int __comparison = ((Comparable) lhsClientStates).compareTo(rhsClientStates);
                    if (__comparison != 0) {
                        return __comparison;
                    }
                } else if (!lhsClientStates.equals(rhsClientStates)) {
                    int __comparison = Integer.compare(lhsClientStates.hashCode(), rhsClientStates.hashCode());
                    if (__comparison < 0) {
                        return -1;
                    } else if (__comparison > 0) {
                        return 1;
                    }
                }
            }

            // Inherited state decides only when every local field ties.
            return super.compareTo(other);
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof InvokeDeeplinkMethod)) {
            return false;
        } else {
            final InvokeDeeplinkMethod castedOther = (InvokeDeeplinkMethod) other;
            // super.equals runs first, then each field in order; lists compare element by element,
            // so the same Methods in another order are unequal, and the flag is boxed before
            // comparison.
            return super.equals(other)
                    && internalEqualityCheck(this.getDeeplinkUrl(), castedOther.getDeeplinkUrl())
                    && internalEqualityCheck(this.getTarget(), castedOther.getTarget())
                    && internalEqualityCheck(this.getPreset(), castedOther.getPreset())
                    && internalEqualityCheck(this.getUrl(), castedOther.getUrl())
                    && internalEqualityCheck(this.getExtra(), castedOther.getExtra())
                    && internalEqualityCheck(this.getBefore(), castedOther.getBefore())
                    && internalEqualityCheck(this.getOnError(), castedOther.getOnError())
                    && internalEqualityCheck(this.getAfter(), castedOther.getAfter())
                    && internalEqualityCheck(this.getOnSuccess(), castedOther.getOnSuccess())
                    && internalEqualityCheck(this.isBackStackRequired(), castedOther.isBackStackRequired())
                    && internalEqualityCheck(this.getClientStates(), castedOther.getClientStates());
        }
    }

    public List<Method> getAfter() {
        return this.after;
    }

    public List<Method> getBefore() {
        return this.before;
    }

    public List<String> getClientStates() {
        return this.clientStates;
    }

    public String getDeeplinkUrl() {
        return this.deeplinkUrl;
    }

    public Map<String, String> getExtra() {
        return this.extra;
    }

    public List<Method> getOnError() {
        return this.onError;
    }

    public List<Method> getOnSuccess() {
        return this.onSuccess;
    }

    public String getPreset() {
        return this.preset;
    }

    public String getTarget() {
        return this.target;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public int hashCode() {
        // Hashes the same values equals compares, so objects equal under equals get equal hashes;
        // changing a held list or map after using this object as a hash key changes its hash code.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode,
                this.getDeeplinkUrl(), this.getTarget(), this.getPreset(), this.getUrl(),
                this.getExtra(), this.getBefore(), this.getOnError(), this.getAfter(),
                this.getOnSuccess(), this.isBackStackRequired(), this.getClientStates());
    }

    public boolean isBackStackRequired() {
        return this.backStackRequired;
    }

    public void setAfter(final List<Method> __after) {
        this.after = __after;
    }

    ;

    public void setBackStackRequired(final boolean __backStackRequired) {
        this.backStackRequired = __backStackRequired;
    }

    ;

    public void setBefore(final List<Method> __before) {
        this.before = __before;
    }

    ;

    public void setClientStates(final List<String> __clientStates) {
        this.clientStates = __clientStates;
    }

    ;

    public void setDeeplinkUrl(final String __deeplinkUrl) {
        this.deeplinkUrl = __deeplinkUrl;
    }

    ;

    public void setExtra(final Map<String, String> __extra) {
        this.extra = __extra;
    }

    ;

    public void setOnError(final List<Method> __onError) {
        this.onError = __onError;
    }

    ;

    public void setOnSuccess(final List<Method> __onSuccess) {
        this.onSuccess = __onSuccess;
    }

    ;

    public void setPreset(final String __preset) {
        this.preset = __preset;
    }

    ;

    public void setTarget(final String __target) {
        this.target = __target;
    }

    ;

    public void setUrl(final String __url) {
        this.url = __url;
    }

    /**
     * Unset fields stay null, and the flag stays false, and populate passes them on as they are.
     */
    public static class Builder extends Method.Builder {

        protected List<Method> after;
        protected boolean backStackRequired;
        protected List<Method> before;
        protected List<String> clientStates;
        protected String deeplinkUrl;
        protected Map<String, String> extra;
        protected List<Method> onError;
        protected List<Method> onSuccess;
        protected String preset;
        protected String target;
        protected String url;

        /**
         * Each call creates a new instance, so one Builder can build several objects that share
         * the same list and map references.
         */
        public InvokeDeeplinkMethod build() {
            final InvokeDeeplinkMethod __ret = new InvokeDeeplinkMethod();
            this.populate(__ret);
            return __ret;
        }

        /**
         * super.populate runs first so inherited fields are set before the deeplink fields.
         */
        protected void populate(final InvokeDeeplinkMethod __obj) {
            super.populate(__obj);
            __obj.setDeeplinkUrl(this.deeplinkUrl);
            __obj.setTarget(this.target);
            __obj.setPreset(this.preset);
            __obj.setUrl(this.url);
            __obj.setExtra(this.extra);
            __obj.setBefore(this.before);
            __obj.setOnError(this.onError);
            __obj.setAfter(this.after);
            __obj.setOnSuccess(this.onSuccess);
            __obj.setBackStackRequired(this.backStackRequired);
            __obj.setClientStates(this.clientStates);
        }

        public InvokeDeeplinkMethod.Builder withAfter(final List<Method> val) {
            this.after = val;
            return this;
        }

        public InvokeDeeplinkMethod.Builder withBackStackRequired(final boolean val) {
            this.backStackRequired = val;
            return this;
        }

        public InvokeDeeplinkMethod.Builder withBefore(final List<Method> val) {
            this.before = val;
            return this;
        }

        public InvokeDeeplinkMethod.Builder withClientStates(final List<String> val) {
            this.clientStates = val;
            return this;
        }

        public InvokeDeeplinkMethod.Builder withDeeplinkUrl(final String val) {
            this.deeplinkUrl = val;
            return this;
        }

        public InvokeDeeplinkMethod.Builder withExtra(final Map<String, String> val) {
            this.extra = val;
            return this;
        }

        /**
         * Overridden only to narrow the return type so chained calls keep access to the
         * deeplink-specific with methods; the value itself is stored by the superclass builder.
         */
        @Override
        public InvokeDeeplinkMethod.Builder withForced(final Boolean val) {
            super.withForced(val);
            return this;
        }

        public InvokeDeeplinkMethod.Builder withOnError(final List<Method> val) {
            this.onError = val;
            return this;
        }

        public InvokeDeeplinkMethod.Builder withOnSuccess(final List<Method> val) {
            this.onSuccess = val;
            return this;
        }

        public InvokeDeeplinkMethod.Builder withPreset(final String val) {
            this.preset = val;
            return this;
        }

        /**
         * Same as withForced: the return type is narrowed for chaining, and the superclass builder
         * stores the queue.
         */
        @Override
        public InvokeDeeplinkMethod.Builder withQueue(final Queue val) {
            super.withQueue(val);
            return this;
        }

        public InvokeDeeplinkMethod.Builder withTarget(final String val) {
            this.target = val;
            return this;
        }

        public InvokeDeeplinkMethod.Builder withUrl(final String val) {
            this.url = val;
            return this;
        }

    }

}
