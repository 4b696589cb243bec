package com.amazon.musicrelationshipservice.model;

import java.util.Arrays;

/**
 * Edge properties
 */ 
@SuppressWarnings("unused")
public class Edge implements Comparable<Edge> {
    
    private String territory;
    private ObjectIdentifier source;
    private String lastUpdatedTime;
    private ObjectIdentifier target;
    private String type;
    private String exception;

    /**
     * Empty constructor
     */
    public Edge() { }

    /**
     * Getter for territory
     * @return territory of the edge
     */
    public String getTerritory() {
        return territory;
    }

    /**
     * Setter for territory
     * @param territory territory of the edge
     */
    public void setTerritory(String territory) {
        this.territory = territory;
    }

    /**
     * Getter for source
     * @return source of the edge
     */
    public ObjectIdentifier getSource() {
        return source;
    }

    /**
     * Setter for source
     * @param source source of the edge
     */
    public void setSource(ObjectIdentifier source) {
        this.source = source;
    }

    /**
     * Getter for lastUpdatedTime
     * @return last updated time of the edge
     */
    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    /**
     * Setter for lastUpdatedTime
     * @param lastUpdatedTime last updated time of the edge
     */
    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    /**
     * Getter for target
     * @return target of the edge
     */
    public ObjectIdentifier getTarget() {
        return target;
    }

    /**
     * Setter for target
     * @param target target of the edge
     */
    public void setTarget(ObjectIdentifier target) {
        this.target = target;
    }

    /**
     * Getter for type
     * @return type of the edge
     */
    public String getType() {
        return type;
    }

    /**
     * Setter for type
     * @param type type of the edge
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Getter for exception
     * @return exception of the edge
     */
    public String getException() {
        return exception;
    }

    /**
     * Setter for exception
     * @param exception exception of the edge
     */
    public void setException(String exception) {
        this.exception = exception;
    }

    /**
     * Orders by territory, source, lastUpdatedTime, target, type, then exception; the first field
     * that differs decides the result.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Edge rhs) {
        // A null argument sorts after this edge, which breaks the usual Comparable rule of
        // throwing on null.
        if (rhs == null)
            return -1;

        if (rhs == this)
            return 0;

        Object value0 = this.getTerritory();
        Object value1 = rhs.getTerritory();
        if (value0 != value1) { // first check reference equality as an quick optimization
            // A null field sorts before any non-null value, so an edge missing a territory comes
            // first.
            if (value0 == null)
              return -1;
            if (value1 == null)
              return 1;
            // Strings compare lexically here; lastUpdatedTime is a String, so times only sort
            // chronologically when they share one fixed-width format.
            if (value0 instanceof Comparable) {
              int temp = ((Comparable) value0).compareTo(value1);
              if (temp != 0)
                return temp;
            } else if (!value0.equals(value1)) {
              // Non-comparable values that differ are ordered by hash code, so the order is
              // arbitrary; two unequal values with the same hash return 0 here and fall through to
              // the next field.
              int hash0 = value0.hashCode();
              int hash1 = value1.hashCode();
              if (hash0 < hash1)
                return -1;
              if (hash0 > hash1)
                return 1;
            }
        }

        value0 = this.getSource();
        value1 = rhs.getSource();
        if (value0 != value1) { // first check reference equality as an quick optimization
            if (value0 == null)
              return -1;
            if (value1 == null)
              return 1;
            // ObjectIdentifier is cast to Comparable only if it implements it; otherwise the
            // hash-code fallback decides the order.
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

        value0 = this.getLastUpdatedTime();
        value1 = rhs.getLastUpdatedTime();
        if (value0 != value1) { // first check reference equality as an quick optimization
            if (value0 == null)
              return -1;
            if (value1 == null)
              return 1;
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

        value0 = this.getTarget();
        value1 = rhs.getTarget();
        if (value0 != value1) { // first check reference equality as an quick optimization
            if (value0 == null)
              return -1;
            if (value1 == null)
              return 1;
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

        value0 = this.getType();
        value1 = rhs.getType();
        if (value0 != value1) { // first check reference equality as an quick optimization
            if (value0 == null)
              return -1;
            if (value1 == null)
              return 1;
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

        value0 = this.getException();
        value1 = rhs.getException();
        if (value0 != value1) { // first check reference equality as an quick optimization
            if (value0 == null)
              return -1;
            if (value1 == null)
              return 1;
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


        // Returns 0 only when all six fields match by this scheme, which keeps the order roughly
        // consistent with equals.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(other instanceof Edge))
            return false;

        Edge that = (Edge) other;
        // eq only returns true if other and this have the same values for all fields
        return internalEqualityCheck(this.getTerritory(), that.getTerritory())
                && internalEqualityCheck(this.getSource(), that.getSource())
                && internalEqualityCheck(this.getLastUpdatedTime(), that.getLastUpdatedTime())
                && internalEqualityCheck(this.getTarget(), that.getTarget())
                && internalEqualityCheck(this.getType(), that.getType())
                && internalEqualityCheck(this.getException(), that.getException());
    }

    /**
     * Treats two nulls as equal and a null against a non-null as unequal.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    @Override
    public int hashCode() {
        // The class-name hash is mixed in so that an Edge and another model with the same field
        // values are unlikely to hash alike.
        return internalHashCodeCompute(classNameHashCode, getTerritory(), getSource(), getLastUpdatedTime(), getTarget(), getType(), getException());
    }

    /**
     * Computed once when the class loads; it must stay declared before any use in static code that
     * runs at load time.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicrelationshipservice.model.Edge");

    private static int internalHashCodeCompute(Object... components) {
        return Arrays.hashCode(components);
    }
}
