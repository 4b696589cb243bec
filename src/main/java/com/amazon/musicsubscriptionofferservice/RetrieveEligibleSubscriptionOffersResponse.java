/*
 * Holds the reply to an eligible-offers request as two mutable, nullable lists, results and
 * addons. equals, hashCode and compareTo are value-based and visit results before addons. The
 * lists are stored and returned as given, so callers share them with this object.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;
import java.util.List;

public class RetrieveEligibleSubscriptionOffersResponse implements Comparable<RetrieveEligibleSubscriptionOffersResponse> {
    /**
     * Arrays.hashCode of the class name, computed once and placed first in every instance hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.RetrieveEligibleSubscriptionOffersResponse");

    private List<Addon> addons;
    private List<Result> results;

    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    private static int internalHashCodeCompute(Object...objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Orders by results and then by addons. This instance sorts before a null argument, and a null
     * list sorts before a non-null one. Standard List implementations such as ArrayList are not
     * Comparable, so unequal lists usually fall to the hash comparison, and lists with equal
     * hashes count as tied.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated RetrieveEligibleSubscriptionOffersResponse other) {
        if (other == null) return -1;
        if (other == this) return 0;
        {
            List<Result> x = this.getResults(), y = other.getResults();

            if (x != y) {
                if (x == null) return -1;
                if (y == null) return 1;
                if (x instanceof Comparable) {
                    int cmpInt = ((Comparable)x).compareTo(y);

                    if (cmpInt != 0) return cmpInt;
                }
                else if (!x.equals(y)) {
                    // For example, results with hashes 3 and 7 give -1 without the addons being
                    // compared.
                    int hashX = x.hashCode();
                    int hashY = y.hashCode();

                    if (hashX < hashY) return -1;
                    if (hashX > hashY) return 1;
                }
            }
        }
        {
            List<Addon> x = this.getAddons(), y = other.getAddons();

            if (x != y) {
                if (x == null) return -1;
                if (y == null) return 1;
                if (x instanceof Comparable) {
                    int cmpInt = ((Comparable)x).compareTo(y);

                    if (cmpInt != 0) return cmpInt;
                }
                else if (!x.equals(y)) {
                    int hashX = x.hashCode();
                    int hashY = y.hashCode();

                    if (hashX < hashY) return -1;
                    if (hashX > hashY) return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Equal only when both lists match under List.equals or are both null; instanceof also rejects
     * a null argument.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RetrieveEligibleSubscriptionOffersResponse)) return false;

        RetrieveEligibleSubscriptionOffersResponse equalityCheckObj = (RetrieveEligibleSubscriptionOffersResponse)obj;

        return internalEqualityCheck(
            this.getResults(),
            equalityCheckObj.getResults()
        ) && internalEqualityCheck(
            this.getAddons(),
            equalityCheckObj.getAddons()
        );
    }

    public List<Addon> getAddons() {
        return this.addons;
    }

    public List<Result> getResults() {
        return this.results;
    }

    /**
     * With both lists null and c as the class-name seed, Arrays.hashCode gives 31 * (31 * (31 +
     * c)), since each null adds 0.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
            classNameHashCode,
            this.getResults(),
            this.getAddons()
        );
    }

    /**
     * Keeps the caller's list reference, so later changes to that list alter this object's equals
     * and hashCode.
     */
    public void setAddons(List<Addon> addons) {
        this.addons = addons;
    }

    public void setResults(List<Result> results) {
        this.results = results;
    }
}
