/*
 * Holds an unchangeable message widget with a required message, an optional sub-message, a widget
 * id, and lists of buttons and onViewed methods. It can be built through a Builder, copied from
 * another MessageElement, or read from JSON. The Builder collects values plus bit flags for what
 * was set, and build() checks for the required message before handing itself to the private
 * constructor. That constructor sends each unset attribute through InitShim, which fetches the
 * superclass default once and detects initializer cycles. Jackson fills the Json holder, and
 * fromJson replays its non-null values into a Builder. Each with* method returns a new instance
 * that shares the untouched fields.
 */
package Touch.WidgetsInterface.v1_0;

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
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

final public class ImmutableMessageElement extends MessageElement {
  /**
   * Exists only while the builder constructor runs. Accessors consult it until it is nulled at the
   * end, so a superclass default that calls another accessor during construction gets the shim's
   * value.
   */
  private transient volatile InitShim initShim = new InitShim();
  /**
   * After construction buttons, widgetId and onViewed are never null, because InitShim rejects
   * null defaults; message is never null because the builder requires it. Only subMessage may be
   * null.
   */
  private final List<TextButtonElement> buttons;
  private final String message;
  private final String subMessage;
  private final String widgetId;
  private final List<Method> onViewed;

  /**
   * Lists from the builder are copied (clone true) because the builder keeps its own mutable
   * ArrayList and may add to it after build; without the copy those additions would show in this
   * instance. Explicit values are stored in the shim before any default is read, so a superclass
   * default may refer to another attribute set on the builder.
   */
  private ImmutableMessageElement(ImmutableMessageElement.Builder builder) {
    this.message = builder.message;
    this.subMessage = builder.subMessage;
    if (builder.buttonsIsSet()) {
      this.initShim.buttons(createUnmodifiableList(true, builder.buttons));
    }

    if (builder.widgetId != null) {
      this.initShim.widgetId(builder.widgetId);
    }

    if (builder.onViewedIsSet()) {
      this.initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }

    this.buttons = this.initShim.buttons();
    this.widgetId = this.initShim.widgetId();
    this.onViewed = this.initShim.onViewed();
    // From here on, accessors read the final fields instead of the shim.
    this.initShim = null;
  }

