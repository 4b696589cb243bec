/*
 * Holds the data for a notification with an icon, a message, a primary button on the right, a
 * secondary button on the left, a close button, a timeout in seconds and an id, on top of what
 * NotificationElement carries. Instances are filled either through the setters or through the
 * nested Builder, whose populate lets the parent builder set the inherited fields before copying
 * its own values onto a new element. equals, hashCode and compareTo all combine the parent's
 * result with the same seven fields in the same order: icon, message, rightButton, closeButton,
 * leftButton, timeoutSeconds, id. A new field therefore has to be added to all three methods and
 * to the Builder, as well as to the serializer and deserializer in this package.
 */
package Podcast.Touch.RibbonNotificationElementInterface.v1_0;

import Podcast.Touch.NotificationElementInterface.v1_0.NotificationElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class RibbonNotificationElement
    extends NotificationElement
{
    private RibbonCloseButtonElement closeButton;
    private String icon;
    private String id;
    private RibbonSecondaryButtonElement leftButton;
    private RibbonMessageElement message;
    /**
     * Hash of the fully qualified class name, computed once in the static block and mixed into
     * every hashCode so the type itself contributes to the hash, not only the field values.
     */
    private static final int classNameHashCode;
    private RibbonPrimaryButtonElement rightButton;
    /**
     * Boxed so that null can mean "not set"; compareTo then uses Integer's natural order, so
     * timeouts of 5 and 30 give a negative result.
     */
    private Integer timeoutSeconds;

    static {
        classNameHashCode = internalHashCodeCompute(
                new Object[] {
                    "Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonNotificationElement"
                });
    }

    /**
     * Null-safe equality: two nulls are equal, null against a value is unequal, and otherwise the
     * result comes from o1.equals(o2).
     */
    private static boolean internalEqualityCheck(Object o1, Object o2) {
        return (o1 == o2)||((o1 != null)&&o1 .equals(o2));
    }

    /**
     * Arrays.hashCode makes the result depend on argument order, and each null argument
     * contributes 0 instead of throwing.
     */
    private static int internalHashCodeCompute(Object... params) {
        return Arrays.hashCode(params);
    }

    // Nulls sort first; comparable values use their natural order, others fall back to hash codes.
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static int compareFieldByGetter(Object thisField, Object otherField) {
        // Same reference, which includes both being null, is a tie.
        if (thisField == otherField) {
            return 0;
        }
        if (thisField == null) {
            return -1;
        }
        if (otherField == null) {
            return 1;
        }
        if (thisField instanceof Comparable) {
            return ((Comparable) thisField).compareTo(otherField);
        }
        // For values that are not Comparable, unequal ones are ordered by hash code, so hashes 5
        // and 9 give -1; unequal values that share a hash code, like equal values, give 0 and pass
        // the decision to the next field.
        if (!thisField.equals(otherField)) {
            int thisHashCode = thisField.hashCode();
            int otherHashCode = otherField.hashCode();
            if (thisHashCode < otherHashCode) {
                return -1;
            }
            if (thisHashCode > otherHashCode) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Returns the first nonzero field comparison, in the order icon, message, rightButton,
     * closeButton, leftButton, timeoutSeconds, id, and only then the parent's comparison. A null
     * argument gives -1, and an SOAObject of another type gives 1.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof RibbonNotificationElement)) {
            return 1;
        }
        RibbonNotificationElement otherObject = ((RibbonNotificationElement) o);
        // Icon decides first: icons "a" and "b" give a negative result before any later field is
        // read, and a null icon sorts before any non-null one.
        Comparable<String> thisIconField = getIcon();
        String otherIconField = otherObject.getIcon();
        {
            int returnVal = compareFieldByGetter(thisIconField, otherIconField);
            if (returnVal!= 0) {
                return returnVal;
            }
        }
        RibbonMessageElement thisMessageField = getMessage();
        RibbonMessageElement otherMessageField = otherObject.getMessage();
        {
            int returnVal = compareFieldByGetter(thisMessageField, otherMessageField);
            if (returnVal!= 0) {
                return returnVal;
            }
        }
        RibbonPrimaryButtonElement thisRightButtonField = getRightButton();
        RibbonPrimaryButtonElement otherRightButtonField = otherObject.getRightButton();
        {
            int returnVal = compareFieldByGetter(thisRightButtonField, otherRightButtonField);
            if (returnVal!= 0) {
                return returnVal;
            }
        }
        RibbonCloseButtonElement thisCloseButtonField = getCloseButton();
        RibbonCloseButtonElement otherCloseButtonField = otherObject.getCloseButton();
        {
            int returnVal = compareFieldByGetter(thisCloseButtonField, otherCloseButtonField);
            if (returnVal!= 0) {
                return returnVal;
            }
        }
        RibbonSecondaryButtonElement thisLeftButtonField = getLeftButton();
        RibbonSecondaryButtonElement otherLeftButtonField = otherObject.getLeftButton();
        {
            int returnVal = compareFieldByGetter(thisLeftButtonField, otherLeftButtonField);
            if (returnVal!= 0) {
                return returnVal;
            }
        }
        Comparable<Integer> thisTimeoutSecondsField = getTimeoutSeconds();
        Integer otherTimeoutSecondsField = otherObject.getTimeoutSeconds();
        {
            int returnVal = compareFieldByGetter(thisTimeoutSecondsField, otherTimeoutSecondsField);
            if (returnVal!= 0) {
                return returnVal;
            }
        }
        Comparable<String> thisIdField = getId();
        String otherIdField = otherObject.getId();
        {
            int returnVal = compareFieldByGetter(thisIdField, otherIdField);
            if (returnVal!= 0) {
                return returnVal;
            }
        }
        // All seven fields tie, so the fields inherited from the parent decide.
        return super.compareTo(o);
    }

    /**
     * The instanceof test also makes null give false. The parent's equality is checked first, and
     * then each field is checked in compareTo's order, stopping at the first field that differs.
     */
    @Override
    public boolean equals(Object that) {
        if (!(that instanceof RibbonNotificationElement)) {
            return false;
        }
        RibbonNotificationElement thatObject = ((RibbonNotificationElement) that);
        return (((((((super.equals(that)&&internalEqualityCheck(getIcon(), thatObject.getIcon()))&&internalEqualityCheck(getMessage(), thatObject.getMessage()))&&internalEqualityCheck(getRightButton(), thatObject.getRightButton()))&&internalEqualityCheck(getCloseButton(), thatObject.getCloseButton()))&&internalEqualityCheck(getLeftButton(), thatObject.getLeftButton()))&&internalEqualityCheck(getTimeoutSeconds(), thatObject.getTimeoutSeconds()))&&internalEqualityCheck(getId(), thatObject.getId()));
    }

    public RibbonCloseButtonElement getCloseButton() {
        return closeButton;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public RibbonSecondaryButtonElement getLeftButton() {
        return leftButton;
    }

    public RibbonMessageElement getMessage() {
        return message;
    }

    public RibbonPrimaryButtonElement getRightButton() {
        return rightButton;
    }

    public Integer getTimeoutSeconds() {
        return timeoutSeconds;
    }

    /**
     * Uses the same seven fields that equals checks, after the parent's hash and the class-name
     * hash, so two elements that equals accepts produce the same hash as long as the parent's
     * equals and hashCode agree.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getIcon(), getMessage(), getRightButton(), getCloseButton(), getLeftButton(), getTimeoutSeconds(), getId());
    }

    public void setCloseButton(RibbonCloseButtonElement closeButton) {
        this.closeButton = closeButton;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeftButton(RibbonSecondaryButtonElement leftButton) {
        this.leftButton = leftButton;
    }

    public void setMessage(RibbonMessageElement message) {
        this.message = message;
    }

    public void setRightButton(RibbonPrimaryButtonElement rightButton) {
        this.rightButton = rightButton;
    }

    public void setTimeoutSeconds(Integer timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    /**
     * Each call returns a new builder with every field null; fields left unset stay null on the
     * built element.
     */
    public static RibbonNotificationElement.Builder builder() {
        return new RibbonNotificationElement.Builder();
    }

    /**
     * Each build() makes a new element, but the elements share the message and button objects the
     * builder holds, because the setters store references directly.
     */
    public static class Builder
        extends NotificationElement.Builder
    {
        protected RibbonCloseButtonElement closeButton;
        protected String icon;
        protected String id;
        protected RibbonSecondaryButtonElement leftButton;
        protected RibbonMessageElement message;
        protected RibbonPrimaryButtonElement rightButton;
        protected Integer timeoutSeconds;

        public RibbonNotificationElement build() {
            RibbonNotificationElement element = new RibbonNotificationElement();
            populate(element);
            return element;
        }

        /**
         * Runs the parent's populate first so inherited fields are set, then copies this builder's
         * seven fields; a builder for a subtype can call it to reuse the same copying.
         */
        protected void populate(RibbonNotificationElement element) {
            super.populate(element);
            element.setIcon(icon);
            element.setMessage(message);
            element.setRightButton(rightButton);
            element.setCloseButton(closeButton);
            element.setLeftButton(leftButton);
            element.setTimeoutSeconds(timeoutSeconds);
            element.setId(id);
        }

        public RibbonNotificationElement.Builder withCloseButton(RibbonCloseButtonElement closeButton) {
            this.closeButton = closeButton;
            return this;
        }

        public RibbonNotificationElement.Builder withIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public RibbonNotificationElement.Builder withId(String id) {
            this.id = id;
            return this;
        }

        public RibbonNotificationElement.Builder withLeftButton(RibbonSecondaryButtonElement leftButton) {
            this.leftButton = leftButton;
            return this;
        }

        public RibbonNotificationElement.Builder withMessage(RibbonMessageElement message) {
            this.message = message;
            return this;
        }

        /**
         * Overridden only to narrow the return type, so a chain such as
         * builder().withOnItemSelected(x).withIcon(y) stays on this builder; the parent builder
         * stores the value.
         */
        @Override
        public RibbonNotificationElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            super.withOnItemSelected(onItemSelected);
            return this;
        }

        /**
         * Narrows the return type for chaining in the same way; the parent builder keeps the list.
         */
        @Override
        public RibbonNotificationElement.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

        public RibbonNotificationElement.Builder withRightButton(RibbonPrimaryButtonElement rightButton) {
            this.rightButton = rightButton;
            return this;
        }

        public RibbonNotificationElement.Builder withTimeoutSeconds(Integer timeoutSeconds) {
            this.timeoutSeconds = timeoutSeconds;
            return this;
        }

    }

}
