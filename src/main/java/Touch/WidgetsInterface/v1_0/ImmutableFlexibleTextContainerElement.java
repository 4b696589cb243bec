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

public final class ImmutableFlexibleTextContainerElement
  extends FlexibleTextContainerElement
{
  private final String content;
  private final List<TextElement> richContent;
  private final String expandLabelText;
  private final String collapseLabelText;
  private final int lineCountWhenCollapsed;
  
  private ImmutableFlexibleTextContainerElement(ImmutableFlexibleTextContainerElement.Builder builder)
  {
    this.content = builder.content;
    // The builder's list is copied (clone=true) so later additions to a reused builder cannot
    // reach this instance.
    this.richContent = (builder.richContent == null ? null : createUnmodifiableList(true, builder.richContent));
    this.expandLabelText = builder.expandLabelText;
    this.collapseLabelText = builder.collapseLabelText;
    // The default comes from the superclass accessor, so it applies only when the builder never
    // set a value; an explicit value equal to the default is kept as set.
    this.lineCountWhenCollapsed = (builder.lineCountWhenCollapsedIsSet() ? builder.lineCountWhenCollapsed : super.lineCountWhenCollapsed());
  }
  
  private ImmutableFlexibleTextContainerElement(String content, List<TextElement> richContent, String expandLabelText, String collapseLabelText, int lineCountWhenCollapsed)
  {
    this.content = content;
    this.richContent = richContent;
    this.expandLabelText = expandLabelText;
    this.collapseLabelText = collapseLabelText;
    this.lineCountWhenCollapsed = lineCountWhenCollapsed;
  }
  
  @JsonProperty("content")
  public String content()
  {
    return this.content;
  }
  
  @JsonProperty("richContent")
  public List<TextElement> richContent()
  {
    return this.richContent;
  }
  
  @JsonProperty("expandLabelText")
  public String expandLabelText()
  {
    return this.expandLabelText;
  }
  
  @JsonProperty("collapseLabelText")
  public String collapseLabelText()
  {
    return this.collapseLabelText;
  }
  
  @JsonProperty("lineCountWhenCollapsed")
  public int lineCountWhenCollapsed()
  {
    return this.lineCountWhenCollapsed;
  }
  
  public final ImmutableFlexibleTextContainerElement withContent(String value)
  {
    if (equals(this.content, value)) {
      return this;
    }
    return new ImmutableFlexibleTextContainerElement(value, this.richContent, this.expandLabelText, this.collapseLabelText, this.lineCountWhenCollapsed);
  }
  
  public final ImmutableFlexibleTextContainerElement withRichContent(TextElement... elements)
  {
    if (elements == null) {
      return new ImmutableFlexibleTextContainerElement(this.content, null, this.expandLabelText, this.collapseLabelText, this.lineCountWhenCollapsed);
    }
    // The array is wrapped, copied into a fresh list with nulls rejected, and that private list is
    // then frozen without a second copy.
    List<TextElement> newValue = (List)Arrays.asList(elements) == null ? null : createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableFlexibleTextContainerElement(this.content, newValue, this.expandLabelText, this.collapseLabelText, this.lineCountWhenCollapsed);
  }
  
  public final ImmutableFlexibleTextContainerElement withRichContent(Iterable<? extends TextElement> elements)
  {
    // This is an identity check only; an equal but distinct iterable still produces a new
    // instance.
    if (this.richContent == elements) {
      return this;
    }
    List<TextElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableFlexibleTextContainerElement(this.content, newValue, this.expandLabelText, this.collapseLabelText, this.lineCountWhenCollapsed);
  }
  
  public final ImmutableFlexibleTextContainerElement withExpandLabelText(String value)
  {
    // The current label is never null, so calling equals on it is allowed; a null argument falls
    // through and fails in requireNonNull.
    if (this.expandLabelText.equals(value)) {
      return this;
    }
    String newValue = (String)requireNonNull(value, "expandLabelText");
    return new ImmutableFlexibleTextContainerElement(this.content, this.richContent, newValue, this.collapseLabelText, this.lineCountWhenCollapsed);
  }
  
  public final ImmutableFlexibleTextContainerElement withCollapseLabelText(String value)
  {
    if (this.collapseLabelText.equals(value)) {
      return this;
    }
    // Throws NullPointerException with the attribute name when the value is null.
    String newValue = (String)requireNonNull(value, "collapseLabelText");
    return new ImmutableFlexibleTextContainerElement(this.content, this.richContent, this.expandLabelText, newValue, this.lineCountWhenCollapsed);
  }
  
  public final ImmutableFlexibleTextContainerElement withLineCountWhenCollapsed(int value)
  {
    if (this.lineCountWhenCollapsed == value) {
      return this;
    }
    return new ImmutableFlexibleTextContainerElement(this.content, this.richContent, this.expandLabelText, this.collapseLabelText, value);
  }
  
  /**
   * This instance is equal to all instances of {@code ImmutableFlexibleTextContainerElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another)
  {
    if (this == another) {
      return true;
    }
    return ((another instanceof ImmutableFlexibleTextContainerElement)) && (equalTo((ImmutableFlexibleTextContainerElement)another));
  }
  
  private boolean equalTo(ImmutableFlexibleTextContainerElement another)
  {
    // content and richContent may be null and use the null-tolerant helper; the two labels are
    // never null once built.
    return (equals(this.content, another.content)) && 
      (equals(this.richContent, another.richContent)) && 
      (this.expandLabelText.equals(another.expandLabelText)) && 
      (this.collapseLabelText.equals(another.collapseLabelText)) && 
      (this.lineCountWhenCollapsed == another.lineCountWhenCollapsed);
  }
  
  /**
   * Computes a hash code from attributes: {@code content}, {@code richContent}, {@code expandLabelText}, {@code collapseLabelText}, {@code lineCountWhenCollapsed}.
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    // Each step computes h*33 + field hash. With every field hashing to 0, the first step gives
    // 5381 + 172192 = 177573.
    int h = 5381;
    h += (h << 5) + hashCode(this.content);
    h += (h << 5) + hashCode(this.richContent);
    h += (h << 5) + this.expandLabelText.hashCode();
    h += (h << 5) + this.collapseLabelText.hashCode();
    h += (h << 5) + this.lineCountWhenCollapsed;
    return h;
  }
  
  /**
   * Prints the immutable value {@code FlexibleTextContainerElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    return 
    
      "FlexibleTextContainerElement{content=" + this.content + ", richContent=" + this.richContent + ", expandLabelText=" + this.expandLabelText + ", collapseLabelText=" + this.collapseLabelText + ", lineCountWhenCollapsed=" + this.lineCountWhenCollapsed + "}";
  }
  
  /**
   * Returns an immutable copy of the given instance, or the instance itself if it is already immutable.
   * @return An immutable instance of FlexibleTextContainerElement
   */
  public static ImmutableFlexibleTextContainerElement copyOf(FlexibleTextContainerElement instance)
  {
    // An instance of this class is already immutable, so it is returned as is; any other
    // implementation is copied through the builder.
    if ((instance instanceof ImmutableFlexibleTextContainerElement)) {
      return (ImmutableFlexibleTextContainerElement)instance;
    }
    return builder().from(instance).build();
  }
  
  /**
   * Creates a builder for {@link ImmutableFlexibleTextContainerElement ImmutableFlexibleTextContainerElement}.
   * @return A new ImmutableFlexibleTextContainerElement builder
   */
  public static ImmutableFlexibleTextContainerElement.Builder builder()
  {
    return new ImmutableFlexibleTextContainerElement.Builder();
  }
  
  /**
   * Builds instances of {@code ImmutableFlexibleTextContainerElement}. Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder
  {
    private static final long INIT_BIT_EXPAND_LABEL_TEXT = 1L;
    private static final long INIT_BIT_COLLAPSE_LABEL_TEXT = 2L;
    private static final long OPT_BIT_LINE_COUNT_WHEN_COLLAPSED = 1L;
    /**
     * Starts with both required bits on: 0x3 = expand label (1) | collapse label (2).
     */
    private long initBits = 0x3;
    private long optBits;
    private String content;
    private List<TextElement> richContent = null;
    private String expandLabelText;
    private String collapseLabelText;
    private int lineCountWhenCollapsed;
    
    private Builder() {}
    
    /**
     * Fills this builder with the attribute values of the given instance.
     */
    public final Builder from(FlexibleTextContainerElement instance)
    {
      // The source must not be null; its labels must also be non-null, or the label setters will
      // throw.
      ImmutableFlexibleTextContainerElement.requireNonNull(instance, "instance");
      String contentValue = instance.content();
      if (contentValue != null) {
        content(contentValue);
      }
      List<TextElement> richContentValue = instance.richContent();
      if (richContentValue != null) {
        // This appends to any elements already added to the builder rather than replacing them.
        addAllRichContent(richContentValue);
      }
      expandLabelText(instance.expandLabelText());
      collapseLabelText(instance.collapseLabelText());
      lineCountWhenCollapsed(instance.lineCountWhenCollapsed());
      return this;
    }
    
    /**
     * Initializes the value for the {@link FlexibleTextContainerElement#content() content} attribute.
     * @param content The value for content 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("content")
    public final Builder content(String content)
    {
      this.content = content;
      return this;
    }
    
    /**
     * Adds one element to {@link FlexibleTextContainerElement#richContent() richContent} list.
     * @param element A richContent element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addRichContent(TextElement element)
    {
      if (this.richContent == null) {
        this.richContent = new ArrayList();
      }
      this.richContent.add(ImmutableFlexibleTextContainerElement.requireNonNull(element, "richContent element"));
      return this;
    }
    
    /**
     * Adds elements to {@link FlexibleTextContainerElement#richContent() richContent} list.
     * @param elements An array of richContent elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addRichContent(TextElement... elements)
    {
      if (this.richContent == null) {
        this.richContent = new ArrayList();
      }
      // A null array throws NullPointerException from the loop itself, and a null element throws
      // with "richContent element".
      for (TextElement element : elements) {
        this.richContent.add(ImmutableFlexibleTextContainerElement.requireNonNull(element, "richContent element"));
      }
      return this;
    }
    
    /**
     * Sets or replaces all elements for {@link FlexibleTextContainerElement#richContent() richContent} list.
     * @param elements An iterable of richContent elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("richContent")
    public final Builder richContent(Iterable<? extends TextElement> elements)
    {
      if (elements == null)
      {
        this.richContent = null;
        return this;
      }
      // Replaces the earlier list, unlike addAllRichContent, which appends.
      this.richContent = new ArrayList();
      return addAllRichContent(elements);
    }
    
    /**
     * Adds elements to {@link FlexibleTextContainerElement#richContent() richContent} list.
     * @param elements An iterable of richContent elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllRichContent(Iterable<? extends TextElement> elements)
    {
      // A null iterable is rejected here; use richContent(null) to clear the list instead.
      ImmutableFlexibleTextContainerElement.requireNonNull(elements, "richContent element");
      if (this.richContent == null) {
        this.richContent = new ArrayList();
      }
      for (TextElement element : elements) {
        this.richContent.add(ImmutableFlexibleTextContainerElement.requireNonNull(element, "richContent element"));
      }
      return this;
    }
    
    /**
     * Initializes the value for the {@link FlexibleTextContainerElement#expandLabelText() expandLabelText} attribute.
     * @param expandLabelText The value for expandLabelText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("expandLabelText")
    public final Builder expandLabelText(String expandLabelText)
    {
      this.expandLabelText = ((String)ImmutableFlexibleTextContainerElement.requireNonNull(expandLabelText, "expandLabelText"));
      // Clears only bit 1; the other required bit stays as it was.
      this.initBits &= 0xFFFFFFFE;
      return this;
    }
    
    /**
     * Initializes the value for the {@link FlexibleTextContainerElement#collapseLabelText() collapseLabelText} attribute.
     * @param collapseLabelText The value for collapseLabelText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("collapseLabelText")
    public final Builder collapseLabelText(String collapseLabelText)
    {
      this.collapseLabelText = ((String)ImmutableFlexibleTextContainerElement.requireNonNull(collapseLabelText, "collapseLabelText"));
      // Clears only bit 2, so setting the collapse label alone leaves initBits at 1 and build()
      // still fails.
      this.initBits &= 0xFFFFFFFD;
      return this;
    }
    
    /**
     * Initializes the value for the {@link FlexibleTextContainerElement#lineCountWhenCollapsed() lineCountWhenCollapsed} attribute.
     * @param lineCountWhenCollapsed The value for lineCountWhenCollapsed 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("lineCountWhenCollapsed")
    public final Builder lineCountWhenCollapsed(int lineCountWhenCollapsed)
    {
      this.lineCountWhenCollapsed = lineCountWhenCollapsed;
      // Records that a value was given, because 0 is a valid count and cannot mark "unset".
      this.optBits |= 0x1;
      return this;
    }
    
    /**
     * Builds a new {@link ImmutableFlexibleTextContainerElement ImmutableFlexibleTextContainerElement}.
     * @return An immutable instance of FlexibleTextContainerElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFlexibleTextContainerElement build()
    {
      // Each required attribute clears its own bit when set, so any bit left over names an
      // attribute that was never given; content, richContent and lineCountWhenCollapsed may be
      // left unset.
      if (this.initBits != 0L) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFlexibleTextContainerElement(this);
    }
    
    private boolean lineCountWhenCollapsedIsSet()
    {
      return (this.optBits & 0x1) != 0L;
    }
    
    private String formatRequiredAttributesMessage()
    {
      List<String> attributes = new ArrayList();
      if ((this.initBits & 0x1) != 0L) {
        attributes.add("expandLabelText");
      }
      if ((this.initBits & 0x2) != 0L) {
        attributes.add("collapseLabelText");
      }
      return "Cannot build FlexibleTextContainerElement, some of required attributes are not set " + attributes;
    }
  }
  
  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json
    extends FlexibleTextContainerElement
  {
    String content;
    List<TextElement> richContent = null;
    String expandLabelText;
    String collapseLabelText;
    int lineCountWhenCollapsed;
    boolean lineCountWhenCollapsedIsSet;
    
    @JsonProperty("content")
    public void setContent(String content)
    {
      this.content = content;
    }
    
    @JsonProperty("richContent")
    public void setRichContent(List<TextElement> richContent)
    {
      this.richContent = richContent;
    }
    
    @JsonProperty("expandLabelText")
    public void setExpandLabelText(String expandLabelText)
    {
      this.expandLabelText = expandLabelText;
    }
    
    @JsonProperty("collapseLabelText")
    public void setCollapseLabelText(String collapseLabelText)
    {
      this.collapseLabelText = collapseLabelText;
    }
    
    @JsonProperty("lineCountWhenCollapsed")
    public void setLineCountWhenCollapsed(int lineCountWhenCollapsed)
    {
      this.lineCountWhenCollapsed = lineCountWhenCollapsed;
      this.lineCountWhenCollapsedIsSet = true;
    }
    
    /**
     * The Json type only carries values into fromJson; its accessors are never meant to be read
     * and always throw.
     */
    public String content()
    {
      throw new UnsupportedOperationException();
    }
    
    public List<TextElement> richContent()
    {
      throw new UnsupportedOperationException();
    }
    
    public String expandLabelText()
    {
      throw new UnsupportedOperationException();
    }
    
    public String collapseLabelText()
    {
      throw new UnsupportedOperationException();
    }
    
    public int lineCountWhenCollapsed()
    {
      throw new UnsupportedOperationException();
    }
  }
  
  /**
   * Jackson fills the mutable Json holder first, then this copies only the values present into a
   * builder, so absent fields fall back to builder defaults and missing labels fail in build().
   */
  @JsonCreator(mode=JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableFlexibleTextContainerElement fromJson(ImmutableFlexibleTextContainerElement.Json json)
  {
    ImmutableFlexibleTextContainerElement.Builder builder = builder();
    if (json.content != null) {
      builder.content(json.content);
    }
    if (json.richContent != null) {
      builder.addAllRichContent(json.richContent);
    }
    // A null or absent label is skipped here rather than rejected, so build() reports it as a
    // missing required attribute instead of a null pointer.
    if (json.expandLabelText != null) {
      builder.expandLabelText(json.expandLabelText);
    }
    if (json.collapseLabelText != null) {
      builder.collapseLabelText(json.collapseLabelText);
    }
    // A flag is checked instead of the int, since a missing count and an explicit 0 would both
    // read as 0.
    if (json.lineCountWhenCollapsedIsSet) {
      builder.lineCountWhenCollapsed(json.lineCountWhenCollapsed);
    }
    return builder.build();
  }
  
  private static <T> T requireNonNull(T obj, String message)
  {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }
  
  private static final boolean equals(Object a, Object b)
  {
    return (a == b) || ((a != null) && (a.equals(b)));
  }
  
  private static final int hashCode(Object obj)
  {
    return obj != null ? obj.hashCode() : 0;
  }
  
  /**
   * Empty and one-element lists become the shared immutable forms. When clone is false, the caller
   * must pass a list that nothing else holds, because it is wrapped in place.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list)
  {
    switch (list.size())
    {
    case 0: 
      return Collections.emptyList();
    case 1: 
      return Collections.singletonList(list.get(0));
    }
    if (clone) {
      return Collections.unmodifiableList(new ArrayList(list));
    }
    // Trimming is safe only because the caller passes its own new list; it just drops spare
    // capacity.
    if ((list instanceof ArrayList)) {
      ((ArrayList)list).trimToSize();
    }
    return Collections.unmodifiableList(list);
  }
  
  /**
   * With checkNulls set a null element throws; with skipNulls set nulls are dropped instead, and
   * skipNulls takes precedence. An empty collection returns the shared empty list without making a
   * copy.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls)
  {
    ArrayList<T> list;
    if ((iterable instanceof Collection))
    {
      int size = ((Collection)iterable).size();
      if (size == 0) {
        return Collections.emptyList();
      }
      list = new ArrayList();
    }
    else
    {
      list = new ArrayList();
    }
    for (T element : iterable)
    {
      if (skipNulls)
      {
        if (element != null) {
          list.add(element);
        }
      }
      else
      {
        if (checkNulls) {
          requireNonNull(element, "element");
        }
        list.add(element);
      }
    }
    return list;
  }
}
