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

/**
 * Immutable value form of ToggleElement. Every field is non-null once built, and both lists are
 * unmodifiable, so equals, hashCode and the with-methods can dereference fields without null
 * checks.
 */
public final class ImmutableToggleElement extends ToggleElement {
  private final String text;
  private final List<Method> onToggledOn;
  private final List<Method> onToggledOff;
  private final Boolean isOn;

  /**
   * Takes values that are already validated and lists that are already unmodifiable. The
   * with-methods rely on this, so the lists they pass must not be mutable.
   */
  private ImmutableToggleElement(String text, List<Method> onToggledOn, List<Method> onToggledOff, Boolean isOn) {
    this.text = text;
    this.onToggledOn = onToggledOn;
    this.onToggledOff = onToggledOff;
    this.isOn = isOn;
  }

  /**
   * Both lists are cloned here, because the builder keeps its own ArrayLists and could add to them
   * after build returns.
   */
  private ImmutableToggleElement(ImmutableToggleElement.Builder builder) {
    this.text = builder.text;
    this.onToggledOn = createUnmodifiableList(true, builder.onToggledOn);
    this.onToggledOff = createUnmodifiableList(true, builder.onToggledOff);
    // When the builder never received isOn, the value falls back to the default declared in
    // ToggleElement. If that default is null, build fails with a NullPointerException naming
    // "isOn" rather than leaving the field null.
    this.isOn = builder.isOn != null
        ? builder.isOn
        : requireNonNull(super.isOn(), "isOn");
  }

  /**
   * Text that is rendered display along with the toggle
   * &lt;p&gt;&lt;b&gt;Required&lt;/b&gt;
   */
  @JsonProperty("text")
  @Override
  public String text() {
    return text;
  }

  /**
   * Methods that are invoked when a user toggles the button on.
   */
  @JsonProperty("onToggledOn")
  @Override
  public List<Method> onToggledOn() {
    return onToggledOn;
  }

  /**
   * Methods that are invoked when a user toggles the button off.
   */
  @JsonProperty("onToggledOff")
  @Override
  public List<Method> onToggledOff() {
    return onToggledOff;
  }

