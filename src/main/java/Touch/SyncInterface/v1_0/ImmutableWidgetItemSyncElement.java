package Touch.SyncInterface.v1_0;

import DrateNo.v1_0.PlayMode;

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
 * Immutable implementation of {@link WidgetItemSyncElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableWidgetItemSyncElement.builder()}.
 */
public final class ImmutableWidgetItemSyncElement extends WidgetItemSyncElement {
  private final WidgetItemContext widgetItemContext;
  private final EntityIdType entityIdType;
  private final String entityId;
  private final String primaryText;
  private final String secondaryText;
  private final String tertiaryText;
  private final String label;
  private final String image;
  private final List<String> contentEncoding;
  private final String contentSrc;
  private final String contentInfoInstId;
  private final PlayMode playMode;

  /**
   * Stores arguments as given without checks or copies. Callers must pass a non-null
   * widgetItemContext and an already unmodifiable contentEncoding or null.
   */
  private ImmutableWidgetItemSyncElement(
      WidgetItemContext widgetItemContext,
      EntityIdType entityIdType,
      String entityId,
      String primaryText,
      String secondaryText,
      String tertiaryText,
      String label,
      String image,
      List<String> contentEncoding,
      String contentSrc,
      String contentInfoInstId,
      PlayMode playMode) {
    this.widgetItemContext = widgetItemContext;
    this.entityIdType = entityIdType;
    this.entityId = entityId;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.label = label;
    this.image = image;
    this.contentEncoding = contentEncoding;
    this.contentSrc = contentSrc;
    this.contentInfoInstId = contentInfoInstId;
    this.playMode = playMode;
  }

  /**
   * @return The value of the {@code widgetItemContext} attribute
   */
  @JsonProperty("widgetItemContext")
  @Override
  public WidgetItemContext widgetItemContext() {
    return widgetItemContext;
  }

  /**
   * @return The value of the {@code entityIdType} attribute
   */
  @JsonProperty("entityIdType")
  @Override
  public EntityIdType entityIdType() {
    return entityIdType;
  }

  /**
   * @return The value of the {@code entityId} attribute
   */
  @JsonProperty("entityId")
  @Override
  public String entityId() {
    return entityId;
  }

  /**
   * @return The value of the {@code primaryText} attribute
   */
  @JsonProperty("primaryText")
  @Override
  public String primaryText() {
    return primaryText;
  }

  /**
   * @return The value of the {@code secondaryText} attribute
   */
  @JsonProperty("secondaryText")
  @Override
  public String secondaryText() {
    return secondaryText;
  }

  /**
   * @return The value of the {@code tertiaryText} attribute
   */
  @JsonProperty("tertiaryText")
  @Override
  public String tertiaryText() {
    return tertiaryText;
  }

  /**
   * @return The value of the {@code label} attribute
   */
  @JsonProperty("label")
  @Override
  public String label() {
    return label;
  }

  /**
   * @return The value of the {@code image} attribute
   */
  @JsonProperty("image")
  @Override
  public String image() {
    return image;
  }

  /**
   * @return The value of the {@code contentEncoding} attribute
   */
  @JsonProperty("contentEncoding")
  @Override
  public List<String> contentEncoding() {
    // May be null when no contentEncoding was ever set. Otherwise the list is unmodifiable.
    return contentEncoding;
  }

  /**
   * @return The value of the {@code contentSrc} attribute
   */
  @JsonProperty("contentSrc")
  @Override
  public String contentSrc() {
    return contentSrc;
  }

  /**
   * @return The value of the {@code contentInfoInstId} attribute
   */
  @JsonProperty("contentInfoInstId")
  @Override
  public String contentInfoInstId() {
    return contentInfoInstId;
  }

