package MelviVo.v1_0;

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
 * Immutable implementation of {@link ActiveQueuesElement}.
 * <p>Use the builder to create immutable instances:
 * {@code ImmutableActiveQueuesElement.builder()}.
 */
public final class ImmutableActiveQueuesElement
    extends ActiveQueuesElement {
  private final String title;
  private final String subtitle;
  private final List<Method> activeDevices;

  private ImmutableActiveQueuesElement(
      String title,
      String subtitle,
      List<Method> activeDevices) {
    this.title = title;
    this.subtitle = subtitle;
    this.activeDevices = activeDevices;
  }

  /**
   * @return The value of the {@code title} attribute
   */
  @JsonProperty("title")
  @Override
  public String title() {
    return title;
  }

  /**
   * @return The value of the {@code subtitle} attribute
   */
  @JsonProperty("subtitle")
  @Override
  public String subtitle() {
    return subtitle;
  }

  /**
   * @return The value of the {@code activeDevices} attribute
   */
  @JsonProperty("activeDevices")
  @Override
  public List<Method> activeDevices() {
    return activeDevices;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ActiveQueuesElement#title() title} attribute.
   * An equals check used to prevent copying if value is equal to current value.
   * @param value A new value for title
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableActiveQueuesElement withTitle(String value) {
    // The equals check runs before the null check, so a null value reaches requireNonNull and
    // throws there. It never returns this for null because title is never null.
    if (this.title.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "title");
    return new ImmutableActiveQueuesElement(newValue, this.subtitle, this.activeDevices);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ActiveQueuesElement#subtitle() subtitle} attribute.
   * An equals check used to prevent copying if value is equal to current value.
   * @param value A new value for subtitle
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableActiveQueuesElement withSubtitle(String value) {
    if (this.subtitle.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "subtitle");
    return new ImmutableActiveQueuesElement(this.title, newValue, this.activeDevices);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ActiveQueuesElement#activeDevices() activeDevices}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableActiveQueuesElement withActiveDevices(Method... elements) {
    // The list built by createSafeList is fresh and held by no one else, so it is wrapped without
    // a clone. It is trimmed first when it has more than one element.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableActiveQueuesElement(this.title, this.subtitle, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ActiveQueuesElement#activeDevices() activeDevices}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of activeDevices elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableActiveQueuesElement withActiveDevices(Iterable<? extends Method> elements) {
    // This is a reference check only, so an equal but distinct iterable still produces a new copy.
    // Passing the instance's own list returns this unchanged.
    if (this.activeDevices == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableActiveQueuesElement(this.title, this.subtitle, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableActiveQueuesElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableActiveQueuesElement
        && equalTo((ImmutableActiveQueuesElement) another);
  }

  private boolean equalTo(ImmutableActiveQueuesElement another) {
    return title.equals(another.title)
        && subtitle.equals(another.subtitle)
        && activeDevices.equals(another.activeDevices);
  }

  /**
   * Computes a hash code from attributes: {@code title}, {@code subtitle}, {@code activeDevices}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + fieldHash, since h + (h << 5) equals 33h. Starting from
    // 5381, an overflow simply wraps within int arithmetic. Equal objects give equal hashes
    // because the same three fields feed both equals and hashCode.
    int h = 5381;
    h += (h << 5) + title.hashCode();
    h += (h << 5) + subtitle.hashCode();
    h += (h << 5) + activeDevices.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ActiveQueuesElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ActiveQueuesElement{"
        + "title=" + title
        + ", subtitle=" + subtitle
        + ", activeDevices=" + activeDevices
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ActiveQueuesElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ActiveQueuesElement instance
   */
  public static ImmutableActiveQueuesElement copyOf(ActiveQueuesElement instance) {
    // An instance that is already immutable is returned as is without copying, because it cannot
    // change.
    if (instance instanceof ImmutableActiveQueuesElement) {
      return (ImmutableActiveQueuesElement) instance;
    }
    return ImmutableActiveQueuesElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableActiveQueuesElement ImmutableActiveQueuesElement}.
   * <pre>
   * ImmutableActiveQueuesElement.builder()
   *    .title(String) // required {@link ActiveQueuesElement#title() title}
   *    .subtitle(String) // required {@link ActiveQueuesElement#subtitle() subtitle}
   *    .addActiveDevices|addAllActiveDevices(Method) // {@link ActiveQueuesElement#activeDevices() activeDevices} elements
   *    .build();
   * </pre>
   * @return A new ImmutableActiveQueuesElement builder
   */
  public static ImmutableActiveQueuesElement.Builder builder() {
    return new ImmutableActiveQueuesElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableActiveQueuesElement ImmutableActiveQueuesElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_TITLE = 0x1L;
    private static final long INIT_BIT_SUBTITLE = 0x2L;
    private long initBits = 0x3L;

    private String title;
    private String subtitle;
    /**
     * The builder owns this mutable list, and build() copies it. Because of that, reusing the
     * builder after build() does not affect instances that were already built.
     */
    private List<Method> activeDevices = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ActiveQueuesElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ActiveQueuesElement instance) {
      Objects.requireNonNull(instance, "instance");
      title(instance.title());
      subtitle(instance.subtitle());
      // Elements are appended to whatever the builder already holds, while title and subtitle are
      // overwritten.
      addAllActiveDevices(instance.activeDevices());
      return this;
    }

    /**
     * Initializes the value for the {@link ActiveQueuesElement#title() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    public final Builder title(String title) {
      this.title = Objects.requireNonNull(title, "title");
      initBits &= ~INIT_BIT_TITLE;
      return this;
    }

    /**
     * Initializes the value for the {@link ActiveQueuesElement#subtitle() subtitle} attribute.
     * @param subtitle The value for subtitle 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("subtitle")
    public final Builder subtitle(String subtitle) {
      this.subtitle = Objects.requireNonNull(subtitle, "subtitle");
      initBits &= ~INIT_BIT_SUBTITLE;
      return this;
    }

    /**
     * Adds one element to {@link ActiveQueuesElement#activeDevices() activeDevices} list.
     * @param element A activeDevices element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addActiveDevices(Method element) {
      this.activeDevices.add(Objects.requireNonNull(element, "activeDevices element"));
      return this;
    }

    /**
     * Adds elements to {@link ActiveQueuesElement#activeDevices() activeDevices} list.
     * @param elements An array of activeDevices elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addActiveDevices(Method... elements) {
      for (Method element : elements) {
        this.activeDevices.add(Objects.requireNonNull(element, "activeDevices element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ActiveQueuesElement#activeDevices() activeDevices} list.
     * @param elements An iterable of activeDevices elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("activeDevices")
    public final Builder activeDevices(Iterable<? extends Method> elements) {
      // Clearing first gives replace semantics. JSON binding through this setter therefore never
      // appends to earlier elements.
      this.activeDevices.clear();
      return addAllActiveDevices(elements);
    }

    /**
     * Adds elements to {@link ActiveQueuesElement#activeDevices() activeDevices} list.
     * @param elements An iterable of activeDevices elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllActiveDevices(Iterable<? extends Method> elements) {
      // A null element throws partway through, leaving the elements added before it in the
      // builder.
      for (Method element : elements) {
        this.activeDevices.add(Objects.requireNonNull(element, "activeDevices element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableActiveQueuesElement ImmutableActiveQueuesElement}.
     * @return An immutable instance of ActiveQueuesElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableActiveQueuesElement build() {
      // Each required attribute owns one bit that starts set and is cleared by its setter, so any
      // nonzero value means some required attribute was never set. With only subtitle set,
      // initBits is 0x1 and the message lists [title].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableActiveQueuesElement(title, subtitle, createUnmodifiableList(true, activeDevices));
    }

    /**
     * Attributes are listed in declaration order, one per init bit that is still set.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
      if ((initBits & INIT_BIT_SUBTITLE) != 0) attributes.add("subtitle");
      return "Cannot build ActiveQueuesElement, some of required attributes are not set " + attributes;
    }
  }

  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty collection returns the shared immutable empty list. This is still safe for
      // createUnmodifiableList, because its size-0 case never modifies or trims the list.
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      // When skipNulls is true, nulls are dropped before the null check can reject them. When only
      // checkNulls is true, the first null element throws NullPointerException, and the elements
      // before it are discarded.
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Set clone to true when the caller keeps a reference to the list, as the builder does, so later
   * changes to the builder cannot leak into a built instance. Set clone to false only for lists
   * nobody else holds.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    // Zero and one elements get compact immutable lists. Above that, the list is wrapped in an
    // unmodifiable view.
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Trimming is only possible on an ArrayList. Any other list is wrapped as it is.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  // Filling raw objects - no attribute validations.
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json
      extends ActiveQueuesElement {
    String title;
    String subtitle;
    /**
     * A document without an activeDevices property leaves this as an empty list rather than null.
     * An explicit JSON null still arrives as null, which is why fromJson checks for it.
     */
    List<Method> activeDevices = Collections.emptyList();

    @JsonProperty("title")
    public void setTitle(String title) {
      this.title = title;
    }

    @JsonProperty("subtitle")
    public void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
    }

    @JsonProperty("activeDevices")
    public void setActiveDevices(List<Method> activeDevices) {
      this.activeDevices = activeDevices;
    }

    /**
     * The accessors throw because this holder exists only to carry raw bound fields into fromJson.
     * Its fields are read directly.
     */
    @Override
    public String title() { throw new UnsupportedOperationException(); }

    @Override
    public String subtitle() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> activeDevices() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for use by JSON framework only
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableActiveQueuesElement fromJson(Json json) {
    ImmutableActiveQueuesElement.Builder builder = ImmutableActiveQueuesElement.builder();
    // Missing or null title and subtitle are skipped rather than passed to the setters. The
    // builder's init bits stay set, so build() reports them with IllegalStateException instead of
    // a null-argument error.
    if (json.title != null) {
      builder.title(json.title);
    }
    if (json.subtitle != null) {
      builder.subtitle(json.subtitle);
    }
    if (json.activeDevices != null) {
      // A null element inside the bound list still throws NullPointerException here.
      builder.addAllActiveDevices(json.activeDevices);
    }
    return builder.build();
  }
}
