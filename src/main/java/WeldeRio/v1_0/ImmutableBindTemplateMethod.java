package WeldeRio.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;
import CoreInterface.v1_0.Template;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Immutable implementation of {@link BindTemplateMethod}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableBindTemplateMethod.builder()}.
 */
public final class ImmutableBindTemplateMethod extends BindTemplateMethod {
    private final Template template;
    private final Queue queue;
    private final Boolean forced;

    /**
     * Used only by the with* copy methods, which have already null-checked the new value and reuse
     * the other fields unchanged.
     */
    private ImmutableBindTemplateMethod(Template template, Queue queue, Boolean forced) {
        this.template = template;
        this.queue = queue;
        this.forced = forced;
    }

    /**
     * Builder path. Template and queue are guaranteed non-null by build(), while forced falls back
     * to Method's default.
     */
    private ImmutableBindTemplateMethod(ImmutableBindTemplateMethod.Builder builder) {
        this.template = builder.template;
        this.queue = builder.queue;
        if (builder.forced != null) {
            this.forced = builder.forced;
        } else {
            // Calls the inherited default rather than this class's forced(), since the field is
            // still unset here. A null default fails construction immediately.
            this.forced = requireNonNull(super.forced(), "forced");
        }
    }

    /**
     * Template to bind to target queues
     */
    @JsonProperty("template")
    @Override
    public Template template() {
        return template;
    }

    @JsonProperty("queue")
    @Override
    public Queue queue() {
        return queue;
    }

