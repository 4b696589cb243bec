/*
 * Extends TermsOfUse with one url string and extends equality, hashing and ordering to cover it.
 * equals and hashCode combine the parent's result with the url, and hashCode also mixes in a hash
 * of the class name. compareTo orders by url first and defers to the parent's compareTo only when
 * the urls tie.
 */
package com.amazon.cirrus.shared.model;

import java.util.Arrays;

public class TermsOfUseUrl extends com.amazon.cirrus.shared.model.TermsOfUse {
    /**
     * Computed once, as Arrays.hashCode of a one-element array holding the fully qualified class
     * name.
     */
    private static final int classNameHashCode =
        internalHashCodeCompute("com.amazon.cirrus.shared.model.TermsOfUseUrl");
    private String url;

    /**
     * Equality that accepts nulls: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(final Object a, final Object b) {
        return (a == b) || ((a != null) && a.equals(b));
    }

    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final com.amazon.cirrus.shared.model.TermsOfUse that) {
        int cmp;
        // A negative result puts this object before a null argument.
        if (that == null) {
            cmp = -1;
        } else if (that == this) {
            cmp = 0;
        } else if (!(that instanceof com.amazon.cirrus.shared.model.TermsOfUseUrl)) {
            cmp = 1;
        } else {
            final com.amazon.cirrus.shared.model.TermsOfUseUrl rhs =
                ((com.amazon.cirrus.shared.model.TermsOfUseUrl)that);
            final String lhs_url = getUrl();
            final String rhs_url = rhs.getUrl();
            // The reference check skips work when both urls are the same object or both are null.
            // A null url sorts first. String is Comparable, so the hashCode branch is never
            // reached for strings. For example, "a" against "b" gives a negative result, which is
            // returned without consulting the parent.
            if (lhs_url != rhs_url) {
                cmp = (lhs_url == null ? -1 : (rhs_url == null ? 1 : ((lhs_url instanceof Comparable) ? (
                    (Comparable)lhs_url).compareTo(rhs_url) : (lhs_url.equals(rhs_url) ? 0 :
                    ((lhs_url.hashCode() < rhs_url.hashCode()) ? -1 :
                    ((lhs_url.hashCode() > rhs_url.hashCode()) ? 1 : 0))))));
                if (cmp != 0) {
                    return cmp;
                }
            }

            // Equal urls fall through to the parent's ordering of the shared fields.
            return super.compareTo(that);
        }

        return cmp;
    }

    @Override
    public boolean equals(Object that) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(that instanceof com.amazon.cirrus.shared.model.TermsOfUseUrl)) {
            return false;
        }

        final com.amazon.cirrus.shared.model.TermsOfUseUrl rhs =
            ((com.amazon.cirrus.shared.model.TermsOfUseUrl)that);
        // Both the parent's fields and the url must match, and the parent's equals is given the
        // original argument.
        return super.equals(that) && internalEqualityCheck(getUrl(), rhs.getUrl());
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over three values: the parent's hash, the class-name hash and the url. A
        // null url contributes 0.
        return internalHashCodeCompute(super.hashCode(), com.amazon.cirrus.shared.model.TermsOfUseUrl.classNameHashCode,
                   getUrl());
    }
}
