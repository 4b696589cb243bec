/*
 * Holds an immutable request to add widget elements to a template, with an optional widget id, a
 * replace flag, a list of methods to run when the widget ends, a required queue and a forced flag.
 * Instances come from the Builder, from copyOf, from Jackson through the Json holder and fromJson,
 * or from the with-methods, which copy every field and swap one. While the builder constructor
 * runs, an InitShim supplies each defaulted attribute, either from the builder or from the
 * superclass accessor, and is then dropped. Equality, hashing and the string form use all six
 * fields.
 */
package Touch.PageInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

import Touch.WidgetsInterface.v1_0.WidgetElement;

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

public final class ImmutableAddWidgetsToTemplateMethod
    extends AddWidgetsToTemplateMethod {
  /**
   * The field initializer runs before either constructor body, so the shim exists only during
   * construction; both constructors set it to null at their end. The accessors read it once into a
   * local and use it only while it is non-null.
   */
  private transient volatile InitShim initShim = new InitShim();

  @Override
  @JsonProperty("widgets")
  public List<WidgetElement> widgets() {
    return widgets;
  }

  @Override
  @JsonProperty("widgetId")
  public String widgetId() {
    return widgetId;
  }

  @Override
  @JsonProperty("shouldReplaceExistingWidgets")
  public boolean shouldReplaceExistingWidgets() {
    // A call made during construction, for example from a superclass default, is answered by the
    // shim, which may compute the default. After construction the final field is returned.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.shouldReplaceExistingWidgets()
        : this.shouldReplaceExistingWidgets;
  }

  @Override
  @JsonProperty("onEndOfWidget")
  public List<Method> onEndOfWidget() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEndOfWidget()
        : this.onEndOfWidget;
  }

  @Override
  @JsonProperty("queue")
  public Queue queue() {
    return queue;
  }

  @Override
  @JsonProperty("forced")
  public Boolean forced() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.forced()
        : this.forced;
  }

  /**
   * Per-attribute states used by InitShim. Uninitialized is 0, the default int value, so every
   * attribute of a new shim starts uninitialized.
   */
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;

  // Resolves defaulted attributes during construction and detects initializer cycles.
  private final class InitShim {
    private int shouldReplaceExistingWidgetsBuildStage;

    private boolean shouldReplaceExistingWidgets;

    /**
     * Returns the builder's value if one was recorded; otherwise it calls the superclass default
     * once. Marking the attribute INITIALIZING before that call means a default that reaches back
     * to this same attribute throws IllegalStateException instead of recursing without end.
     */
    boolean shouldReplaceExistingWidgets() {
      if (shouldReplaceExistingWidgetsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (shouldReplaceExistingWidgetsBuildStage == STAGE_UNINITIALIZED) {
        shouldReplaceExistingWidgetsBuildStage = STAGE_INITIALIZING;
        this.shouldReplaceExistingWidgets = ImmutableAddWidgetsToTemplateMethod.super.shouldReplaceExistingWidgets();
        shouldReplaceExistingWidgetsBuildStage = STAGE_INITIALIZED;
      }
      return this.shouldReplaceExistingWidgets;
    }

    /**
     * Records a value from the builder and marks it done, so the superclass default is never
     * consulted for this attribute.
     */
    void shouldReplaceExistingWidgets(boolean shouldReplaceExistingWidgets) {
      this.shouldReplaceExistingWidgets = shouldReplaceExistingWidgets;
      shouldReplaceExistingWidgetsBuildStage = STAGE_INITIALIZED;
    }

    private int onEndOfWidgetBuildStage;

    private List<Method> onEndOfWidget;

    List<Method> onEndOfWidget() {
      if (onEndOfWidgetBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEndOfWidgetBuildStage == STAGE_UNINITIALIZED) {
        onEndOfWidgetBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied into a new list that rejects null elements. That list
        // belongs to this instance alone, so it is wrapped as unmodifiable without a second copy.
        this.onEndOfWidget = ImmutableAddWidgetsToTemplateMethod.createUnmodifiableList(false, createSafeList(ImmutableAddWidgetsToTemplateMethod.super.onEndOfWidget(), true, false));
        onEndOfWidgetBuildStage = STAGE_INITIALIZED;
      }
      return this.onEndOfWidget;
    }

    void onEndOfWidget(List<Method> onEndOfWidget) {
      this.onEndOfWidget = onEndOfWidget;
      onEndOfWidgetBuildStage = STAGE_INITIALIZED;
    }

    private int forcedBuildStage;

    private Boolean forced;

    Boolean forced() {
      if (forcedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (forcedBuildStage == STAGE_UNINITIALIZED) {
        forcedBuildStage = STAGE_INITIALIZING;
        // A null default throws NullPointerException naming forced, so a built instance never
        // holds a null forced.
        this.forced = requireNonNull(ImmutableAddWidgetsToTemplateMethod.super.forced(), "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }

    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Names each attribute that is mid-initialization. For example, if computing the onEndOfWidget
     * default calls forced(), and forced's default calls onEndOfWidget(), the message ends with
     * [onEndOfWidget, forced].
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (shouldReplaceExistingWidgetsBuildStage == STAGE_INITIALIZING) attributes.add("shouldReplaceExistingWidgets");
      if (onEndOfWidgetBuildStage == STAGE_INITIALIZING) attributes.add("onEndOfWidget");
      if (forcedBuildStage == STAGE_INITIALIZING) attributes.add("forced");
      return "Cannot build AddWidgetsToTemplateMethod, attribute initializers form cycle" + attributes;
    }
  }

  private final List<WidgetElement> widgets;
  private final String widgetId;
  private final boolean shouldReplaceExistingWidgets;
  private final List<Method> onEndOfWidget;
  private final Queue queue;
  private final Boolean forced;

  /**
   * Used by the with-methods, which pass lists already wrapped by createUnmodifiableList and
   * values already checked. The arguments are stored as given, and no defaults are computed.
   */
  private ImmutableAddWidgetsToTemplateMethod(
      List<WidgetElement> widgets,
      String widgetId,
      boolean shouldReplaceExistingWidgets,
      List<Method> onEndOfWidget,
      Queue queue,
      Boolean forced) {
    this.widgets = widgets;
    this.widgetId = widgetId;
    this.shouldReplaceExistingWidgets = shouldReplaceExistingWidgets;
    this.onEndOfWidget = onEndOfWidget;
    this.queue = queue;
    this.forced = forced;
    this.initShim = null;
  }

  private ImmutableAddWidgetsToTemplateMethod(ImmutableAddWidgetsToTemplateMethod.Builder builder) {
    // The builder keeps its own mutable list and can be reused, so the list is copied here.
    this.widgets = createUnmodifiableList(true, builder.widgets);
    this.widgetId = builder.widgetId;
    this.queue = builder.queue;
    // Every explicit builder value goes into the shim before any default is read below. A default
    // that reads another attribute therefore sees the builder's value.
    if (builder.shouldReplaceExistingWidgetsIsSet()) {
      initShim.shouldReplaceExistingWidgets(builder.shouldReplaceExistingWidgets);
    }
    if (builder.onEndOfWidgetIsSet()) {
      initShim.onEndOfWidget(createUnmodifiableList(true, builder.onEndOfWidget));
    }
    // Builder.forced rejects null, so a non-null field means it was set; no option bit is needed.
    if (builder.forced != null) {
      initShim.forced(builder.forced);
    }
    // Each read either returns the value recorded above or computes the superclass default.
    this.shouldReplaceExistingWidgets = initShim.shouldReplaceExistingWidgets();
    this.onEndOfWidget = initShim.onEndOfWidget();
    this.forced = initShim.forced();
    // From here on the accessors return the final fields.
    this.initShim = null;
  }

  /**
   * Mutable holder that Jackson fills through the annotated setters. fromJson then turns it into a
   * real instance through the builder. Its accessors throw because it only carries data into
   * fromJson.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json
      extends AddWidgetsToTemplateMethod {
    List<WidgetElement> widgets = Collections.emptyList();
    String widgetId;
    /**
     * These flags tell an absent JSON property apart from false or an empty list, so fromJson
     * passes on only the values that were present.
     */
    boolean shouldReplaceExistingWidgetsIsSet;
    boolean shouldReplaceExistingWidgets;
    boolean onEndOfWidgetIsSet;
    List<Method> onEndOfWidget = Collections.emptyList();
    Queue queue;
    Boolean forced;
    @JsonProperty("widgets")
    public void setWidgets(List<WidgetElement> widgets) {
      this.widgets = widgets;
    }
    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }
    @JsonProperty("shouldReplaceExistingWidgets")
    public void setShouldReplaceExistingWidgets(boolean shouldReplaceExistingWidgets) {
      this.shouldReplaceExistingWidgets = shouldReplaceExistingWidgets;
      this.shouldReplaceExistingWidgetsIsSet = true;
    }
    @JsonProperty("onEndOfWidget")
    public void setOnEndOfWidget(List<Method> onEndOfWidget) {
      this.onEndOfWidget = onEndOfWidget;
      // A JSON null leaves the flag false, so fromJson does not pass it on and the superclass
      // default applies.
      this.onEndOfWidgetIsSet = onEndOfWidget != null;
    }
    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }
    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
    @Override
    public List<WidgetElement> widgets() { throw new UnsupportedOperationException(); }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public boolean shouldReplaceExistingWidgets() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onEndOfWidget() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }

  /**
   * Fields that are null or absent are skipped, so the builder keeps its starting state: an empty
   * widgets list, no widgetId, and defaults for the flags and onEndOfWidget. A missing queue makes
   * build throw IllegalStateException.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableAddWidgetsToTemplateMethod fromJson(Json json) {
    ImmutableAddWidgetsToTemplateMethod.Builder builder = ImmutableAddWidgetsToTemplateMethod.builder();
    if (json.widgets != null) {
      builder.addAllWidgets(json.widgets);
    }
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.shouldReplaceExistingWidgetsIsSet) {
      builder.shouldReplaceExistingWidgets(json.shouldReplaceExistingWidgets);
    }
    if (json.onEndOfWidgetIsSet) {
      builder.onEndOfWidget(json.onEndOfWidget);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  /**
   * Unlike the Iterable overload, this one always returns a new instance, even for identical
   * elements. A null element throws NullPointerException.
   */
  public final ImmutableAddWidgetsToTemplateMethod withWidgets(WidgetElement... elements) {
    List<WidgetElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableAddWidgetsToTemplateMethod(newValue, this.widgetId, this.shouldReplaceExistingWidgets, this.onEndOfWidget, this.queue, this.forced);
  }

  public final ImmutableAddWidgetsToTemplateMethod withWidgets(Iterable<? extends WidgetElement> elements) {
    // This is an identity check only. An equal but distinct list still yields a new instance.
    if (this.widgets == elements) return this;
    List<WidgetElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableAddWidgetsToTemplateMethod(newValue, this.widgetId, this.shouldReplaceExistingWidgets, this.onEndOfWidget, this.queue, this.forced);
  }

  public final ImmutableAddWidgetsToTemplateMethod withWidgetId(String value) {
    // The null-safe helper is used because widgetId may be null.
    if (equals(this.widgetId, value)) return this;
    return new ImmutableAddWidgetsToTemplateMethod(this.widgets, value, this.shouldReplaceExistingWidgets, this.onEndOfWidget, this.queue, this.forced);
  }

  public final ImmutableAddWidgetsToTemplateMethod withShouldReplaceExistingWidgets(boolean value) {
    if (this.shouldReplaceExistingWidgets == value) return this;
    return new ImmutableAddWidgetsToTemplateMethod(this.widgets, this.widgetId, value, this.onEndOfWidget, this.queue, this.forced);
  }

  public final ImmutableAddWidgetsToTemplateMethod withOnEndOfWidget(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableAddWidgetsToTemplateMethod(this.widgets, this.widgetId, this.shouldReplaceExistingWidgets, newValue, this.queue, this.forced);
  }

  public final ImmutableAddWidgetsToTemplateMethod withOnEndOfWidget(Iterable<? extends Method> elements) {
    if (this.onEndOfWidget == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableAddWidgetsToTemplateMethod(this.widgets, this.widgetId, this.shouldReplaceExistingWidgets, newValue, this.queue, this.forced);
  }

  public final ImmutableAddWidgetsToTemplateMethod withQueue(Queue value) {
    // The identity check comes first. queue is never null, so a null argument always reaches the
    // next line and throws NullPointerException.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableAddWidgetsToTemplateMethod(this.widgets, this.widgetId, this.shouldReplaceExistingWidgets, this.onEndOfWidget, newValue, this.forced);
  }

  public final ImmutableAddWidgetsToTemplateMethod withForced(Boolean value) {
    // forced is never null here. A null argument makes equals return false, and the next line then
    // throws NullPointerException.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableAddWidgetsToTemplateMethod(this.widgets, this.widgetId, this.shouldReplaceExistingWidgets, this.onEndOfWidget, this.queue, newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAddWidgetsToTemplateMethod
        && equalTo((ImmutableAddWidgetsToTemplateMethod) another);
  }

  private boolean equalTo(ImmutableAddWidgetsToTemplateMethod another) {
    // widgetId is the only attribute that can be null, so it alone uses the null-safe comparison.
    return widgets.equals(another.widgets)
        && equals(widgetId, another.widgetId)
        && shouldReplaceExistingWidgets == another.shouldReplaceExistingWidgets
        && onEndOfWidget.equals(another.onEndOfWidget)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  @Override
  public int hashCode() {
    // Each step computes h * 33 + next hash, because h + (h << 5) equals 33h. Starting from 5381,
    // the first step gives 177573 plus the widgets hash. Overflow wraps silently, which does not
    // matter for a hash.
    int h = 5381;
    h += (h << 5) + widgets.hashCode();
    h += (h << 5) + hashCode(widgetId);
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    h += (h << 5) + (shouldReplaceExistingWidgets ? 1231 : 1237);
    h += (h << 5) + onEndOfWidget.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "AddWidgetsToTemplateMethod{"
        + "widgets=" + widgets
        + ", widgetId=" + widgetId
        + ", shouldReplaceExistingWidgets=" + shouldReplaceExistingWidgets
        + ", onEndOfWidget=" + onEndOfWidget
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Returns the argument itself when it is already of this class. Any other instance is read
   * through Builder.from and checked by build, so a missing queue fails here.
   */
  public static ImmutableAddWidgetsToTemplateMethod copyOf(AddWidgetsToTemplateMethod instance) {
    if (instance instanceof ImmutableAddWidgetsToTemplateMethod) {
      return (ImmutableAddWidgetsToTemplateMethod) instance;
    }
    return ImmutableAddWidgetsToTemplateMethod.builder()
        .from(instance)
        .build();
  }

  public static ImmutableAddWidgetsToTemplateMethod.Builder builder() {
    return new ImmutableAddWidgetsToTemplateMethod.Builder();
  }

  public static final class Builder {
    /**
     * initBits holds one bit for each required attribute not yet given and starts with queue's bit
     * set. optBits records which defaulted attributes were set explicitly. Both constants equal 1
     * but they apply to different words.
     */
    private static final long INIT_BIT_QUEUE = 0x1L;
    private static final long OPT_BIT_SHOULD_REPLACE_EXISTING_WIDGETS = 0x1L;
    private static final long OPT_BIT_ON_END_OF_WIDGET = 0x2L;
    private long initBits = 0x1L;
    private long optBits;

    private List<WidgetElement> widgets = new ArrayList<WidgetElement>();
    private String widgetId;
    private boolean shouldReplaceExistingWidgets;
    private List<Method> onEndOfWidget = new ArrayList<Method>();
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    public final Builder from(AddWidgetsToTemplateMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    public final Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * An object passing both checks gets both groups of attributes. Lists are appended, not
     * replaced, so calling from on a builder that already has entries, or calling it twice, keeps
     * the earlier entries. A null widgetId is skipped and leaves any earlier value. The copied
     * flag and list count as explicitly set, so they win over defaults.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof AddWidgetsToTemplateMethod) {
        AddWidgetsToTemplateMethod instance = (AddWidgetsToTemplateMethod) object;
        addAllOnEndOfWidget(instance.onEndOfWidget());
        addAllWidgets(instance.widgets());
        shouldReplaceExistingWidgets(instance.shouldReplaceExistingWidgets());
        String widgetIdValue = instance.widgetId();
        if (widgetIdValue != null) {
          widgetId(widgetIdValue);
        }
      }
    }

    public final Builder addWidgets(WidgetElement element) {
      this.widgets.add(requireNonNull(element, "widgets element"));
      return this;
    }

    public final Builder addWidgets(WidgetElement... elements) {
      for (WidgetElement element : elements) {
        this.widgets.add(requireNonNull(element, "widgets element"));
      }
      return this;
    }

    @JsonProperty("widgets")
    public final Builder widgets(Iterable<? extends WidgetElement> elements) {
      // Clearing first makes this replace the list, whereas addAllWidgets appends to it.
      this.widgets.clear();
      return addAllWidgets(elements);
    }

    public final Builder addAllWidgets(Iterable<? extends WidgetElement> elements) {
      for (WidgetElement element : elements) {
        this.widgets.add(requireNonNull(element, "widgets element"));
      }
      return this;
    }

    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      this.widgetId = widgetId;
      return this;
    }

    @JsonProperty("shouldReplaceExistingWidgets")
    public final Builder shouldReplaceExistingWidgets(boolean shouldReplaceExistingWidgets) {
      this.shouldReplaceExistingWidgets = shouldReplaceExistingWidgets;
      optBits |= OPT_BIT_SHOULD_REPLACE_EXISTING_WIDGETS;
      return this;
    }

    public final Builder addOnEndOfWidget(Method element) {
      this.onEndOfWidget.add(requireNonNull(element, "onEndOfWidget element"));
      optBits |= OPT_BIT_ON_END_OF_WIDGET;
      return this;
    }

    public final Builder addOnEndOfWidget(Method... elements) {
      for (Method element : elements) {
        this.onEndOfWidget.add(requireNonNull(element, "onEndOfWidget element"));
      }
      // The bit is set even when no elements were given. An explicit empty list therefore
      // overrides the superclass default.
      optBits |= OPT_BIT_ON_END_OF_WIDGET;
      return this;
    }

    @JsonProperty("onEndOfWidget")
    public final Builder onEndOfWidget(Iterable<? extends Method> elements) {
      this.onEndOfWidget.clear();
      return addAllOnEndOfWidget(elements);
    }

    public final Builder addAllOnEndOfWidget(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEndOfWidget.add(requireNonNull(element, "onEndOfWidget element"));
      }
      optBits |= OPT_BIT_ON_END_OF_WIDGET;
      return this;
    }

    @JsonProperty("queue")
    public final Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      // Clearing the bit records that the required queue is present.
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      // forced has no required bit. If it is left unset, the superclass default supplies it during
      // construction.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    public ImmutableAddWidgetsToTemplateMethod build() {
      // If queue was never called, initBits is 1 and the message ends with [queue].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAddWidgetsToTemplateMethod(this);
    }

    private boolean shouldReplaceExistingWidgetsIsSet() {
      return (optBits & OPT_BIT_SHOULD_REPLACE_EXISTING_WIDGETS) != 0;
    }

    private boolean onEndOfWidgetIsSet() {
      return (optBits & OPT_BIT_ON_END_OF_WIDGET) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build AddWidgetsToTemplateMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * An empty collection returns at once as the shared empty list. Any other input, including a
   * plain Iterable, is copied element by element. Every call in this class passes checkNulls true
   * and skipNulls false, so a null element throws NullPointerException with the message element
   * rather than being dropped.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Lists of zero and one element become the compact JDK lists, which keep no reference to the
   * argument. For longer lists, clone true copies first because the caller keeps the original.
   * clone false trims spare capacity and wraps the argument itself, so the caller must not change
   * it afterwards.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch (list.size()) {
    case 0:
      return Collections.emptyList();
    case 1:
      return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  private static int hashCode(Object o) {
    // Null hashes to 0, matching how equals below treats two nulls as equal.
    return o != null ? o.hashCode() : 0;
  }

  private static <T> T requireNonNull(T obj, String message) {
    // Returns the argument so checks can be written inline in assignments and constructor calls.
    Objects.requireNonNull(obj, message);
    return obj;
  }

  private static boolean equals(Object a, Object b) {
    // Equal when both are null or the first equals the second; a null first argument with a
    // non-null second is unequal.
    return a == b || (a != null && a.equals(b));
  }
}