    @JsonProperty("forced")
    @Override
    public Boolean forced() {
        return forced;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link BindTemplateMethod#template() template} attribute.
     * A shallow reference equality check (==) is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for template
     * @return Either {@code this} or a new copied instance
     */
    public final ImmutableBindTemplateMethod withTemplate(Template value) {
        // Same reference means nothing changes, so no copy is made. A null argument on a null
        // field cannot happen because template is never null.
        if (this.template == value) {
            return this;
        }
        Template newValue = requireNonNull(value, "template");
        return new ImmutableBindTemplateMethod(newValue, this.queue, this.forced);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link BindTemplateMethod#queue() queue} attribute.
     * A shallow reference equality check (==) is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for queue
     * @return Either {@code this} or a new copied instance
     */
    public final ImmutableBindTemplateMethod withQueue(Queue value) {
        // Identity check only. An equal but distinct queue still produces a new instance.
        if (this.queue == value) {
            return this;
        }
        Queue newValue = requireNonNull(value, "queue");
        return new ImmutableBindTemplateMethod(this.template, newValue, this.forced);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link BindTemplateMethod#forced() forced} attribute.
     * A value equality check (equals) is used to determine whether to return
     * {@code this} or a new copied instance.
     * @param value A new value for forced
     * @return Either {@code this} or a new copied instance
     */
    public final ImmutableBindTemplateMethod withForced(Boolean value) {
        // forced is never null after construction, so equals is safe here. Passing null falls
        // through and throws NullPointerException on the next line.
        if (this.forced.equals(value)) {
            return this;
        }
        Boolean newValue = requireNonNull(value, "forced");
        return new ImmutableBindTemplateMethod(this.template, this.queue, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableBindTemplateMethod} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof ImmutableBindTemplateMethod
            && equalTo((ImmutableBindTemplateMethod) another);
    }

    /**
     * All three fields are non-null by construction, so no null guards are needed.
     */
    private boolean equalTo(ImmutableBindTemplateMethod another) {
        return template.equals(another.template)
            && queue.equals(another.queue)
            && forced.equals(another.forced);
    }

    /**
     * Computes a hash code from attributes: {@code template}, {@code queue}, {@code forced}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // A djb2-style hash, with each step computing h*33 + field hash. Starting from 5381 the
        // first step gives 5381*33 + template hash, that is 177573 + template.hashCode(). Int
        // overflow simply wraps.
        int h = 5381;
        h += (h << 5) + template.hashCode();
        h += (h << 5) + queue.hashCode();
        h += (h << 5) + forced.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code BindTemplateMethod} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "BindTemplateMethod{"
            + "template=" + template
            + ", queue=" + queue
            + ", forced=" + forced
            + "}";
    }

    private static <T> T requireNonNull(T object, String message) {
        Objects.requireNonNull(object, message);
        return object;
    }

    /**
     * Creates an immutable copy of a {@link BindTemplateMethod} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable BindTemplateMethod instance
     */
    public static ImmutableBindTemplateMethod copyOf(BindTemplateMethod instance) {
        // Already immutable, so it is shared rather than copied.
        if (instance instanceof ImmutableBindTemplateMethod) {
            return (ImmutableBindTemplateMethod) instance;
        }
        return ImmutableBindTemplateMethod.builder()
            .from(instance)
            .build();
    }

    /**
     * Creates a builder for {@link ImmutableBindTemplateMethod ImmutableBindTemplateMethod}.
     * <pre>
     * ImmutableBindTemplateMethod.builder()
     *    .template(CoreInterface.v1_0.Template) // required {@link BindTemplateMethod#template() template}
     *    .queue(CoreInterface.v1_0.Queue) // required {@link BindTemplateMethod#queue() queue}
     *    .forced(Boolean) // optional {@link BindTemplateMethod#forced() forced}
     *    .build();
     * </pre>
     * @return A new ImmutableBindTemplateMethod builder
     */
    public static ImmutableBindTemplateMethod.Builder builder() {
        return new ImmutableBindTemplateMethod.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableBindTemplateMethod ImmutableBindTemplateMethod}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * Each required attribute owns one bit. initBits starts at 0x3 (both unset) and build()
         * requires it to reach 0.
         */
        private static final long INIT_BIT_TEMPLATE = 0x1L;
        private static final long INIT_BIT_QUEUE = 0x2L;
        private long initBits = 0x3L;

        private Template template;
        private Queue queue;
        private Boolean forced;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code Method} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableBindTemplateMethod.Builder from(Method instance) {
            // Fails fast with the name "instance" instead of silently skipping both instanceof
            // branches.
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code BindTemplateMethod} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableBindTemplateMethod.Builder from(BindTemplateMethod instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * A single Object overload lets a BindTemplateMethod pass through both branches,
         * collecting Method fields and template once each.
         */
        private void from(Object object) {
            if (object instanceof Method) {
                Method instance = (Method) object;
                // Any null returned by the source's accessors throws here, because every setter
                // rejects null.
                forced(instance.forced());
                queue(instance.queue());
            }
            if (object instanceof BindTemplateMethod) {
                BindTemplateMethod instance = (BindTemplateMethod) object;
                template(instance.template());
            }
        }

        /**
         * Initializes the value for the {@link BindTemplateMethod#template() template} attribute.
         * @param template The value for template 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("template")
        public final ImmutableBindTemplateMethod.Builder template(Template template) {
            this.template = requireNonNull(template, "template");
            initBits &= ~INIT_BIT_TEMPLATE;
            return this;
        }

        /**
         * Initializes the value for the {@link BindTemplateMethod#queue() queue} attribute.
         * @param queue The value for queue 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("queue")
        public final ImmutableBindTemplateMethod.Builder queue(Queue queue) {
            this.queue = requireNonNull(queue, "queue");
            initBits &= ~INIT_BIT_QUEUE;
            return this;
        }

        /**
         * Initializes the value for the {@link BindTemplateMethod#forced() forced} attribute.
         * @param forced The value for forced 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("forced")
        public final ImmutableBindTemplateMethod.Builder forced(Boolean forced) {
            // Optional, so it clears no init bit. When it is left unset the constructor uses
            // Method's default.
            this.forced = requireNonNull(forced, "forced");
            return this;
        }

        /**
         * Builds a new {@link ImmutableBindTemplateMethod ImmutableBindTemplateMethod}.
         * @return An immutable instance of BindTemplateMethod
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableBindTemplateMethod build() {
            // A nonzero value means template or queue was never set. For example, initBits 0x2
            // reports [queue].
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableBindTemplateMethod(this);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_TEMPLATE) != 0) attributes.add("template");
            if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
            return "Cannot build BindTemplateMethod, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Mutable holder used only while reading JSON. It disables the type id so the outer
     * "interface" property is not expected again, and its getters throw because only the setters'
     * fields are read.
     */
    @JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonTypeInfo(
        use = JsonTypeInfo.Id.NONE
    )
    @JsonDeserialize
    @Deprecated
    static final class Json extends BindTemplateMethod {
        Template template;
        Queue queue;
        Boolean forced;

        @JsonProperty("template")
        public void setTemplate(Template template) {
            this.template = template;
        }

        @Override
        public Template template() { throw new UnsupportedOperationException(); }

        @JsonProperty("queue")
        public void setQueue(Queue queue) {
            this.queue = queue;
        }

        @Override
        public Queue queue() { throw new UnsupportedOperationException(); }

        @JsonProperty("forced")
        public void setForced(Boolean forced) {
            this.forced = forced;
        }

        @Override
        public Boolean forced() { throw new UnsupportedOperationException(); }
    }

    @JsonCreator(
        mode = JsonCreator.Mode.DELEGATING
    )
    @Deprecated
    static ImmutableBindTemplateMethod fromJson(ImmutableBindTemplateMethod.Json json) {
        ImmutableBindTemplateMethod.Builder builder = ImmutableBindTemplateMethod.builder();
        if (json.template != null) {
            builder.template(json.template);
        }
        if (json.queue != null) {
            builder.queue(json.queue);
        }
        if (json.forced != null) {
            builder.forced(json.forced);
        }
        return builder.build();
    }
}
