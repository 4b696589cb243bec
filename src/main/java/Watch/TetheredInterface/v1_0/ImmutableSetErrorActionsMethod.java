package Watch.TetheredInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

@SuppressWarnings({"all"})
public final class ImmutableSetErrorActionsMethod
    extends SetErrorActionsMethod
{

    // Builds from a finished builder. Any list the builder never touched, and a null forced, is
    // left to InitShim, which takes the default from the SetErrorActionsMethod accessor. Lists
    // that were set are copied here, so changing the builder later does not reach this instance.
    private ImmutableSetErrorActionsMethod(ImmutableSetErrorActionsMethod.Builder builder) {
        this.queue = builder.queue;
        if (builder.onTetheredDeviceNotReachableIsSet()) {
            initShim.onTetheredDeviceNotReachable(createUnmodifiableList(true, builder.onTetheredDeviceNotReachable));
        }
        if (builder.onTimeoutIsSet()) {
            initShim.onTimeout(createUnmodifiableList(true, builder.onTimeout));
        }
        if (builder.onNotLoggedInIsSet()) {
            initShim.onNotLoggedIn(createUnmodifiableList(true, builder.onNotLoggedIn));
        }
        if (builder.onInOfflineModeIsSet()) {
            initShim.onInOfflineMode(createUnmodifiableList(true, builder.onInOfflineMode));
        }
        if (builder.onCheckPhoneIsSet()) {
            initShim.onCheckPhone(createUnmodifiableList(true, builder.onCheckPhone));
        }
        if (builder.onUnknownErrorIsSet()) {
            initShim.onUnknownError(createUnmodifiableList(true, builder.onUnknownError));
        }
        if (builder.forced != null) {
            initShim.forced(builder.forced);
        }
        // The fields are read back through the shim, in this order, so defaults get computed and
        // cycle checks run. Once initShim is set to null below, the accessors return these final
        // fields.
        this.onTetheredDeviceNotReachable = initShim.onTetheredDeviceNotReachable();
        this.onTimeout = initShim.onTimeout();
        this.onNotLoggedIn = initShim.onNotLoggedIn();
        this.onInOfflineMode = initShim.onInOfflineMode();
        this.onCheckPhone = initShim.onCheckPhone();
        this.onUnknownError = initShim.onUnknownError();
        this.forced = initShim.forced();
        this.initShim = null;
    }

    private static final int STAGE_INITIALIZING = -1;
    private static final int STAGE_UNINITIALIZED = 0;
    private static final int STAGE_INITIALIZED = 1;
    // This shim exists only while the instance is being built, and the constructors always clear
    // it. Because it is volatile, an accessor that runs during construction, such as a default
    // method that calls another accessor, reads the shim and not a field that is still unset.
    private transient volatile InitShim initShim = new InitShim();

    // This is the Jackson binding target. Each list setter records that its property was present,
    // so fromJson can tell an absent property from an empty list. The accessors throw because this
    // object only carries data into fromJson.
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
    @JsonDeserialize
    @Deprecated
    static final class Json
        extends SetErrorActionsMethod
    {

        Boolean forced;
        boolean onCheckPhoneIsSet;
        boolean onInOfflineModeIsSet;
        boolean onNotLoggedInIsSet;
        boolean onTetheredDeviceNotReachableIsSet;
        boolean onTimeoutIsSet;
        boolean onUnknownErrorIsSet;
        Queue queue;
        /**
         * These start empty so an absent property never leaves null in the holder. fromJson still
         * applies a list only when its IsSet flag is true.
         */
        List<Method> onTetheredDeviceNotReachable = Collections.emptyList();
        List<Method> onTimeout = Collections.emptyList();
        List<Method> onNotLoggedIn = Collections.emptyList();
        List<Method> onInOfflineMode = Collections.emptyList();
        List<Method> onCheckPhone = Collections.emptyList();
        List<Method> onUnknownError = Collections.emptyList();

        Json() {
        }

        @JsonProperty("forced")
        public void setForced(Boolean forced) {
            this.forced = forced;
        }

        @JsonProperty("onCheckPhone")
        public void setOnCheckPhone(List<Method> onCheckPhone) {
            this.onCheckPhone = onCheckPhone;
            this.onCheckPhoneIsSet = onCheckPhone != null;
        }

        @JsonProperty("onInOfflineMode")
        public void setOnInOfflineMode(List<Method> onInOfflineMode) {
            this.onInOfflineMode = onInOfflineMode;
            this.onInOfflineModeIsSet = onInOfflineMode != null;
        }

        @JsonProperty("onNotLoggedIn")
        public void setOnNotLoggedIn(List<Method> onNotLoggedIn) {
            this.onNotLoggedIn = onNotLoggedIn;
            this.onNotLoggedInIsSet = onNotLoggedIn != null;
        }

        @JsonProperty("onTetheredDeviceNotReachable")
        public void setOnTetheredDeviceNotReachable(List<Method> onTetheredDeviceNotReachable) {
            this.onTetheredDeviceNotReachable = onTetheredDeviceNotReachable;
            this.onTetheredDeviceNotReachableIsSet = onTetheredDeviceNotReachable != null;
        }

        @JsonProperty("onTimeout")
        public void setOnTimeout(List<Method> onTimeout) {
            this.onTimeout = onTimeout;
            this.onTimeoutIsSet = onTimeout != null;
        }

        @JsonProperty("onUnknownError")
        public void setOnUnknownError(List<Method> onUnknownError) {
            this.onUnknownError = onUnknownError;
            this.onUnknownErrorIsSet = onUnknownError != null;
        }

        @JsonProperty("queue")
        public void setQueue(Queue queue) {
            this.queue = queue;
        }

        @Override
        public Boolean forced() {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<Method> onCheckPhone() {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<Method> onInOfflineMode() {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<Method> onNotLoggedIn() {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<Method> onTetheredDeviceNotReachable() {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<Method> onTimeout() {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<Method> onUnknownError() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Queue queue() {
            throw new UnsupportedOperationException();
        }

    }

    /**
     * Creates an instance from the JSON delegate, applying only the attributes that were present.
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    @Deprecated
    static ImmutableSetErrorActionsMethod fromJson(Json json) {
        // Only properties present in the JSON reach the builder, so any absent list falls back to
        // the supertype default. A missing or null queue leaves the required bit set, and build()
        // throws IllegalStateException.
        ImmutableSetErrorActionsMethod.Builder builder = ImmutableSetErrorActionsMethod.builder();
        if (json.onTetheredDeviceNotReachableIsSet) {
            builder.onTetheredDeviceNotReachable(json.onTetheredDeviceNotReachable);
        }
        if (json.onTimeoutIsSet) {
            builder.onTimeout(json.onTimeout);
        }
        if (json.onNotLoggedInIsSet) {
            builder.onNotLoggedIn(json.onNotLoggedIn);
        }
        if (json.onInOfflineModeIsSet) {
            builder.onInOfflineMode(json.onInOfflineMode);
        }
        if (json.onCheckPhoneIsSet) {
            builder.onCheckPhone(json.onCheckPhone);
        }
        if (json.onUnknownErrorIsSet) {
            builder.onUnknownError(json.onUnknownError);
        }
        if (json.queue != null) {
            builder.queue(json.queue);
        }
        if (json.forced != null) {
            builder.forced(json.forced);
        }
        return builder.build();
    }

    private final Boolean forced;
    private final List<Method> onCheckPhone;
    private final List<Method> onInOfflineMode;
    private final List<Method> onNotLoggedIn;
    private final List<Method> onTetheredDeviceNotReachable;
    private final List<Method> onTimeout;
    private final List<Method> onUnknownError;
    private final Queue queue;

    private ImmutableSetErrorActionsMethod(
        List<Method> onTetheredDeviceNotReachable,
        List<Method> onTimeout,
        List<Method> onNotLoggedIn,
        List<Method> onInOfflineMode,
        List<Method> onCheckPhone,
        List<Method> onUnknownError,
        Queue queue,
        Boolean forced) {
        this.onTetheredDeviceNotReachable = onTetheredDeviceNotReachable;
        this.onTimeout = onTimeout;
        this.onNotLoggedIn = onNotLoggedIn;
        this.onInOfflineMode = onInOfflineMode;
        this.onCheckPhone = onCheckPhone;
        this.onUnknownError = onUnknownError;
        this.queue = queue;
        this.forced = forced;
        this.initShim = null;
    }

    private final class InitShim {
        private int onTimeoutBuildStage = STAGE_UNINITIALIZED;
        private List<Method> onTimeout;

        List<Method> onTimeout() {
            // Reaching this accessor again while its own default is still being computed means two
            // attribute defaults depend on each other. The build fails with the names of the
            // attributes involved, where it would otherwise recurse without end.
            if (onTimeoutBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (onTimeoutBuildStage == STAGE_UNINITIALIZED) {
                onTimeoutBuildStage = STAGE_INITIALIZING;
                // The default from the supertype is copied with nulls rejected and then wrapped
                // unmodifiable. A null element throws NullPointerException, and a null list fails
                // when it is iterated.
                this.onTimeout = createUnmodifiableList(
                    false,
                    createSafeList(ImmutableSetErrorActionsMethod.super.onTimeout(), true, false));
                onTimeoutBuildStage = STAGE_INITIALIZED;
            }
            return this.onTimeout;
        }

        /**
         * A value set explicitly marks the attribute initialized, so the supertype default is
         * never consulted.
         */
        void onTimeout(List<Method> onTimeout) {
            this.onTimeout = onTimeout;
            onTimeoutBuildStage = STAGE_INITIALIZED;
        }

        private int onUnknownErrorBuildStage = STAGE_UNINITIALIZED;
        private List<Method> onUnknownError;

        List<Method> onUnknownError() {
            if (onUnknownErrorBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (onUnknownErrorBuildStage == STAGE_UNINITIALIZED) {
                onUnknownErrorBuildStage = STAGE_INITIALIZING;
                this.onUnknownError = createUnmodifiableList(
                    false,
                    createSafeList(ImmutableSetErrorActionsMethod.super.onUnknownError(), true, false));
                onUnknownErrorBuildStage = STAGE_INITIALIZED;
            }
            return this.onUnknownError;
        }

        void onUnknownError(List<Method> onUnknownError) {
            this.onUnknownError = onUnknownError;
            onUnknownErrorBuildStage = STAGE_INITIALIZED;
        }

        private int onInOfflineModeBuildStage = STAGE_UNINITIALIZED;
        private List<Method> onInOfflineMode;

        List<Method> onInOfflineMode() {
            if (onInOfflineModeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (onInOfflineModeBuildStage == STAGE_UNINITIALIZED) {
                onInOfflineModeBuildStage = STAGE_INITIALIZING;
                this.onInOfflineMode = createUnmodifiableList(
                    false,
                    createSafeList(ImmutableSetErrorActionsMethod.super.onInOfflineMode(), true, false));
                onInOfflineModeBuildStage = STAGE_INITIALIZED;
            }
            return this.onInOfflineMode;
        }

        void onInOfflineMode(List<Method> onInOfflineMode) {
            this.onInOfflineMode = onInOfflineMode;
            onInOfflineModeBuildStage = STAGE_INITIALIZED;
        }

        private int onNotLoggedInBuildStage = STAGE_UNINITIALIZED;
        private List<Method> onNotLoggedIn;

        List<Method> onNotLoggedIn() {
            if (onNotLoggedInBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (onNotLoggedInBuildStage == STAGE_UNINITIALIZED) {
                onNotLoggedInBuildStage = STAGE_INITIALIZING;
                this.onNotLoggedIn = createUnmodifiableList(
                    false,
                    createSafeList(ImmutableSetErrorActionsMethod.super.onNotLoggedIn(), true, false));
                onNotLoggedInBuildStage = STAGE_INITIALIZED;
            }
            return this.onNotLoggedIn;
        }

        void onNotLoggedIn(List<Method> onNotLoggedIn) {
            this.onNotLoggedIn = onNotLoggedIn;
            onNotLoggedInBuildStage = STAGE_INITIALIZED;
        }

        private int onCheckPhoneBuildStage = STAGE_UNINITIALIZED;
        private List<Method> onCheckPhone;

        List<Method> onCheckPhone() {
            if (onCheckPhoneBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (onCheckPhoneBuildStage == STAGE_UNINITIALIZED) {
                onCheckPhoneBuildStage = STAGE_INITIALIZING;
                this.onCheckPhone = createUnmodifiableList(
                    false,
                    createSafeList(ImmutableSetErrorActionsMethod.super.onCheckPhone(), true, false));
                onCheckPhoneBuildStage = STAGE_INITIALIZED;
            }
            return this.onCheckPhone;
        }

        void onCheckPhone(List<Method> onCheckPhone) {
            this.onCheckPhone = onCheckPhone;
            onCheckPhoneBuildStage = STAGE_INITIALIZED;
        }

        private int onTetheredDeviceNotReachableBuildStage = STAGE_UNINITIALIZED;
        private List<Method> onTetheredDeviceNotReachable;

        List<Method> onTetheredDeviceNotReachable() {
            if (onTetheredDeviceNotReachableBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (onTetheredDeviceNotReachableBuildStage == STAGE_UNINITIALIZED) {
                onTetheredDeviceNotReachableBuildStage = STAGE_INITIALIZING;
                this.onTetheredDeviceNotReachable = createUnmodifiableList(
                    false,
                    createSafeList(ImmutableSetErrorActionsMethod.super.onTetheredDeviceNotReachable(), true, false));
                onTetheredDeviceNotReachableBuildStage = STAGE_INITIALIZED;
            }
            return this.onTetheredDeviceNotReachable;
        }

        void onTetheredDeviceNotReachable(List<Method> onTetheredDeviceNotReachable) {
            this.onTetheredDeviceNotReachable = onTetheredDeviceNotReachable;
            onTetheredDeviceNotReachableBuildStage = STAGE_INITIALIZED;
        }

        private int forcedBuildStage = STAGE_UNINITIALIZED;
        private Boolean forced;

        Boolean forced() {
            if (forcedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (forcedBuildStage == STAGE_UNINITIALIZED) {
                forcedBuildStage = STAGE_INITIALIZING;
                // When the builder left forced unset, the supertype value is used, and it must not
                // be null. A null default fails construction with NullPointerException naming
                // forced.
                this.forced = requireNonNull(ImmutableSetErrorActionsMethod.super.forced(), "forced");
                forcedBuildStage = STAGE_INITIALIZED;
            }
            return this.forced;
        }

        void forced(Boolean forced) {
            this.forced = forced;
            forcedBuildStage = STAGE_INITIALIZED;
        }

        /**
         * This lists every attribute whose initializer is still in progress, which are the members
         * of the cycle, for example "[onTimeout, forced]".
         */
        private String formatInitCycleMessage() {
            List<String> attributes = new ArrayList<>();
            if (onTetheredDeviceNotReachableBuildStage == STAGE_INITIALIZING) attributes.add("onTetheredDeviceNotReachable");
            if (onTimeoutBuildStage == STAGE_INITIALIZING) attributes.add("onTimeout");
            if (onNotLoggedInBuildStage == STAGE_INITIALIZING) attributes.add("onNotLoggedIn");
            if (onInOfflineModeBuildStage == STAGE_INITIALIZING) attributes.add("onInOfflineMode");
            if (onCheckPhoneBuildStage == STAGE_INITIALIZING) attributes.add("onCheckPhone");
            if (onUnknownErrorBuildStage == STAGE_INITIALIZING) attributes.add("onUnknownError");
            if (forcedBuildStage == STAGE_INITIALIZING) attributes.add("forced");
            return "Cannot build SetErrorActionsMethod, attribute initializers form cycle" + attributes;
        }
    }

    /**
     * @return The value of the {@code onTetheredDeviceNotReachable} attribute
     */
    @JsonProperty("onTetheredDeviceNotReachable")
    @Override
    public List<Method> onTetheredDeviceNotReachable() {
        // The shim is read once into a local. If it is non-null, construction is still running and
        // the value comes from the shim; otherwise the final field is set.
        InitShim shim = this.initShim;
        return shim != null
            ? shim.onTetheredDeviceNotReachable()
            : this.onTetheredDeviceNotReachable;
    }

    /**
     * @return The value of the {@code onTimeout} attribute
     */
    @JsonProperty("onTimeout")
    @Override
    public List<Method> onTimeout() {
        InitShim shim = this.initShim;
        return shim != null
            ? shim.onTimeout()
            : this.onTimeout;
    }

    /**
     * @return The value of the {@code onNotLoggedIn} attribute
     */
    @JsonProperty("onNotLoggedIn")
    @Override
    public List<Method> onNotLoggedIn() {
        InitShim shim = this.initShim;
        return shim != null
            ? shim.onNotLoggedIn()
            : this.onNotLoggedIn;
    }

    /**
     * @return The value of the {@code onInOfflineMode} attribute
     */
    @JsonProperty("onInOfflineMode")
    @Override
    public List<Method> onInOfflineMode() {
        InitShim shim = this.initShim;
        return shim != null
            ? shim.onInOfflineMode()
            : this.onInOfflineMode;
    }

    /**
     * @return The value of the {@code onCheckPhone} attribute
     */
    @JsonProperty("onCheckPhone")
    @Override
    public List<Method> onCheckPhone() {
        InitShim shim = this.initShim;
        return shim != null
            ? shim.onCheckPhone()
            : this.onCheckPhone;
    }

    /**
     * @return The value of the {@code onUnknownError} attribute
     */
    @JsonProperty("onUnknownError")
    @Override
    public List<Method> onUnknownError() {
        InitShim shim = this.initShim;
        return shim != null
            ? shim.onUnknownError()
            : this.onUnknownError;
    }

    /**
     * @return The value of the {@code queue} attribute
     */
    @JsonProperty("queue")
    @Override
    public Queue queue() {
        return queue;
    }

    /**
     * @return The value of the {@code forced} attribute
     */
    @JsonProperty("forced")
    @Override
    public Boolean forced() {
        InitShim shim = this.initShim;
        return shim != null
            ? shim.forced()
            : this.forced;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link SetErrorActionsMethod#queue() queue} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for queue
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableSetErrorActionsMethod withQueue(Queue value) {
        // The equality check is by reference only, so an equal but distinct Queue still produces a
        // copy. Null is rejected after this check; when the current queue is null, null is already
        // returned as this.
        if (this.queue == value) return this;
        Queue newValue = requireNonNull(value, "queue");
        return new ImmutableSetErrorActionsMethod(
            this.onTetheredDeviceNotReachable,
            this.onTimeout,
            this.onNotLoggedIn,
            this.onInOfflineMode,
            this.onCheckPhone,
            this.onUnknownError,
            newValue,
            this.forced);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link SetErrorActionsMethod#forced() forced} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for forced
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableSetErrorActionsMethod withForced(Boolean value) {
        // This check dereferences this.forced, so forced must be non-null, which construction
        // enforces. Passing null gives false here and then fails in requireNonNull.
        if (this.forced.equals(value)) return this;
        Boolean newValue = requireNonNull(value, "forced");
        return new ImmutableSetErrorActionsMethod(
            this.onTetheredDeviceNotReachable,
            this.onTimeout,
            this.onNotLoggedIn,
            this.onInOfflineMode,
            this.onCheckPhone,
            this.onUnknownError,
            this.queue,
            newValue);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link SetErrorActionsMethod#onTetheredDeviceNotReachable() onTetheredDeviceNotReachable}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableSetErrorActionsMethod withOnTetheredDeviceNotReachable(Method... elements) {
        // The varargs array is copied, and null elements throw NullPointerException. An empty
        // array yields the shared empty list, and a single element yields a singleton list.
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableSetErrorActionsMethod(
            newValue,
            this.onTimeout,
            this.onNotLoggedIn,
            this.onInOfflineMode,
            this.onCheckPhone,
            this.onUnknownError,
            this.queue,
            this.forced);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link SetErrorActionsMethod#onTetheredDeviceNotReachable() onTetheredDeviceNotReachable}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of onTetheredDeviceNotReachable elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableSetErrorActionsMethod withOnTetheredDeviceNotReachable(Iterable<? extends Method> elements) {
        // If the same list instance is passed back, this is returned unchanged. Any other
        // iterable, even one that is equal, is copied into a new instance.
        if (this.onTetheredDeviceNotReachable == elements) return this;
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutableSetErrorActionsMethod(
            newValue,
            this.onTimeout,
            this.onNotLoggedIn,
            this.onInOfflineMode,
            this.onCheckPhone,
            this.onUnknownError,
            this.queue,
            this.forced);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link SetErrorActionsMethod#onTimeout() onTimeout}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableSetErrorActionsMethod withOnTimeout(Method... elements) {
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableSetErrorActionsMethod(
            this.onTetheredDeviceNotReachable,
            newValue,
            this.onNotLoggedIn,
            this.onInOfflineMode,
            this.onCheckPhone,
            this.onUnknownError,
            this.queue,
            this.forced);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link SetErrorActionsMethod#onTimeout() onTimeout}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of onTimeout elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableSetErrorActionsMethod withOnTimeout(Iterable<? extends Method> elements) {
        if (this.onTimeout == elements) return this;
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutableSetErrorActionsMethod(
            this.onTetheredDeviceNotReachable,
            newValue,
            this.onNotLoggedIn,
            this.onInOfflineMode,
            this.onCheckPhone,
            this.onUnknownError,
            this.queue,
            this.forced);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link SetErrorActionsMethod#onNotLoggedIn() onNotLoggedIn}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableSetErrorActionsMethod withOnNotLoggedIn(Method... elements) {
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableSetErrorActionsMethod(
            this.onTetheredDeviceNotReachable,
            this.onTimeout,
            newValue,
            this.onInOfflineMode,
            this.onCheckPhone,
            this.onUnknownError,
            this.queue,
            this.forced);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link SetErrorActionsMethod#onNotLoggedIn() onNotLoggedIn}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of onNotLoggedIn elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableSetErrorActionsMethod withOnNotLoggedIn(Iterable<? extends Method> elements) {
        if (this.onNotLoggedIn == elements) return this;
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutableSetErrorActionsMethod(
            this.onTetheredDeviceNotReachable,
            this.onTimeout,
            newValue,
            this.onInOfflineMode,
            this.onCheckPhone,
            this.onUnknownError,
            this.queue,
            this.forced);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link SetErrorActionsMethod#onInOfflineMode() onInOfflineMode}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableSetErrorActionsMethod withOnInOfflineMode(Method... elements) {
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableSetErrorActionsMethod(
            this.onTetheredDeviceNotReachable,
            this.onTimeout,
            this.onNotLoggedIn,
            newValue,
            this.onCheckPhone,
            this.onUnknownError,
            this.queue,
            this.forced);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link SetErrorActionsMethod#onInOfflineMode() onInOfflineMode}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of onInOfflineMode elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableSetErrorActionsMethod withOnInOfflineMode(Iterable<? extends Method> elements) {
        if (this.onInOfflineMode == elements) return this;
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutableSetErrorActionsMethod(
            this.onTetheredDeviceNotReachable,
            this.onTimeout,
            this.onNotLoggedIn,
            newValue,
            this.onCheckPhone,
            this.onUnknownError,
            this.queue,
            this.forced);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link SetErrorActionsMethod#onCheckPhone() onCheckPhone}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableSetErrorActionsMethod withOnCheckPhone(Method... elements) {
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableSetErrorActionsMethod(
            this.onTetheredDeviceNotReachable,
            this.onTimeout,
            this.onNotLoggedIn,
            this.onInOfflineMode,
            newValue,
            this.onUnknownError,
            this.queue,
            this.forced);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link SetErrorActionsMethod#onCheckPhone() onCheckPhone}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of onCheckPhone elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableSetErrorActionsMethod withOnCheckPhone(Iterable<? extends Method> elements) {
        if (this.onCheckPhone == elements) return this;
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutableSetErrorActionsMethod(
            this.onTetheredDeviceNotReachable,
            this.onTimeout,
            this.onNotLoggedIn,
            this.onInOfflineMode,
            newValue,
            this.onUnknownError,
            this.queue,
            this.forced);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link SetErrorActionsMethod#onUnknownError() onUnknownError}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableSetErrorActionsMethod withOnUnknownError(Method... elements) {
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableSetErrorActionsMethod(
            this.onTetheredDeviceNotReachable,
            this.onTimeout,
            this.onNotLoggedIn,
            this.onInOfflineMode,
            this.onCheckPhone,
            newValue,
            this.queue,
            this.forced);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link SetErrorActionsMethod#onUnknownError() onUnknownError}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of onUnknownError elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableSetErrorActionsMethod withOnUnknownError(Iterable<? extends Method> elements) {
        if (this.onUnknownError == elements) return this;
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutableSetErrorActionsMethod(
            this.onTetheredDeviceNotReachable,
            this.onTimeout,
            this.onNotLoggedIn,
            this.onInOfflineMode,
            this.onCheckPhone,
            newValue,
            this.queue,
            this.forced);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableSetErrorActionsMethod} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutableSetErrorActionsMethod
            && equalTo((ImmutableSetErrorActionsMethod) another);
    }

    // This compares every attribute, queue and forced included, so all fields are expected to be
    // non-null.
    private boolean equalTo(ImmutableSetErrorActionsMethod another) {
        return this.onTetheredDeviceNotReachable.equals(another.onTetheredDeviceNotReachable)
            && this.onTimeout.equals(another.onTimeout)
            && this.onNotLoggedIn.equals(another.onNotLoggedIn)
            && this.onInOfflineMode.equals(another.onInOfflineMode)
            && this.onCheckPhone.equals(another.onCheckPhone)
            && this.onUnknownError.equals(another.onUnknownError)
            && this.queue.equals(another.queue)
            && this.forced.equals(another.forced);
    }

    /**
     * Computes a hash code from attributes: {@code onTetheredDeviceNotReachable}, {@code onTimeout}, {@code onNotLoggedIn}, {@code onInOfflineMode}, {@code onCheckPhone}, {@code onUnknownError}, {@code queue}, {@code forced}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Each step computes h = h * 33 + hash, starting from 5381. Overflow wraps silently, as
        // int arithmetic does. The attribute order matters: lists holding the same Methods under
        // different attributes hash differently.
        int h = 5381;
        h += (h << 5) + onTetheredDeviceNotReachable.hashCode();
        h += (h << 5) + onTimeout.hashCode();
        h += (h << 5) + onNotLoggedIn.hashCode();
        h += (h << 5) + onInOfflineMode.hashCode();
        h += (h << 5) + onCheckPhone.hashCode();
        h += (h << 5) + onUnknownError.hashCode();
        h += (h << 5) + queue.hashCode();
        h += (h << 5) + forced.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code SetErrorActionsMethod} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("SetErrorActionsMethod{");
        builder.append("onTetheredDeviceNotReachable=").append(onTetheredDeviceNotReachable);
        builder.append(", ");
        builder.append("onTimeout=").append(onTimeout);
        builder.append(", ");
        builder.append("onNotLoggedIn=").append(onNotLoggedIn);
        builder.append(", ");
        builder.append("onInOfflineMode=").append(onInOfflineMode);
        builder.append(", ");
        builder.append("onCheckPhone=").append(onCheckPhone);
        builder.append(", ");
        builder.append("onUnknownError=").append(onUnknownError);
        builder.append(", ");
        builder.append("queue=").append(queue);
        builder.append(", ");
        builder.append("forced=").append(forced);
        return builder.append("}").toString();
    }

    /**
     * Creates an immutable copy of a {@link SetErrorActionsMethod} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable SetErrorActionsMethod instance
     */
    public static ImmutableSetErrorActionsMethod copyOf(SetErrorActionsMethod instance) {
        // An instance that is already immutable is returned as is, without a copy. Any other
        // instance is rebuilt through the builder, so it must supply a non-null queue.
        if (instance instanceof ImmutableSetErrorActionsMethod) {
            return (ImmutableSetErrorActionsMethod) instance;
        }
        return ImmutableSetErrorActionsMethod.builder()
            .from(instance)
            .build();
    }

    /**
     * Creates a builder for {@link ImmutableSetErrorActionsMethod ImmutableSetErrorActionsMethod}.
     * <pre>
     * ImmutableSetErrorActionsMethod.builder()
     *    .onTetheredDeviceNotReachable(List&amp;lt;Method&amp;gt;) // {@link SetErrorActionsMethod#onTetheredDeviceNotReachable() onTetheredDeviceNotReachable} list
     *    .addOnTetheredDeviceNotReachable|addAllOnTetheredDeviceNotReachable(Method) // {@link SetErrorActionsMethod#onTetheredDeviceNotReachable() onTetheredDeviceNotReachable} elements
     *    .onTimeout(List&amp;lt;Method&amp;gt;) // {@link SetErrorActionsMethod#onTimeout() onTimeout} list
     *    .addOnTimeout|addAllOnTimeout(Method) // {@link SetErrorActionsMethod#onTimeout() onTimeout} elements
     *    .onNotLoggedIn(List&amp;lt;Method&amp;gt;) // {@link SetErrorActionsMethod#onNotLoggedIn() onNotLoggedIn} list
     *    .addOnNotLoggedIn|addAllOnNotLoggedIn(Method) // {@link SetErrorActionsMethod#onNotLoggedIn() onNotLoggedIn} elements
     *    .onInOfflineMode(List&amp;lt;Method&amp;gt;) // {@link SetErrorActionsMethod#onInOfflineMode() onInOfflineMode} list
     *    .addOnInOfflineMode|addAllOnInOfflineMode(Method) // {@link SetErrorActionsMethod#onInOfflineMode() onInOfflineMode} elements
     *    .onCheckPhone(List&amp;lt;Method&amp;gt;) // {@link SetErrorActionsMethod#onCheckPhone() onCheckPhone} list
     *    .addOnCheckPhone|addAllOnCheckPhone(Method) // {@link SetErrorActionsMethod#onCheckPhone() onCheckPhone} elements
     *    .onUnknownError(List&amp;lt;Method&amp;gt;) // {@link SetErrorActionsMethod#onUnknownError() onUnknownError} list
     *    .addOnUnknownError|addAllOnUnknownError(Method) // {@link SetErrorActionsMethod#onUnknownError() onUnknownError} elements
     *    .queue(Queue) // required {@link SetErrorActionsMethod#queue() queue}
     *    .forced(Boolean) // {@link SetErrorActionsMethod#forced() forced}
     *    .build();
     * </pre>
     * @return A new ImmutableSetErrorActionsMethod builder
     */
    public static ImmutableSetErrorActionsMethod.Builder builder() {
        return new ImmutableSetErrorActionsMethod.Builder();
    }

    private static <T> T requireNonNull(T object, String message) {
        Objects.requireNonNull(object, message);
        return object;
    }

    // Copies the elements into a new list; empty collections yield the shared empty list.
    private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
        // A Collection of size zero returns the shared immutable empty list at once, before any
        // iteration. Every other input is copied element by element. checkNulls makes a null
        // element throw, and skipNulls drops it instead; skipNulls is tested first.
        ArrayList<T> list;
        if (iterable instanceof Collection) {
            if (((Collection<?>) iterable).size() == 0) {
                return Collections.emptyList();
            }
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>();
        }
        for (T element : iterable) {
            if (skipNulls && element == null) {
                continue;
            }
            if (checkNulls) {
                requireNonNull(element, "element");
            }
            list.add(element);
        }
        return list;
    }

    // Wraps the list as unmodifiable; with clone set, the list is copied first.
    private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
        // Size 0 and size 1 get compact immutable lists. For larger lists, clone copies first so
        // the caller's list stays separate; otherwise the given list is trimmed and wrapped. That
        // is only sound when the caller holds no other reference to it.
        switch (list.size()) {
        case 0:
            return Collections.emptyList();
        case 1:
            return Collections.singletonList(list.get(0));
        default:
            if (clone) {
                return Collections.unmodifiableList(new ArrayList<>(list));
            }
            if (list instanceof ArrayList<?>) {
                ((ArrayList<?>) list).trimToSize();
            }
            return Collections.unmodifiableList(list);
        }
    }

    /**
     * Builds instances of type {@link ImmutableSetErrorActionsMethod ImmutableSetErrorActionsMethod}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * initBits tracks required attributes that are still missing; each setter clears its bit,
         * and build() requires zero. optBits records which lists were touched, even with zero
         * elements, so an explicitly empty list overrides the supertype default. The two masks are
         * independent, so their values overlap.
         */
        private static final long INIT_BIT_QUEUE = 0x1L;
        private static final long OPT_BIT_ON_TETHERED_DEVICE_NOT_REACHABLE = 0x1L;
        private static final long OPT_BIT_ON_TIMEOUT = 0x2L;
        private static final long OPT_BIT_ON_NOT_LOGGED_IN = 0x4L;
        private static final long OPT_BIT_ON_IN_OFFLINE_MODE = 0x8L;
        private static final long OPT_BIT_ON_CHECK_PHONE = 0x10L;
        private static final long OPT_BIT_ON_UNKNOWN_ERROR = 0x20L;
        private long initBits = 0x1L;
        private long optBits;

        private List<Method> onTetheredDeviceNotReachable = new ArrayList<Method>();
        private List<Method> onTimeout = new ArrayList<Method>();
        private List<Method> onNotLoggedIn = new ArrayList<Method>();
        private List<Method> onInOfflineMode = new ArrayList<Method>();
        private List<Method> onCheckPhone = new ArrayList<Method>();
        private List<Method> onUnknownError = new ArrayList<Method>();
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
        public final ImmutableSetErrorActionsMethod.Builder from(Method instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code SetErrorActionsMethod} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Collection elements and entries will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder from(SetErrorActionsMethod instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        // Copies the attributes of every supported type the object implements; list elements are added.
        private void from(Object object) {
            if (object instanceof Method) {
                Method instance = (Method) object;
                this.forced(instance.forced());
                this.queue(instance.queue());
            }
            if (object instanceof SetErrorActionsMethod) {
                SetErrorActionsMethod instance = (SetErrorActionsMethod) object;
                this.addAllOnTetheredDeviceNotReachable(instance.onTetheredDeviceNotReachable());
                this.addAllOnTimeout(instance.onTimeout());
                this.addAllOnNotLoggedIn(instance.onNotLoggedIn());
                this.addAllOnInOfflineMode(instance.onInOfflineMode());
                this.addAllOnCheckPhone(instance.onCheckPhone());
                this.addAllOnUnknownError(instance.onUnknownError());
            }
        }

        /**
         * Adds one element to {@link SetErrorActionsMethod#onTetheredDeviceNotReachable() onTetheredDeviceNotReachable} list.
         * @param element A onTetheredDeviceNotReachable element
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder addOnTetheredDeviceNotReachable(Method element) {
            this.onTetheredDeviceNotReachable.add(requireNonNull(element, "onTetheredDeviceNotReachable element"));
            optBits |= OPT_BIT_ON_TETHERED_DEVICE_NOT_REACHABLE;
            return this;
        }

        /**
         * Adds elements to {@link SetErrorActionsMethod#onTetheredDeviceNotReachable() onTetheredDeviceNotReachable} list.
         * @param elements An array of onTetheredDeviceNotReachable elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder addOnTetheredDeviceNotReachable(Method... elements) {
            for (Method element : elements) {
                this.onTetheredDeviceNotReachable.add(requireNonNull(element, "onTetheredDeviceNotReachable element"));
            }
            optBits |= OPT_BIT_ON_TETHERED_DEVICE_NOT_REACHABLE;
            return this;
        }

        /**
         * Sets or replaces all elements for {@link SetErrorActionsMethod#onTetheredDeviceNotReachable() onTetheredDeviceNotReachable} list.
         * @param elements An iterable of onTetheredDeviceNotReachable elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("onTetheredDeviceNotReachable")
        public final ImmutableSetErrorActionsMethod.Builder onTetheredDeviceNotReachable(Iterable<? extends Method> elements) {
            // Clearing before adding makes this a replace. The list is marked set even when
            // elements is empty, so the default is suppressed.
            this.onTetheredDeviceNotReachable.clear();
            return addAllOnTetheredDeviceNotReachable(elements);
        }

        /**
         * Adds elements to {@link SetErrorActionsMethod#onTetheredDeviceNotReachable() onTetheredDeviceNotReachable} list.
         * @param elements An iterable of onTetheredDeviceNotReachable elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder addAllOnTetheredDeviceNotReachable(Iterable<? extends Method> elements) {
            for (Method element : elements) {
                this.onTetheredDeviceNotReachable.add(requireNonNull(element, "onTetheredDeviceNotReachable element"));
            }
            optBits |= OPT_BIT_ON_TETHERED_DEVICE_NOT_REACHABLE;
            return this;
        }

        /**
         * @return value of {@code onTetheredDeviceNotReachable} collection is set
         */
        private boolean onTetheredDeviceNotReachableIsSet() {
            return (optBits & OPT_BIT_ON_TETHERED_DEVICE_NOT_REACHABLE) != 0;
        }

        /**
         * Adds one element to {@link SetErrorActionsMethod#onTimeout() onTimeout} list.
         * @param element A onTimeout element
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder addOnTimeout(Method element) {
            this.onTimeout.add(requireNonNull(element, "onTimeout element"));
            optBits |= OPT_BIT_ON_TIMEOUT;
            return this;
        }

        /**
         * Adds elements to {@link SetErrorActionsMethod#onTimeout() onTimeout} list.
         * @param elements An array of onTimeout elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder addOnTimeout(Method... elements) {
            for (Method element : elements) {
                this.onTimeout.add(requireNonNull(element, "onTimeout element"));
            }
            optBits |= OPT_BIT_ON_TIMEOUT;
            return this;
        }

        /**
         * Sets or replaces all elements for {@link SetErrorActionsMethod#onTimeout() onTimeout} list.
         * @param elements An iterable of onTimeout elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("onTimeout")
        public final ImmutableSetErrorActionsMethod.Builder onTimeout(Iterable<? extends Method> elements) {
            this.onTimeout.clear();
            return addAllOnTimeout(elements);
        }

        /**
         * Adds elements to {@link SetErrorActionsMethod#onTimeout() onTimeout} list.
         * @param elements An iterable of onTimeout elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder addAllOnTimeout(Iterable<? extends Method> elements) {
            for (Method element : elements) {
                this.onTimeout.add(requireNonNull(element, "onTimeout element"));
            }
            optBits |= OPT_BIT_ON_TIMEOUT;
            return this;
        }

        /**
         * @return value of {@code onTimeout} collection is set
         */
        private boolean onTimeoutIsSet() {
            return (optBits & OPT_BIT_ON_TIMEOUT) != 0;
        }

        /**
         * Adds one element to {@link SetErrorActionsMethod#onNotLoggedIn() onNotLoggedIn} list.
         * @param element A onNotLoggedIn element
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder addOnNotLoggedIn(Method element) {
            this.onNotLoggedIn.add(requireNonNull(element, "onNotLoggedIn element"));
            optBits |= OPT_BIT_ON_NOT_LOGGED_IN;
            return this;
        }

        /**
         * Adds elements to {@link SetErrorActionsMethod#onNotLoggedIn() onNotLoggedIn} list.
         * @param elements An array of onNotLoggedIn elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder addOnNotLoggedIn(Method... elements) {
            for (Method element : elements) {
                this.onNotLoggedIn.add(requireNonNull(element, "onNotLoggedIn element"));
            }
            optBits |= OPT_BIT_ON_NOT_LOGGED_IN;
            return this;
        }

        /**
         * Sets or replaces all elements for {@link SetErrorActionsMethod#onNotLoggedIn() onNotLoggedIn} list.
         * @param elements An iterable of onNotLoggedIn elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("onNotLoggedIn")
        public final ImmutableSetErrorActionsMethod.Builder onNotLoggedIn(Iterable<? extends Method> elements) {
            this.onNotLoggedIn.clear();
            return addAllOnNotLoggedIn(elements);
        }

        /**
         * Adds elements to {@link SetErrorActionsMethod#onNotLoggedIn() onNotLoggedIn} list.
         * @param elements An iterable of onNotLoggedIn elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder addAllOnNotLoggedIn(Iterable<? extends Method> elements) {
            for (Method element : elements) {
                this.onNotLoggedIn.add(requireNonNull(element, "onNotLoggedIn element"));
            }
            optBits |= OPT_BIT_ON_NOT_LOGGED_IN;
            return this;
        }

        /**
         * @return value of {@code onNotLoggedIn} collection is set
         */
        private boolean onNotLoggedInIsSet() {
            return (optBits & OPT_BIT_ON_NOT_LOGGED_IN) != 0;
        }

        /**
         * Adds one element to {@link SetErrorActionsMethod#onInOfflineMode() onInOfflineMode} list.
         * @param element A onInOfflineMode element
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder addOnInOfflineMode(Method element) {
            this.onInOfflineMode.add(requireNonNull(element, "onInOfflineMode element"));
            optBits |= OPT_BIT_ON_IN_OFFLINE_MODE;
            return this;
        }

        /**
         * Adds elements to {@link SetErrorActionsMethod#onInOfflineMode() onInOfflineMode} list.
         * @param elements An array of onInOfflineMode elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder addOnInOfflineMode(Method... elements) {
            for (Method element : elements) {
                this.onInOfflineMode.add(requireNonNull(element, "onInOfflineMode element"));
            }
            optBits |= OPT_BIT_ON_IN_OFFLINE_MODE;
            return this;
        }

        /**
         * Sets or replaces all elements for {@link SetErrorActionsMethod#onInOfflineMode() onInOfflineMode} list.
         * @param elements An iterable of onInOfflineMode elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("onInOfflineMode")
        public final ImmutableSetErrorActionsMethod.Builder onInOfflineMode(Iterable<? extends Method> elements) {
            this.onInOfflineMode.clear();
            return addAllOnInOfflineMode(elements);
        }

        /**
         * Adds elements to {@link SetErrorActionsMethod#onInOfflineMode() onInOfflineMode} list.
         * @param elements An iterable of onInOfflineMode elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder addAllOnInOfflineMode(Iterable<? extends Method> elements) {
            for (Method element : elements) {
                this.onInOfflineMode.add(requireNonNull(element, "onInOfflineMode element"));
            }
            optBits |= OPT_BIT_ON_IN_OFFLINE_MODE;
            return this;
        }

        /**
         * @return value of {@code onInOfflineMode} collection is set
         */
        private boolean onInOfflineModeIsSet() {
            return (optBits & OPT_BIT_ON_IN_OFFLINE_MODE) != 0;
        }

        /**
         * Adds one element to {@link SetErrorActionsMethod#onCheckPhone() onCheckPhone} list.
         * @param element A onCheckPhone element
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder addOnCheckPhone(Method element) {
            this.onCheckPhone.add(requireNonNull(element, "onCheckPhone element"));
            optBits |= OPT_BIT_ON_CHECK_PHONE;
            return this;
        }

        /**
         * Adds elements to {@link SetErrorActionsMethod#onCheckPhone() onCheckPhone} list.
         * @param elements An array of onCheckPhone elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder addOnCheckPhone(Method... elements) {
            for (Method element : elements) {
                this.onCheckPhone.add(requireNonNull(element, "onCheckPhone element"));
            }
            optBits |= OPT_BIT_ON_CHECK_PHONE;
            return this;
        }

        /**
         * Sets or replaces all elements for {@link SetErrorActionsMethod#onCheckPhone() onCheckPhone} list.
         * @param elements An iterable of onCheckPhone elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("onCheckPhone")
        public final ImmutableSetErrorActionsMethod.Builder onCheckPhone(Iterable<? extends Method> elements) {
            this.onCheckPhone.clear();
            return addAllOnCheckPhone(elements);
        }

        /**
         * Adds elements to {@link SetErrorActionsMethod#onCheckPhone() onCheckPhone} list.
         * @param elements An iterable of onCheckPhone elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder addAllOnCheckPhone(Iterable<? extends Method> elements) {
            for (Method element : elements) {
                this.onCheckPhone.add(requireNonNull(element, "onCheckPhone element"));
            }
            optBits |= OPT_BIT_ON_CHECK_PHONE;
            return this;
        }

        /**
         * @return value of {@code onCheckPhone} collection is set
         */
        private boolean onCheckPhoneIsSet() {
            return (optBits & OPT_BIT_ON_CHECK_PHONE) != 0;
        }

        /**
         * Adds one element to {@link SetErrorActionsMethod#onUnknownError() onUnknownError} list.
         * @param element A onUnknownError element
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder addOnUnknownError(Method element) {
            this.onUnknownError.add(requireNonNull(element, "onUnknownError element"));
            optBits |= OPT_BIT_ON_UNKNOWN_ERROR;
            return this;
        }

        /**
         * Adds elements to {@link SetErrorActionsMethod#onUnknownError() onUnknownError} list.
         * @param elements An array of onUnknownError elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder addOnUnknownError(Method... elements) {
            for (Method element : elements) {
                this.onUnknownError.add(requireNonNull(element, "onUnknownError element"));
            }
            optBits |= OPT_BIT_ON_UNKNOWN_ERROR;
            return this;
        }

        /**
         * Sets or replaces all elements for {@link SetErrorActionsMethod#onUnknownError() onUnknownError} list.
         * @param elements An iterable of onUnknownError elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("onUnknownError")
        public final ImmutableSetErrorActionsMethod.Builder onUnknownError(Iterable<? extends Method> elements) {
            this.onUnknownError.clear();
            return addAllOnUnknownError(elements);
        }

        /**
         * Adds elements to {@link SetErrorActionsMethod#onUnknownError() onUnknownError} list.
         * @param elements An iterable of onUnknownError elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSetErrorActionsMethod.Builder addAllOnUnknownError(Iterable<? extends Method> elements) {
            for (Method element : elements) {
                this.onUnknownError.add(requireNonNull(element, "onUnknownError element"));
            }
            optBits |= OPT_BIT_ON_UNKNOWN_ERROR;
            return this;
        }

        /**
         * @return value of {@code onUnknownError} collection is set
         */
        private boolean onUnknownErrorIsSet() {
            return (optBits & OPT_BIT_ON_UNKNOWN_ERROR) != 0;
        }

        /**
         * Initializes the value for the {@link SetErrorActionsMethod#queue() queue} attribute.
         * @param queue The value for queue
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("queue")
        public final ImmutableSetErrorActionsMethod.Builder queue(Queue queue) {
            // Setting a non-null queue clears its required bit. A null queue throws
            // NullPointerException, and the bit stays set.
            this.queue = requireNonNull(queue, "queue");
            initBits &= ~INIT_BIT_QUEUE;
            return this;
        }

        /**
         * Initializes the value for the {@link SetErrorActionsMethod#forced() forced} attribute.
         * @param forced The value for forced 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("forced")
        public final ImmutableSetErrorActionsMethod.Builder forced(Boolean forced) {
            // forced is not required. If it is never set, the instance takes the supertype
            // default, which must not be null.
            this.forced = requireNonNull(forced, "forced");
            return this;
        }

        /**
         * Builds a new {@link ImmutableSetErrorActionsMethod ImmutableSetErrorActionsMethod}.
         * @return An immutable instance of SetErrorActionsMethod
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableSetErrorActionsMethod build() {
            // A nonzero initBits means queue was never set, and the message names the missing
            // attributes.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableSetErrorActionsMethod(this);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<String>();
            if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
            return "Cannot build SetErrorActionsMethod, some of required attributes are not set " + attributes;
        }
    }
}
