/*
 * Request body that adds a list of Edge objects to the fields of
 * MusicRelationshipServiceBaseRequest. Ordering, equality and hashing each combine the edges list
 * with the base class result, so two requests match only when both the list and the inherited
 * fields agree.
 */
package com.amazon.musicrelationshipservice.model;

import java.util.Arrays;
import java.util.List;

/**
 * Service request carrying a list of edges
 */ 
@SuppressWarnings("unused")
public class EdgesRequest extends MusicRelationshipServiceBaseRequest {
    
    /**
     * The setter stores the caller's list and the getter returns that same list, so later changes
     * to it show up in the request.
     */
    private List<Edge> edges;

    /**
     * Empty constructor
     */
    public EdgesRequest() { }

    /**
     * Getter for edges
     * @return list of edges
     */
    public List<Edge> getEdges() {
        return edges;
    }

    /**
     * Setter for edges
     * @param edges list of edges
     */
    public void setEdges(List<Edge> edges) {
        this.edges = edges;
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated MusicRelationshipServiceBaseRequest rhs) {
        if (rhs == null)
            return -1;

        if (rhs == this)
            return 0;

        // A base request that is not an EdgesRequest sorts before this one.
        if (!(rhs instanceof EdgesRequest))
            return 1;

        EdgesRequest typedRhs = (EdgesRequest) rhs;

        Object value0 = this.getEdges();
        Object value1 = typedRhs.getEdges();
        if (value0 != value1) { // first check reference equality as an quick optimization
            if (value0 == null)
              return -1;
            if (value1 == null)
              return 1;
            // Common List implementations are not Comparable, so the usual path is the equals
            // check followed by hash ordering, e.g. hashes 3 versus 7 give -1; unequal lists with
            // the same hash fall through to the base comparison.
            if (value0 instanceof Comparable) {
              int temp = ((Comparable) value0).compareTo(value1);
              if (temp != 0)
                return temp;
            } else if (!value0.equals(value1)) {
              int hash0 = value0.hashCode();
              int hash1 = value1.hashCode();
              if (hash0 < hash1)
                return -1;
              if (hash0 > hash1)
                return 1;
            }
        }

        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof EdgesRequest))
            return false;

        EdgesRequest that = (EdgesRequest) other;
        // eq only returns true if other and this have the same values for all fields
        return super.equals(other)
                && internalEqualityCheck(this.getEdges(), that.getEdges());
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    @Override
    public int hashCode() {
        // The base hash is mixed with a per-class constant, so an EdgesRequest and a base request
        // with the same inherited fields still tend to hash differently.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getEdges());
    }

    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicrelationshipservice.model.EdgesRequest");

    private static int internalHashCodeCompute(Object... components) {
        return Arrays.hashCode(components);
    }
}
