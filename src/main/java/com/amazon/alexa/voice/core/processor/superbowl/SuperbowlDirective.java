/*
 * Base class for directives identified by namespace, name, message id and an optional dialog
 * request id. Subclasses supply a Builder whose constructor sets namespace and name and whose
 * build() hands the builder to this constructor. The message id must be set on the builder before
 * build, or the constructor throws IllegalArgumentException, while the dialog request id may stay
 * null.
 */
package com.amazon.alexa.voice.core.processor.superbowl;

import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.core.internal.util.Preconditions;

public abstract class SuperbowlDirective implements Directive {

    private final String namespace;
    private final String name;
    private final String messageId;
    private final String dialogRequestId;

    protected SuperbowlDirective(final Builder<? extends SuperbowlDirective> builder) {
        Preconditions.notNull(builder.namespace, "namespace == null");
        Preconditions.notNull(builder.name, "name == null");
        Preconditions.notNull(builder.messageId, "messageId == null");

        namespace = builder.namespace;
        name = builder.name;
        messageId = builder.messageId;
        dialogRequestId = builder.dialogRequestId;
    }

    /**
     * Two directives are equal only when they have the same concrete class, equal message id,
     * namespace and name, and dialog request ids that are both null or equal. The hash code
     * combines the same four fields, counting a null dialog request id as 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final SuperbowlDirective that = (SuperbowlDirective) o;
        if (!messageId.equals(that.messageId)) return false;
        if (dialogRequestId != null? !dialogRequestId.equals(that.dialogRequestId) : that.dialogRequestId != null)
            return false;
        if (!namespace.equals(that.namespace)) return false;
        return name.equals(that.name);

    }

    public final String getDialogRequestId() {
        return dialogRequestId;
    }

    public final String getMessageId() {
        return messageId;
    }

    public String getNamespace() {
        return namespace;
    }

    @Override
    public int hashCode() {
        int result = messageId.hashCode();
        result = 31 * result + (dialogRequestId != null? dialogRequestId.hashCode() : 0);
        result = 31 * result + namespace.hashCode();
        result = 31 * result + name.hashCode();
        return result;
    }

    public static abstract class Builder<T extends SuperbowlDirective> {

        private String namespace;
        private String name;
        private String messageId;
        private String dialogRequestId;

        protected Builder(final String namespace, final String name) {
            this.namespace = namespace;
            this.name = name;
        }

        public abstract T build();

        /**
         * These setters return Builder<T> rather than the subclass type, so subclass-specific
         * setters must come before them in a chain.
         */
        public final Builder<T> dialogRequestId(final String dialogRequestId) {
            this.dialogRequestId = dialogRequestId;
            return this;
        }

        public final Builder<T> messageId(final String messageId) {
            this.messageId = messageId;
            return this;
        }

    }

}
