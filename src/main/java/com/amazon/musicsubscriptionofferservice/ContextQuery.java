/*
 * Extends Query with a single free-form context string supplied by the client. equals and hashCode
 * combine the inherited Query behaviour with context, and hashCode also mixes in a constant from
 * the class name. compareTo places a ContextQuery after queries of other types. Between two
 * ContextQuery objects it compares context first and falls back to the inherited comparison only
 * when the contexts tie.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;

/**
 * A query carrying free-form context data supplied by the client.
 */
@SuppressWarnings("all")
public class ContextQuery
    extends Query
{

    private String context;
    private static final int classNameHashCode;

    static {
        classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.ContextQuery");
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        if (lhs == rhs) {
            return true;
        }
        boolean equals = false;
        if (lhs!= null) {
            equals = lhs.equals(rhs);
        }
        return equals;
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated Query query) {
        // A null argument orders after this query. A query of any other type, including a plain
        // Query, orders before it.
        if (query == null) {
            return -1;
        }
        if (query == this) {
            return 0;
        }
        if ((query instanceof ContextQuery) == false) {
            return 1;
        }
        final ContextQuery rhs = ((ContextQuery) query);
        int retvalue;
        String lhsContext;
        String rhsContext;
        lhsContext = this.getContext();
        rhsContext = rhs.getContext();
        // String is Comparable, so two different non-null contexts are decided by
        // String.compareTo, with "a" before "b", and the hash-code branch is never reached for
        // this field. A null context orders before a set one.
        if (lhsContext != rhsContext) {
            if (lhsContext == null) {
                return -1;
            }
            if (rhsContext == null) {
                return 1;
            }
            if (lhsContext instanceof Comparable) {
                retvalue = ((Comparable) lhsContext).compareTo(rhsContext);
                if (retvalue != 0) {
                    return retvalue;
                }
            } else {
                if (lhsContext.equals(rhsContext) == false) {
                    int lhsHash = lhsContext.hashCode();
                    int rhsHash = rhsContext.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // The inherited comparison decides only when the contexts are equal or both null.
        return super.compareTo(query);
    }

    @Override
    public boolean equals(Object other) {
        if ((other instanceof ContextQuery) == false) {
            return false;
        }
        final ContextQuery rhs = ((ContextQuery) other);
        // Requires both the base-class equality and matching contexts; instanceof also rejects
        // null.
        return ((super.equals(other)&&internalEqualityCheck(this.getContext(), rhs.getContext())));
    }

    /**
     * Free-form context data supplied by the client.
     *
     * @return
     *     Free-form context data supplied by the client.
     */
    public String getContext() {
        return context;
    }

    @Override
    public int hashCode() {
        // Hashes the inherited hash, the class-name constant and context together with
        // Arrays.hashCode, so a change to context changes the hash of an object already held in a
        // hashed collection.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getContext());
    }

    /**
     * Free-form context data supplied by the client.
     *
     * @param context
     *     Free-form context data supplied by the client.
     */
    public void setContext(String context) {
        this.context = context;
    }

}
