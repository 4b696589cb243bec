package Touch.SwipeablePagesTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;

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

/**
 * Immutable implementation of {@link ClickableTextElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableClickableTextElement.builder()}.
 */
public final class ImmutableClickableTextElement extends ClickableTextElement {
  private final String text;
  private final Style style;
  private final Integer maxLines;
  private final LinkElement link;
  private final List<Method> onItemSelected;

  private ImmutableClickableTextElement(
      String text,
      Style style,
      Integer maxLines,
      LinkElement link,
      List<Method> onItemSelected) {
    this.text = text;
    this.style = style;
    this.maxLines = maxLines;
    this.link = link;
    this.onItemSelected = onItemSelected;
  }

  private ImmutableClickableTextElement(ImmutableClickableTextElement.Builder builder) {
    this.text = builder.text;
    this.style = builder.style;
    this.maxLines = builder.maxLines;
    this.link = builder.link;
    // When the builder never touched onItemSelected, the abstract default is copied with nulls
    // rejected; otherwise the builder's list is cloned so later builder changes cannot leak into
    // this instance.
    this.onItemSelected = builder.onItemSelectedIsSet()
        ? createUnmodifiableList(true, builder.onItemSelected)
        : createUnmodifiableList(false, createSafeList(super.onItemSelected(), true, false));
  }

  /**
   * The text that will be shown.
   */
  @JsonProperty("text")
  @Override
  public String text() {
    return text;
  }

  /**
   * The {@link Style} to which this {@link Element} should render.
   */
  @JsonProperty("style")
  @Override
  public Style style() {
    return style;
  }

  /**
   * The maximum number of lines for the text.
   */
  @JsonProperty("maxLines")
  @Override
  public Integer maxLines() {
    return maxLines;
  }

  /**
   * The {@link Element} that can be clicked by the end user.
   */
  @JsonProperty("link")
  @Override
  public LinkElement link() {
    return link;
  }

