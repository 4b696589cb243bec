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
 * Immutable implementation of {@link IconLinkElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableIconLinkElement.builder()}.
 */
public final class ImmutableIconLinkElement extends IconLinkElement {
  private final String icon;
  private final List<Method> onItemSelected;

  private ImmutableIconLinkElement(String icon, List<Method> onItemSelected) {
    this.icon = icon;
    this.onItemSelected = onItemSelected;
  }

  private ImmutableIconLinkElement(ImmutableIconLinkElement.Builder builder) {
    this.icon = builder.icon;
    // Same default-versus-set rule as ImmutableClickableTextElement: a builder list is cloned, and
    // otherwise the inherited default is copied with nulls rejected.
    this.onItemSelected = builder.onItemSelectedIsSet()
        ? createUnmodifiableList(true, builder.onItemSelected)
        : createUnmodifiableList(false, createSafeList(super.onItemSelected(), true, false));
  }

  /**
   * The ID of the icon to render.
   */
  @JsonProperty("icon")
  @Override
  public String icon() {
    return icon;
  }

  /**
   * The methods defined by this list of {@link Method}s SHOULD be executed when the button is clicked.
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableIconLinkElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableIconLinkElement
        && equalTo((ImmutableIconLinkElement) another);
  }

  private boolean equalTo(ImmutableIconLinkElement another) {
    // icon is never null, because the builder and withIcon reject null.
    return icon.equals(another.icon)
        && onItemSelected.equals(another.onItemSelected);
  }

  /**
   * Computes a hash code from attributes: {@code icon}, {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // Hash of 5381 then multiply-by-33-and-add per attribute; icon first, then onItemSelected.
    // Order matters.
    h += (h << 5) + icon.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code IconLinkElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "IconLinkElement{"
        + "icon=" + icon
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * Creates a builder for {@link ImmutableIconLinkElement ImmutableIconLinkElement}.
   * <pre>
   * ImmutableIconLinkElement.builder()
   *    .icon(String) // required {@link IconLinkElement#icon() icon}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link IconLinkElement#onItemSelected() onItemSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableIconLinkElement builder
   */
  public static ImmutableIconLinkElement.Builder builder() {
    return new ImmutableIconLinkElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableIconLinkElement ImmutableIconLinkElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_ICON = 0x1L;
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    /**
     * A single required bit for icon; build() fails until icon() clears it.
     */
    private long initBits = 0x1L;
    private long optBits;

    private String icon;
    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LinkElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableIconLinkElement.Builder from(LinkElement instance) {
      requireNonNull(instance, "instance");
      // Goes through Object so that one routine handles both overloads and copies only what the
      // runtime type provides.
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code IconLinkElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableIconLinkElement.Builder from(IconLinkElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // A plain LinkElement carries no icon, so the required bit stays set and build() throws
      // unless icon is set separately.
      if (object instanceof IconLinkElement) {
        IconLinkElement instance = (IconLinkElement) object;
        icon(instance.icon());
      }
      if (object instanceof LinkElement) {
        LinkElement instance = (LinkElement) object;
        // Appends to any methods already added, so repeated from() calls duplicate them.
        addAllOnItemSelected(instance.onItemSelected());
      }
    }

    /**
     * Initializes the value for the {@link IconLinkElement#icon() icon} attribute.
     * @param icon The value for icon 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icon")
    public final ImmutableIconLinkElement.Builder icon(String icon) {
      // Null throws before the required bit is cleared, so a failed call leaves the builder still
      // missing icon.
      this.icon = requireNonNull(icon, "icon");
      initBits &= ~INIT_BIT_ICON;
      return this;
    }

    /**
     * Adds one element to {@link IconLinkElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableIconLinkElement.Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link IconLinkElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableIconLinkElement.Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link IconLinkElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final ImmutableIconLinkElement.Builder onItemSelected(Iterable<? extends Method> elements) {
      this.onItemSelected.clear();
      // Clears first so the JSON setter replaces rather than appends.
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link IconLinkElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableIconLinkElement.Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      // Marks the list as explicitly set even when the iterable is empty, which overrides the
      // default.
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableIconLinkElement ImmutableIconLinkElement}.
     * @return An immutable instance of IconLinkElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableIconLinkElement build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableIconLinkElement(this);
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_ICON) != 0) attributes.add("icon");
      return "Cannot build IconLinkElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Returns the shared empty list for an empty Collection; otherwise a fresh ArrayList, checked or
   * filtered for nulls according to the flags.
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
   * Without clone the given list is wrapped directly, so callers pass only lists they no longer
   * touch.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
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
   * Creates an immutable copy of a {@link IconLinkElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable IconLinkElement instance
   */
  public static ImmutableIconLinkElement copyOf(IconLinkElement instance) {
    // An existing immutable instance is returned unchanged rather than copied.
    if (instance instanceof ImmutableIconLinkElement) {
      return (ImmutableIconLinkElement) instance;
    }
    return ImmutableIconLinkElement.builder()
        .from(instance)
        .build();
  }

  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends IconLinkElement {
    String icon;
    List<Method> onItemSelected = Collections.emptyList();
    /**
     * Lets fromJson tell a missing key from one that is present, so the default applies only when
     * the key is absent.
     */
    boolean onItemSelectedIsSet;

    @Override
    public String icon() { throw new UnsupportedOperationException(); }

    @JsonProperty("icon")
    public void setIcon(String icon) { this.icon = icon; }

    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }

    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      this.onItemSelectedIsSet = onItemSelected != null;
    }
  }

  /**
   * @param icon The {@code icon} attribute value
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIconLinkElement withIcon(String icon) {
    // this.icon is never null, so a null argument reaches requireNonNull and throws there.
    if (this.icon.equals(icon)) return this;
    String newValue = requireNonNull(icon, "icon");
    return new ImmutableIconLinkElement(newValue, this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link IconLinkElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableIconLinkElement withOnItemSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableIconLinkElement(this.icon, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link IconLinkElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableIconLinkElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Identity check only; an equal but different iterable still produces a new copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableIconLinkElement(this.icon, newValue);
  }

  /**
   * Creates an instance from its JSON form.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableIconLinkElement fromJson(Json json) {
    ImmutableIconLinkElement.Builder builder = ImmutableIconLinkElement.builder();
    // A missing icon leaves the required bit set, so build() throws IllegalStateException naming
    // icon.
    if (json.icon != null) {
      builder.icon(json.icon);
    }
    if (json.onItemSelectedIsSet) {
      builder.onItemSelected(json.onItemSelected);
    }
    return builder.build();
  }
}
