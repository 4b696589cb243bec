/*
 * Holds a sort key and an order as two nullable strings, with equality, hashing and ordering all
 * based on those two fields. compareTo orders by sort first and then by order, equals checks the
 * same pair, and hashCode mixes both with a class-name hash. As a result, objects that are equal
 * by equals also hash equally and compare to 0.
 */
package com.amazon.cirrus.libraryservice.v3;

import java.util.Arrays;

public class SortOrder implements Comparable<SortOrder> {
    private static final int classNameHashCode = internalHashCodeCompute(SortOrder.class.getName());
    private String order;

    private String sort;

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SortOrder other) {
        // A null other yields -1.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        final SortOrder sortOrder = other;
        final String thisSort = getSort();
        final String sort = sortOrder.getSort();
        int sortRC;
        // Nulls sort first, so sort=null against sort="name" returns -1. Otherwise the comparison
        // is lexicographic, so "date" against "name" is negative; only a tie moves on to order.
        if (thisSort != sort) {
            if (thisSort == null) {
                return -1;
            }
            if (sort == null) {
                return 1;
            }
            if (thisSort instanceof Comparable<?>) {
                sortRC = ((Comparable<String>) thisSort).compareTo(sort);
                if (sortRC != 0) {
                    return sortRC;
                }
            } else {
                if (!thisSort.equals(sort)) {
                    if (thisSort.hashCode() < sort.hashCode()) {
                        return -1;
                    } else if (thisSort.hashCode() > sort.hashCode()) {
                        return 1;
                    }
                }
            }
        }
        // Secondary key under the same rule: with equal sorts, order "asc" against "desc" gives a
        // negative result.
        final String thisOrder = getOrder();
        final String order = sortOrder.getOrder();
        int orderRC;
        if (thisOrder != order) {
            if (thisOrder == null) {
                return -1;
            }
            if (order == null) {
                return 1;
            }
            if (thisOrder instanceof Comparable<?>) {
                orderRC = ((Comparable<String>) thisOrder).compareTo(order);
                if (orderRC != 0) {
                    return orderRC;
                }
            } else {
                if (!thisOrder.equals(order)) {
                    if (thisOrder.hashCode() < order.hashCode()) {
                        return -1;
                    } else if (thisOrder.hashCode() > order.hashCode()) {
                        return 1;
                    }
                }
            }
        }
        // Both fields tie, including when both are null.
        return 0;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null || !(o instanceof SortOrder)) {
            return false;
        }
        final SortOrder that = (SortOrder) o;
        return SortOrder.internalEqualityCheck(this.getSort(), that.getSort())
                && SortOrder.internalEqualityCheck(this.getOrder(), that.getOrder());
    }

    public String getOrder() {
        return order;
    }

    public String getSort() {
        return sort;
    }

    public void setOrder(final String order) {
        this.order = order;
    }

    public void setSort(final String sort) {
        this.sort = sort;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the class-name hash, sort and order, in that order; null fields
        // contribute 0.
        return SortOrder.internalHashCodeCompute(SortOrder.classNameHashCode,
                getSort(),
                getOrder());
    }
}
