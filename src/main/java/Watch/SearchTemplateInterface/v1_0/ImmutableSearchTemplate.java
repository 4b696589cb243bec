package Watch.SearchTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;
import CoreInterface.v1_0.TemplateLaunchMode;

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
 * Immutable implementation of {@link SearchTemplate}.
 * <p>Use the builder to create immutable instances:
 * {@code ImmutableSearchTemplate.builder()}.
 * @see ImmutableSearchTemplate#builder()
 */
public final class ImmutableSearchTemplate
    extends SearchTemplate {

  /**
   * The three stage values track each defaulted attribute while the constructor runs: 0 means not
   * yet computed, -1 means its default is being computed right now, and 1 means it holds a value.
   */
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * The shim exists only while the constructor runs, and the constructor sets it to null as its
   * last step. While it is non-null, the accessors read through it, so a default from
   * SearchTemplate that calls another accessor gets that attribute's resolved value instead of an
   * unassigned field.
   */
  private transient volatile InitShim initShim = new InitShim();
  private final String title;
  private final List<Method> onQueryEntered;
  private final String header;
  private final List<SearchItemElement> recentItems;
  private final List<Method> onCreated;
  private final List<Method> onBound;
  private final List<Method> onViewed;
  private final TemplateLaunchMode launchMode;
  private final Long cacheSeconds;

  /**
   * Builder-backed construction. Attributes that were explicitly set are pushed into the shim
   * first. The shim is then read back, and anything not pushed falls back to the SearchTemplate
   * default.
   */
  private ImmutableSearchTemplate(Builder builder) {
    this.title = builder.title;
    // The builder keeps its own mutable list, so it is cloned here. Later builder calls therefore
    // cannot change this instance.
    this.onQueryEntered = createUnmodifiableList(true, builder.onQueryEntered);
    this.header = builder.header;
    // An explicitly set empty list still counts as set. It overrides the default, because the
    // optional bit is set even when no elements were added.
    if (builder.recentItemsIsSet()) {
      initShim.recentItems(createUnmodifiableList(true, builder.recentItems));
    }
    if (builder.onCreatedIsSet()) {
      initShim.onCreated(createUnmodifiableList(true, builder.onCreated));
    }
    if (builder.onBoundIsSet()) {
      initShim.onBound(createUnmodifiableList(true, builder.onBound));
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // A null launchMode or cacheSeconds in the builder means it was never set. In that case the
    // superclass default applies, and the shim rejects it if that default is null.
    if (builder.launchMode != null) {
      initShim.launchMode(builder.launchMode);
    }
    if (builder.cacheSeconds != null) {
      initShim.cacheSeconds(builder.cacheSeconds);
    }
    // This step must come after every setter call above. Reading a stage still at 0 here triggers
    // computing that attribute's default.
    this.recentItems = initShim.recentItems();
    this.onCreated = initShim.onCreated();
    this.onBound = initShim.onBound();
    this.onViewed = initShim.onViewed();
    this.launchMode = initShim.launchMode();
    this.cacheSeconds = initShim.cacheSeconds();
    // From here on the accessors return the final fields directly, and the shim can be collected.
    this.initShim = null;
  }

  /**
   * Used by the with-methods. The arguments must already be unmodifiable and non-null where
   * required, because no copying or checking happens here.
   */
  private ImmutableSearchTemplate(
      String title,
      List<Method> onQueryEntered,
      String header,
      List<SearchItemElement> recentItems,
      List<Method> onCreated,
      List<Method> onBound,
      List<Method> onViewed,
      TemplateLaunchMode launchMode,
      Long cacheSeconds) {
    this.title = title;
    this.onQueryEntered = onQueryEntered;
    this.header = header;
    this.recentItems = recentItems;
    this.onCreated = onCreated;
    this.onBound = onBound;
    this.onViewed = onViewed;
    this.launchMode = launchMode;
    this.cacheSeconds = cacheSeconds;
    this.initShim = null;
  }

  /**
   * Resolves defaults lazily during construction and detects cycles between them. For example, if
   * the recentItems default calls cacheSeconds() and the cacheSeconds default calls recentItems(),
   * the second call sees stage -1 and throws IllegalStateException instead of recursing forever.
   */
  private final class InitShim {
    private int recentItemsBuildStage = STAGE_UNINITIALIZED;
    private List<SearchItemElement> recentItems;

    List<SearchItemElement> recentItems() {
      // Seeing stage -1 means this attribute's own default led back here.
      if (recentItemsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (recentItemsBuildStage == STAGE_UNINITIALIZED) {
        // The stage is marked before the superclass call, so a re-entrant call can be detected.
        recentItemsBuildStage = STAGE_INITIALIZING;
        // The default list is copied, and a null element fails with NullPointerException. An empty
        // default becomes an empty immutable list.
        this.recentItems = createUnmodifiableList(false, createSafeList(ImmutableSearchTemplate.super.recentItems(), true, false));
        recentItemsBuildStage = STAGE_INITIALIZED;
      }
      return this.recentItems;
    }

    /**
     * An explicit value wins. The stage goes straight to 1, so the superclass default is never
     * asked for.
     */
    void recentItems(List<SearchItemElement> recentItems) {
      this.recentItems = recentItems;
      recentItemsBuildStage = STAGE_INITIALIZED;
    }

    private int cacheSecondsBuildStage = STAGE_UNINITIALIZED;
    private Long cacheSeconds;

    Long cacheSeconds() {
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (cacheSecondsBuildStage == STAGE_UNINITIALIZED) {
        cacheSecondsBuildStage = STAGE_INITIALIZING;
        // A null default for cacheSeconds fails construction with NullPointerException.
        this.cacheSeconds = requireNonNull(ImmutableSearchTemplate.super.cacheSeconds(), "cacheSeconds");
        cacheSecondsBuildStage = STAGE_INITIALIZED;
      }
      return this.cacheSeconds;
    }

    void cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
      cacheSecondsBuildStage = STAGE_INITIALIZED;
    }

    private int onCreatedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onCreated;

    List<Method> onCreated() {
      if (onCreatedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onCreatedBuildStage == STAGE_UNINITIALIZED) {
        onCreatedBuildStage = STAGE_INITIALIZING;
        this.onCreated = createUnmodifiableList(false, createSafeList(ImmutableSearchTemplate.super.onCreated(), true, false));
        onCreatedBuildStage = STAGE_INITIALIZED;
      }
      return this.onCreated;
    }

    void onCreated(List<Method> onCreated) {
      this.onCreated = onCreated;
      onCreatedBuildStage = STAGE_INITIALIZED;
    }

    private int launchModeBuildStage = STAGE_UNINITIALIZED;
    private TemplateLaunchMode launchMode;

    TemplateLaunchMode launchMode() {
      if (launchModeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (launchModeBuildStage == STAGE_UNINITIALIZED) {
        launchModeBuildStage = STAGE_INITIALIZING;
        // A null default for launchMode fails construction with NullPointerException.
        this.launchMode = requireNonNull(ImmutableSearchTemplate.super.launchMode(), "launchMode");
        launchModeBuildStage = STAGE_INITIALIZED;
      }
      return this.launchMode;
    }

    void launchMode(TemplateLaunchMode launchMode) {
      this.launchMode = launchMode;
      launchModeBuildStage = STAGE_INITIALIZED;
    }

    private int onBoundBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onBound;

    List<Method> onBound() {
      if (onBoundBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onBoundBuildStage == STAGE_UNINITIALIZED) {
        onBoundBuildStage = STAGE_INITIALIZING;
        this.onBound = createUnmodifiableList(false, createSafeList(ImmutableSearchTemplate.super.onBound(), true, false));
        onBoundBuildStage = STAGE_INITIALIZED;
      }
      return this.onBound;
    }

    void onBound(List<Method> onBound) {
      this.onBound = onBound;
      onBoundBuildStage = STAGE_INITIALIZED;
    }

    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableSearchTemplate.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still at stage -1, which together form the cycle. The check order here
     * is fixed and does not follow the order of the calls.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (recentItemsBuildStage == STAGE_INITIALIZING) attributes.add("recentItems");
      if (onCreatedBuildStage == STAGE_INITIALIZING) attributes.add("onCreated");
      if (onBoundBuildStage == STAGE_INITIALIZING) attributes.add("onBound");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      if (launchModeBuildStage == STAGE_INITIALIZING) attributes.add("launchMode");
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) attributes.add("cacheSeconds");
      return "Cannot build SearchTemplate, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code title} attribute
   */
  @JsonProperty("title")
  @Override
  public String title() {
    return title;
  }

  /**
   * @return The value of the {@code onQueryEntered} attribute
   */
  @JsonProperty("onQueryEntered")
  @Override
  public List<Method> onQueryEntered() {
    return onQueryEntered;
  }

  /**
   * @return The value of the {@code header} attribute
   */
  @JsonProperty("header")
  @Override
  public String header() {
    return header;
  }

  /**
   * @return The value of the {@code recentItems} attribute
   */
  @JsonProperty("recentItems")
  @Override
  public List<SearchItemElement> recentItems() {
    // The shim is read once into a local. The field may be nulled between the test and the use.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.recentItems()
        : this.recentItems;
  }

  /**
   * @return The value of the {@code onCreated} attribute
   */
  @JsonProperty("onCreated")
  @Override
  public List<Method> onCreated() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onCreated()
        : this.onCreated;
  }

  /**
   * @return The value of the {@code onBound} attribute
   */
  @JsonProperty("onBound")
  @Override
  public List<Method> onBound() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onBound()
        : this.onBound;
  }

  /**
   * @return The value of the {@code onViewed} attribute
   */
  @JsonProperty("onViewed")
  @Override
  public List<Method> onViewed() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onViewed()
        : this.onViewed;
  }

  /**
   * @return The value of the {@code launchMode} attribute
   */
  @JsonProperty("launchMode")
  @Override
  public TemplateLaunchMode launchMode() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.launchMode()
        : this.launchMode;
  }

  /**
   * @return The value of the {@code cacheSeconds} attribute
   */
  @JsonProperty("cacheSeconds")
  @Override
  public Long cacheSeconds() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.cacheSeconds()
        : this.cacheSeconds;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchTemplate#cacheSeconds() cacheSeconds} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cacheSeconds
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableSearchTemplate withCacheSeconds(Long value) {
    // The value is compared before the null check, so a null argument is reported by
    // requireNonNull below. This relies on this.cacheSeconds never being null.
    if (this.cacheSeconds.equals(value)) return this;
    Long newValue = requireNonNull(value, "cacheSeconds");
    return new ImmutableSearchTemplate(
        this.title,
        this.onQueryEntered,
        this.header,
        this.recentItems,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        newValue);
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link SearchTemplate#header() header} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for header (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableSearchTemplate withHeader(String value) {
    // Header may be null on either side, so the null-safe helper is used here.
    if (equals(this.header, value)) return this;
    return new ImmutableSearchTemplate(
        this.title,
        this.onQueryEntered,
        value,
        this.recentItems,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchTemplate#launchMode() launchMode} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for launchMode
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableSearchTemplate withLaunchMode(TemplateLaunchMode value) {
    // Enum-like reference comparison. The same constant returns this unchanged.
    if (this.launchMode == value) return this;
    TemplateLaunchMode newValue = requireNonNull(value, "launchMode");
    return new ImmutableSearchTemplate(
        this.title,
        this.onQueryEntered,
        this.header,
        this.recentItems,
        this.onCreated,
        this.onBound,
        this.onViewed,
        newValue,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SearchTemplate#onBound() onBound}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchTemplate withOnBound(Iterable<? extends Method> elements) {
    // Returns this only when the very same list instance is passed in. An equal but distinct list
    // still produces a copy.
    if (this.onBound == elements) return this;
    // The argument is copied into a fresh list, so the list can be wrapped without a second copy.
    // Null elements throw NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSearchTemplate(
        this.title,
        this.onQueryEntered,
        this.header,
        this.recentItems,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SearchTemplate#onBound() onBound}.
   * @param elements An array of onBound elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchTemplate withOnBound(Method... elements) {
    // The varargs form has no identity check and always returns a new instance. A null element
    // throws NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSearchTemplate(
        this.title,
        this.onQueryEntered,
        this.header,
        this.recentItems,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SearchTemplate#onCreated() onCreated}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchTemplate withOnCreated(Iterable<? extends Method> elements) {
    if (this.onCreated == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSearchTemplate(
        this.title,
        this.onQueryEntered,
        this.header,
        this.recentItems,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SearchTemplate#onCreated() onCreated}.
   * @param elements An array of onCreated elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchTemplate withOnCreated(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSearchTemplate(
        this.title,
        this.onQueryEntered,
        this.header,
        this.recentItems,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SearchTemplate#onQueryEntered() onQueryEntered}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchTemplate withOnQueryEntered(Iterable<? extends Method> elements) {
    if (this.onQueryEntered == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSearchTemplate(
        this.title,
        newValue,
        this.header,
        this.recentItems,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SearchTemplate#onQueryEntered() onQueryEntered}.
   * @param elements An array of onQueryEntered elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchTemplate withOnQueryEntered(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSearchTemplate(
        this.title,
        newValue,
        this.header,
        this.recentItems,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SearchTemplate#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchTemplate withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSearchTemplate(
        this.title,
        this.onQueryEntered,
        this.header,
        this.recentItems,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SearchTemplate#onViewed() onViewed}.
   * @param elements An array of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchTemplate withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSearchTemplate(
        this.title,
        this.onQueryEntered,
        this.header,
        this.recentItems,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SearchTemplate#recentItems() recentItems}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchTemplate withRecentItems(Iterable<? extends SearchItemElement> elements) {
    if (this.recentItems == elements) return this;
    List<SearchItemElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSearchTemplate(
        this.title,
        this.onQueryEntered,
        this.header,
        newValue,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SearchTemplate#recentItems() recentItems}.
   * @param elements An array of recentItems elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchTemplate withRecentItems(SearchItemElement... elements) {
    List<SearchItemElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSearchTemplate(
        this.title,
        this.onQueryEntered,
        this.header,
        newValue,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchTemplate#title() title} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableSearchTemplate withTitle(String value) {
    // This relies on title never being null, which the builder and requireNonNull guarantee.
    if (this.title.equals(value)) return this;
    String newValue = requireNonNull(value, "title");
    return new ImmutableSearchTemplate(
        newValue,
        this.onQueryEntered,
        this.header,
        this.recentItems,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSearchTemplate} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSearchTemplate
        && equalTo((ImmutableSearchTemplate) another);
  }

  private boolean equalTo(ImmutableSearchTemplate another) {
    // Every attribute except header is non-null by construction, so only header needs the
    // null-safe comparison.
    return title.equals(another.title)
        && onQueryEntered.equals(another.onQueryEntered)
        && equals(header, another.header)
        && recentItems.equals(another.recentItems)
        && onCreated.equals(another.onCreated)
        && onBound.equals(another.onBound)
        && onViewed.equals(another.onViewed)
        && launchMode.equals(another.launchMode)
        && cacheSeconds.equals(another.cacheSeconds);
  }

  /**
   * Null-safe equality: two nulls are equal, and null never equals a non-null value.
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code title}, {@code onQueryEntered}, {@code header}, {@code recentItems}, {@code onCreated}, {@code onBound}, {@code onViewed}, {@code launchMode}, {@code cacheSeconds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + x, because adding (h << 5) to h multiplies it by 33. For
    // example, the first step gives 5381 * 33 + title.hashCode(), which is 177573 plus the title
    // hash. The result wraps on int overflow.
    int h = 5381;
    h += (h << 5) + title.hashCode();
    h += (h << 5) + onQueryEntered.hashCode();
    // A null header contributes 0.
    h += (h << 5) + hashCode(header);
    h += (h << 5) + recentItems.hashCode();
    h += (h << 5) + onCreated.hashCode();
    h += (h << 5) + onBound.hashCode();
    h += (h << 5) + onViewed.hashCode();
    h += (h << 5) + launchMode.hashCode();
    h += (h << 5) + cacheSeconds.hashCode();
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code SearchTemplate} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SearchTemplate{"
        + "title=" + title
        + ", onQueryEntered=" + onQueryEntered
        + ", header=" + header
        + ", recentItems=" + recentItems
        + ", onCreated=" + onCreated
        + ", onBound=" + onBound
        + ", onViewed=" + onViewed
        + ", launchMode=" + launchMode
        + ", cacheSeconds=" + cacheSeconds
        + "}";
  }

  /**
   * Creates a builder for {@link ImmutableSearchTemplate ImmutableSearchTemplate}.
   * Only {@code title} is required.
   * @return A new ImmutableSearchTemplate builder
   */
  public static ImmutableSearchTemplate.Builder builder() {
    return new ImmutableSearchTemplate.Builder();
  }

  /**
   * Returns the given instance if it is already immutable, otherwise an immutable copy of it.
   * @param instance The instance to copy
   * @return A copied immutable SearchTemplate instance
   */
  public static ImmutableSearchTemplate copyOf(SearchTemplate instance) {
    // An existing instance is returned as is, with no copy.
    if (instance instanceof ImmutableSearchTemplate) {
      return (ImmutableSearchTemplate) instance;
    }
    // A non-immutable instance is copied through the builder, so its accessors are called once
    // each. The build fails if its title is null.
    return ImmutableSearchTemplate.builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableSearchTemplate ImmutableSearchTemplate}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * initBits starts with every required bit set, and each required setter clears its bit. Build
     * succeeds only at 0. optBits is the reverse: it records which defaulted lists were explicitly
     * given.
     */
    private static final long INIT_BIT_TITLE = 0x1L;
    private static final long OPT_BIT_RECENT_ITEMS = 0x1L;
    private static final long OPT_BIT_ON_CREATED = 0x2L;
    private static final long OPT_BIT_ON_BOUND = 0x4L;
    private static final long OPT_BIT_ON_VIEWED = 0x8L;
    private long initBits = 0x1L;
    private long optBits;

    private String title;
    private List<Method> onQueryEntered = new ArrayList<Method>();
    private String header;
    private List<SearchItemElement> recentItems = new ArrayList<SearchItemElement>();
    private List<Method> onCreated = new ArrayList<Method>();
    private List<Method> onBound = new ArrayList<Method>();
    private List<Method> onViewed = new ArrayList<Method>();
    private TemplateLaunchMode launchMode;
    private Long cacheSeconds;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Template} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Template instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SearchTemplate} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SearchTemplate instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (Builder) this;
    }

    /**
     * An instance that is both a SearchTemplate and a Template fills both groups. List attributes
     * are appended to what the builder already holds, not replaced.
     */
    private void from(Object object) {
      if (object instanceof SearchTemplate) {
        SearchTemplate instance = (SearchTemplate) object;
        {
          // A null header leaves any header already in the builder as it is.
          String value = instance.header();
          if (value != null) {
            header(value);
          }
        }
        // A null title throws NullPointerException here.
        title(instance.title());
        addAllRecentItems(instance.recentItems());
        addAllOnQueryEntered(instance.onQueryEntered());
      }
      if (object instanceof Template) {
        Template instance = (Template) object;
        addAllOnBound(instance.onBound());
        // Null values from the instance throw NullPointerException in these setters.
        launchMode(instance.launchMode());
        addAllOnViewed(instance.onViewed());
        addAllOnCreated(instance.onCreated());
        cacheSeconds(instance.cacheSeconds());
      }
    }

    private boolean onBoundIsSet() {
      return (optBits & OPT_BIT_ON_BOUND) != 0;
    }

    private boolean onCreatedIsSet() {
      return (optBits & OPT_BIT_ON_CREATED) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    private boolean recentItemsIsSet() {
      return (optBits & OPT_BIT_RECENT_ITEMS) != 0;
    }

    /**
     * Adds one element to {@link SearchTemplate#onQueryEntered() onQueryEntered} list.
     * @param element A onQueryEntered element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnQueryEntered(Method element) {
      // A null element throws NullPointerException. onQueryEntered has no optional bit because it
      // has no default and is always taken from the builder.
      this.onQueryEntered.add(requireNonNull(element, "onQueryEntered element")); //NOPMD
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SearchTemplate#onQueryEntered() onQueryEntered} list.
     * @param elements An array of onQueryEntered elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnQueryEntered(Method... elements) {
      for (Method element : elements) {
        this.onQueryEntered.add(requireNonNull(element, "onQueryEntered element")); //NOPMD
      }
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SearchTemplate#onQueryEntered() onQueryEntered} list.
     * @param elements An iterable of onQueryEntered elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onQueryEntered")
    public final Builder onQueryEntered(Iterable<? extends Method> elements) {
      // Clears first and then appends. If the iterable holds a null element, the list is left
      // partly filled when the exception is thrown.
      this.onQueryEntered.clear();
      return addAllOnQueryEntered(elements);
    }

    /**
     * Adds elements to {@link SearchTemplate#onQueryEntered() onQueryEntered} list.
     * @param elements An iterable of onQueryEntered elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnQueryEntered(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onQueryEntered.add(requireNonNull(element, "onQueryEntered element")); //NOPMD
      }
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SearchTemplate#header() header} attribute.
     * @param header The value for header (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("header")
    public final Builder header(String header) {
      this.header = header;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link SearchTemplate#recentItems() recentItems} list.
     * @param element A recentItems element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addRecentItems(SearchItemElement element) {
      this.recentItems.add(requireNonNull(element, "recentItems element")); //NOPMD
      // Marks recentItems as explicitly set even with one element, so the default is not
      // consulted.
      optBits |= OPT_BIT_RECENT_ITEMS;
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SearchTemplate#recentItems() recentItems} list.
     * @param elements An array of recentItems elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addRecentItems(SearchItemElement... elements) {
      for (SearchItemElement element : elements) {
        this.recentItems.add(requireNonNull(element, "recentItems element")); //NOPMD
      }
      // The bit is set even for an empty array, which makes the explicit empty list override the
      // default.
      optBits |= OPT_BIT_RECENT_ITEMS;
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SearchTemplate#recentItems() recentItems} list.
     * @param elements An iterable of recentItems elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("recentItems")
    public final Builder recentItems(Iterable<? extends SearchItemElement> elements) {
      this.recentItems.clear();
      return addAllRecentItems(elements);
    }

    /**
     * Adds elements to {@link SearchTemplate#recentItems() recentItems} list.
     * @param elements An iterable of recentItems elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllRecentItems(Iterable<? extends SearchItemElement> elements) {
      for (SearchItemElement element : elements) {
        this.recentItems.add(requireNonNull(element, "recentItems element")); //NOPMD
      }
      optBits |= OPT_BIT_RECENT_ITEMS;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SearchTemplate#title() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    public final Builder title(String title) {
      // Clears the title bit. A null title throws before the bit changes.
      this.title = requireNonNull(title, "title"); //NOPMD
      initBits &= ~INIT_BIT_TITLE;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link Template#onCreated() onCreated} list.
     * @param element A onCreated element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCreated(Method element) {
      this.onCreated.add(requireNonNull(element, "onCreated element")); //NOPMD
      optBits |= OPT_BIT_ON_CREATED;
      return (Builder) this;
    }

    /**
     * Adds elements to {@link Template#onCreated() onCreated} list.
     * @param elements An array of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCreated(Method... elements) {
      for (Method element : elements) {
        this.onCreated.add(requireNonNull(element, "onCreated element")); //NOPMD
      }
      optBits |= OPT_BIT_ON_CREATED;
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link Template#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onCreated")
    public final Builder onCreated(Iterable<? extends Method> elements) {
      this.onCreated.clear();
      return addAllOnCreated(elements);
    }

    /**
     * Adds elements to {@link Template#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnCreated(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onCreated.add(requireNonNull(element, "onCreated element")); //NOPMD
      }
      optBits |= OPT_BIT_ON_CREATED;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link Template#onBound() onBound} list.
     * @param element A onBound element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnBound(Method element) {
      this.onBound.add(requireNonNull(element, "onBound element")); //NOPMD
      optBits |= OPT_BIT_ON_BOUND;
      return (Builder) this;
    }

    /**
     * Adds elements to {@link Template#onBound() onBound} list.
     * @param elements An array of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnBound(Method... elements) {
      for (Method element : elements) {
        this.onBound.add(requireNonNull(element, "onBound element")); //NOPMD
      }
      optBits |= OPT_BIT_ON_BOUND;
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link Template#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onBound")
    public final Builder onBound(Iterable<? extends Method> elements) {
      this.onBound.clear();
      return addAllOnBound(elements);
    }

    /**
     * Adds elements to {@link Template#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnBound(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onBound.add(requireNonNull(element, "onBound element")); //NOPMD
      }
      optBits |= OPT_BIT_ON_BOUND;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link Template#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element")); //NOPMD
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }

    /**
     * Adds elements to {@link Template#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element")); //NOPMD
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link Template#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link Template#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element")); //NOPMD
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link Template#launchMode() launchMode} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link Template#launchMode() launchMode}.</em>
     * @param launchMode The value for launchMode 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("launchMode")
    public final Builder launchMode(TemplateLaunchMode launchMode) {
      // Null is rejected. To keep the default, the setter is simply not called.
      this.launchMode = requireNonNull(launchMode, "launchMode"); //NOPMD
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link Template#cacheSeconds() cacheSeconds} attribute.
     * @param cacheSeconds The value for cacheSeconds 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cacheSeconds")
    public final Builder cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = requireNonNull(cacheSeconds, "cacheSeconds"); //NOPMD
      return (Builder) this;
    }

    /**
     * Builds a new {@link ImmutableSearchTemplate ImmutableSearchTemplate}.
     * @return An immutable instance of SearchTemplate
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSearchTemplate build() {
      // A non-zero value means some required attribute, currently only title, was never set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSearchTemplate(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
      return "Cannot build SearchTemplate, some of required attributes are not set " + attributes;
    }
  }

  /**
   * An empty Collection returns the shared empty list without iterating. With checkNulls, a null
   * element throws NullPointerException. With skipNulls, nulls are dropped before that check.
   */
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

  /**
   * Sizes 0 and 1 get compact immutable lists. With clone false the caller hands over a list
   * nothing else references, so it is trimmed and wrapped in place. With clone true it is copied
   * first.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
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
   * JSON input deserializer to native data type for  {@code SearchTemplate} type
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @Deprecated
  @JsonDeserialize
  static final class Json extends SearchTemplate {
    /**
     * Holds raw JSON values. The empty-list defaults and the isSet flags tell a missing property
     * apart from an explicit empty one.
     */
    String title;
    List<Method> onQueryEntered = Collections.emptyList();
    String header;
    List<SearchItemElement> recentItems = Collections.emptyList();
    boolean recentItemsIsSet;
    List<Method> onCreated = Collections.emptyList();
    List<Method> onBound = Collections.emptyList();
    List<Method> onViewed = Collections.emptyList();
    TemplateLaunchMode launchMode;
    Long cacheSeconds;
    boolean onCreatedIsSet;
    boolean onBoundIsSet;
    boolean onViewedIsSet;
    /**
     * The accessors throw because this holder only carries values into fromJson and is never used
     * as a SearchTemplate itself.
     */
    @Override
    public String title() { throw new UnsupportedOperationException(); }
    @JsonProperty("title")
    public void setTitle(String title) {
      this.title = title;
    }
    @JsonProperty("onQueryEntered")
    public void setOnQueryEntered(List<Method> onQueryEntered) {
      this.onQueryEntered = onQueryEntered;
    }
    @JsonProperty("header")
    public void setHeader(String header) {
      this.header = header;
    }
    @JsonProperty("recentItems")
    public void setRecentItems(List<SearchItemElement> recentItems) {
      this.recentItems = recentItems;
      // The flag is set even for an empty list, so it overrides the default; a JSON null does not.
      this.recentItemsIsSet = recentItems != null;
    }
    @JsonProperty("onCreated")
    public void setOnCreated(List<Method> onCreated) {
      this.onCreated = onCreated;
      this.onCreatedIsSet = onCreated != null;
    }
    @JsonProperty("onBound")
    public void setOnBound(List<Method> onBound) {
      this.onBound = onBound;
      this.onBoundIsSet = onBound != null;
    }
    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }
    @JsonProperty("launchMode")
    public void setLaunchMode(TemplateLaunchMode launchMode) {
      this.launchMode = launchMode;
    }
    @JsonProperty("cacheSeconds")
    public void setCacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
    }
    @Override
    public List<Method> onQueryEntered() { throw new UnsupportedOperationException(); }
    @Override
    public String header() { throw new UnsupportedOperationException(); }
    @Override
    public List<SearchItemElement> recentItems() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onCreated() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onBound() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @Override
    public TemplateLaunchMode launchMode() { throw new UnsupportedOperationException(); }
    @Override
    public Long cacheSeconds() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSearchTemplate fromJson(Json json) {
    Builder builder = ImmutableSearchTemplate.builder();
    // A missing title leaves the required bit set, so build() throws IllegalStateException naming
    // title.
    if (json.title != null) {
      builder.title(json.title);
    }
    if (json.onQueryEntered != null) {
      builder.addAllOnQueryEntered(json.onQueryEntered);
    }
    if (json.header != null) {
      builder.header(json.header);
    }
    if (json.recentItemsIsSet) {
      builder.recentItems(json.recentItems);
    }
    if (json.onCreatedIsSet) {
      builder.onCreated(json.onCreated);
    }
    if (json.onBoundIsSet) {
      builder.onBound(json.onBound);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    if (json.launchMode != null) {
      builder.launchMode(json.launchMode);
    }
    if (json.cacheSeconds != null) {
      builder.cacheSeconds(json.cacheSeconds);
    }
    return builder.build();
  }

  /**
   * Returns its argument so checks can be written inline. The message is the attribute name.
   */
  private static <T> T requireNonNull(T instance, String name) {
    Objects.requireNonNull(instance, name);
    return instance;
  }
}
