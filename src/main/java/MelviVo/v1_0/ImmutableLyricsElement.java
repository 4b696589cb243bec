package MelviVo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Immutable value with two required attributes, increment and creditsLine, plus two string maps
 * that default to empty. Map iteration keeps insertion order.
 */
@SuppressWarnings({"all"})
public final class ImmutableLyricsElement extends LyricsElement {
  private final Integer increment;
  private final Map<String, String> lines;
  private final Map<String, String> timing;
  private final String creditsLine;

  // Private; map arguments are already unmodifiable copies when they reach this constructor.
  private ImmutableLyricsElement(
      Integer increment,
      Map<String, String> lines,
      Map<String, String> timing,
      String creditsLine) {
    this.increment = increment;
    this.lines = lines;
    this.timing = timing;
    this.creditsLine = creditsLine;
  }

  /**
   * @return The value of the {@code increment} attribute
   */
  @JsonProperty("increment")
  @Override
  public Integer increment() {
    return increment;
  }

  /**
   * @return The value of the {@code lines} attribute
   */
  @JsonProperty("lines")
  @Override
  public Map<String, String> lines() {
    return lines;
  }

  /**
   * @return The value of the {@code timing} attribute
   */
  @JsonProperty("timing")
  @Override
  public Map<String, String> timing() {
    return timing;
  }