  /**
   * The methods defined by this list of {@link Method}s SHOULD be executed when the element is clicked.
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableClickableTextElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableClickableTextElement
        && equalTo((ImmutableClickableTextElement) another);
  }

  private boolean equalTo(ImmutableClickableTextElement another) {
    // text and style are compared directly because the builder and the with-methods never let them
    // be null; maxLines and link go through the null-tolerant helper.
    return text.equals(another.text)
        && style.equals(another.style)
        && equals(maxLines, another.maxLines)
        && equals(link, another.link)
        && onItemSelected.equals(another.onItemSelected);
  }

  private static boolean equals(Object a, Object b) {
    // Null-tolerant equality: two nulls are equal, and a null never equals a non-null value.
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code text}, {@code style}, {@code maxLines}, {@code link}, {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step multiplies by 33 and adds the next attribute hash, so attribute order matters;
    // with a null maxLines or link the step adds 0. Overflow wraps silently, which is fine for a
    // hash.
    int h = 5381;
    h += (h << 5) + text.hashCode();
    h += (h << 5) + style.hashCode();
    h += (h << 5) + hashCode(maxLines);
    h += (h << 5) + hashCode(link);
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  private static int hashCode(Object a) {
    return (a == null) ? 0 : a.hashCode();
  }

  /**
   * Prints the immutable value {@code ClickableTextElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ClickableTextElement{"
        + "text=" + text
        + ", style=" + style
        + ", maxLines=" + maxLines
        + ", link=" + link
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * Creates a builder for {@link ImmutableClickableTextElement ImmutableClickableTextElement}.
   * <pre>
   * ImmutableClickableTextElement.builder()
   *    .text(String) // required {@link ClickableTextElement#text() text}
   *    .style(Style) // required {@link ClickableTextElement#style() style}
   *    .maxLines(Integer | null) // nullable {@link ClickableTextElement#maxLines() maxLines}
   *    .link(LinkElement | null) // nullable {@link ClickableTextElement#link() link}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link ClickableTextElement#onItemSelected() onItemSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableClickableTextElement builder
   */
  public static ImmutableClickableTextElement.Builder builder() {
    return new ImmutableClickableTextElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableClickableTextElement ImmutableClickableTextElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_TEXT = 0x1L;
    private static final long INIT_BIT_STYLE = 0x2L;
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    /**
     * Both required bits start set (text 0x1, style 0x2); each required setter clears its bit, and
     * build() fails while any bit remains.
     */
    private long initBits = 0x3L;
    /**
     * Only tracks whether onItemSelected was touched, so an explicit empty list is kept apart from
     * "use the default".
     */
    private long optBits;

    private String text;
    private Style style;
    private Integer maxLines;
    private LinkElement link;
    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ClickableTextElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableClickableTextElement.Builder from(ClickableTextElement instance) {
      requireNonNull(instance, "instance");
      text(instance.text());
      style(instance.style());
      Integer maxLinesValue = instance.maxLines();
      // Only present optional values overwrite, so a null here leaves any maxLines already on the
      // builder in place.
      if (maxLinesValue != null) {
        maxLines(maxLinesValue);
      }
      LinkElement linkValue = instance.link();
      if (linkValue != null) {
        link(linkValue);
      }
      // Appends rather than replaces, so calling from() twice duplicates the methods.
      addAllOnItemSelected(instance.onItemSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link ClickableTextElement#text() text} attribute.
     * @param text The value for text 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    public final ImmutableClickableTextElement.Builder text(String text) {
      // Throws NullPointerException on null, and the required bit is cleared only after the check
      // passes.
      this.text = requireNonNull(text, "text");
      initBits &= ~INIT_BIT_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link ClickableTextElement#style() style} attribute.
     * @param style The value for style 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("style")
    public final ImmutableClickableTextElement.Builder style(Style style) {
      this.style = requireNonNull(style, "style");
      initBits &= ~INIT_BIT_STYLE;
      return this;
    }

    /**
     * Initializes the value for the {@link ClickableTextElement#maxLines() maxLines} attribute.
     * @param maxLines The value for maxLines (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("maxLines")
    public final ImmutableClickableTextElement.Builder maxLines(Integer maxLines) {
      // Null is accepted and leaves no trace in initBits, since maxLines is optional.
      this.maxLines = maxLines;
      return this;
    }

    /**
     * Initializes the value for the {@link ClickableTextElement#link() link} attribute.
     * @param link The value for link (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("link")
    public final ImmutableClickableTextElement.Builder link(LinkElement link) {
      this.link = link;
      return this;
    }

    /**
     * Adds one element to {@link ClickableTextElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableClickableTextElement.Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link ClickableTextElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableClickableTextElement.Builder addOnItemSelected(Method... elements) {
      // A null element throws partway through, leaving the earlier elements already added.
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ClickableTextElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final ImmutableClickableTextElement.Builder onItemSelected(Iterable<? extends Method> elements) {
      // Replaces rather than appends; this is the setter JSON binding uses.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link ClickableTextElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableClickableTextElement.Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      // Set even for an empty iterable, so an explicit empty list overrides the default.
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableClickableTextElement ImmutableClickableTextElement}.
     * @return An immutable instance of ClickableTextElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableClickableTextElement build() {
      // Example: with only text set, initBits is 0x2 and the message lists [style].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableClickableTextElement(this);
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
      if ((initBits & INIT_BIT_STYLE) != 0) attributes.add("style");
      return "Cannot build ClickableTextElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * checkNulls throws on a null element and skipNulls drops it; an empty Collection short-circuits
   * to the shared empty list.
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
   * clone copies the list so the caller's list can keep changing; without clone the given list is
   * wrapped as is, so it must not be used afterwards.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    // Sizes 0 and 1 use the compact JDK immutable lists instead of wrapping.
    case 1: return Collections.singletonList(list.get(0));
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

  private static <T> T requireNonNull(T reference, String name) {
    Objects.requireNonNull(reference, name);
    return reference;
  }

  /**
   * Creates an immutable copy of a {@link ClickableTextElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ClickableTextElement instance
   */
  public static ImmutableClickableTextElement copyOf(ClickableTextElement instance) {
    // Already immutable, so no copy is needed and the same reference comes back.
    if (instance instanceof ImmutableClickableTextElement) {
      return (ImmutableClickableTextElement) instance;
    }
    return ImmutableClickableTextElement.builder()
        .from(instance)
        .build();
  }

  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends ClickableTextElement {
    /**
     * Plain mutable holder that JSON fills through the setters; nulls are allowed here and checked
     * later when fromJson builds.
     */
    String text;
    Style style;
    Integer maxLines;
    LinkElement link;
    List<Method> onItemSelected = Collections.emptyList();
    /**
     * Records whether JSON contained onItemSelected at all, so an absent key falls back to the
     * default list.
     */
    boolean onItemSelectedIsSet;

    /**
     * Accessors are never meant to be called on this holder; fromJson reads the fields directly.
     */
    @Override
    public String text() { throw new UnsupportedOperationException(); }

    @JsonProperty("text")
    public void setText(String text) { this.text = text; }

    @Override
    public Style style() { throw new UnsupportedOperationException(); }

    @JsonProperty("style")
    public void setStyle(Style style) { this.style = style; }

    @Override
    public Integer maxLines() { throw new UnsupportedOperationException(); }

    @JsonProperty("maxLines")
    public void setMaxLines(Integer maxLines) { this.maxLines = maxLines; }

    @Override
    public LinkElement link() { throw new UnsupportedOperationException(); }

    @JsonProperty("link")
    public void setLink(LinkElement link) { this.link = link; }

    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }

    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      this.onItemSelectedIsSet = onItemSelected != null;
    }
  }

  /**
   * @param text The {@code text} attribute value
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableClickableTextElement withText(String text) {
    // Dereferences this.text before the null check, so passing null throws NullPointerException
    // either way.
    if (this.text.equals(text)) return this;
    String newValue = requireNonNull(text, "text");
    return new ImmutableClickableTextElement(newValue, this.style, this.maxLines, this.link, this.onItemSelected);
  }

  /**
   * @param style The {@code style} attribute value
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableClickableTextElement withStyle(Style style) {
    // Reference comparison is enough for enum constants.
    if (this.style == style) return this;
    Style newValue = requireNonNull(style, "style");
    return new ImmutableClickableTextElement(this.text, newValue, this.maxLines, this.link, this.onItemSelected);
  }

  /**
   * @param maxLines The {@code maxLines} attribute value
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableClickableTextElement withMaxLines(Integer maxLines) {
    if (equals(this.maxLines, maxLines)) return this;
    return new ImmutableClickableTextElement(this.text, this.style, maxLines, this.link, this.onItemSelected);
  }

  /**
   * @param link The {@code link} attribute value
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableClickableTextElement withLink(LinkElement link) {
    // Reference check only: an equal but distinct link still yields a new copy.
    if (this.link == link) return this;
    return new ImmutableClickableTextElement(this.text, this.style, this.maxLines, link, this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ClickableTextElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableClickableTextElement withOnItemSelected(Method... elements) {
    // Array elements are checked for null and copied into a new list, so changing the array later
    // does not affect the copy.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableClickableTextElement(this.text, this.style, this.maxLines, this.link, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ClickableTextElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableClickableTextElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Returns this only when the very same list object is passed, not merely an equal one.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableClickableTextElement(this.text, this.style, this.maxLines, this.link, newValue);
  }

  /**
   * Creates an instance from its JSON form.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableClickableTextElement fromJson(Json json) {
    ImmutableClickableTextElement.Builder builder = ImmutableClickableTextElement.builder();
    // Missing keys are not set here, so a missing text or style makes build() throw
    // IllegalStateException.
    if (json.text != null) {
      builder.text(json.text);
    }
    if (json.style != null) {
      builder.style(json.style);
    }
    if (json.maxLines != null) {
      builder.maxLines(json.maxLines);
    }
    if (json.link != null) {
      builder.link(json.link);
    }
    // An explicit JSON null for onItemSelected leaves the flag unset, so the default is kept.
    if (json.onItemSelectedIsSet) {
      builder.onItemSelected(json.onItemSelected);
    }
    return builder.build();
  }
}
