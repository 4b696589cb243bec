package MelviVo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An immutable value with four required, non-null String attributes. Instances come from
 * builder(), copyOf, the with methods, or JSON through fromJson.
 */
public final class ImmutableMoveQueueEntitiesClientInformation
    extends MoveQueueEntitiesClientInformation {
  private final String entryIndex;
  private final String dropIndex;
  private final String entryId;
  private final String dropId;

  /**
   * This is private, so every path that creates an instance has already checked the values for
   * null.
   */
  private ImmutableMoveQueueEntitiesClientInformation(
      String entryIndex,
      String dropIndex,
      String entryId,
      String dropId) {
    this.entryIndex = entryIndex;
    this.dropIndex = dropIndex;
    this.entryId = entryId;
    this.dropId = dropId;
  }

  @JsonProperty("entryIndex")
  @Override
  public String entryIndex() {
    return entryIndex;
  }

  @JsonProperty("dropIndex")
  @Override
  public String dropIndex() {
    return dropIndex;
  }

  @JsonProperty("entryId")
  @Override
  public String entryId() {
    return entryId;
  }

  @JsonProperty("dropId")
  @Override
  public String dropId() {
    return dropId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MoveQueueEntitiesClientInformation#entryIndex() entryIndex} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for entryIndex
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMoveQueueEntitiesClientInformation withEntryIndex(String value) {
    // The equals check runs before the null check. A null argument makes equals return false, so
    // requireNonNull below still throws rather than returning this.
    if (this.entryIndex.equals(value)) return this;
    // This check is what keeps the rule that every field of a built instance is non-null, which
    // equalTo and hashCode depend on.
    String newValue = Objects.requireNonNull(value, "entryIndex");
    // Only the changed attribute is replaced; the other three references are reused.
    return new ImmutableMoveQueueEntitiesClientInformation(newValue, this.dropIndex, this.entryId, this.dropId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MoveQueueEntitiesClientInformation#dropIndex() dropIndex} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for dropIndex
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMoveQueueEntitiesClientInformation withDropIndex(String value) {
    if (this.dropIndex.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "dropIndex");
    return new ImmutableMoveQueueEntitiesClientInformation(this.entryIndex, newValue, this.entryId, this.dropId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MoveQueueEntitiesClientInformation#entryId() entryId} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for entryId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMoveQueueEntitiesClientInformation withEntryId(String value) {
    if (this.entryId.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "entryId");
    return new ImmutableMoveQueueEntitiesClientInformation(this.entryIndex, this.dropIndex, newValue, this.dropId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MoveQueueEntitiesClientInformation#dropId() dropId} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for dropId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMoveQueueEntitiesClientInformation withDropId(String value) {
    if (this.dropId.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "dropId");
    return new ImmutableMoveQueueEntitiesClientInformation(this.entryIndex, this.dropIndex, this.entryId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMoveQueueEntitiesClientInformation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    // instanceof excludes the Json holder and other subclasses, so only immutable instances
    // compare equal.
    return another instanceof ImmutableMoveQueueEntitiesClientInformation
        && equalTo((ImmutableMoveQueueEntitiesClientInformation) another);
  }

  /**
   * All four fields are non-null by construction, so calling equals on them directly cannot throw.
   */
  private boolean equalTo(ImmutableMoveQueueEntitiesClientInformation another) {
    return entryIndex.equals(another.entryIndex)
        && dropIndex.equals(another.dropIndex)
        && entryId.equals(another.entryId)
        && dropId.equals(another.dropId);
  }

  /**
   * Computes a hash code from attributes: {@code entryIndex}, {@code dropIndex}, {@code entryId}, {@code dropId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + hash, because h + (h << 5) equals 33h. For example, with
    // 5381 the first step gives 177573 plus the entryIndex hash. The int arithmetic wraps on
    // overflow, which is harmless for a hash.
    int h = 5381;
    // Field order matters: swapping two fields generally changes the result, so keep this order in
    // step with equalTo.
    h += (h << 5) + entryIndex.hashCode();
    h += (h << 5) + dropIndex.hashCode();
    h += (h << 5) + entryId.hashCode();
    h += (h << 5) + dropId.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MoveQueueEntitiesClientInformation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The string uses the abstract type's name, not this class's name.
    return "MoveQueueEntitiesClientInformation{"
        + "entryIndex=" + entryIndex
        + ", dropIndex=" + dropIndex
        + ", entryId=" + entryId
        + ", dropId=" + dropId
        + "}";
  }

  /**
   * This is a mutable holder that Jackson fills through the setters, using no field detection and
   * no type id. fromJson reads its fields directly and then validates them through the Builder.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize()
  @Deprecated
  static final class Json extends MoveQueueEntitiesClientInformation {
    String entryIndex;
    String dropIndex;
    String entryId;
    String dropId;
    @JsonProperty("entryIndex")
    public void setEntryIndex(String entryIndex) {
      this.entryIndex = entryIndex;
    }
    @JsonProperty("dropIndex")
    public void setDropIndex(String dropIndex) {
      this.dropIndex = dropIndex;
    }
    @JsonProperty("entryId")
    public void setEntryId(String entryId) {
      this.entryId = entryId;
    }
    @JsonProperty("dropId")
    public void setDropId(String dropId) {
      this.dropId = dropId;
    }
    /**
     * These accessors exist only to satisfy the abstract type. Code that reads values through them
     * instead of through the fields will throw.
     */
    @Override
    public String entryIndex() { throw new UnsupportedOperationException(); }
    @Override
    public String dropIndex() { throw new UnsupportedOperationException(); }
    @Override
    public String entryId() { throw new UnsupportedOperationException(); }
    @Override
    public String dropId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of MoveQueueEntitiesClientInformation
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableMoveQueueEntitiesClientInformation fromJson(Json json) {
    Builder builder = ImmutableMoveQueueEntitiesClientInformation.builder();
    // Null or absent JSON properties are left unset instead of being passed on, so the builder's
    // null checks never fire here. build() then reports every missing name in one
    // IllegalStateException.
    if (json.entryIndex != null) {
      builder.entryIndex(json.entryIndex);
    }
    if (json.dropIndex != null) {
      builder.dropIndex(json.dropIndex);
    }
    if (json.entryId != null) {
      builder.entryId(json.entryId);
    }
    if (json.dropId != null) {
      builder.dropId(json.dropId);
    }
    // This throws IllegalStateException when any of the four properties was missing, so incomplete
    // JSON never yields an instance.
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link MoveQueueEntitiesClientInformation} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MoveQueueEntitiesClientInformation instance
   */
  public static ImmutableMoveQueueEntitiesClientInformation copyOf(MoveQueueEntitiesClientInformation instance) {
    // An existing immutable instance is returned without copying, so callers may receive the same
    // reference back.
    if (instance instanceof ImmutableMoveQueueEntitiesClientInformation) {
      return (ImmutableMoveQueueEntitiesClientInformation) instance;
    }
    return ImmutableMoveQueueEntitiesClientInformation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMoveQueueEntitiesClientInformation ImmutableMoveQueueEntitiesClientInformation}.
   * <pre>
   * ImmutableMoveQueueEntitiesClientInformation.builder()
   *    .entryIndex(String) // required {@link MoveQueueEntitiesClientInformation#entryIndex() entryIndex}
   *    .dropIndex(String) // required {@link MoveQueueEntitiesClientInformation#dropIndex() dropIndex}
   *    .entryId(String) // required {@link MoveQueueEntitiesClientInformation#entryId() entryId}
   *    .dropId(String) // required {@link MoveQueueEntitiesClientInformation#dropId() dropId}
   *    .build();
   * </pre>
   * @return A new ImmutableMoveQueueEntitiesClientInformation builder
   */
  public static ImmutableMoveQueueEntitiesClientInformation.Builder builder() {
    return new ImmutableMoveQueueEntitiesClientInformation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMoveQueueEntitiesClientInformation ImmutableMoveQueueEntitiesClientInformation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_ENTRY_INDEX = 0x1L;
    private static final long INIT_BIT_DROP_INDEX = 0x2L;
    private static final long INIT_BIT_ENTRY_ID = 0x4L;
    private static final long INIT_BIT_DROP_ID = 0x8L;
    /**
     * There is one bit per required attribute, and all four bits start set. Each setter clears its
     * own bit, and build() requires the value to reach 0.
     */
    private long initBits = 0xfL;

    private String entryIndex;
    private String dropIndex;
    private String entryId;
    private String dropId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MoveQueueEntitiesClientInformation} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(MoveQueueEntitiesClientInformation instance) {
      // This fails fast on a null instance before any field is touched. Each accessor result then
      // goes through the null-checking setters, so a null value throws NullPointerException naming
      // that attribute.
      Objects.requireNonNull(instance, "instance");
      entryIndex(instance.entryIndex());
      dropIndex(instance.dropIndex());
      entryId(instance.entryId());
      dropId(instance.dropId());
      return this;
    }

    /**
     * Initializes the value for the {@link MoveQueueEntitiesClientInformation#entryIndex() entryIndex} attribute.
     * @param entryIndex The value for entryIndex 
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("entryIndex")
    public final Builder entryIndex(String entryIndex) {
      this.entryIndex = Objects.requireNonNull(entryIndex, "entryIndex");
      // Calling a setter twice keeps the last value, and the bit simply stays cleared.
      initBits &= ~INIT_BIT_ENTRY_INDEX;
      return this;
    }

    /**
     * Initializes the value for the {@link MoveQueueEntitiesClientInformation#dropIndex() dropIndex} attribute.
     * @param dropIndex The value for dropIndex 
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("dropIndex")
    public final Builder dropIndex(String dropIndex) {
      this.dropIndex = Objects.requireNonNull(dropIndex, "dropIndex");
      initBits &= ~INIT_BIT_DROP_INDEX;
      return this;
    }

    /**
     * Initializes the value for the {@link MoveQueueEntitiesClientInformation#entryId() entryId} attribute.
     * @param entryId The value for entryId 
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("entryId")
    public final Builder entryId(String entryId) {
      this.entryId = Objects.requireNonNull(entryId, "entryId");
      initBits &= ~INIT_BIT_ENTRY_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link MoveQueueEntitiesClientInformation#dropId() dropId} attribute.
     * @param dropId The value for dropId 
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("dropId")
    public final Builder dropId(String dropId) {
      this.dropId = Objects.requireNonNull(dropId, "dropId");
      initBits &= ~INIT_BIT_DROP_ID;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMoveQueueEntitiesClientInformation ImmutableMoveQueueEntitiesClientInformation}.
     * @return An immutable instance of MoveQueueEntitiesClientInformation
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMoveQueueEntitiesClientInformation build() {
      // A nonzero value means at least one setter was never called. For example, 0x5 means
      // entryIndex and entryId are missing.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMoveQueueEntitiesClientInformation(entryIndex, dropIndex, entryId, dropId);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // The names are listed in bit order, so the message lists every missing attribute and not
      // just the first.
      if ((initBits & INIT_BIT_ENTRY_INDEX) != 0) attributes.add("entryIndex");
      if ((initBits & INIT_BIT_DROP_INDEX) != 0) attributes.add("dropIndex");
      if ((initBits & INIT_BIT_ENTRY_ID) != 0) attributes.add("entryId");
      if ((initBits & INIT_BIT_DROP_ID) != 0) attributes.add("dropId");
      return "Cannot build MoveQueueEntitiesClientInformation, some of required attributes are not set " + attributes;
    }
  }
}