  /**
   * Stores values without checks; callers pass non-null required fields and lists that are already
   * unmodifiable.
   */
  private ImmutableMessageElement(String message, String subMessage, List<TextButtonElement> buttons, String widgetId, List<Method> onViewed) {
    this.message = message;
    this.subMessage = subMessage;
    this.buttons = buttons;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  /**
   * subMessage is the only attribute compared null-safely, since the others are never null once
   * built.
   */
  private boolean equalTo(ImmutableMessageElement another) {
    return this.message.equals(another.message) && java.util.Objects.equals(this.subMessage, another.subMessage) && this.buttons.equals(another.buttons) && this.widgetId.equals(another.widgetId) && this.onViewed.equals(another.onViewed);
  }

  public static ImmutableMessageElement.Builder builder() {
    return new ImmutableMessageElement.Builder();
  }

  /**
   * Returns the argument itself when it is already immutable. Otherwise it copies through the
   * Builder, which throws NullPointerException if the source's message or widgetId is null.
   */
  public static ImmutableMessageElement copyOf(MessageElement instance) {
    return (ImmutableMessageElement)(instance instanceof ImmutableMessageElement ? (ImmutableMessageElement)instance : builder().from(instance).build());
  }

  @Override
  @JsonProperty("buttons")
  public List<TextButtonElement> buttons() {
    // During construction the shim supplies or computes the value; afterwards the field is read
    // directly.
    InitShim shim = this.initShim;
    return shim != null ? shim.buttons() : this.buttons;
  }

  @Override
  @JsonProperty("message")
  public String message() {
    return this.message;
  }

  @Override
  @JsonProperty("subMessage")
  public String subMessage() {
    return this.subMessage;
  }

  @Override
  @JsonProperty("widgetId")
  public String widgetId() {
    InitShim shim = this.initShim;
    return shim != null ? shim.widgetId() : this.widgetId;
  }

  @Override
  @JsonProperty("onViewed")
  public List<Method> onViewed() {
    InitShim shim = this.initShim;
    return shim != null ? shim.onViewed() : this.onViewed;
  }

  /**
   * Returns this when the id is unchanged. A null value fails the equals check and then makes
   * requireNonNull throw NullPointerException.
   */
  public final ImmutableMessageElement withWidgetId(String value) {
    if (this.widgetId.equals(value)) {
      return this;
    } else {
      String newValue = (String)requireNonNull(value, "widgetId");
      return new ImmutableMessageElement(this.message, this.subMessage, this.buttons, newValue, this.onViewed);
    }
  }

  /**
   * The identity check only catches the very list this instance holds, so an equal but distinct
   * list still yields a new instance. createSafeList rejects null elements and builds a fresh
   * list, so clone false does not share the caller's iterable.
   */
  public final ImmutableMessageElement withButtons(Iterable<? extends TextButtonElement> elements) {
    if (this.buttons == elements) {
      return this;
    } else {
      List<TextButtonElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
      return new ImmutableMessageElement(this.message, this.subMessage, newValue, this.widgetId, this.onViewed);
    }
  }

  /**
   * Unlike the Iterable overload, this always makes a new instance, even for the same elements.
   */
  public final ImmutableMessageElement withButtons(TextButtonElement... elements) {
    List<TextButtonElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMessageElement(this.message, this.subMessage, newValue, this.widgetId, this.onViewed);
  }

  public final ImmutableMessageElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) {
      return this;
    } else {
      List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
      return new ImmutableMessageElement(this.message, this.subMessage, this.buttons, this.widgetId, newValue);
    }
  }

  public final ImmutableMessageElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMessageElement(this.message, this.subMessage, this.buttons, this.widgetId, newValue);
  }

  /**
   * subMessage is optional, so both the comparison and the new value accept null.
   */
  public final ImmutableMessageElement withSubMessage(String value) {
    return equals(this.subMessage, value) ? this : new ImmutableMessageElement(this.message, value, this.buttons, this.widgetId, this.onViewed);
  }

  public final ImmutableMessageElement withMessage(String value) {
    if (this.message.equals(value)) {
      return this;
    } else {
      String newValue = (String)requireNonNull(value, "message");
      return new ImmutableMessageElement(newValue, this.subMessage, this.buttons, this.widgetId, this.onViewed);
    }
  }

  @Override
  public boolean equals(Object another) {
    return this == another || another instanceof ImmutableMessageElement && this.equalTo((ImmutableMessageElement)another);
  }

  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + fieldHash, because h + (h << 5) equals 33h. For example, a
    // message hash of 0 gives 5381 * 33 = 177573 after the first step; int overflow simply wraps.
    int h = 5381;
    h += (h << 5) + this.message.hashCode();
    h += (h << 5) + hashCode(this.subMessage);
    h += (h << 5) + this.buttons.hashCode();
    h += (h << 5) + this.widgetId.hashCode();
    h += (h << 5) + this.onViewed.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "MessageElement{message=" + this.message + ", subMessage=" + this.subMessage + ", buttons=" + this.buttons + ", widgetId=" + this.widgetId + ", onViewed=" + this.onViewed + "}";
  }

  @Deprecated
  @JsonCreator(
    mode = JsonCreator.Mode.DELEGATING
  )
  static ImmutableMessageElement fromJson(ImmutableMessageElement.Json json) {
    ImmutableMessageElement.Builder builder = builder();
    if (json.message != null) {
      builder.message(json.message);
    }

    if (json.subMessage != null) {
      builder.subMessage(json.subMessage);
    }

    if (json.buttonsIsSet) {
      builder.buttons(json.buttons);
    }

    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }

    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }

    return builder.build();
  }

  /**
   * Copies the iterable into a new ArrayList. Nulls are dropped when skipNulls is set; otherwise a
   * null throws NullPointerException when checkNulls is set. An empty Collection returns the
   * shared empty list at once, while an empty non-Collection iterable returns an empty ArrayList.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList list;
    if (iterable instanceof Collection) {
      int size = ((Collection)iterable).size();
      if (size == 0) {
        return Collections.emptyList();
      }

      list = new ArrayList();
    } else {
      list = new ArrayList();
    }

    Iterator iterator = iterable.iterator();

    while(true) {
      Object element;
      do {
        if (!iterator.hasNext()) {
          return list;
        }

        element = iterator.next();
      } while(skipNulls && element == null);

      if (checkNulls) {
        requireNonNull(element, "element");
      }

      list.add(element);
    }
  }

  /**
   * Sizes 0 and 1 map to compact immutable lists. For larger lists, clone copies first so later
   * changes to the source don't show. Without clone the list is trimmed and wrapped in place, so
   * the caller must hand over a list nobody else changes.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
      case 0:
        return Collections.emptyList();
      case 1:
        return Collections.singletonList(list.get(0));
      default:
        if (clone) {
          return Collections.unmodifiableList(new ArrayList(list));
        } else {
          if (list instanceof ArrayList) {
            ((ArrayList)list).trimToSize();
          }

          return Collections.unmodifiableList(list);
        }
    }
  }

  private static <T> T requireNonNull(T obj, String message) {
    return (T)Objects.requireNonNull(obj, message);
  }

  /**
   * Null-safe equality used for subMessage; two nulls count as equal.
   */
  private static boolean equals(Object a, Object b) {
    return a == b || a != null && a.equals(b);
  }

  /**
   * Null hashes to 0, matching the null-safe equals above.
   */
  private static int hashCode(Object o) {
    return o != null ? o.hashCode() : 0;
  }

  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * Each setter mutates this builder and returns it for chaining. buttons and onViewed start as
   * empty ArrayLists that the setters fill, and build copies them.
   */
  public static final class Builder {
    private static final long INIT_BIT_MESSAGE = 1L;
    private static final long OPT_BIT_BUTTONS = 1L;
    private static final long OPT_BIT_ON_VIEWED = 2L;
    /**
     * Bit 1 marks the required message as still missing; message() clears it, and build() refuses
     * while any bit is set.
     */
    private long initBits = 1L;
    /**
     * Bit 1 records that buttons were touched and bit 2 that onViewed were. An untouched list is
     * left for InitShim to take from the superclass, while a touched but empty list stays empty.
     */
    private long optBits;
    private List<TextButtonElement> buttons;
    private String message;
    private String subMessage;
    private String widgetId;
    private List<Method> onViewed;

    private Builder() {
      this.buttons = new ArrayList();
      this.onViewed = new ArrayList();
    }

    /**
     * An object of both kinds runs both branches. Lists are appended, not replaced, so calling
     * from twice or after adding elements gives combined lists. addAll marks a list as set even
     * when the source list is empty, and a null widgetId from the source throws
     * NullPointerException.
     */
    private void from(Object object) {
      if (object instanceof MessageElement) {
        MessageElement instance = (MessageElement)object;
        this.message(instance.message());
        String subMessageValue = instance.subMessage();
        if (subMessageValue != null) {
          this.subMessage(subMessageValue);
        }

        this.addAllButtons(instance.buttons());
      }

      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement)object;
        this.widgetId(instance.widgetId());
        this.addAllOnViewed(instance.onViewed());
      }

    }

    @JsonProperty("buttons")
    public final ImmutableMessageElement.Builder buttons(Iterable<? extends TextButtonElement> elements) {
      // Clears first, so this replaces rather than appends.
      this.buttons.clear();
      return this.addAllButtons(elements);
    }

    public final ImmutableMessageElement.Builder addButtons(TextButtonElement element) {
      this.buttons.add((TextButtonElement) ImmutableMessageElement.requireNonNull(element, "buttons element"));
      this.optBits |= 1L;
      return this;
    }

    /**
     * With no arguments this still marks buttons as set, so build uses an empty list instead of
     * the superclass default.
     */
    public final ImmutableMessageElement.Builder addButtons(TextButtonElement... elements) {
      TextButtonElement[] array = elements;
      int length = elements.length;

      for(int i = 0; i < length; ++i) {
        TextButtonElement element = array[i];
        this.buttons.add((TextButtonElement) ImmutableMessageElement.requireNonNull(element, "buttons element"));
      }

      this.optBits |= 1L;
      return this;
    }

    /**
     * A null element throws NullPointerException after the earlier elements were already added,
     * leaving the builder partly updated.
     */
    public final ImmutableMessageElement.Builder addAllButtons(Iterable<? extends TextButtonElement> elements) {
      Iterator iterator = elements.iterator();

      while(iterator.hasNext()) {
        TextButtonElement element = (TextButtonElement)iterator.next();
        this.buttons.add((TextButtonElement) ImmutableMessageElement.requireNonNull(element, "buttons element"));
      }

      this.optBits |= 1L;
      return this;
    }

    @JsonProperty("message")
    public final ImmutableMessageElement.Builder message(String messageValue) {
      this.message = (String)ImmutableMessageElement.requireNonNull(messageValue, "message");
      // -2 has every bit set except bit 1, so only the message flag is cleared.
      this.initBits &= -2L;
      return this;
    }

    @JsonProperty("subMessage")
    public final ImmutableMessageElement.Builder subMessage(String subMessageValue) {
      this.subMessage = subMessageValue;
      return this;
    }

    @JsonProperty("widgetId")
    public final ImmutableMessageElement.Builder widgetId(String widgetIdValue) {
      // Unlike message, widgetId has no init bit; when it is never set, the instance takes the
      // superclass default.
      this.widgetId = (String)ImmutableMessageElement.requireNonNull(widgetIdValue, "widgetId");
      return this;
    }

    @JsonProperty("onViewed")
    public final ImmutableMessageElement.Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return this.addAllOnViewed(elements);
    }

    public final ImmutableMessageElement.Builder addOnViewed(Method element) {
      this.onViewed.add((Method) ImmutableMessageElement.requireNonNull(element, "onViewed element"));
      this.optBits |= 2L;
      return this;
    }

    /**
     * As with addButtons, an empty call still marks onViewed as set and so overrides the
     * superclass default.
     */
    public final ImmutableMessageElement.Builder addOnViewed(Method... elements) {
      Method[] array = elements;
      int length = elements.length;

      for(int i = 0; i < length; ++i) {
        Method element = array[i];
        this.onViewed.add((Method) ImmutableMessageElement.requireNonNull(element, "onViewed element"));
      }

      this.optBits |= 2L;
      return this;
    }

    public final ImmutableMessageElement.Builder addAllOnViewed(Iterable<? extends Method> elements) {
      Iterator iterator = elements.iterator();

      while(iterator.hasNext()) {
        Method element = (Method)iterator.next();
        this.onViewed.add((Method) ImmutableMessageElement.requireNonNull(element, "onViewed element"));
      }

      this.optBits |= 2L;
      return this;
    }

    public final ImmutableMessageElement.Builder from(MessageElement instance) {
      ImmutableMessageElement.requireNonNull(instance, "instance");
      this.from((Object)instance);
      return this;
    }

    public final ImmutableMessageElement.Builder from(WidgetElement instance) {
      ImmutableMessageElement.requireNonNull(instance, "instance");
      this.from((Object)instance);
      return this;
    }

    /**
     * Names the missing required attributes in the exception instead of building.
     */
    public ImmutableMessageElement build() {
      if (this.initBits != 0L) {
        throw new IllegalStateException(this.formatRequiredAttributesMessage());
      } else {
        return new ImmutableMessageElement(this);
      }
    }

    private boolean buttonsIsSet() {
      return (this.optBits & 1L) != 0L;
    }

    private boolean onViewedIsSet() {
      return (this.optBits & 2L) != 0L;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList();
      if ((this.initBits & 1L) != 0L) {
        attributes.add("message");
      }

      return "Cannot build MessageElement, some of required attributes are not set " + attributes;
    }
  }

  @Deprecated
  @JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.NONE
  )
  @JsonTypeInfo(
    use = JsonTypeInfo.Id.NONE
  )
  @JsonDeserialize
  static final class Json extends MessageElement {
    List<TextButtonElement> buttons = Collections.emptyList();
    /**
     * The isSet flags let fromJson tell whether a list arrived with a non-null value, which the
     * empty default list alone cannot show.
     */
    boolean buttonsIsSet;
    String message;
    String subMessage;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;

    Json() {
    }

    @JsonProperty("buttons")
    public void setButtons(List<TextButtonElement> buttons) {
      this.buttons = buttons;
      this.buttonsIsSet = buttons != null;
    }

    @Override
    public List<TextButtonElement> buttons() {
      throw new UnsupportedOperationException();
    }

    @JsonProperty("message")
    public void setMessage(String message) {
      this.message = message;
    }

    @Override
    public String message() {
      throw new UnsupportedOperationException();
    }

    @JsonProperty("subMessage")
    public void setSubMessage(String subMessage) {
      this.subMessage = subMessage;
    }

    @Override
    public String subMessage() {
      throw new UnsupportedOperationException();
    }

    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }

    @Override
    public String widgetId() {
      throw new UnsupportedOperationException();
    }

    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }

    @Override
    public List<Method> onViewed() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Each attribute has a stage: 0 means not yet computed, -1 means being computed, and 1 means
   * ready. Reading an attribute while its stage is -1 means a superclass default called back into
   * itself, and this throws IllegalStateException.
   */
  private final class InitShim {
    private int buttonsBuildStage;
    private List<TextButtonElement> buttons;
    private int widgetIdBuildStage;
    private String widgetId;
    private int onViewedBuildStage;
    private List<Method> onViewed;

    private InitShim() {
    }

    List<TextButtonElement> buttons() {
      if (this.buttonsBuildStage == -1) {
        throw new IllegalStateException(this.formatInitCycleMessage());
      } else {
        if (this.buttonsBuildStage == 0) {
          this.buttonsBuildStage = -1;
          // The stage is set to -1 before calling the superclass, so a re-entrant call is caught
          // above. The default is then copied into a null-checked unmodifiable list before being
          // marked ready.
          this.buttons = ImmutableMessageElement.createUnmodifiableList(false, ImmutableMessageElement.createSafeList(ImmutableMessageElement.super.buttons(), true, false));
          this.buttonsBuildStage = 1;
        }

        return this.buttons;
      }
    }

    /**
     * Explicit builder values skip the default and are marked ready at once.
     */
    void buttons(List<TextButtonElement> buttons) {
      this.buttons = buttons;
      this.buttonsBuildStage = 1;
    }

    String widgetId() {
      if (this.widgetIdBuildStage == -1) {
        throw new IllegalStateException(this.formatInitCycleMessage());
      } else {
        if (this.widgetIdBuildStage == 0) {
          this.widgetIdBuildStage = -1;
          // A null superclass default throws NullPointerException here, which is why widgetId is
          // never null after construction.
          this.widgetId = (String)ImmutableMessageElement.requireNonNull(ImmutableMessageElement.super.widgetId(), "widgetId");
          this.widgetIdBuildStage = 1;
        }

        return this.widgetId;
      }
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      this.widgetIdBuildStage = 1;
    }

    List<Method> onViewed() {
      if (this.onViewedBuildStage == -1) {
        throw new IllegalStateException(this.formatInitCycleMessage());
      } else {
        if (this.onViewedBuildStage == 0) {
          this.onViewedBuildStage = -1;
          // Same pattern as buttons: a null element in the superclass default throws
          // NullPointerException.
          this.onViewed = ImmutableMessageElement.createUnmodifiableList(false, ImmutableMessageElement.createSafeList(ImmutableMessageElement.super.onViewed(), true, false));
          this.onViewedBuildStage = 1;
        }

        return this.onViewed;
      }
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedBuildStage = 1;
    }

    private String formatInitCycleMessage() {
      ArrayList<String> attributes = new ArrayList();
      if (this.buttonsBuildStage == -1) {
        attributes.add("buttons");
      }

      if (this.widgetIdBuildStage == -1) {
        attributes.add("widgetId");
      }

      if (this.onViewedBuildStage == -1) {
        attributes.add("onViewed");
      }

      // Lists every attribute that is still at stage -1 when the cycle is detected.
      return "Cannot build MessageElement, attribute initializers form cycle" + attributes;
    }
  }
}
