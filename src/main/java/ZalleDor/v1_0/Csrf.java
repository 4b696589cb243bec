/*
 * Holds three string values, token, rnd and ts, built through a fluent Builder and changeable
 * later through setters. equals, hashCode and compareTo all read the same three fields. For String
 * values, two instances therefore compare as 0 exactly when they are equal. compareTo orders by
 * token, then rnd, then ts, putting a null field before any non-null one.
 */
package ZalleDor.v1_0;

import java.util.Arrays;

/**
 * Original Model name: ZalleDor.v1_0#Csrf
 */
public class Csrf implements Comparable<Csrf>
{

    /**
     * Computed once at class load and placed first in the array hashed by hashCode, so the class
     * name's hash is mixed into every instance's hash.
     */
    private final static int classNameHashCode = internalHashCodeCompute("ZalleDor.v1_0.Csrf");
    private String rnd;
    private String token;
    private String ts;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * True when both are the same reference, including both null; otherwise it delegates to the
     * left value's equals, so a null left with a non-null right gives false.
     */
    private static boolean internalEqualityCheck(Object leftHandSide, Object rightHandSide) {
        return (leftHandSide == rightHandSide)||((leftHandSide!= null)&&leftHandSide.equals(rightHandSide));
    }

    /**
     * Arrays.hashCode folds elements as 31 * h + element hash, starting from 1, with a null
     * element counting as 0.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    public String getRnd() {
        return rnd;
    }

    public String getToken() {
        return token;
    }

    public String getTs() {
        return ts;
    }

    /**
     * The hashed fields are mutable, so a Csrf changed through a setter while held in a HashSet or
     * as a HashMap key can no longer be found there.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, getToken(), getRnd(), getTs());
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(other instanceof Csrf)) {
            return false;
        }
        Csrf rhs = ((Csrf) other);
        return (((internalEqualityCheck(getToken(), rhs.getToken())&&internalEqualityCheck(getRnd(), rhs.getRnd()))&&internalEqualityCheck(getTs(), rhs.getTs())));
    }

    /**
     * Example: token "a" against token "b" gives "a".compareTo("b") = -1, so the first sorts
     * earlier. With equal tokens and rnd null against rnd "r", the null side returns -1 before ts
     * is read.
     */
    @Override
    @Deprecated
    @SuppressWarnings("unchecked")
    public int compareTo(@Deprecated Csrf other) {
        // A null argument is treated as greater than this instance, returning -1 instead of
        // throwing.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        Object thisToken = this.getToken();
        Object otherToken = other.getToken();
        if (thisToken!= otherToken) {
            if (thisToken == null) {
                return -1;
            }
            if (otherToken == null) {
                return 1;
            }
            // The field is declared String, so any non-null value takes this branch and compares
            // in String's natural char-by-char order.
            if (thisToken instanceof Comparable) {
                int result = ((Comparable) thisToken).compareTo(otherToken);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!thisToken.equals(otherToken)) {
                    int thisHashCode = thisToken.hashCode();
                    int otherHashCode = otherToken.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when the tokens are equal or both null; rnd is the second sort key.
        Object thisRnd = this.getRnd();
        Object otherRnd = other.getRnd();
        if (thisRnd!= otherRnd) {
            if (thisRnd == null) {
                return -1;
            }
            if (otherRnd == null) {
                return 1;
            }
            if (thisRnd instanceof Comparable) {
                int result = ((Comparable) thisRnd).compareTo(otherRnd);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!thisRnd.equals(otherRnd)) {
                    int thisHashCode = thisRnd.hashCode();
                    int otherHashCode = otherRnd.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // ts is the last key; falling through to the final return means all three fields matched.
        Object thisTs = this.getTs();
        Object otherTs = other.getTs();
        if (thisTs!= otherTs) {
            if (thisTs == null) {
                return -1;
            }
            if (otherTs == null) {
                return 1;
            }
            if (thisTs instanceof Comparable) {
                int result = ((Comparable) thisTs).compareTo(otherTs);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!thisTs.equals(otherTs)) {
                    int thisHashCode = thisTs.hashCode();
                    int otherHashCode = otherTs.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    }
                    if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    public void setRnd(String rnd) {
        this.rnd = rnd;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    /**
     * Holds the three values until build. Each build call creates a new Csrf, so one builder can
     * produce several independent instances, and any field never set stays null.
     */
    public static class Builder
    {

        protected String rnd;
        protected String token;
        protected String ts;

        public Csrf build() {
            Csrf result = new Csrf();
            populate(result);
            return result;
        }

        /**
         * Protected so a subclass builder can fill an instance it created itself; it copies all
         * three fields, overwriting whatever the target held.
         */
        protected void populate(Csrf template) {
            template.setToken(this.token);
            template.setRnd(this.rnd);
            template.setTs(this.ts);
        }

        /**
         * Each with-method returns the builder itself, so calls chain, e.g.
         * Csrf.builder().withToken(t).withTs(s).build() leaves rnd null.
         */
        public Builder withRnd(String rnd) {
            this.rnd = rnd;
            return this;
        }

        public Builder withToken(String token) {
            this.token = token;
            return this;
        }

        public Builder withTs(String ts) {
            this.ts = ts;
            return this;
        }

    }

}
