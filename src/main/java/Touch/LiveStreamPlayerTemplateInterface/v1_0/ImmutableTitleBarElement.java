package Touch.LiveStreamPlayerTemplateInterface.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

/**
 * A public element on the LiveStreamPlayer template. A <code>TitleBarElement</code> holds the data necessary to display a title bar and its functionality on the LiveStreamPlayer template.
 */
@SuppressWarnings({"all"})
public final class ImmutableTitleBarElement extends TitleBarElement {
  // All three attributes are required and non-null in every built instance.
  private final String title;
  private final OverflowMenuElement overflowMenu;
  private final CloseButtonElement close;

  private ImmutableTitleBarElement(
      String title,
      OverflowMenuElement overflowMenu,
      CloseButtonElement close) {
    this.title = title;
    this.overflowMenu = overflowMenu;
    this.close = close;
  }

  /**
   * The title of the chat stream.
   */
  @JsonProperty("title")
  @Override
  public String title() {
    return title;
  }

  /**
   * A element on the LiveStreamPlayer template. An <code>OverflowMenuElement</code> holds a list of user actions to display on the LiveStreamPlayer template.
   */
  @JsonProperty("overflowMenu")
  @Override
  public OverflowMenuElement overflowMenu() {
    return overflowMenu;
  }

  /**
   * A element on the LiveStreamPlayer template. A <code>CloseButtonElement</code> holds the action to perform when the close button is pressed.
   */
  @JsonProperty("close")
  @Override
  public CloseButtonElement close() {
    return close;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TitleBarElement#title() title} attribute.
   * A value equality check is used to prevent copying if the value is equal to the current value.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTitleBarElement withTitle(String value) {
    String newValue = requireNonNull(value, "title");
    // Value equality on title returns this when unchanged; the other with-methods compare by
    // reference only.
    if (this.title.equals(newValue)) return this;
    return new ImmutableTitleBarElement(newValue, this.overflowMenu, this.close);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TitleBarElement#overflowMenu() overflowMenu} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for overflowMenu
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTitleBarElement withOverflowMenu(OverflowMenuElement value) {
    // Identity check happens before the null check, so passing null when the field is non-null
    // still throws NullPointerException.
    if (this.overflowMenu == value) return this;
    OverflowMenuElement newValue = requireNonNull(value, "overflowMenu");
    return new ImmutableTitleBarElement(this.title, newValue, this.close);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TitleBarElement#close() close} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for close
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTitleBarElement withClose(CloseButtonElement value) {
    if (this.close == value) return this;
    CloseButtonElement newValue = requireNonNull(value, "close");
    return new ImmutableTitleBarElement(this.title, this.overflowMenu, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTitleBarElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTitleBarElement
        && equalTo((ImmutableTitleBarElement) another);
  }

  // Delegates to the nested elements' own equals; two menus equal by value make their title bars
  // equal too.
  private boolean equalTo(ImmutableTitleBarElement another) {
    return title.equals(another.title)
        && overflowMenu.equals(another.overflowMenu)
        && close.equals(another.close);
  }

  /**
   * Computes a hash code from attributes: {@code title}, {@code overflowMenu}, {@code close}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // With three attributes the seed 5381 is multiplied by 33 three times before the last field
    // hash is added; results wrap on int overflow.
    int h = 5381;
    h += (h << 5) + title.hashCode();
    h += (h << 5) + overflowMenu.hashCode();
    h += (h << 5) + close.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code TitleBarElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TitleBarElement{"
        + "title=" + title
        + ", overflowMenu=" + overflowMenu
        + ", close=" + close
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
  static final class Json extends TitleBarElement {
    /**
     * Fields stay null for absent JSON keys, which fromJson turns into a build failure naming
     * every missing attribute.
     */
    String title;
    OverflowMenuElement overflowMenu;
    CloseButtonElement close;
    @JsonProperty("title")
    public void setTitle(String title) {
      this.title = title;
    }
    @JsonProperty("overflowMenu")
    public void setOverflowMenu(OverflowMenuElement overflowMenu) {
      this.overflowMenu = overflowMenu;
    }
    @JsonProperty("close")
    public void setClose(CloseButtonElement close) {
      this.close = close;
    }
    @Override
    public String title() { throw new UnsupportedOperationException(); }
    @Override
    public OverflowMenuElement overflowMenu() { throw new UnsupportedOperationException(); }
    @Override
    public CloseButtonElement close() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTitleBarElement fromJson(Json json) {
    // Each null is skipped rather than passed on, so missing fields show up together in one
    // IllegalStateException rather than as a NullPointerException for the first one.
    ImmutableTitleBarElement.Builder builder = ImmutableTitleBarElement.builder();
    if (json.title != null) {
      builder.title(json.title);
    }
    if (json.overflowMenu != null) {
      builder.overflowMenu(json.overflowMenu);
    }
    if (json.close != null) {
      builder.close(json.close);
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
   * Creates an immutable copy of a {@link TitleBarElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TitleBarElement instance
   */
  public static ImmutableTitleBarElement copyOf(TitleBarElement instance) {
    if (instance instanceof ImmutableTitleBarElement) {
      return (ImmutableTitleBarElement) instance;
    }
    return ImmutableTitleBarElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTitleBarElement ImmutableTitleBarElement}.
   * <pre>
   * ImmutableTitleBarElement.builder()
   *    .title(String) // required {@link TitleBarElement#title() title}
   *    .overflowMenu(Touch.LiveStreamPlayerTemplateInterface.v1_0.OverflowMenuElement) // required {@link TitleBarElement#overflowMenu() overflowMenu}
   *    .close(Touch.LiveStreamPlayerTemplateInterface.v1_0.CloseButtonElement) // required {@link TitleBarElement#close() close}
   *    .build();
   * </pre>
   * @return A new ImmutableTitleBarElement builder
   */
  public static ImmutableTitleBarElement.Builder builder() {
    return new ImmutableTitleBarElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTitleBarElement ImmutableTitleBarElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Bits 1, 2 and 4 mark title, overflowMenu and close; initBits starts at 7 (all three unset)
     * and must reach 0 before build.
     */
    private static final long INIT_BIT_TITLE = 0x1L;
    private static final long INIT_BIT_OVERFLOW_MENU = 0x2L;
    private static final long INIT_BIT_CLOSE = 0x4L;
    private long initBits = 0x7L;

    private String title;
    private OverflowMenuElement overflowMenu;
    private CloseButtonElement close;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TitleBarElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(TitleBarElement instance) {
      requireNonNull(instance, "instance");
      // Copies by accessor with null checks, so a source whose accessor returns null fails here
      // rather than at build.
      title(instance.title());
      overflowMenu(instance.overflowMenu());
      close(instance.close());
      return this;
    }

    /**
     * Initializes the value for the {@link TitleBarElement#title() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    public final Builder title(String title) {
      this.title = requireNonNull(title, "title");
      initBits &= ~INIT_BIT_TITLE;
      return this;
    }

    /**
     * Initializes the value for the {@link TitleBarElement#overflowMenu() overflowMenu} attribute.
     * @param overflowMenu The value for overflowMenu 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("overflowMenu")
    public final Builder overflowMenu(OverflowMenuElement overflowMenu) {
      this.overflowMenu = requireNonNull(overflowMenu, "overflowMenu");
      initBits &= ~INIT_BIT_OVERFLOW_MENU;
      return this;
    }

    /**
     * Initializes the value for the {@link TitleBarElement#close() close} attribute.
     * @param close The value for close 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("close")
    public final Builder close(CloseButtonElement close) {
      this.close = requireNonNull(close, "close");
      initBits &= ~INIT_BIT_CLOSE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableTitleBarElement ImmutableTitleBarElement}.
     * @return An immutable instance of TitleBarElement
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableTitleBarElement build() {
      // A builder missing only close has initBits 4, so the message lists [close].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTitleBarElement(title, overflowMenu, close);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
      if ((initBits & INIT_BIT_OVERFLOW_MENU) != 0) attributes.add("overflowMenu");
      if ((initBits & INIT_BIT_CLOSE) != 0) attributes.add("close");
      return "Cannot build TitleBarElement, some of required attributes are not set " + attributes;
    }
  }
}
