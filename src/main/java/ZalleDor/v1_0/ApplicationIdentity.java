/*
 * Mutable value type holding a single version string on top of SOAObject, built either through the
 * nested Builder or through the setter. equals, hashCode and compareTo look at version and then
 * defer to SOAObject, the same pattern AccountIdentity follows.
 */
package ZalleDor.v1_0;

import java.util.Arrays;

public class ApplicationIdentity extends SOAObject {
    /**
     * Class-name hash folded into hashCode so that instances are likely to hash differently from
     * other SOAObject subtypes with the same inherited state.
     */
    private static final int classNameHashCode = internalHashCodeCompute(new Object[]{"ZalleDor.v1_0.ApplicationIdentity"});

    private String version;

    public static class Builder extends SOAObject.Builder {
        protected String version;

        public ApplicationIdentity build() {
            ApplicationIdentity result = new ApplicationIdentity();
            populate(result);
            return result;
        }

        /**
         * Inherited fields are set first, then version; a version never set stays null.
         */
        protected void populate(ApplicationIdentity obj) {
            super.populate(obj);
            obj.setVersion(this.version);
        }

        public Builder withVersion(String version) {
            this.version = version;
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Returns -1 for null and 1 for any SOAObject that is not an ApplicationIdentity, and
     * otherwise orders by version before deferring to SOAObject. A null version sorts before a set
     * one; "1.10" against "1.9" compares as strings, giving '1' - '9' = -8, so "1.10" sorts first.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof ApplicationIdentity)) {
            return 1;
        }
        ApplicationIdentity o = (ApplicationIdentity) other;
        int value;
		Object obj1 = getVersion();
        Object obj2 = o.getVersion();
        if (obj1 != obj2) {
            if (obj1 == null) {
                return -1;
            }
            if (obj2 == null) {
                return 1;
            }
            if (obj1 instanceof Comparable) {
                value = ((Comparable) obj1).compareTo(obj2);
                if (value != 0) {
                    return value;
                }
            } else if (!obj1.equals(obj2)) {
                value = obj1.hashCode();
                int value3 = obj2.hashCode();
                if (value < value3) {
                    return -1;
                }
                if (value > value3) {
                    return 1;
                }
            }
        }
        return super.compareTo(other);
    }

    public boolean equals(Object other) {
        if (!(other instanceof ApplicationIdentity)) {
            return false;
        }
        ApplicationIdentity o = (ApplicationIdentity) other;
        // The instanceof test rejects null before the cast.
        return super.equals(other) && internalEqualityCheck(getVersion(), o.getVersion());
    }

    public String getVersion() {
        return this.version;
    }

    public int hashCode() {
        // Same fields as equals: the inherited hash, the class-name hash and version.
        return internalHashCodeCompute(Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode), getVersion());
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