  /**
   * Determines the state of the toggle button.
   */
  @JsonProperty("isOn")
  @Override
  public Boolean isOn() {
    return isOn;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ToggleElement#text() text} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for text
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableToggleElement withText(String value) {
    // The equality check runs before the null check. Since text is never null, a null value makes
    // equals false and requireNonNull then throws.
    if (this.text.equals(value)) return this;
    String newValue = requireNonNull(value, "text");
    return new ImmutableToggleElement(newValue, this.onToggledOn, this.onToggledOff, this.isOn);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ToggleElement#onToggledOn() onToggledOn}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableToggleElement withOnToggledOn(Method... elements) {
    // The varargs array is copied into a fresh list that nothing else references, so it can be
    // wrapped without cloning. A null element throws a NullPointerException naming "element".
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableToggleElement(this.text, newValue, this.onToggledOff, this.isOn);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ToggleElement#onToggledOn() onToggledOn}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onToggledOn elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableToggleElement withOnToggledOn(Iterable<? extends Method> elements) {
    // Reference identity only: an equal but distinct list still yields a new copy.
    if (this.onToggledOn == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableToggleElement(this.text, newValue, this.onToggledOff, this.isOn);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ToggleElement#onToggledOff() onToggledOff}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableToggleElement withOnToggledOff(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableToggleElement(this.text, this.onToggledOn, newValue, this.isOn);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ToggleElement#onToggledOff() onToggledOff}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onToggledOff elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableToggleElement withOnToggledOff(Iterable<? extends Method> elements) {
    if (this.onToggledOff == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableToggleElement(this.text, this.onToggledOn, newValue, this.isOn);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ToggleElement#isOn() isOn} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isOn
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableToggleElement withIsOn(Boolean value) {
    // isOn is a boxed Boolean that is never null here, so equals is safe. A null value fails the
    // check and is then rejected by requireNonNull.
    if (this.isOn.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "isOn");
    return new ImmutableToggleElement(this.text, this.onToggledOn, this.onToggledOff, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableToggleElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableToggleElement
        && equalTo((ImmutableToggleElement) another);
  }

  private boolean equalTo(ImmutableToggleElement another) {
    return this.text.equals(another.text)
        && this.onToggledOn.equals(another.onToggledOn)
        && this.onToggledOff.equals(another.onToggledOff)
        && this.isOn.equals(another.isOn);
  }

  /**
   * Computes a hash code from attributes: {@code text}, {@code onToggledOn}, {@code onToggledOff}, {@code isOn}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // DJB-style hash: seed 5381, and each step computes h*33 + field hash, since h + (h << 5)
    // equals 33h. Overflow wraps silently. Field order matters, so reordering the lines changes
    // every hash.
    int h = 5381;
    h += (h << 5) + this.text.hashCode();
    h += (h << 5) + this.onToggledOn.hashCode();
    h += (h << 5) + this.onToggledOff.hashCode();
    h += (h << 5) + this.isOn.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ToggleElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ToggleElement{"
        + "text=" + text
        + ", onToggledOn=" + onToggledOn
        + ", onToggledOff=" + onToggledOff
        + ", isOn=" + isOn
        + "}";
  }

  /**
   * Jackson binds the JSON first into Json and then into this builder, so required-field checks
   * and null rejection happen in build. Missing lists stay empty because Json defaults them to
   * emptyList. An explicit JSON null for a list becomes a null field, which the null checks skip.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableToggleElement fromJson(Json json) {
    ImmutableToggleElement.Builder builder = ImmutableToggleElement.builder();
    if (json.text != null) {
      builder.text(json.text);
    }
    if (json.onToggledOn != null) {
      builder.addAllOnToggledOn(json.onToggledOn);
    }
    if (json.onToggledOff != null) {
      builder.addAllOnToggledOff(json.onToggledOff);
    }
    if (json.isOn != null) {
      builder.isOn(json.isOn);
    }
    return builder.build();
  }

  /**
   * Creates a builder for {@link ImmutableToggleElement ImmutableToggleElement}.
   * @return A new ImmutableToggleElement builder
   */
  public static ImmutableToggleElement.Builder builder() {
    return new ImmutableToggleElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableToggleElement ImmutableToggleElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute has one bit. build fails while any bit is still set. Only text is
     * required, so the starting mask 0x1 equals INIT_BIT_TEXT.
     */
    private static final long INIT_BIT_TEXT = 0x1L;
    private long initBits = 0x1L;

    private String text;
    private List<Method> onToggledOn = new ArrayList<Method>();
    private List<Method> onToggledOff = new ArrayList<Method>();
    private Boolean isOn;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ToggleElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ToggleElement instance) {
      requireNonNull(instance, "instance");
      text(instance.text());
      addAllOnToggledOn(instance.onToggledOn());
      addAllOnToggledOff(instance.onToggledOff());
      isOn(instance.isOn());
      return this;
    }

    /**
     * Initializes the value for the {@link ToggleElement#text() text} attribute.
     * @param text The value for text 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    public final Builder text(String text) {
      this.text = requireNonNull(text, "text");
      // Clears the text bit, so setting text twice is harmless.
      initBits &= ~INIT_BIT_TEXT;
      return this;
    }

    /**
     * Adds one element to {@link ToggleElement#onToggledOn() onToggledOn} list.
     * @param element A onToggledOn element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnToggledOn(Method element) {
      this.onToggledOn.add(requireNonNull(element, "onToggledOn element"));
      return this;
    }

    /**
     * Adds elements to {@link ToggleElement#onToggledOn() onToggledOn} list.
     * @param elements An array of onToggledOn elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnToggledOn(Method... elements) {
      for (Method element : elements) {
        this.onToggledOn.add(requireNonNull(element, "onToggledOn element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link ToggleElement#onToggledOn() onToggledOn} list.
     * @param elements An iterable of onToggledOn elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onToggledOn")
    public final Builder onToggledOn(Iterable<? extends Method> elements) {
      this.onToggledOn.clear();
      return addAllOnToggledOn(elements);
    }

    /**
     * Adds elements to {@link ToggleElement#onToggledOn() onToggledOn} list.
     * @param elements An iterable of onToggledOn elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnToggledOn(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onToggledOn.add(requireNonNull(element, "onToggledOn element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link ToggleElement#onToggledOff() onToggledOff} list.
     * @param element A onToggledOff element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnToggledOff(Method element) {
      this.onToggledOff.add(requireNonNull(element, "onToggledOff element"));
      return this;
    }

    /**
     * Adds elements to {@link ToggleElement#onToggledOff() onToggledOff} list.
     * @param elements An array of onToggledOff elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnToggledOff(Method... elements) {
      for (Method element : elements) {
        this.onToggledOff.add(requireNonNull(element, "onToggledOff element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link ToggleElement#onToggledOff() onToggledOff} list.
     * @param elements An iterable of onToggledOff elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onToggledOff")
    public final Builder onToggledOff(Iterable<? extends Method> elements) {
      this.onToggledOff.clear();
      return addAllOnToggledOff(elements);
    }

    /**
     * Adds elements to {@link ToggleElement#onToggledOff() onToggledOff} list.
     * @param elements An iterable of onToggledOff elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnToggledOff(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onToggledOff.add(requireNonNull(element, "onToggledOff element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ToggleElement#isOn() isOn} attribute.
     * @param isOn The value for isOn 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isOn")
    public final Builder isOn(Boolean isOn) {
      // isOn is not tracked in initBits. Its absence is resolved in the private constructor
      // instead.
      this.isOn = requireNonNull(isOn, "isOn");
      return this;
    }

    /**
     * Builds a new {@link ImmutableToggleElement ImmutableToggleElement}.
     * @return An immutable instance of ToggleElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableToggleElement build() {
      // A nonzero initBits means at least one required attribute was never set. For example,
      // initBits == 0x1 means text is missing.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableToggleElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
      return "Cannot build ToggleElement, some of required attributes are not set " + attributes;
    }
  }

  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends ToggleElement {
    String text;
    List<Method> onToggledOn = Collections.emptyList();
    List<Method> onToggledOff = Collections.emptyList();
    Boolean isOn;

    /**
     * Text that is rendered display along with the toggle
     * <p><b>Required</b>
     */
    @JsonProperty("text")
    public void setText(String text) {
      this.text = text;
    }

    /**
     * Methods that are invoked when a user toggles the button on.
     */
    @JsonProperty("onToggledOn")
    public void setOnToggledOn(List<Method> onToggledOn) {
      this.onToggledOn = onToggledOn;
    }

    /**
     * Methods that are invoked when a user toggles the button off.
     */
    @JsonProperty("onToggledOff")
    public void setOnToggledOff(List<Method> onToggledOff) {
      this.onToggledOff = onToggledOff;
    }

    /**
     * Determines the state of the toggle button.
     */
    @JsonProperty("isOn")
    public void setIsOn(Boolean isOn) {
      this.isOn = isOn;
    }

    @Override
    public String text() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onToggledOn() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onToggledOff() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean isOn() { throw new UnsupportedOperationException(); }
  }

  private static <T> T requireNonNull(T obj, String arg) {
    if (obj == null) {
      throw new NullPointerException(String.valueOf(arg));
    }
    return obj;
  }

  /**
   * Copy if a not already immutable list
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
        }
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
    }
  }

  /**
   * Generated non-public method to filter invalid list values
   * either throwing or ignoring according to strictness settings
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
}
