/*
 * Holds an immutable set of storage keys together with a queue and a forced flag. Instances come
 * from the nested Builder, from with-methods that copy one attribute into a new instance, or from
 * JSON. JSON first fills the mutable Json holder, then fromJson replays its non-null values into a
 * Builder. build() checks that queue was given before the private builder constructor copies the
 * keys into an unmodifiable list. Instances compare, hash and print by all three attributes.
 */
package StorageInterface.Persistent.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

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

public final class ImmutableClearStorageMethod extends ClearStorageMethod {
  /**
   * Always unmodifiable: the builder constructor copies it and the with-methods wrap fresh lists,
   * so callers of keys() cannot change it.
   */
  private final List<String> keys;
  private final Queue queue;
  private final Boolean forced;

  /**
   * Used only by the with-methods, which pass values already checked and wrapped, so it stores
   * them as given without copying or falling back to defaults.
   */
  private ImmutableClearStorageMethod(List<String> keys, Queue queue, Boolean forced) {
    this.keys = keys;
    this.queue = queue;
    this.forced = forced;
  }

  /**
   * Copies the builder's keys (clone=true), so adding to the builder after build() cannot change
   * this instance. When no forced value was set, it falls back to what the superclass forced()
   * returns, and a null there throws NullPointerException naming forced.
   */
  private ImmutableClearStorageMethod(ImmutableClearStorageMethod.Builder builder) {
    this.keys = createUnmodifiableList(true, builder.keys);
    this.queue = builder.queue;
    this.forced = builder.forced != null
        ? builder.forced
        : Objects.requireNonNull(super.forced(), "forced");
  }

  @Override
  @JsonProperty("keys")
  public List<String> keys() {
    return keys;
  }

  @Override
  @JsonProperty("queue")
  public Queue queue() {
    return queue;
  }

  @Override
  @JsonProperty("forced")
  public Boolean forced() {
    return forced;
  }

  /**
   * Always returns a new instance, even for the same keys; a null element throws
   * NullPointerException from createSafeList. The Arrays.asList view is copied, so later writes to
   * the array do not show here.
   */
  public final ImmutableClearStorageMethod withKeys(String... elements) {
    List<String> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableClearStorageMethod(newValue, this.queue, this.forced);
  }

  public final ImmutableClearStorageMethod withKeys(Iterable<String> elements) {
    // Passing this instance's own keys list returns this unchanged; any other iterable, even an
    // equal one, yields a new instance.
    if (this.keys == elements) return this;
    List<String> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableClearStorageMethod(newValue, this.queue, this.forced);
  }

  public final ImmutableClearStorageMethod withQueue(Queue value) {
    // Only an identical reference returns this; a null value fails that check and then throws
    // NullPointerException.
    if (this.queue == value) return this;
    Queue newValue = Objects.requireNonNull(value, "queue");
    return new ImmutableClearStorageMethod(this.keys, newValue, this.forced);
  }

