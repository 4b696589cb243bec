package Touch.MultiSelectorTemplateInterface.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Immutable implementation of {@link SelectedElementsClientInformation}.
 */
@SuppressWarnings({"all"})
public final class ImmutableSelectedElementsClientInformation
    extends SelectedElementsClientInformation {
  // Never null: every construction path passes through createUnmodifiableMap, which returns an
  // empty, singleton or unmodifiable linked map. The inner sets are stored as given and are not
  // copied.
  private final Map<String, Set<String>> elementIds;

  // Expects a map that has already been made unmodifiable. Callers must not pass a map they go on
  // mutating.
  private ImmutableSelectedElementsClientInformation(Map<String, Set<String>> elementIds) {
    this.elementIds = elementIds;
  }

  @Override
  @JsonProperty("elementIds")
  public Map<String, Set<String>> elementIds() {
    return elementIds;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SelectedElementsClientInformation#elementIds() elementIds} attribute.
   * If the identical map is passed, the current object is returned.
   * @param value A new value for elementIds
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSelectedElementsClientInformation withElementIds(Map<String, ? extends Set<String>> value) {
    // This is a reference check, not equals. An equal but distinct map is still copied, and the
    // result is a new instance.
    if (this.elementIds == value) return this;
    // Nulls are checked here, so a null key or value throws NullPointerException. Iteration order
    // of the argument is kept for two or more entries.
    Map<String, Set<String>> newValue = createUnmodifiableMap(true, false, value);
    return new ImmutableSelectedElementsClientInformation(newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSelectedElementsClientInformation
        && equalTo((ImmutableSelectedElementsClientInformation) another);
  }

  private boolean equalTo(ImmutableSelectedElementsClientInformation another) {
    return elementIds.equals(another.elementIds);
  }

  @Override
  public int hashCode() {
    // Seeds a djb2-style hash. 5381 + (5381 << 5) + x gives 177573 + x for the single attribute,
    // wrapping on int overflow.
    int h = 5381;
    h += (h << 5) + elementIds.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "SelectedElementsClientInformation{"
        + "elementIds=" + elementIds
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link SelectedElementsClientInformation} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SelectedElementsClientInformation instance
   */
  public static ImmutableSelectedElementsClientInformation copyOf(SelectedElementsClientInformation instance) {
    // Any other subclass, including the Json holder, is rebuilt through its elementIds() accessor.
    if (instance instanceof ImmutableSelectedElementsClientInformation) {
      return (ImmutableSelectedElementsClientInformation) instance;
    }
    return ImmutableSelectedElementsClientInformation.builder()
        .from(instance)
        .build();
  }

  // Returns the shared empty map for size 0, a singleton map for size 1, and otherwise an
  // unmodifiable LinkedHashMap copy that keeps insertion order. When checkNulls is set, a null key
  // or value fails with NullPointerException; when skipNulls is set, such entries are dropped
  // instead. skipNulls wins if both are set.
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
      // With one entry, a skipped null leaves nothing, so the result is the empty map rather than
      // a singleton holding a null.
      if (skipNulls && (k == null || v == null)) return Collections.emptyMap();
      return Collections.singletonMap(k, v);
    }
    default: {
      Map<K, V> linkedMap = new LinkedHashMap<>(map.size());
      if (skipNulls || checkNulls) {
        for (Map.Entry<? extends K, ? extends V> e : map.entrySet()) {
          K k = e.getKey();
          V v = e.getValue();
          if (skipNulls) {
            if (k == null || v == null) continue;
          } else if (checkNulls) {
            requireNonNull(k, "key");
            requireNonNull(v, "value");
          }
          linkedMap.put(k, v);
        }
      } else {
        // Null checks are bypassed here. The builder path relies on its put methods having already
        // rejected nulls.
        linkedMap.putAll(map);
      }
      return Collections.unmodifiableMap(linkedMap);
    }
    }
  }

  private static <T> T requireNonNull(T obj, String key) {
    Objects.requireNonNull(obj, key);
    return obj;
  }

  /**
   * Creates a builder for {@link ImmutableSelectedElementsClientInformation ImmutableSelectedElementsClientInformation}.
   * @return A new ImmutableSelectedElementsClientInformation builder
   */
  public static ImmutableSelectedElementsClientInformation.Builder builder() {
    return new ImmutableSelectedElementsClientInformation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSelectedElementsClientInformation ImmutableSelectedElementsClientInformation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * A LinkedHashMap keeps put order, so build() preserves the order in which entries were added.
     * A later put with the same key replaces the earlier value in its original position.
     */
    private Map<String, Set<String>> elementIds = new LinkedHashMap<String, Set<String>>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SelectedElementsClientInformation} instance.
     * Entries of the instance's map are put into this builder's map.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SelectedElementsClientInformation instance) {
      requireNonNull(instance, "instance");
      // Merges into the current entries rather than replacing them. Keys already present are
      // overwritten by the instance's values.
      putAllElementIds(instance.elementIds());
      return this;
    }

    /**
     * Put one entry to the {@link SelectedElementsClientInformation#elementIds() elementIds} map.
     * Nulls are not permitted
     * @param key The key in the elementIds map
     * @param value The associated value in the elementIds map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putElementIds(String key, Set<String> value) {
      this.elementIds.put(
          requireNonNull(key, "elementIds key"),
          requireNonNull(value, "elementIds value"));
      return this;
    }

    /**
     * Put one entry to the {@link SelectedElementsClientInformation#elementIds() elementIds} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putElementIds(Map.Entry<String, ? extends Set<String>> entry) {
      String k = entry.getKey();
      Set<String> v = entry.getValue();
      this.elementIds.put(
          requireNonNull(k, "elementIds key"),
          requireNonNull(v, "elementIds value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link SelectedElementsClientInformation#elementIds() elementIds} map. Nulls are not permitted
     * @param map The entries to be added to the elementIds map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("elementIds")
    public final Builder elementIds(Map<String, ? extends Set<String>> map) {
      // Clearing first makes this a full replacement. Because this setter is bound to
      // "elementIds", deserializing through the builder replaces the map instead of merging.
      this.elementIds.clear();
      return putAllElementIds(map);
    }

    /**
     * Put all mappings from the specified map as entries to {@link SelectedElementsClientInformation#elementIds() elementIds} map. Nulls are not permitted
     * @param map The entries to be added to the elementIds map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllElementIds(Map<String, ? extends Set<String>> map) {
      for (Map.Entry<String, ? extends Set<String>> entry : map.entrySet()) {
        String k = entry.getKey();
        Set<String> v = entry.getValue();
        this.elementIds.put(
            requireNonNull(k, "elementIds key"),
            requireNonNull(v, "elementIds value"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableSelectedElementsClientInformation ImmutableSelectedElementsClientInformation}.
     * @return An immutable instance of SelectedElementsClientInformation
     */
    public ImmutableSelectedElementsClientInformation build() {
      // Nulls were rejected on insertion, so no recheck is done. The builder map is copied, so
      // further builder use does not affect the built instance.
      return new ImmutableSelectedElementsClientInformation(createUnmodifiableMap(false, false, elementIds));
    }
  }

  /**
   * Creates an immutable instance from the deserialized {@link Json} value.
   * @param json A JSON-bind instance
   * @return An immutable SelectedElementsClientInformation instance
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableSelectedElementsClientInformation fromJson(Json json) {
    ImmutableSelectedElementsClientInformation.Builder builder = ImmutableSelectedElementsClientInformation.builder();
    // An absent or null "elementIds" in JSON yields an empty map, not null.
    if (json.elementIds != null) {
      builder.putAllElementIds(json.elementIds);
    }
    return builder.build();
  }

  /**
   * Simple JSON representation for the value type, used for delegating deserialization.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends SelectedElementsClientInformation {
    Map<String, Set<String>> elementIds;

    @JsonProperty("elementIds")
    public void setElementIds(Map<String, Set<String>> elementIds) {
      this.elementIds = elementIds;
    }

    /**
     * This class exists only to hold parsed fields for fromJson, so its accessor must not be
     * reached.
     */
    @Override
    public Map<String, Set<String>> elementIds() { throw new UnsupportedOperationException(); } // Should not be called on Json
  }
}