  /**
   * @return The value of the {@code playMode} attribute
   */
  @JsonProperty("playMode")
  @Override
  public PlayMode playMode() {
    return playMode;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WidgetItemSyncElement#widgetItemContext() widgetItemContext} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetItemContext
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetItemSyncElement withWidgetItemContext(WidgetItemContext value) {
    // Runs before the null check, so passing null while the field is non-null still reaches
    // requireNonNull and throws. widgetItemContext is the one attribute that must never be null.
    if (this.widgetItemContext == value) return this;
    // Keeps the invariant that widgetItemContext is never null. equalTo and hashCode rely on it
    // and call its methods directly.
    WidgetItemContext newValue = requireNonNull(value, "widgetItemContext");
    return new ImmutableWidgetItemSyncElement(
        newValue,
        this.entityIdType,
        this.entityId,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.contentEncoding,
        this.contentSrc,
        this.contentInfoInstId,
        this.playMode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WidgetItemSyncElement#entityIdType() entityIdType} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for entityIdType
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetItemSyncElement withEntityIdType(EntityIdType value) {
    // Reference check; enum-like or shared instances return this, and null is accepted because
    // entityIdType is optional.
    if (this.entityIdType == value) return this;
    EntityIdType newValue = value;
    return new ImmutableWidgetItemSyncElement(
        this.widgetItemContext,
        newValue,
        this.entityId,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.contentEncoding,
        this.contentSrc,
        this.contentInfoInstId,
        this.playMode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WidgetItemSyncElement#entityId() entityId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for entityId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetItemSyncElement withEntityId(String value) {
    // Value equality through Objects.equals, so an equal string returns this unchanged. null is
    // accepted and clears the attribute.
    if (Objects.equals(this.entityId, value)) return this;
    String newValue = value;
    return new ImmutableWidgetItemSyncElement(
        this.widgetItemContext,
        this.entityIdType,
        newValue,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.contentEncoding,
        this.contentSrc,
        this.contentInfoInstId,
        this.playMode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WidgetItemSyncElement#primaryText() primaryText} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetItemSyncElement withPrimaryText(String value) {
    if (Objects.equals(this.primaryText, value)) return this;
    String newValue = value;
    return new ImmutableWidgetItemSyncElement(
        this.widgetItemContext,
        this.entityIdType,
        this.entityId,
        newValue,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.contentEncoding,
        this.contentSrc,
        this.contentInfoInstId,
        this.playMode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WidgetItemSyncElement#secondaryText() secondaryText} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetItemSyncElement withSecondaryText(String value) {
    if (Objects.equals(this.secondaryText, value)) return this;
    String newValue = value;
    return new ImmutableWidgetItemSyncElement(
        this.widgetItemContext,
        this.entityIdType,
        this.entityId,
        this.primaryText,
        newValue,
        this.tertiaryText,
        this.label,
        this.image,
        this.contentEncoding,
        this.contentSrc,
        this.contentInfoInstId,
        this.playMode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WidgetItemSyncElement#tertiaryText() tertiaryText} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tertiaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetItemSyncElement withTertiaryText(String value) {
    if (Objects.equals(this.tertiaryText, value)) return this;
    String newValue = value;
    return new ImmutableWidgetItemSyncElement(
        this.widgetItemContext,
        this.entityIdType,
        this.entityId,
        this.primaryText,
        this.secondaryText,
        newValue,
        this.label,
        this.image,
        this.contentEncoding,
        this.contentSrc,
        this.contentInfoInstId,
        this.playMode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WidgetItemSyncElement#label() label} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetItemSyncElement withLabel(String value) {
    if (Objects.equals(this.label, value)) return this;
    String newValue = value;
    return new ImmutableWidgetItemSyncElement(
        this.widgetItemContext,
        this.entityIdType,
        this.entityId,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        newValue,
        this.image,
        this.contentEncoding,
        this.contentSrc,
        this.contentInfoInstId,
        this.playMode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WidgetItemSyncElement#image() image} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetItemSyncElement withImage(String value) {
    if (Objects.equals(this.image, value)) return this;
    String newValue = value;
    return new ImmutableWidgetItemSyncElement(
        this.widgetItemContext,
        this.entityIdType,
        this.entityId,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        newValue,
        this.contentEncoding,
        this.contentSrc,
        this.contentInfoInstId,
        this.playMode);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link WidgetItemSyncElement#contentEncoding() contentEncoding}.
   * If an empty iterable is passed in, an immutable singleton empty list is set as the value.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWidgetItemSyncElement withContentEncoding(Iterable<String> elements) {
    // Identity check only, so an equal but distinct list still builds a new instance. Passing null
    // clears the attribute to null, and a null element inside the iterable throws
    // NullPointerException. An empty collection becomes the shared empty list.
    if (this.contentEncoding == elements) return this;
    List<String> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableWidgetItemSyncElement(
        this.widgetItemContext,
        this.entityIdType,
        this.entityId,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        newValue,
        this.contentSrc,
        this.contentInfoInstId,
        this.playMode);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link WidgetItemSyncElement#contentEncoding() contentEncoding}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWidgetItemSyncElement withContentEncoding(String... elements) {
    // A null array clears contentEncoding to null, matching the iterable overload. Without this
    // early return, Arrays.asList would throw on a null array.
    if (elements == null) return new ImmutableWidgetItemSyncElement(
        this.widgetItemContext,
        this.entityIdType,
        this.entityId,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        null,
        this.contentSrc,
        this.contentInfoInstId,
        this.playMode);
    // Arrays.asList never returns null, so this always takes the copy branch. The array is copied,
    // so later writes to the caller's array are not seen. A null element throws
    // NullPointerException.
    List<String> newValue = Arrays.asList(elements) == null ? null : createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableWidgetItemSyncElement(
        this.widgetItemContext,
        this.entityIdType,
        this.entityId,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        newValue,
        this.contentSrc,
        this.contentInfoInstId,
        this.playMode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WidgetItemSyncElement#contentSrc() contentSrc} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for contentSrc
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetItemSyncElement withContentSrc(String value) {
    if (Objects.equals(this.contentSrc, value)) return this;
    String newValue = value;
    return new ImmutableWidgetItemSyncElement(
        this.widgetItemContext,
        this.entityIdType,
        this.entityId,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.contentEncoding,
        newValue,
        this.contentInfoInstId,
        this.playMode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WidgetItemSyncElement#contentInfoInstId() contentInfoInstId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for contentInfoInstId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetItemSyncElement withContentInfoInstId(String value) {
    if (Objects.equals(this.contentInfoInstId, value)) return this;
    String newValue = value;
    return new ImmutableWidgetItemSyncElement(
        this.widgetItemContext,
        this.entityIdType,
        this.entityId,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.contentEncoding,
        this.contentSrc,
        newValue,
        this.playMode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WidgetItemSyncElement#playMode() playMode} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for playMode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetItemSyncElement withPlayMode(PlayMode value) {
    // Reference comparison; null is allowed and clears playMode.
    if (this.playMode == value) return this;
    PlayMode newValue = value;
    return new ImmutableWidgetItemSyncElement(
        this.widgetItemContext,
        this.entityIdType,
        this.entityId,
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.label,
        this.image,
        this.contentEncoding,
        this.contentSrc,
        this.contentInfoInstId,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableWidgetItemSyncElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableWidgetItemSyncElement
        && equalTo((ImmutableWidgetItemSyncElement) another);
  }

  /**
   * widgetItemContext is dereferenced without a null check because every construction path
   * requires it non-null. All other attributes may be null and go through the null-tolerant
   * helper. contentEncoding compares by list contents, so element order matters.
   */
  private boolean equalTo(ImmutableWidgetItemSyncElement another) {
    return widgetItemContext.equals(another.widgetItemContext)
        && equals(entityIdType, another.entityIdType)
        && equals(entityId, another.entityId)
        && equals(primaryText, another.primaryText)
        && equals(secondaryText, another.secondaryText)
        && equals(tertiaryText, another.tertiaryText)
        && equals(label, another.label)
        && equals(image, another.image)
        && equals(contentEncoding, another.contentEncoding)
        && equals(contentSrc, another.contentSrc)
        && equals(contentInfoInstId, another.contentInfoInstId)
        && equals(playMode, another.playMode);
  }

  /**
   * Null-tolerant equality: two nulls are equal, and null never equals a non-null value.
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code widgetItemContext}, {@code entityIdType}, {@code entityId}, {@code primaryText}, {@code secondaryText}, {@code tertiaryText}, {@code label}, {@code image}, {@code contentEncoding}, {@code contentSrc}, {@code contentInfoInstId}, {@code playMode}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts from 5381 and mixes each attribute with h*33 + hash, using h += (h << 5) + x.
    // Example: h = 5381 with x = 1 gives 5381 + 172192 + 1 = 177574. Attribute order changes the
    // result, and int overflow wraps silently as intended for a hash. This must stay consistent
    // with equalTo, so change both together.
    int h = 5381;
    h += (h << 5) + widgetItemContext.hashCode();
    h += (h << 5) + hashCode(entityIdType);
    h += (h << 5) + hashCode(entityId);
    h += (h << 5) + hashCode(primaryText);
    h += (h << 5) + hashCode(secondaryText);
    h += (h << 5) + hashCode(tertiaryText);
    h += (h << 5) + hashCode(label);
    h += (h << 5) + hashCode(image);
    h += (h << 5) + hashCode(contentEncoding);
    h += (h << 5) + hashCode(contentSrc);
    h += (h << 5) + hashCode(contentInfoInstId);
    h += (h << 5) + hashCode(playMode);
    return h;
  }

  /**
   * Null attributes contribute 0 to the hash.
   */
  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Returns the argument so a check and an assignment fit in one expression. The message names the
   * attribute in the NullPointerException.
   */
  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  /**
   * Prints the immutable value {@code WidgetItemSyncElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "WidgetItemSyncElement{"
        + "widgetItemContext=" + widgetItemContext
        + ", entityIdType=" + entityIdType
        + ", entityId=" + entityId
        + ", primaryText=" + primaryText
        + ", secondaryText=" + secondaryText
        + ", tertiaryText=" + tertiaryText
        + ", label=" + label
        + ", image=" + image
        + ", contentEncoding=" + contentEncoding
        + ", contentSrc=" + contentSrc
        + ", contentInfoInstId=" + contentInfoInstId
        + ", playMode=" + playMode
        + "}";
  }

  /**
   * Creates a builder for {@code ImmutableWidgetItemSyncElement}.
  */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableWidgetItemSyncElement ImmutableWidgetItemSyncElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
  */
  public static final class Builder {
    /**
     * Each required attribute owns one bit in initBits. widgetItemContext is the only required
     * one.
     */
    private static final long INIT_BIT_WIDGET_ITEM_CONTEXT = 0x1L;
    /**
     * Starts with the required bit set; the widgetItemContext setter clears it, and build refuses
     * to run while any bit remains.
     */
    private long initBits = 0x1L;

    private WidgetItemContext widgetItemContext;
    private EntityIdType entityIdType;
    private String entityId;
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;
    private String label;
    private String image;
    /**
     * null means no list has been set, which is different from an empty list. build keeps
     * contentEncoding null unless an add or set method was called.
     */
    private List<String> contentEncoding = null;
    private String contentSrc;
    private String contentInfoInstId;
    private PlayMode playMode;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code WidgetItemSyncElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @SuppressWarnings("unchecked")
    public final Builder from(WidgetItemSyncElement instance) {
      // Required attributes are always copied. Optional ones are copied only when non-null, so a
      // null in the source keeps any value already set on this builder. contentEncoding elements
      // are appended to existing ones, not replaced, so calling from twice doubles the list.
      requireNonNull(instance, "instance");
      widgetItemContext(instance.widgetItemContext());
      {
        EntityIdType entityIdTypeValue = instance.entityIdType();
        if (entityIdTypeValue != null) {
          entityIdType(entityIdTypeValue);
        }
      }
      {
        String entityIdValue = instance.entityId();
        if (entityIdValue != null) {
          entityId(entityIdValue);
        }
      }
      {
        String primaryTextValue = instance.primaryText();
        if (primaryTextValue != null) {
          primaryText(primaryTextValue);
        }
      }
      {
        String secondaryTextValue = instance.secondaryText();
        if (secondaryTextValue != null) {
          secondaryText(secondaryTextValue);
        }
      }
      {
        String tertiaryTextValue = instance.tertiaryText();
        if (tertiaryTextValue != null) {
          tertiaryText(tertiaryTextValue);
        }
      }
      {
        String labelValue = instance.label();
        if (labelValue != null) {
          label(labelValue);
        }
      }
      {
        String imageValue = instance.image();
        if (imageValue != null) {
          image(imageValue);
        }
      }
      {
        List<String> contentEncodingValue = instance.contentEncoding();
        if (contentEncodingValue != null) {
          addAllContentEncoding(contentEncodingValue);
        }
      }
      {
        String contentSrcValue = instance.contentSrc();
        if (contentSrcValue != null) {
          contentSrc(contentSrcValue);
        }
      }
      {
        String contentInfoInstIdValue = instance.contentInfoInstId();
        if (contentInfoInstIdValue != null) {
          contentInfoInstId(contentInfoInstIdValue);
        }
      }
      {
        PlayMode playModeValue = instance.playMode();
        if (playModeValue != null) {
          playMode(playModeValue);
        }
      }
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetItemSyncElement#widgetItemContext() widgetItemContext} attribute.
     * @param widgetItemContext The value for widgetItemContext 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetItemContext")
    public final Builder widgetItemContext(WidgetItemContext widgetItemContext) {
      // Rejects null at set time, so a missing context shows up as an exception at the call site.
      // The init bit is cleared only after the value passes the check.
      this.widgetItemContext = requireNonNull(widgetItemContext, "widgetItemContext");
      initBits &= ~INIT_BIT_WIDGET_ITEM_CONTEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetItemSyncElement#entityIdType() entityIdType} attribute.
     * @param entityIdType The value for entityIdType 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("entityIdType")
    public final Builder entityIdType(EntityIdType entityIdType) {
      this.entityIdType = entityIdType;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetItemSyncElement#entityId() entityId} attribute.
     * @param entityId The value for entityId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("entityId")
    public final Builder entityId(String entityId) {
      this.entityId = entityId;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetItemSyncElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      this.primaryText = primaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetItemSyncElement#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetItemSyncElement#tertiaryText() tertiaryText} attribute.
     * @param tertiaryText The value for tertiaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tertiaryText")
    public final Builder tertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetItemSyncElement#label() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetItemSyncElement#image() image} attribute.
     * @param image The value for image 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = image;
      return this;
    }

    /**
     * Adds one element to {@link WidgetItemSyncElement#contentEncoding() contentEncoding} list.
     * @param element A contentEncoding element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addContentEncoding(String element) {
      if (this.contentEncoding == null) {
        this.contentEncoding = new ArrayList<String>();
      }
      // Creates the list lazily, so an untouched builder builds with contentEncoding null rather
      // than empty. Null elements are rejected.
      this.contentEncoding.add(requireNonNull(element, "contentEncoding element"));
      return this;
    }

    /**
     * Adds elements to {@link WidgetItemSyncElement#contentEncoding() contentEncoding} list.
     * @param elements An array of contentEncoding elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addContentEncoding(String... elements) {
      if (this.contentEncoding == null) {
        this.contentEncoding = new ArrayList<String>();
      }
      // A null array throws NullPointerException here, after the lazy list may already have been
      // created. Elements before a null element stay added.
      for (String element : elements) {
        this.contentEncoding.add(requireNonNull(element, "contentEncoding element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link WidgetItemSyncElement#contentEncoding() contentEncoding} list.
     * @param elements An iterable of contentEncoding elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("contentEncoding")
    public final Builder contentEncoding(Iterable<String> elements) {
      // null resets the attribute to absent (null in the built value). Any other iterable replaces
      // what was added before, and an empty iterable gives an empty list.
      if (elements == null) {
        this.contentEncoding = null;
        return this;
      }
      this.contentEncoding = new ArrayList<String>();
      return addAllContentEncoding(elements);
    }

    /**
     * Adds elements to {@link WidgetItemSyncElement#contentEncoding() contentEncoding} list.
     * @param elements An iterable of contentEncoding elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllContentEncoding(Iterable<String> elements) {
      // A null iterable is rejected here, unlike contentEncoding(Iterable), which treats null as
      // clearing. A null element throws after the earlier elements have been added.
      requireNonNull(elements, "contentEncoding element");
      if (this.contentEncoding == null) {
        this.contentEncoding = new ArrayList<String>();
      }
      for (String element : elements) {
        this.contentEncoding.add(requireNonNull(element, "contentEncoding element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetItemSyncElement#contentSrc() contentSrc} attribute.
     * @param contentSrc The value for contentSrc 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("contentSrc")
    public final Builder contentSrc(String contentSrc) {
      this.contentSrc = contentSrc;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetItemSyncElement#contentInfoInstId() contentInfoInstId} attribute.
     * @param contentInfoInstId The value for contentInfoInstId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("contentInfoInstId")
    public final Builder contentInfoInstId(String contentInfoInstId) {
      this.contentInfoInstId = contentInfoInstId;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetItemSyncElement#playMode() playMode} attribute.
     * @param playMode The value for playMode 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playMode")
    public final Builder playMode(PlayMode playMode) {
      this.playMode = playMode;
      return this;
    }

    /**
     * Builds a new {@link ImmutableWidgetItemSyncElement ImmutableWidgetItemSyncElement}.
     * @return An immutable instance of WidgetItemSyncElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableWidgetItemSyncElement build() {
      // Any set bit means a required attribute was never supplied, so the message lists the
      // missing ones by name.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableWidgetItemSyncElement(
          widgetItemContext,
          entityIdType,
          entityId,
          primaryText,
          secondaryText,
          tertiaryText,
          label,
          image,
          contentEncoding == null ? null : createUnmodifiableList(true, contentEncoding),
          contentSrc,
          contentInfoInstId,
          playMode);
    }

    /**
     * Builds the missing-attribute list from the bits still set in initBits. Each new required
     * attribute needs a matching check here.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_WIDGET_ITEM_CONTEXT) != 0) attributes.add("widgetItemContext");
      return "Cannot build WidgetItemSyncElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Copies the elements into a fresh list so later changes to the caller's iterable cannot reach
   * the value. An empty Collection returns the shared immutable empty list at once, without
   * iterating. Any other iterable is always walked, so an empty non-collection iterable yields an
   * empty ArrayList. With checkNulls true a null element throws NullPointerException; skipNulls is
   * tested first, so when both are true nulls are dropped rather than rejected.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) {
        return Collections.emptyList();
      }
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

  /**
   * The clone flag decides whether the result may wrap the given list. Pass true when the caller
   * still holds the list, as the builder does, so later adds to the builder cannot show through
   * the built value. Pass false only for a list made just for this call, such as the output of
   * createSafeList. Lists of size 0 and 1 become the compact immutable forms whatever the flag.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // Only a private ArrayList reaches this branch, so shrinking its capacity in place is
        // unseen by anyone else and saves memory for the life of the value.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Creates an immutable copy of a {@link WidgetItemSyncElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable WidgetItemSyncElement instance
   */
  public static ImmutableWidgetItemSyncElement copyOf(WidgetItemSyncElement instance) {
    // Returns the same object for an existing immutable instance, so no copy is made. Otherwise
    // from() rejects null with NullPointerException, and build() throws IllegalStateException if
    // widgetItemContext is null.
    if (instance instanceof ImmutableWidgetItemSyncElement) {
      return (ImmutableWidgetItemSyncElement) instance;
    }
    return ImmutableWidgetItemSyncElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Mutable holder that Jackson fills through the setters. Field detection is off, so only the
   * annotated setters bind. Its accessors throw because it only carries data into fromJson and
   * must not be used as a value.
   */
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @Deprecated
  static final class Json extends WidgetItemSyncElement {
    WidgetItemContext widgetItemContext;
    EntityIdType entityIdType;
    String entityId;
    String primaryText;
    String secondaryText;
    String tertiaryText;
    String label;
    String image;
    List<String> contentEncoding = null;
    String contentSrc;
    String contentInfoInstId;
    PlayMode playMode;
    @JsonProperty("widgetItemContext")
    public void setWidgetItemContext(WidgetItemContext widgetItemContext) {
      this.widgetItemContext = widgetItemContext;
    }
    @JsonProperty("entityIdType")
    public void setEntityIdType(EntityIdType entityIdType) {
      this.entityIdType = entityIdType;
    }
    @JsonProperty("entityId")
    public void setEntityId(String entityId) {
      this.entityId = entityId;
    }
    @JsonProperty("primaryText")
    public void setPrimaryText(String primaryText) {
      this.primaryText = primaryText;
    }
    @JsonProperty("secondaryText")
    public void setSecondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
    }
    @JsonProperty("tertiaryText")
    public void setTertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
    }
    @JsonProperty("label")
    public void setLabel(String label) {
      this.label = label;
    }
    @JsonProperty("image")
    public void setImage(String image) {
      this.image = image;
    }
    @JsonProperty("contentEncoding")
    public void setContentEncoding(List<String> contentEncoding) {
      this.contentEncoding = contentEncoding;
    }
    @JsonProperty("contentSrc")
    public void setContentSrc(String contentSrc) {
      this.contentSrc = contentSrc;
    }
    @JsonProperty("contentInfoInstId")
    public void setContentInfoInstId(String contentInfoInstId) {
      this.contentInfoInstId = contentInfoInstId;
    }
    @JsonProperty("playMode")
    public void setPlayMode(PlayMode playMode) {
      this.playMode = playMode;
    }
    @Override
    public WidgetItemContext widgetItemContext() { throw new UnsupportedOperationException(); }
    @Override
    public EntityIdType entityIdType() { throw new UnsupportedOperationException(); }
    @Override
    public String entityId() { throw new UnsupportedOperationException(); }
    @Override
    public String primaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String secondaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String tertiaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String label() { throw new UnsupportedOperationException(); }
    @Override
    public String image() { throw new UnsupportedOperationException(); }
    /**
     * Every accessor throws, so passing a Json instance to copyOf or Builder.from fails
     * immediately.
     */
    @Override
    public List<String> contentEncoding() { throw new UnsupportedOperationException(); }
    @Override
    public String contentSrc() { throw new UnsupportedOperationException(); }
    @Override
    public String contentInfoInstId() { throw new UnsupportedOperationException(); }
    @Override
    public PlayMode playMode() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableWidgetItemSyncElement fromJson(Json json) {
    // Copies only non-null properties into the builder. A missing or null widgetItemContext in the
    // JSON leaves its init bit set, so build throws IllegalStateException rather than
    // NullPointerException. A contentEncoding array containing a null element throws
    // NullPointerException.
    ImmutableWidgetItemSyncElement.Builder builder = ImmutableWidgetItemSyncElement.builder();
    if (json.widgetItemContext != null) {
      builder.widgetItemContext(json.widgetItemContext);
    }
    if (json.entityIdType != null) {
      builder.entityIdType(json.entityIdType);
    }
    if (json.entityId != null) {
      builder.entityId(json.entityId);
    }
    if (json.primaryText != null) {
      builder.primaryText(json.primaryText);
    }
    if (json.secondaryText != null) {
      builder.secondaryText(json.secondaryText);
    }
    if (json.tertiaryText != null) {
      builder.tertiaryText(json.tertiaryText);
    }
    if (json.label != null) {
      builder.label(json.label);
    }
    if (json.image != null) {
      builder.image(json.image);
    }
    // An empty JSON array yields an empty list, not null, because addAllContentEncoding creates
    // the list even with no elements.
    if (json.contentEncoding != null) {
      builder.addAllContentEncoding(json.contentEncoding);
    }
    if (json.contentSrc != null) {
      builder.contentSrc(json.contentSrc);
    }
    if (json.contentInfoInstId != null) {
      builder.contentInfoInstId(json.contentInfoInstId);
    }
    if (json.playMode != null) {
      builder.playMode(json.playMode);
    }
    return builder.build();
  }
}