  /**
   * @return The value of the {@code creditsLine} attribute
   */
  @JsonProperty("creditsLine")
  @Override
  public String creditsLine() {
    return creditsLine;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LyricsElement#increment() increment} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for increment
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableLyricsElement withIncrement(Integer value) {
    // The equality check runs first. A null argument compares unequal and is then rejected by
    // requireNonNull with the name "increment".
    if (this.increment.equals(value)) return this;
    Integer newValue = requireNonNull(value, "increment");
    return new ImmutableLyricsElement(newValue, this.lines, this.timing, this.creditsLine);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LyricsElement#lines() lines}.
   * This copy method is non-cumulative, so the map passed here replaces the existing one instead of adding to it.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries A {@link java.util.Map Map} of lines entries to be used as new keys and values for the map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLyricsElement withLines(Map<String, ? extends String> entries) {
    // Only a reference check is done. A distinct map with equal content still makes a new
    // instance.
    if (this.lines == entries) return this;
    // checkNulls is true because the caller's map may contain null keys or values. The entries are
    // copied, so the caller's later changes are not seen.
    Map<String, String> newValue = createUnmodifiableMap(true, false, entries);
    return new ImmutableLyricsElement(this.increment, newValue, this.timing, this.creditsLine);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LyricsElement#timing() timing}.
   * This copy method is non-cumulative, so the map passed here replaces the existing one instead of adding to it.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries A {@link java.util.Map Map} of timing entries to be used as new keys and values for the map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLyricsElement withTiming(Map<String, ? extends String> entries) {
    // Replaces the whole timing map and keeps lines as it is. The replacement is not merged with
    // the old timing entries.
    if (this.timing == entries) return this;
    Map<String, String> newValue = createUnmodifiableMap(true, false, entries);
    return new ImmutableLyricsElement(this.increment, this.lines, newValue, this.creditsLine);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LyricsElement#creditsLine() creditsLine} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for creditsLine
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableLyricsElement withCreditsLine(String value) {
    // Same with-method pattern: an equal value returns this, and null fails with "creditsLine".
    if (this.creditsLine.equals(value)) return this;
    String newValue = requireNonNull(value, "creditsLine");
    return new ImmutableLyricsElement(this.increment, this.lines, this.timing, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableLyricsElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableLyricsElement
        && equalTo((ImmutableLyricsElement) another);
  }

  private boolean equalTo(ImmutableLyricsElement another) {
    // Map equality ignores entry order, so two elements whose lines were inserted in different
    // orders are still equal.
    return increment.equals(another.increment)
        && lines.equals(another.lines)
        && timing.equals(another.timing)
        && creditsLine.equals(another.creditsLine);
  }

  /**
   * Computes a hash code from attributes: {@code increment}, {@code lines}, {@code timing}, {@code creditsLine}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The hash is h = h * 33 + fieldHash applied over four fields in declaration order. Map hashes
    // are order-independent, matching equals.
    int h = 5381;
    h += (h << 5) + increment.hashCode();
    h += (h << 5) + lines.hashCode();
    h += (h << 5) + timing.hashCode();
    h += (h << 5) + creditsLine.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code LyricsElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The map portions print in insertion order because the stored maps keep LinkedHashMap order.
    return "LyricsElement{"
        + "increment=" + increment
        + ", lines=" + lines
        + ", timing=" + timing
        + ", creditsLine=" + creditsLine
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link LyricsElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LyricsElement instance
   */
  public static ImmutableLyricsElement copyOf(LyricsElement instance) {
    // Already-immutable instances are returned as is; others are rebuilt through the builder.
    if (instance instanceof ImmutableLyricsElement) {
      return (ImmutableLyricsElement) instance;
    }
    return ImmutableLyricsElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableLyricsElement ImmutableLyricsElement}.
   * <pre>
   * ImmutableLyricsElement.builder()
   *    .increment(Integer) // required {@link LyricsElement#increment() increment}
   *    .lines(Map&amp;lt;String, String&amp;gt; lines) // {@link LyricsElement#lines() lines} mapping
   *    .putLines|putAllLines(String =&gt; String) // {@link LyricsElement#lines() lines} mappings
   *    .timing(Map&amp;lt;String, String&amp;gt; timing) // {@link LyricsElement#timing() timing} mapping
   *    .putTiming|putAllTiming(String =&gt; String) // {@link LyricsElement#timing() timing} mappings
   *    .creditsLine(String) // required {@link LyricsElement#creditsLine() creditsLine}
   *    .build();
   * </pre>
   * @return A new ImmutableLyricsElement builder
   */
  public static ImmutableLyricsElement.Builder builder() {
    return new ImmutableLyricsElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableLyricsElement ImmutableLyricsElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Only increment and creditsLine are required: 0x3 = 0x1 | 0x2. The maps are optional and have
     * no bits.
     */
    private static final long INIT_BIT_INCREMENT = 0x1L;
    private static final long INIT_BIT_CREDITS_LINE = 0x2L;
    private long initBits = 0x3L;

    private Integer increment;
    /**
     * LinkedHashMap keeps the first insertion position of each key. Putting an existing key
     * replaces its value without moving it.
     */
    private Map<String, String> lines = new LinkedHashMap<String, String>();
    private Map<String, String> timing = new LinkedHashMap<String, String>();
    private String creditsLine;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LyricsElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(LyricsElement instance) {
      // Scalars are overwritten, but map entries are merged into what the builder already holds.
      // Keys from the source replace earlier values.
      requireNonNull(instance, "instance");
      increment(instance.increment());
      // A null key or value in the source map throws, and the entries copied before it stay in the
      // builder.
      putAllLines(instance.lines());
      putAllTiming(instance.timing());
      creditsLine(instance.creditsLine());
      return this;
    }

    /**
     * Initializes the value for the {@link LyricsElement#increment() increment} attribute.
     * @param increment The value for increment 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("increment")
    public final Builder increment(Integer increment) {
      this.increment = requireNonNull(increment, "increment");
      initBits &= ~INIT_BIT_INCREMENT;
      return this;
    }

    /**
     * Put one entry to the {@link LyricsElement#lines() lines} map.
     * @param key The key in the lines map
     * @param value The associated value in the lines map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putLines(String key, String value) {
      // Both key and value must be non-null; a duplicate key replaces the earlier value.
      this.lines.put(
          requireNonNull(key, "lines key"),
          requireNonNull(value, "lines value"));
      return this;
    }

    /**
     * Put one entry to the {@link LyricsElement#lines() lines} map. Nulls are not permitted
     * <br>Note, this method has different behavior than {@link java.util.Map#put(Object, Object) Map.put(K, V)}, it returns {@code this} builder.
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putLines(Map.Entry<String, ? extends String> entry) {
      String k = entry.getKey();
      String v = entry.getValue();
      this.lines.put(
          requireNonNull(k, "lines key"),
          requireNonNull(v, "lines value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link LyricsElement#lines() lines} map. Nulls are not permitted
     * @param entries The entries that will be used to populate the lines map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("lines")
    public final Builder lines(Map<String, ? extends String> entries) {
      // Clears before adding, so this replaces earlier putLines calls. Jackson binds the "lines"
      // property here when it uses the builder.
      this.lines.clear();
      return putAllLines(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link LyricsElement#lines() lines} map. Nulls are not permitted
     * @param entries The entries that will be added to the lines map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllLines(Map<String, ? extends String> entries) {
      // Entries are checked one by one, so a failure leaves a partly merged map.
      for (Map.Entry<String, ? extends String> e : entries.entrySet()) {
        String k = e.getKey();
        String v = e.getValue();
        this.lines.put(
            requireNonNull(k, "lines key"),
            requireNonNull(v, "lines value"));
      }
      return this;
    }

    /**
     * Put one entry to the {@link LyricsElement#timing() timing} map.
     * @param key The key in the timing map
     * @param value The associated value in the timing map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putTiming(String key, String value) {
      this.timing.put(
          requireNonNull(key, "timing key"),
          requireNonNull(value, "timing value"));
      return this;
    }

    /**
     * Put one entry to the {@link LyricsElement#timing() timing} map. Nulls are not permitted
     * <br>Note, this method has different behavior than {@link java.util.Map#put(Object, Object) Map.put(K, V)}, it returns {@code this} builder.
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putTiming(Map.Entry<String, ? extends String> entry) {
      String k = entry.getKey();
      String v = entry.getValue();
      this.timing.put(
          requireNonNull(k, "timing key"),
          requireNonNull(v, "timing value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link LyricsElement#timing() timing} map. Nulls are not permitted
     * @param entries The entries that will be used to populate the timing map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("timing")
    public final Builder timing(Map<String, ? extends String> entries) {
      // Replaces all timing entries, unlike putAllTiming, which merges them.
      this.timing.clear();
      return putAllTiming(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link LyricsElement#timing() timing} map. Nulls are not permitted
     * @param entries The entries that will be added to the timing map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllTiming(Map<String, ? extends String> entries) {
      for (Map.Entry<String, ? extends String> e : entries.entrySet()) {
        String k = e.getKey();
        String v = e.getValue();
        this.timing.put(
            requireNonNull(k, "timing key"),
            requireNonNull(v, "timing value"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link LyricsElement#creditsLine() creditsLine} attribute.
     * @param creditsLine The value for creditsLine 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("creditsLine")
    public final Builder creditsLine(String creditsLine) {
      // Clears the creditsLine bit. The value must be non-null, but an empty string is accepted.
      this.creditsLine = requireNonNull(creditsLine, "creditsLine");
      initBits &= ~INIT_BIT_CREDITS_LINE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableLyricsElement ImmutableLyricsElement}.
     * @return An immutable instance of LyricsElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableLyricsElement build() {
      // Fails when either required attribute is missing. The maps may be empty.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // checkNulls is false because the builder admitted only non-null entries. The maps are
      // copied, so the builder's maps can keep changing.
      return new ImmutableLyricsElement(
          increment,
          createUnmodifiableMap(false, false, lines),
          createUnmodifiableMap(false, false, timing),
          creditsLine);
    }

    /**
     * Missing names are listed in bit order, for example "[increment, creditsLine]" when neither
     * is set.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_INCREMENT) != 0) attributes.add("increment");
      if ((initBits & INIT_BIT_CREDITS_LINE) != 0) attributes.add("creditsLine");
      return "Cannot build LyricsElement, some of required attributes are not set " + attributes;
    }
  }

  // Returns the shared empty map, a singleton map, or an unmodifiable LinkedHashMap copy that
  // keeps iteration order. With skipNulls, entries with a null key or value are dropped;
  // otherwise, with checkNulls, they throw.
  private static <K, V> Map<K, V> createUnmodifiableMap(boolean checkNulls, boolean skipNulls, Map<? extends K, ? extends V> map) {
    switch (map.size()) {
    case 0: return Collections.emptyMap();
    case 1: {
      Map.Entry<? extends K, ? extends V> e = map.entrySet().iterator().next();
      K k = e.getKey();
      V v = e.getValue();
      if (checkNulls) {
        requireNonNull(k, "key");
        requireNonNull(v, "value");
      }
      // skipNulls is checked after checkNulls, so when both flags are set, a null throws before it
      // could be skipped.
      if (skipNulls && (k == null || v == null)) {
        return Collections.emptyMap();
      }
      return Collections.singletonMap(k, v);
    }
    default: {
      // Presized to the source size; the copy is never shared with the caller.
      Map<K, V> linkedMap = new LinkedHashMap<>(map.size());
      if (skipNulls || checkNulls) {
        for (Map.Entry<? extends K, ? extends V> e : map.entrySet()) {
          K k = e.getKey();
          V v = e.getValue();
          // skipNulls takes precedence over checkNulls in the multi-entry case, unlike the
          // single-entry case above.
          if (skipNulls) {
            if (k == null || v == null) continue;
          } else if (checkNulls) {
            requireNonNull(k, "key");
            requireNonNull(v, "value");
          }
          linkedMap.put(k, v);
        }
      } else {
        // With no filtering requested, entries are copied without inspection, so any nulls present
        // in the source are kept.
        linkedMap.putAll(map);
      }
      return Collections.unmodifiableMap(linkedMap);
    }
    }
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * JSON property bridge.
   * Used to deserialize from JSON object.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends LyricsElement {
    /**
     * Fields stay null when a property is missing from the JSON or given as null.
     */
    Integer increment;
    Map<String, String> lines;
    Map<String, String> timing;
    String creditsLine;

    /**
     * The accessors throw because this holder only carries parsed values into fromJson.
     */
    @Override
    public Integer increment() { throw new UnsupportedOperationException(); }

    @Override
    public Map<String, String> lines() { throw new UnsupportedOperationException(); }

    @Override
    public Map<String, String> timing() { throw new UnsupportedOperationException(); }

    @Override
    public String creditsLine() { throw new UnsupportedOperationException(); }

    @JsonProperty("increment")
    public void setIncrement(Integer increment) {
      this.increment = increment;
    }

    @JsonProperty("lines")
    public void setLines(Map<String, String> lines) {
      this.lines = lines;
    }

    @JsonProperty("timing")
    public void setTiming(Map<String, String> timing) {
      this.timing = timing;
    }

    @JsonProperty("creditsLine")
    public void setCreditsLine(String creditsLine) {
      this.creditsLine = creditsLine;
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of LyricsElement
   * @deprecated This creator is only for use by Jackson library
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableLyricsElement fromJson(Json json) {
    // Absent maps leave the builder's empty maps in place, and an absent required scalar makes
    // build throw IllegalStateException naming it.
    ImmutableLyricsElement.Builder builder = ImmutableLyricsElement.builder();
    if (json.increment != null) {
      builder.increment(json.increment);
    }
    if (json.lines != null) {
      // A JSON null key or value inside lines or timing makes putAll throw NullPointerException.
      builder.putAllLines(json.lines);
    }
    if (json.timing != null) {
      builder.putAllTiming(json.timing);
    }
    if (json.creditsLine != null) {
      builder.creditsLine(json.creditsLine);
    }
    return builder.build();
  }
}
