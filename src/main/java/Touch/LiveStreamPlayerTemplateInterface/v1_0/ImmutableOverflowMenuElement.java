package Touch.LiveStreamPlayerTemplateInterface.v1_0;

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
 * A public element on the LiveStreamPlayer template. An <code>OverflowMenuElement</code> holds a list of user actions to display on the LiveStreamPlayer template.
 */
@SuppressWarnings({"all"})
public final class ImmutableOverflowMenuElement extends OverflowMenuElement {
  // Both lists are unmodifiable and contain no null elements once an instance exists.
  private final List<ActionButtonElement> actions;
  private final List<Method> onItemSelected;

  private ImmutableOverflowMenuElement(
      List<ActionButtonElement> actions,
      List<Method> onItemSelected) {
    this.actions = actions;
    this.onItemSelected = onItemSelected;
  }

  // actions is always copied from the builder's list so later builder changes cannot reach this
  // instance.
  private ImmutableOverflowMenuElement(ImmutableOverflowMenuElement.Builder builder) {
    // The clone flag is true here because the builder keeps its own ArrayList and may reuse it
    // after build.
    this.actions = createUnmodifiableList(true, builder.actions);
    // Falls back to the default list when the builder never set onItemSelected
    this.onItemSelected = builder.onItemSelectedIsSet()
        ? createUnmodifiableList(true, builder.onItemSelected)
        : createUnmodifiableList(false, createSafeList(super.onItemSelected(), true, false));
  }

  /**
   * Input list of actions to display on the overflow menu.
   * 
   */
  @JsonProperty("actions")
  @Override
  public List<ActionButtonElement> actions() {
    return actions;
  }

