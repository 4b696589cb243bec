/*
 * Models a Method that carries one NotificationElement to show, adding value equality, hashing and
 * ordering to Method's own. The nested Builder collects queue, forced and the notification; build
 * creates the object and fills the inherited fields before the notification. equals, hashCode and
 * compareTo each combine the notification with Method's result. They therefore rely on
 * NotificationElement's own versions of these methods, which in turn cover its two Method lists.
 */
package Podcast.Touch.NotificationElementInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class ShowNotificationMethod
    extends Method
{
    private NotificationElement notification;
    /**
     * Hash of this class's name, so this type and other Method types with equal inherited state
     * and an equal payload tend to hash apart.
     */
    private static final int classNameHashCode;

    static {
        classNameHashCode = internalHashCodeCompute(new Object[] {
            "Podcast.Touch.NotificationElementInterface.v1_0.ShowNotificationMethod"
        });
    }

    public static Builder builder() {
        return new Builder();
    }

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
        if (o instanceof ShowNotificationMethod) {
            ShowNotificationMethod lhs = this;
            ShowNotificationMethod rhs = ((ShowNotificationMethod) o);
            Object lhsValue;
            Object rhsValue;
            lhsValue = lhs.getNotification();
            rhsValue = rhs.getNotification();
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
        if (!(arg instanceof ShowNotificationMethod)) {
            return false;
        }
        ShowNotificationMethod rhs = ((ShowNotificationMethod) arg);
        // The notification is compared with its own equals, so two methods holding distinct but
        // equal elements are equal.
        return (super.equals(arg)&&internalEqualityCheck(this.getNotification(), rhs.getNotification()));
    }

    public NotificationElement getNotification() {
        return notification;
    }

    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getNotification());
    }

    public void setNotification(NotificationElement notification) {
        this.notification = notification;
    }

    public static class Builder
        extends Method.Builder
    {
        protected NotificationElement notification;

        public ShowNotificationMethod build() {
            ShowNotificationMethod result = new ShowNotificationMethod();
            populate(result);
            return result;
        }

        protected void populate(ShowNotificationMethod result) {
            super.populate(result);
            // The element is stored by reference, so several built methods can share one
            // NotificationElement.
            result.setNotification(this.notification);
        }

        public Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        /**
         * Accepts any concrete NotificationElement subtype, while the field's declared type stays
         * abstract.
         */
        public Builder withNotification(NotificationElement notification) {
            this.notification = notification;
            return this;
        }

        public Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

    }

}
