package Watch.ListTemplateInterface.v1_0;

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
 * Icon-Button element
 * <p>
 * Immutable implementation of {@link IconButtonElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableIconButtonElement.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableIconButtonElement
    extends IconButtonElement {
  // Never null on a built instance: the builder requires it, and withIcon rejects null.
  private final String icon;
  // Always unmodifiable and non-null; it is the caller's own list only when that same list came
  // back through withOnItemSelected(Iterable).
  private final List<Method> onItemSelected;

  private ImmutableIconButtonElement(String icon, List<Method> onItemSelected) {
    this.icon = icon;
    this.onItemSelected = onItemSelected;
  }

  /**
   * @return The value of the {@code icon} attribute
   */
  @JsonProperty("icon")
  @Override
  public String icon() {
    return icon;
  }

  /**
   * Optional
   * @return The value of the {@code onItemSelected} attribute
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link IconButtonElement#icon() icon} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for icon
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIconButtonElement withIcon(String value) {
    // icon is known to be non-null, so equals can be called on it first; a null value then fails
    // in requireNonNull with the message "icon".
    if (this.icon.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "icon");
    return new ImmutableIconButtonElement(newValue, this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link IconButtonElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableIconButtonElement withOnItemSelected(Method... elements) {
    // Null elements throw NullPointerException. The new list is wrapped without another copy
    // because nothing else references it.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableIconButtonElement(this.icon, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link IconButtonElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableIconButtonElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Identity check only; an equal but distinct iterable still builds a new instance.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableIconButtonElement(this.icon, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableIconButtonElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableIconButtonElement
        && equalTo((ImmutableIconButtonElement) another);
  }

  private boolean equalTo(ImmutableIconButtonElement another) {
    return icon.equals(another.icon)
        && onItemSelected.equals(another.onItemSelected);
  }

  /**
   * Computes a hash code from attributes: {@code icon}, {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same times-33 hash seeded with 5381: h = (5381 * 33 + icon hash) * 33 + list hash, with int
    // overflow wrapping.
    int h = 5381;
    h += (h << 5) + icon.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code IconButtonElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "IconButtonElement{"
        + "icon=" + icon
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * Jackson entry point: builds an instance from the values collected in a {@link Json} holder.
   * @param json The deserialized holder
   * @return An immutable IconButtonElement instance
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableIconButtonElement fromJson(Json json) {
    ImmutableIconButtonElement.Builder builder = ImmutableIconButtonElement.builder();
    // A missing or null icon is skipped here and then makes build() throw IllegalStateException
    // naming "icon".
    if (json.icon != null) {
      builder.icon(json.icon);
    }
    // Protects against an explicit JSON null, which would otherwise throw in addAllOnItemSelected.
    if (json.onItemSelected != null) {
      builder.addAllOnItemSelected(json.onItemSelected);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link IconButtonElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable IconButtonElement instance
   */
  public static ImmutableIconButtonElement copyOf(IconButtonElement instance) {
    // Instances are unchangeable, so the same object is returned.
    if (instance instanceof ImmutableIconButtonElement) {
      return (ImmutableIconButtonElement) instance;
    }
    return ImmutableIconButtonElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableIconButtonElement ImmutableIconButtonElement}.
   * <pre>
   * ImmutableIconButtonElement.builder()
   *    .icon(String) // required {@link IconButtonElement#icon() icon}
   *    .addOnItemSelected|addAllOnItemSelected(Method) // {@link IconButtonElement#onItemSelected() onItemSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableIconButtonElement builder
   */
  public static ImmutableIconButtonElement.Builder builder() {
    return new ImmutableIconButtonElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableIconButtonElement ImmutableIconButtonElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Single required-attribute bit; build() fails while it is still set in initBits.
     */
    private static final long INIT_BIT_ICON = 0x1L;
    private long initBits = 0x1L;

    private String icon;
    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code IconButtonElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(IconButtonElement instance) {
      Objects.requireNonNull(instance, "instance");
      // Throws NullPointerException if the source instance's icon is null.
      icon(instance.icon());
      // Appends to the existing list; repeated from calls duplicate the elements.
      addAllOnItemSelected(instance.onItemSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link IconButtonElement#icon() icon} attribute.
     * @param icon The value for icon 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icon")
    public final Builder icon(String icon) {
      this.icon = Objects.requireNonNull(icon, "icon");
      // Marks icon as set; repeated calls overwrite the value and leave the bit cleared.
      initBits &= ~INIT_BIT_ICON;
      return this;
    }

    /**
     * Adds one element to {@link IconButtonElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link IconButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link IconButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Replaces the contents, giving set semantics for Jackson rather than append.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link IconButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      // A null iterable or a null element throws NullPointerException, and earlier elements remain
      // added.
      for (Method element : elements) {
        this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableIconButtonElement ImmutableIconButtonElement}.
     * @return An immutable instance of IconButtonElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableIconButtonElement build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // A copy is made, so the builder can be reused without affecting this instance.
      return new ImmutableIconButtonElement(icon, createUnmodifiableList(true, onItemSelected));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      // The message names each missing attribute, for example "[icon]".
      if ((initBits & INIT_BIT_ICON) != 0) attributes.add("icon");
      return "Cannot build IconButtonElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Holder that Jackson fills through its setters; {@link #fromJson(Json)} turns it into an immutable instance.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends IconButtonElement {
    /**
     * Left null when the JSON lacks icon, so that build() reports it as missing.
     */
    String icon;
    /**
     * Empty by default; an explicit JSON null replaces it with null, which fromJson checks.
     */
    List<Method> onItemSelected = Collections.emptyList();

    @JsonProperty("icon")
    public void setIcon(String icon) {
      this.icon = icon;
    }

    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
    }

    @Override
    public String icon() {
      // This holder is never used as a value; fromJson reads its fields.
      throw new UnsupportedOperationException();
    }

    @Override
    public List<Method> onItemSelected() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Wraps a list as an unmodifiable list.
   * @param <T> type of list elements
   * @param safe whether to copy the list before wrapping it
   * @param list the list to wrap
   * @return an empty, singleton or unmodifiable list with the same elements
   */
  private static <T> List<T> createUnmodifiableList(boolean safe, List<T> list) {
    // Empty and single-element lists become immutable empty or singleton lists.
    switch(list.size()) {
      case 0:
        return Collections.emptyList();
      case 1:
        return Collections.singletonList(list.get(0));
      default:
        if (safe) {
          return Collections.unmodifiableList(new ArrayList<T>(list));
        }
        // Without a copy the caller must not keep the list; it is trimmed so that no unused
        // capacity is retained.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>)list).trimToSize();
        }
        return Collections.unmodifiableList(list);
    }
  }

  /**
   * Copies the elements of an iterable into a new list.
   * @param <T> type of list elements
   * @param iterable the source elements
   * @param checkNulls whether a {@code null} element throws
   * @param skipNulls whether {@code null} elements are left out
   * @return a list with the copied elements
   * @throws NullPointerException if {@code checkNulls} is set and a {@code null} element is not skipped
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    // The empty-Collection shortcut skips iteration; non-Collection Iterables are always walked.
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
    }
    ArrayList<T> list = new ArrayList<T>();
    for (T element : iterable) {
      // With both flags set, nulls are skipped rather than thrown.
      if (skipNulls && element == null) {
        continue;
      }
      if (checkNulls) {
        Objects.requireNonNull(element, "element");
      }
      list.add(element);
    }
    return list;
  }

}
