/*
 * Models a Method whose only own data is a String id, adding value equality, hashing and ordering
 * on top of the inherited Method state. Instances come from the nested Builder: build creates the
 * object, then populate fills the inherited fields before copying the id. equals, hashCode and
 * compareTo each combine the id with the matching Method result. Two objects therefore match only
 * when both the inherited state and the id agree.
 */
package Podcast.Touch.NotificationElementInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class CloseNotificationMethod
    extends Method
{
    private String id;
    /**
     * Computed once from the fully qualified class name and mixed into hashCode, so objects of
     * different Method types with equal inherited state and equal ids still tend to hash apart.
     */
    private static final int classNameHashCode;

    static {
        classNameHashCode = internalHashCodeCompute(new Object[] {
            "Podcast.Touch.NotificationElementInterface.v1_0.CloseNotificationMethod"
        });
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (lhs == rhs)||((lhs != null)&&lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... args) {
        return Arrays.hashCode(args);
    }

    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (o instanceof CloseNotificationMethod) {
            CloseNotificationMethod lhs = this;
            CloseNotificationMethod rhs = ((CloseNotificationMethod) o);
            Object lhsValue;
            Object rhsValue;
            lhsValue = lhs.getId();
            rhsValue = rhs.getId();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    int _result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (_result!= 0) {
                        return _result;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        int lhsHashCode = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode< rhsHashCode) {
                            return -1;
                        }
                        if (lhsHashCode> rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
            return super.compareTo(o);
        }
        return 1;
    }

    public boolean equals(Object arg) {
        if (!(arg instanceof CloseNotificationMethod)) {
            return false;
        }
        CloseNotificationMethod rhs = ((CloseNotificationMethod) arg);
        return (super.equals(arg)&&internalEqualityCheck(this.getId(), rhs.getId()));
    }

    public String getId() {
        return id;
    }

    public int hashCode() {
        // Arrays.hashCode over the inherited hash, the class-name hash and the id; a null id
        // counts as 0 in its position instead of throwing.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getId());
    }

    public void setId(String id) {
        this.id = id;
    }

    public static class Builder
        extends Method.Builder
    {
        protected String id;

        /**
         * Each call returns a new object, so one Builder can produce several independent
         * instances.
         */
        public CloseNotificationMethod build() {
            CloseNotificationMethod result = new CloseNotificationMethod();
            populate(result);
            return result;
        }

        protected void populate(CloseNotificationMethod result) {
            // Inherited fields are filled first, then the id.
            super.populate(result);
            result.setId(this.id);
        }

        /**
         * Re-declared to return this Builder type, so a chain such as withForced(true).withId("x")
         * can still reach withId.
         */
        public Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

    }

}