  public final ImmutableClearStorageMethod withForced(Boolean value) {
    // forced is never null here, so a null value makes equals false and reaches requireNonNull,
    // which throws; an equal Boolean returns this.
    if (this.forced.equals(value)) return this;
    Boolean newValue = Objects.requireNonNull(value, "forced");
    return new ImmutableClearStorageMethod(this.keys, this.queue, newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableClearStorageMethod
        && equalTo((ImmutableClearStorageMethod) another);
  }

  /**
   * No null checks are needed because every construction path rejects null for keys, queue and
   * forced.
   */
  private boolean equalTo(ImmutableClearStorageMethod another) {
    return keys.equals(another.keys)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  @Override
  public int hashCode() {
    // Computes h = 33*h + component for each attribute in turn, starting from 5381 and letting int
    // overflow wrap. With empty keys the first step gives 5381*33 + 1 = 177574, since an empty
    // list hashes to 1.
    int h = 5381;
    h += (h << 5) + keys.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ClearStorageMethod{"
        + "keys=" + keys
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableClearStorageMethod fromJson(ImmutableClearStorageMethod.Json json) {
    ImmutableClearStorageMethod.Builder builder = ImmutableClearStorageMethod.builder();
    if (json.keys != null) {
      builder.addAllKeys(json.keys);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  public static ImmutableClearStorageMethod copyOf(ClearStorageMethod instance) {
    // An instance already of this class is returned as is, since it cannot change; anything else
    // is copied attribute by attribute through the builder.
    if (instance instanceof ImmutableClearStorageMethod) {
      return (ImmutableClearStorageMethod) instance;
    }
    return ImmutableClearStorageMethod.builder()
        .from(instance)
        .build();
  }

  public static ImmutableClearStorageMethod.Builder builder() {
    return new ImmutableClearStorageMethod.Builder();
  }

  public static final class Builder {
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * Each set bit marks a required attribute not yet given; queue() clears INIT_BIT_QUEUE, and
     * build() refuses to run while any bit remains.
     */
    private long initBits = 0x1L;

    private List<String> keys = new ArrayList<String>();
    private Queue queue;
    private Boolean forced;

    private Builder() {}

    public Builder addKeys(String element) {
      this.keys.add(Objects.requireNonNull(element, "keys element"));
      return this;
    }

    public Builder addKeys(String... elements) {
      for (String element : elements) {
        this.keys.add(Objects.requireNonNull(element, "keys element"));
      }
      return this;
    }

    @JsonProperty("keys")
    public Builder keys(Iterable<String> elements) {
      // Replaces rather than appends: elements from earlier addKeys calls are discarded before the
      // new ones are added.
      this.keys.clear();
      return addAllKeys(elements);
    }

    public Builder addAllKeys(Iterable<String> elements) {
      // A null element throws NullPointerException after the elements before it were already
      // added, leaving the builder partly filled.
      for (String element : elements) {
        this.keys.add(Objects.requireNonNull(element, "keys element"));
      }
      return this;
    }

    @JsonProperty("queue")
    public Builder queue(Queue queue) {
      this.queue = Objects.requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    @JsonProperty("forced")
    public Builder forced(Boolean forced) {
      this.forced = Objects.requireNonNull(forced, "forced");
      return this;
    }

    public Builder from(Method instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    public Builder from(ClearStorageMethod instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The two instanceof checks are independent, so an object that is both types contributes its
     * keys as well as forced and queue. Keys are appended to any already in the builder, while
     * forced and queue overwrite, and a null from either getter throws NullPointerException.
     */
    private void from(Object object) {
      if (object instanceof ClearStorageMethod) {
        ClearStorageMethod instance = (ClearStorageMethod) object;
        addAllKeys(instance.keys());
      }
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    public ImmutableClearStorageMethod build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableClearStorageMethod(this);
    }

    /**
     * Lists by name each required attribute still missing; with queue unset the message ends in
     * [queue].
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build ClearStorageMethod, some of required attributes are not set " + attributes;
    }
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json extends ClearStorageMethod {
    /**
     * Starts empty rather than null, so a JSON object without keys yields an empty key list; an
     * explicit null leaves it null and fromJson skips it.
     */
    List<String> keys = Collections.emptyList();
    Queue queue;
    Boolean forced;

    @Override
    public List<String> keys() { throw new UnsupportedOperationException(); }

    @JsonProperty("keys")
    public void setKeys(List<String> keys) {
      this.keys = keys;
    }

    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }

    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }

    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }

    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }

  }

  /**
   * Copies the elements into a new ArrayList, throwing NullPointerException on a null when
   * checkNulls is set; an empty Collection returns the shared empty list without iterating.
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
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * With zero or one element, returns the compact immutable list forms. Longer lists are wrapped
   * unmodifiable, after a copy when clone is true so the caller's list stays independent, or after
   * trimming in place otherwise, which hands the list over.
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
}
