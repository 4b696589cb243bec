package com.amazon.musicrelationshipservice.model;

import java.util.Arrays;
import java.util.List;

/**
 * Edges API response object
 */ 
@SuppressWarnings("unused")
public class EdgesResponse implements Comparable<EdgesResponse> {
    
    private List<Edge> failures;
    private List<Edge> success;
    private int edgeCount;

    /**
     * Empty constructor
     */
    public EdgesResponse() { }

    /**
     * Getter for failures
     * @return list of failed edges
     */
    public List<Edge> getFailures() {
        return failures;
    }

    /**
     * Setter for failures
     * @param failures list of failed edges
     */
    public void setFailures(List<Edge> failures) {
        this.failures = failures;
    }

    /**
     * Getter for success
     * @return list of successful edges
     */
    public List<Edge> getSuccess() {
        return success;
    }

    /**
     * Setter for success
     * @param success list of successful edges
     */
    public void setSuccess(List<Edge> success) {
        this.success = success;
    }

    /**
     * Getter for edgeCount
     * @return number of edges
     */
    public int getEdgeCount() {
        return edgeCount;
    }

    /**
     * Setter for edgeCount
     * @param edgeCount number of edges
     */
    public void setEdgeCount(int edgeCount) {
        this.edgeCount = edgeCount;
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated EdgesResponse rhs) {
        if (rhs == null)
            return -1;

        if (rhs == this)
            return 0;

        // edgeCount is compared first, so it outranks the failures and success lists in the order.
        if (this.getEdgeCount() < rhs.getEdgeCount())
            return -1;
        if (this.getEdgeCount() > rhs.getEdgeCount())
            return 1;

        Object value0 = this.getFailures();
        Object value1 = rhs.getFailures();
        if (value0 != value1) { // first check reference equality as an quick optimization
            if (value0 == null)
              return -1;
            if (value1 == null)
              return 1;
            // Lists are not Comparable, so differing lists are ordered by hash code; the order is
            // arbitrary.
            if (value0 instanceof Comparable) {
              int temp1 = ((Comparable) value0).compareTo(value1);
              if (temp1 != 0)
                return temp1;
            } else if (!value0.equals(value1)) {
              int hash0 = value0.hashCode();
              int hash1 = value1.hashCode();
              if (hash0 < hash1)
                return -1;
              if (hash0 > hash1)
                return 1;
            }
        }

        value0 = this.getSuccess();
        value1 = rhs.getSuccess();
        if (value0 != value1) { // first check reference equality as an quick optimization
            if (value0 == null)
              return -1;
            if (value1 == null)
              return 1;
            if (value0 instanceof Comparable) {
              int temp2 = ((Comparable) value0).compareTo(value1);
              if (temp2 != 0)
                return temp2;
            } else if (!value0.equals(value1)) {
              int hash0 = value0.hashCode();
              int hash1 = value1.hashCode();
              if (hash0 < hash1)
                return -1;
              if (hash0 > hash1)
                return 1;
            }
        }


        // Returns 0 when the count matches and both lists are equal or collide in hash.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof EdgesResponse))
            return false;

        EdgesResponse that = (EdgesResponse) other;
        // eq only returns true if other and this have the same values for all fields
        return internalEqualityCheck(this.getEdgeCount(), that.getEdgeCount())
                && internalEqualityCheck(this.getFailures(), that.getFailures())
                && internalEqualityCheck(this.getSuccess(), that.getSuccess());
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    @Override
    public int hashCode() {
        // The count is boxed into the hash array, so responses with equal counts and equal lists
        // hash alike.
        return internalHashCodeCompute(classNameHashCode, getEdgeCount(), getFailures(), getSuccess());
    }

    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicrelationshipservice.model.EdgesResponse");

    private static int internalHashCodeCompute(Object... components) {
        return Arrays.hashCode(components);
    }
}