  /**
   * Action to send when the user selects an item.
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link OverflowMenuElement#actions() actions}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableOverflowMenuElement withActions(ActionButtonElement... elements) {
    // Arrays.asList wraps the caller's array, so createSafeList copies it into a fresh list before
    // it is made unmodifiable; a null element throws NullPointerException.
    List<ActionButtonElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableOverflowMenuElement(newValue, this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link OverflowMenuElement#actions() actions}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of actions elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableOverflowMenuElement withActions(Iterable<? extends ActionButtonElement> elements) {
    // Only a reference check: passing the exact list this instance holds returns this, while an
    // equal but distinct list still makes a copy.
    if (this.actions == elements) return this;
    List<ActionButtonElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableOverflowMenuElement(newValue, this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link OverflowMenuElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableOverflowMenuElement withOnItemSelected(Method... elements) {
    // The new list is built without the equality shortcut, so this always returns a new instance
    // even for identical elements.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableOverflowMenuElement(this.actions, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link OverflowMenuElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableOverflowMenuElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Same identity shortcut as withActions; onItemSelected is replaced wholesale and actions is
    // shared as is.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableOverflowMenuElement(this.actions, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableOverflowMenuElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableOverflowMenuElement
        && equalTo((ImmutableOverflowMenuElement) another);
  }

  private boolean equalTo(ImmutableOverflowMenuElement another) {
    return actions.equals(another.actions)
        && onItemSelected.equals(another.onItemSelected);
  }

  /**
   * Computes a hash code from attributes: {@code actions}, {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Hash uses h*33 + field hash per attribute in fixed order actions then onItemSelected, so
    // swapping the order changes the result.
    int h = 5381;
    h += (h << 5) + actions.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code OverflowMenuElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "OverflowMenuElement{"
        + "actions=" + actions
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json extends OverflowMenuElement {
    /**
     * Defaults to empty so an absent actions key yields an empty list instead of null.
     */
    List<ActionButtonElement> actions = Collections.emptyList();
    List<Method> onItemSelected = Collections.emptyList();
    /**
     * Tracks whether the JSON carried onItemSelected at all, which decides whether the builder
     * marks it as set or falls back to the default list.
     */
    boolean onItemSelectedIsSet;
    @JsonProperty("actions")
    public void setActions(List<ActionButtonElement> actions) {
      this.actions = actions;
    }
    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      this.onItemSelectedIsSet = onItemSelected != null;
    }
    @Override
    public List<ActionButtonElement> actions() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableOverflowMenuElement fromJson(Json json) {
    ImmutableOverflowMenuElement.Builder builder = ImmutableOverflowMenuElement.builder();
    if (json.actions != null) {
      // Adds rather than replaces; this works only because the builder is fresh. An explicit JSON
      // null skips the call and leaves actions empty.
      builder.addAllActions(json.actions);
    }
    // An explicit JSON null for onItemSelected leaves the flag unset, so the default is kept.
    if (json.onItemSelectedIsSet) {
      builder.onItemSelected(json.onItemSelected);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Creates an immutable copy of a {@link OverflowMenuElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable OverflowMenuElement instance
   */
  public static ImmutableOverflowMenuElement copyOf(OverflowMenuElement instance) {
    if (instance instanceof ImmutableOverflowMenuElement) {
      return (ImmutableOverflowMenuElement) instance;
    }
    return ImmutableOverflowMenuElement.builder()
        .from(instance)
        .build();
  }

  // With skipNulls false and checkNulls true, any null element throws instead of being dropped; an
  // empty Collection short-cuts to the shared empty list.
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  // Size 0 and 1 map to compact shared or singleton lists; larger lists are either copied (clone)
  // or wrapped in place after trimming, which is safe only when the caller owns the list.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0:
      return Collections.emptyList();
    case 1:
      return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Creates a builder for {@link ImmutableOverflowMenuElement ImmutableOverflowMenuElement}.
   * <pre>
   * ImmutableOverflowMenuElement.builder()
   *    .addActions|addAllActions(Touch.LiveStreamPlayerTemplateInterface.v1_0.ActionButtonElement) // {@link OverflowMenuElement#actions() actions} elements
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link OverflowMenuElement#onItemSelected() onItemSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableOverflowMenuElement builder
   */
  public static ImmutableOverflowMenuElement.Builder builder() {
    return new ImmutableOverflowMenuElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableOverflowMenuElement ImmutableOverflowMenuElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * onItemSelected is optional, so its bit tracks whether it was set rather than required;
     * actions has no bit and defaults to empty.
     */
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;

    private long optBits;

    private List<ActionButtonElement> actions = new ArrayList<>();
    private List<Method> onItemSelected = new ArrayList<>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code OverflowMenuElement} instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(OverflowMenuElement instance) {
      requireNonNull(instance, "instance");
      addAllActions(instance.actions());
      addAllOnItemSelected(instance.onItemSelected());
      return this;
    }

    /**
     * Adds one element to {@link OverflowMenuElement#actions() actions} list.
     * @param element A actions element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addActions(ActionButtonElement element) {
      this.actions.add(requireNonNull(element, "actions element"));
      return this;
    }

    /**
     * Adds elements to {@link OverflowMenuElement#actions() actions} list.
     * @param elements An array of actions elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addActions(ActionButtonElement... elements) {
      for (ActionButtonElement element : elements) {
        this.actions.add(requireNonNull(element, "actions element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link OverflowMenuElement#actions() actions} list.
     * @param elements An iterable of actions elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("actions")
    public final Builder actions(Iterable<? extends ActionButtonElement> elements) {
      // Clears before adding, so a failure partway through leaves the builder with only the
      // elements added before the null.
      this.actions.clear();
      return addAllActions(elements);
    }

    /**
     * Adds elements to {@link OverflowMenuElement#actions() actions} list.
     * @param elements An iterable of actions elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllActions(Iterable<? extends ActionButtonElement> elements) {
      for (ActionButtonElement element : elements) {
        this.actions.add(requireNonNull(element, "actions element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link OverflowMenuElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      // Any add marks onItemSelected as set, so the built value uses the builder list instead of
      // the superclass default.
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link OverflowMenuElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link OverflowMenuElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Replacing with an empty iterable still sets the bit, giving an explicitly empty list
      // rather than the default.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link OverflowMenuElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    /**
     * Builds a new {@link ImmutableOverflowMenuElement ImmutableOverflowMenuElement}.
     * @return An immutable instance of OverflowMenuElement
     */
    public ImmutableOverflowMenuElement build() {
      return new ImmutableOverflowMenuElement(this);
    }
  }
}
