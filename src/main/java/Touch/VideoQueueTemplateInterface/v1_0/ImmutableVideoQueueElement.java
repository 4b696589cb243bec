/*
 * Holds an unmodifiable list of playback templates plus an optional start index, created through a
 * mutable Builder, through the with* copy methods, or from JSON. The Builder checks each item for
 * null and collects them, and build freezes them into an unmodifiable list. The with* methods
 * return new instances that share any field left unchanged. JSON input fills the Json holder
 * through its setters, and fromJson passes its non-null fields to a Builder. Equality and hashing
 * use both fields, and startIndex may be null.
 */
package Touch.VideoQueueTemplateInterface.v1_0;

import Touch.PlaybackTemplateInterface.v1_0.PlaybackTemplate;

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

public final class ImmutableVideoQueueElement extends VideoQueueElement {
  private final Integer startIndex;
  /**
   * Every construction path rejects null elements and wraps the list unmodifiably, so this is
   * never null and never holds null.
   */
  private final List<PlaybackTemplate> videoItems;

  /**
   * Stores its arguments without copying, so every caller must pass a list that is already frozen.
   */
  private ImmutableVideoQueueElement(
      List<PlaybackTemplate> videoItems,
      Integer startIndex) {
    this.videoItems = videoItems;
    this.startIndex = startIndex;
  }

  @JsonProperty("videoItems")
  @Override
  public List<PlaybackTemplate> videoItems() {
    return videoItems;
  }

  @JsonProperty("startIndex")
  @Override
  public Integer startIndex() {
    return startIndex;
  }

  @Override
  public String toString() {
    return "VideoQueueElement{"
        + "videoItems=" + videoItems
        + ", startIndex=" + startIndex
        + "}";
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    // The instanceof test means only this class compares equal, never another VideoQueueElement
    // with the same values.
    return another instanceof ImmutableVideoQueueElement
        && equalTo((ImmutableVideoQueueElement) another);
  }

  private boolean equalTo(ImmutableVideoQueueElement another) {
    return videoItems.equals(another.videoItems)
        && equals(startIndex, another.startIndex);
  }

  /**
   * Null-tolerant equality: two nulls are equal, and null never equals a non-null value.
   */
  private static boolean equals(Object first, Object second) {
    return first == second || first != null && first.equals(second);
  }

  @Override
  public int hashCode() {
    // Each step computes h*33 + fieldHash. For an empty list (hash 1) and a null startIndex (hash
    // 0), h goes 5381 → 177574 → 5859942, and int overflow just wraps.
    int h = 5381;
    h += (h << 5) + videoItems.hashCode();
    h += (h << 5) + hashCode(startIndex);
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  public final ImmutableVideoQueueElement withVideoItems(PlaybackTemplate... elements) {
    // createSafeList throws on a null element. Its result is a fresh list, so no clone is needed
    // before wrapping.
    List<PlaybackTemplate> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVideoQueueElement(newValue, startIndex);
  }

  public final ImmutableVideoQueueElement withVideoItems(Iterable<? extends PlaybackTemplate> elements) {
    // Passing back this instance's own list returns this unchanged.
    if (this.videoItems == elements) return this;
    List<PlaybackTemplate> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVideoQueueElement(newValue, this.startIndex);
  }

  public final ImmutableVideoQueueElement withStartIndex(Integer value) {
    if (equals(this.startIndex, value)) return this;
    return new ImmutableVideoQueueElement(this.videoItems, value);
  }

  public static ImmutableVideoQueueElement copyOf(VideoQueueElement instance) {
    // An existing immutable instance is returned as is, while any other implementation is copied
    // field by field through the Builder.
    if (instance instanceof ImmutableVideoQueueElement) {
      return (ImmutableVideoQueueElement) instance;
    }
    return ImmutableVideoQueueElement.builder()
        .from(instance)
        .build();
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Mutable and reused across calls, so build must copy it.
     */
    private List<PlaybackTemplate> videoItems = new ArrayList<PlaybackTemplate>();
    private Integer startIndex;

    private Builder() {
    }

    public final Builder from(VideoQueueElement instance) {
      // Appends the source's items to any already added rather than replacing them. A null source
      // startIndex leaves the builder's current value.
      requireNonNull(instance, "instance");
      addAllVideoItems(instance.videoItems());
      Integer startIndexValue = instance.startIndex();
      if (startIndexValue != null) {
        startIndex(startIndexValue);
      }
      return this;
    }

    @JsonProperty("videoItems")
    public final Builder videoItems(Iterable<? extends PlaybackTemplate> elements) {
      // Clearing first makes this a replace, not an append, which is what a JSON property set
      // needs.
      this.videoItems.clear();
      return addAllVideoItems(elements);
    }

    public final Builder addVideoItems(PlaybackTemplate element) {
      this.videoItems.add(requireNonNull(element, "videoItems element"));
      return this;
    }

    public final Builder addVideoItems(PlaybackTemplate... elements) {
      for (PlaybackTemplate element : elements) {
        // A null element throws partway through, leaving earlier elements of the same call already
        // added.
        this.videoItems.add(requireNonNull(element, "videoItems element"));
      }
      return this;
    }

    public final Builder addAllVideoItems(Iterable<? extends PlaybackTemplate> elements) {
      for (PlaybackTemplate element : elements) {
        this.videoItems.add(requireNonNull(element, "videoItems element"));
      }
      return this;
    }

    @JsonProperty("startIndex")
    public final Builder startIndex(Integer startIndex) {
      this.startIndex = startIndex;
      return this;
    }

    public ImmutableVideoQueueElement build() {
      // Cloning keeps later add calls on this builder from reaching the built instance.
      return new ImmutableVideoQueueElement(createUnmodifiableList(true, videoItems), startIndex);
    }
  }

  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    // An empty collection returns the shared empty list at once. When both flags are true,
    // skipNulls runs first, so nulls are dropped rather than rejected.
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

  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    // Zero and one element map to compact unmodifiable lists. Larger lists are either copied
    // (clone) or wrapped in place.
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // The list is kept rather than copied, so trimming frees its unused capacity.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) throw new NullPointerException(message);
    return object;
  }

  /** Intermediate holder used only for JSON deserialization. */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends VideoQueueElement {
    /**
     * Defaults to empty, but a JSON null can set it to null, which fromJson checks for.
     */
    List<PlaybackTemplate> videoItems = Collections.emptyList();
    Integer startIndex;

    @JsonProperty("videoItems")
    public void setVideoItems(List<PlaybackTemplate> videoItems) {
      this.videoItems = videoItems;
    }

    @JsonProperty("startIndex")
    public void setStartIndex(Integer startIndex) {
      this.startIndex = startIndex;
    }

    @Override
    public List<PlaybackTemplate> videoItems() { throw new UnsupportedOperationException(); }

    @Override
    public Integer startIndex() { throw new UnsupportedOperationException(); }
  }

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableVideoQueueElement fromJson(Json json) {
    Builder builder = ImmutableVideoQueueElement.builder();
    // Skipped when JSON gave an explicit null, leaving the built list empty.
    if (json.videoItems != null) {
      builder.addAllVideoItems(json.videoItems);
    }
    if (json.startIndex != null) {
      builder.startIndex(json.startIndex);
    }
    return builder.build();
  }
}
