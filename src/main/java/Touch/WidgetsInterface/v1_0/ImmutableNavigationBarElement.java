package Touch.WidgetsInterface.v1_0;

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

public final class ImmutableNavigationBarElement
    extends NavigationBarElement
{
  private final String primaryHeader;
  private final String secondaryHeader;
  private final ButtonElement callToActionButton;
  private final RefinementCollectionElement refinementCollection;
  private final List<ButtonElement> buttons;
  private final SearchBarElement searchBarElement;

  private ImmutableNavigationBarElement(ImmutableNavigationBarElement.Builder builder)
  {
    this.primaryHeader = builder.primaryHeader;
    this.secondaryHeader = builder.secondaryHeader;
    this.callToActionButton = builder.callToActionButton;
    this.refinementCollection = builder.refinementCollection;
    this.searchBarElement = builder.searchBarElement;
    // Without explicitly set buttons, fall back to the default from the abstract type
    this.buttons = builder.buttonsIsSet()
        ? createUnmodifiableList(true, builder.buttons)
        : createUnmodifiableList(false, createSafeList(super.buttons(), true, false));
  }

  private ImmutableNavigationBarElement(
      String primaryHeader,
      String secondaryHeader,
      ButtonElement callToActionButton,
      RefinementCollectionElement refinementCollection,
      List<ButtonElement> buttons,
      SearchBarElement searchBarElement)
  {
    this.primaryHeader = primaryHeader;
    this.secondaryHeader = secondaryHeader;
    this.callToActionButton = callToActionButton;
    this.refinementCollection = refinementCollection;
    this.buttons = buttons;
    this.searchBarElement = searchBarElement;
  }

  /**
   * @return The primaryHeader
   */
  @JsonProperty("primaryHeader")
  @Override
  public String primaryHeader()
  {
    return primaryHeader;
  }

  /**
   * @return The secondaryHeader
   */
  @JsonProperty("secondaryHeader")
  @Override
  public String secondaryHeader()
  {
    return secondaryHeader;
  }

  /**
   * @return The callToActionButton
   */
  @JsonProperty("callToActionButton")
  @Override
  public ButtonElement callToActionButton()
  {
    return callToActionButton;
  }

  /**
   * @return The refinementCollection
   */
  @JsonProperty("refinementCollection")
  @Override
  public RefinementCollectionElement refinementCollection()
  {
    return refinementCollection;
  }

  /**
   * @return The searchBarElement
   */
  @JsonProperty("searchBarElement")
  @Override
  public SearchBarElement searchBarElement()
  {
    return searchBarElement;
  }

  /**
   * @return The buttons
   */
  @JsonProperty("buttons")
  @Override
  public List<ButtonElement> buttons()
  {
    return buttons;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NavigationBarElement#primaryHeader() primaryHeader} attribute.
A value strict equality check is used to prevent copy of the same value by returning {@code this}.
   * @param value A new value for primaryHeader
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNavigationBarElement withPrimaryHeader(String value)
  {
    // primaryHeader is never null after construction, so equals can be called directly; a null
    // value is not equal and falls through to requireNonNull, which throws.
    if (this.primaryHeader.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "primaryHeader");
    return new ImmutableNavigationBarElement(newValue, this.secondaryHeader, this.callToActionButton, this.refinementCollection, this.buttons, this.searchBarElement);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NavigationBarElement#secondaryHeader() secondaryHeader} attribute.
A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryHeader (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNavigationBarElement withSecondaryHeader(String value)
  {
    if (Objects.equals(this.secondaryHeader, value)) return this;
    return new ImmutableNavigationBarElement(this.primaryHeader, value, this.callToActionButton, this.refinementCollection, this.buttons, this.searchBarElement);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NavigationBarElement#callToActionButton() callToActionButton} attribute.
A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for callToActionButton (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNavigationBarElement withCallToActionButton(ButtonElement value)
  {
    if (this.callToActionButton == value) return this;
    return new ImmutableNavigationBarElement(this.primaryHeader, this.secondaryHeader, value, this.refinementCollection, this.buttons, this.searchBarElement);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NavigationBarElement#refinementCollection() refinementCollection} attribute.
A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for refinementCollection (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNavigationBarElement withRefinementCollection(RefinementCollectionElement value)
  {
    if (this.refinementCollection == value) return this;
    return new ImmutableNavigationBarElement(this.primaryHeader, this.secondaryHeader, this.callToActionButton, value, this.buttons, this.searchBarElement);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link NavigationBarElement#buttons() buttons}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableNavigationBarElement withButtons(ButtonElement... elements)
  {
    // Null elements in the array make createSafeList throw, so a failed call leaves this instance
    // untouched and never yields a list with nulls.
    List<ButtonElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableNavigationBarElement(this.primaryHeader, this.secondaryHeader, this.callToActionButton, this.refinementCollection, newValue, this.searchBarElement);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link NavigationBarElement#buttons() buttons}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of buttons elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableNavigationBarElement withButtons(Iterable<? extends ButtonElement> elements)
  {
    // Only the identical list instance short-circuits; an equal but distinct iterable still
    // produces a new copy, and a caller can only pass this.buttons back by obtaining it from
    // buttons().
    if (this.buttons == elements) return this;
    List<ButtonElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableNavigationBarElement(this.primaryHeader, this.secondaryHeader, this.callToActionButton, this.refinementCollection, newValue, this.searchBarElement);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NavigationBarElement#searchBarElement() searchBarElement} attribute.
A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for searchBarElement (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNavigationBarElement withSearchBarElement(SearchBarElement value)
  {
    if (this.searchBarElement == value) return this;
    return new ImmutableNavigationBarElement(this.primaryHeader, this.secondaryHeader, this.callToActionButton, this.refinementCollection, this.buttons, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableNavigationBarElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another)
  {
    if (this == another) return true;
    return another instanceof ImmutableNavigationBarElement
        && equalTo((ImmutableNavigationBarElement) another);
  }

  private boolean equalTo(ImmutableNavigationBarElement another)
  {
    // primaryHeader and buttons are dereferenced directly because both are non-null in every
    // instance; the other attributes are optional and go through Objects.equals.
    return primaryHeader.equals(another.primaryHeader)
        && Objects.equals(secondaryHeader, another.secondaryHeader)
        && Objects.equals(callToActionButton, another.callToActionButton)
        && Objects.equals(refinementCollection, another.refinementCollection)
        && buttons.equals(another.buttons)
        && Objects.equals(searchBarElement, another.searchBarElement);
  }

  /**
   * Computes a hash code from attributes: {@code primaryHeader}, {@code secondaryHeader}, {@code callToActionButton}, {@code refinementCollection}, {@code buttons}, {@code searchBarElement}.
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    // The hash starts at 5381 and each step multiplies by 33 (h + h*32) before adding the
    // attribute hash; int overflow wraps silently, which is acceptable for a hash. For example,
    // with only primaryHeader hashing to 1, the first step gives 5381 * 33 + 1 = 177574.
    int h = 5381;
    h += (h << 5) + primaryHeader.hashCode();
    h += (h << 5) + Objects.hashCode(secondaryHeader);
    h += (h << 5) + Objects.hashCode(callToActionButton);
    h += (h << 5) + Objects.hashCode(refinementCollection);
    h += (h << 5) + buttons.hashCode();
    h += (h << 5) + Objects.hashCode(searchBarElement);
    return h;
  }

  /**
   * Prints the immutable value {@code NavigationBarElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    return "NavigationBarElement{"
        + "primaryHeader=" + primaryHeader
        + ", secondaryHeader=" + secondaryHeader
        + ", callToActionButton=" + callToActionButton
        + ", refinementCollection=" + refinementCollection
        + ", buttons=" + buttons
        + ", searchBarElement=" + searchBarElement
        + "}";
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableNavigationBarElement fromJson(Json json)
  {
    ImmutableNavigationBarElement.Builder builder = ImmutableNavigationBarElement.builder();
    // Null JSON fields are skipped rather than passed on, so an absent or null primaryHeader
    // leaves the required bit set and build() throws IllegalStateException instead of
    // requireNonNull throwing NullPointerException.
    if (json.primaryHeader != null)
    {
      builder.primaryHeader(json.primaryHeader);
    }
    if (json.secondaryHeader != null)
    {
      builder.secondaryHeader(json.secondaryHeader);
    }
    if (json.callToActionButton != null)
    {
      builder.callToActionButton(json.callToActionButton);
    }
    if (json.refinementCollection != null)
    {
      builder.refinementCollection(json.refinementCollection);
    }
    // The buttons flag, not a null check, decides whether the list was present; this keeps an
    // explicitly sent empty list distinct from an absent one, where the abstract type's default
    // applies.
    if (json.buttonsIsSet)
    {
      builder.buttons(json.buttons);
    }
    if (json.searchBarElement != null)
    {
      builder.searchBarElement(json.searchBarElement);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link NavigationBarElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable NavigationBarElement instance
   */
  public static ImmutableNavigationBarElement copyOf(NavigationBarElement instance)
  {
    // An existing immutable instance is returned as is, so copyOf never allocates for it; the
    // identity of the result is the argument's.
    if (instance instanceof ImmutableNavigationBarElement)
    {
      return (ImmutableNavigationBarElement) instance;
    }
    return ImmutableNavigationBarElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableNavigationBarElement ImmutableNavigationBarElement}.
   * <pre>
   * ImmutableNavigationBarElement.builder()
   *    .primaryHeader(String) // required {@link NavigationBarElement#primaryHeader() primaryHeader}
   *    .secondaryHeader(String | null) // optional {@link NavigationBarElement#secondaryHeader() secondaryHeader}
   *    .callToActionButton(Touch.WidgetsInterface.v1_0.ButtonElement | null) // optional {@link NavigationBarElement#callToActionButton() callToActionButton}
   *    .refinementCollection(Touch.WidgetsInterface.v1_0.RefinementCollectionElement | null) // optional {@link NavigationBarElement#refinementCollection() refinementCollection}
   *    .addButtons|addAllButtons(Touch.WidgetsInterface.v1_0.ButtonElement) // {@link NavigationBarElement#buttons() buttons} elements
   *    .searchBarElement(Touch.WidgetsInterface.v1_0.SearchBarElement | null) // optional {@link NavigationBarElement#searchBarElement() searchBarElement}
   *    .build();
   * </pre>
   * @return A new ImmutableNavigationBarElement builder
   */
  public static ImmutableNavigationBarElement.Builder builder()
  {
    return new ImmutableNavigationBarElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableNavigationBarElement ImmutableNavigationBarElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder
  {
    /**
     * Bit 0x1 in initBits marks primaryHeader as still missing; initBits starts with it set, so
     * build() fails until primaryHeader() clears it.
     */
    private static final long INIT_BIT_PRIMARY_HEADER = 0x1L;
    /**
     * OPT_BIT_BUTTONS shares the value 0x1 with INIT_BIT_PRIMARY_HEADER but lives in optBits, so
     * the two never interfere.
     */
    private static final long OPT_BIT_BUTTONS = 0x1L;
    private long initBits = 0x1L;
    private long optBits;

    private String primaryHeader;
    private String secondaryHeader;
    private ButtonElement callToActionButton;
    private RefinementCollectionElement refinementCollection;
    private List<ButtonElement> buttons = new ArrayList<ButtonElement>();
    private SearchBarElement searchBarElement;

    private Builder()
    {
    }

    /**
     * Fill a builder with attribute values from the provided {@code NavigationBarElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableNavigationBarElement.Builder from(NavigationBarElement instance)
    {
      Objects.requireNonNull(instance, "instance");
      // primaryHeader is copied unconditionally, so a source instance returning null makes this
      // throw NullPointerException.
      primaryHeader(instance.primaryHeader());
      String secondaryHeaderValue = instance.secondaryHeader();
      if (secondaryHeaderValue != null)
      {
        secondaryHeader(secondaryHeaderValue);
      }
      ButtonElement callToActionButtonValue = instance.callToActionButton();
      if (callToActionButtonValue != null)
      {
        callToActionButton(callToActionButtonValue);
      }
      RefinementCollectionElement refinementCollectionValue = instance.refinementCollection();
      if (refinementCollectionValue != null)
      {
        refinementCollection(refinementCollectionValue);
      }
      // Buttons are appended, not replaced, so calling from() on a builder that already holds
      // buttons keeps the earlier ones in front.
      addAllButtons(instance.buttons());
      SearchBarElement searchBarElementValue = instance.searchBarElement();
      if (searchBarElementValue != null)
      {
        searchBarElement(searchBarElementValue);
      }
      return (ImmutableNavigationBarElement.Builder) this;
    }

    /**
     * Initializes the value for the {@link NavigationBarElement#primaryHeader() primaryHeader} attribute.
     * @param primaryHeader The value for primaryHeader 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryHeader")
    public final ImmutableNavigationBarElement.Builder primaryHeader(String primaryHeader)
    {
      this.primaryHeader = Objects.requireNonNull(primaryHeader, "primaryHeader");
      // Clearing the bit marks primaryHeader as supplied; setting it again later only replaces the
      // value.
      initBits &= ~INIT_BIT_PRIMARY_HEADER;
      return (ImmutableNavigationBarElement.Builder) this;
    }

    /**
     * Initializes the value for the {@link NavigationBarElement#secondaryHeader() secondaryHeader} attribute.
     * @param secondaryHeader The value for secondaryHeader (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryHeader")
    public final ImmutableNavigationBarElement.Builder secondaryHeader(String secondaryHeader)
    {
      this.secondaryHeader = secondaryHeader;
      return (ImmutableNavigationBarElement.Builder) this;
    }

    /**
     * Initializes the value for the {@link NavigationBarElement#callToActionButton() callToActionButton} attribute.
     * @param callToActionButton The value for callToActionButton (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("callToActionButton")
    public final ImmutableNavigationBarElement.Builder callToActionButton(ButtonElement callToActionButton)
    {
      this.callToActionButton = callToActionButton;
      return (ImmutableNavigationBarElement.Builder) this;
    }

    /**
     * Initializes the value for the {@link NavigationBarElement#refinementCollection() refinementCollection} attribute.
     * @param refinementCollection The value for refinementCollection (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("refinementCollection")
    public final ImmutableNavigationBarElement.Builder refinementCollection(RefinementCollectionElement refinementCollection)
    {
      this.refinementCollection = refinementCollection;
      return (ImmutableNavigationBarElement.Builder) this;
    }

    /**
     * Adds one element to {@link NavigationBarElement#buttons() buttons} list.
     * @param element A buttons element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableNavigationBarElement.Builder addButtons(ButtonElement element)
    {
      this.buttons.add(Objects.requireNonNull(element, "buttons element"));
      // Any call, even with no elements in the varargs overload, marks buttons as set and
      // suppresses the default from the abstract type.
      optBits |= OPT_BIT_BUTTONS;
      return (ImmutableNavigationBarElement.Builder) this;
    }

    /**
     * Adds elements to {@link NavigationBarElement#buttons() buttons} list.
     * @param elements An array of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableNavigationBarElement.Builder addButtons(ButtonElement... elements)
    {
      for (ButtonElement element : elements)
      {
        this.buttons.add(Objects.requireNonNull(element, "buttons element"));
      }
      optBits |= OPT_BIT_BUTTONS;
      return (ImmutableNavigationBarElement.Builder) this;
    }

    /**
     * Sets or replaces all elements for {@link NavigationBarElement#buttons() buttons} list.
     * @param elements An iterable of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("buttons")
    public final ImmutableNavigationBarElement.Builder buttons(Iterable<? extends ButtonElement> elements)
    {
      // Clearing before adding makes this a replacement; if a null element is met midway, the list
      // stays partly filled and the exception propagates.
      this.buttons.clear();
      return addAllButtons(elements);
    }

    /**
     * Adds elements to {@link NavigationBarElement#buttons() buttons} list.
     * @param elements An iterable of buttons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableNavigationBarElement.Builder addAllButtons(Iterable<? extends ButtonElement> elements)
    {
      for (ButtonElement element : elements)
      {
        this.buttons.add(Objects.requireNonNull(element, "buttons element"));
      }
      // The flag is set even when the iterable is empty, so an empty list counts as an explicit
      // choice.
      optBits |= OPT_BIT_BUTTONS;
      return (ImmutableNavigationBarElement.Builder) this;
    }

    /**
     * Initializes the value for the {@link NavigationBarElement#searchBarElement() searchBarElement} attribute.
     * @param searchBarElement The value for searchBarElement (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("searchBarElement")
    public final ImmutableNavigationBarElement.Builder searchBarElement(SearchBarElement searchBarElement)
    {
      this.searchBarElement = searchBarElement;
      return (ImmutableNavigationBarElement.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableNavigationBarElement ImmutableNavigationBarElement}.
     * @return An immutable instance of NavigationBarElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableNavigationBarElement build()
    {
      // Any remaining init bit means a required attribute was never given; the message lists which
      // ones.
      if (initBits != 0) throw new IllegalStateException(formatRequiredAttributesMessage());
      return new ImmutableNavigationBarElement(this);
    }

    private boolean buttonsIsSet()
    {
      return (optBits & OPT_BIT_BUTTONS) != 0;
    }

    private String formatRequiredAttributesMessage()
    {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PRIMARY_HEADER) != 0) attributes.add("primaryHeader");
      return "Cannot build NavigationBarElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * With checkNulls set, a null element throws NullPointerException; with skipNulls set instead,
   * nulls are dropped. An empty collection returns the shared immutable empty list without
   * iterating.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls)
  {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>)
    {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    }
    else
    {
      list = new ArrayList<>();
    }
    for (T element : iterable)
    {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Zero and one element lists get compact immutable forms. With clone false, the given list is
   * wrapped directly, so callers must pass a list nobody else keeps a reference to.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list)
  {
    switch (list.size())
    {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone)
      {
        // Copying detaches the result from the caller's list, which may still be changed
        // afterwards.
        return Collections.unmodifiableList(new ArrayList<>(list));
      }
      else
      {
        if (list instanceof ArrayList<?>)
        {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Mutable structure used only for <em>Jackson</em> binding; its accessors are unsupported.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json
      extends NavigationBarElement
  {
    boolean buttonsIsSet;
    ButtonElement callToActionButton;
    String primaryHeader;
    RefinementCollectionElement refinementCollection;
    SearchBarElement searchBarElement;
    String secondaryHeader;
    /**
     * Defaults to empty so that an absent buttons field never leaves a null here; presence is
     * tracked separately by buttonsIsSet.
     */
    List<ButtonElement> buttons = Collections.emptyList();

    @Override
    public List<ButtonElement> buttons()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public ButtonElement callToActionButton()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public String primaryHeader()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public RefinementCollectionElement refinementCollection()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public SearchBarElement searchBarElement()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public String secondaryHeader()
    {
      throw new UnsupportedOperationException();
    }

    @JsonProperty("buttons")
    public void setButtons(List<ButtonElement> buttons)
    {
      this.buttons = buttons;
      // Marking presence here is what lets fromJson tell an explicit list, including an empty one,
      // from a missing field.
      this.buttonsIsSet = buttons != null;
    }

    @JsonProperty("callToActionButton")
    public void setCallToActionButton(ButtonElement callToActionButton)
    {
      this.callToActionButton = callToActionButton;
    }

    @JsonProperty("primaryHeader")
    public void setPrimaryHeader(String primaryHeader)
    {
      this.primaryHeader = primaryHeader;
    }

    @JsonProperty("refinementCollection")
    public void setRefinementCollection(RefinementCollectionElement refinementCollection)
    {
      this.refinementCollection = refinementCollection;
    }

    @JsonProperty("searchBarElement")
    public void setSearchBarElement(SearchBarElement searchBarElement)
    {
      this.searchBarElement = searchBarElement;
    }

    @JsonProperty("secondaryHeader")
    public void setSecondaryHeader(String secondaryHeader)
    {
      this.secondaryHeader = secondaryHeader;
    }
  }
}
