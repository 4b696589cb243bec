package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * Model of the ShareElement.
 */
@SuppressWarnings("all")
public class ShareElement extends TemplateElement {

  /**
   * Mixed into hashCode so a ShareElement and another TemplateElement with equal inherited state
   * are unlikely to hash alike.
   */
  private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShareElement");

  private String id;
  private String imageUrl;
  private String deeplinkUrl;
  private String prompt;
  private List<Method> onShare;
  private String title;
  private String description;
  private String metricsEntityType;
  private String subtitle;
  private String label;

  /**
   * Builder for {@link ShareElement}.
   */
  @SuppressWarnings("hiding")
  public static class Builder extends TemplateElement.Builder {

    protected String id;
    protected String imageUrl;
    protected String deeplinkUrl;
    protected String prompt;
    protected List<Method> onShare;
    protected String title;
    protected String description;
    protected String metricsEntityType;
    protected String subtitle;
    protected String label;

    /**
     * Each call makes a new object, so one builder can produce several independent elements.
     */
    public ShareElement build() {
      ShareElement obj = new ShareElement();
      populate(obj);
      return obj;
    }

    /**
     * The parent fields are set first; a subclass builder can extend this by calling it before
     * adding its own fields.
     */
    protected void populate(final ShareElement obj) {
      super.populate(obj);
      obj.setId(id);
      obj.setImageUrl(imageUrl);
      obj.setDeeplinkUrl(deeplinkUrl);
      obj.setPrompt(prompt);
      // The list is stored as given, not copied, so later changes to it show through in the built
      // element.
      obj.setOnShare(onShare);
      obj.setTitle(title);
      obj.setDescription(description);
      obj.setMetricsEntityType(metricsEntityType);
      obj.setSubtitle(subtitle);
      obj.setLabel(label);
    }

    /**
     * Sets with the value of the id property.
     * 
     * @param id new value
     * @return this builder instance
     */
    public ShareElement.Builder withId(final String id) {
      this.id = id;
      return this;
    }

    /**
     * Sets with the value of the imageUrl property.
     * 
     * @param imageUrl new value
     * @return this builder instance
     */
    public ShareElement.Builder withImageUrl(final String imageUrl) {
      this.imageUrl = imageUrl;
      return this;
    }

    /**
     * Sets with the value of the deeplinkUrl property.
     * 
     * @param deeplinkUrl new value
     * @return this builder instance
     */
    public ShareElement.Builder withDeeplinkUrl(final String deeplinkUrl) {
      this.deeplinkUrl = deeplinkUrl;
      return this;
    }

    /**
     * Sets with the value of the prompt property.
     * 
     * @param prompt new value
     * @return this builder instance
     */
    public ShareElement.Builder withPrompt(final String prompt) {
      this.prompt = prompt;
      return this;
    }

    /**
     * Sets with the value of the onShare property.
     * 
     * @param onShare new value
     * @return this builder instance
     */
    public ShareElement.Builder withOnShare(final List<Method> onShare) {
      this.onShare = onShare;
      return this;
    }

    /**
     * Sets with the value of the title property.
     * 
     * @param title new value
     * @return this builder instance
     */
    public ShareElement.Builder withTitle(final String title) {
      this.title = title;
      return this;
    }

    /**
     * Sets with the value of the description property.
     * 
     * @param description new value
     * @return this builder instance
     */
    public ShareElement.Builder withDescription(final String description) {
      this.description = description;
      return this;
    }

    /**
     * Sets with the value of the metricsEntityType property.
     * 
     * @param metricsEntityType new value
     * @return this builder instance
     */
    public ShareElement.Builder withMetricsEntityType(final String metricsEntityType) {
      this.metricsEntityType = metricsEntityType;
      return this;
    }

    /**
     * Sets with the value of the subtitle property.
     * 
     * @param subtitle new value
     * @return this builder instance
     */
    public ShareElement.Builder withSubtitle(final String subtitle) {
      this.subtitle = subtitle;
      return this;
    }

    /**
     * Sets with the value of the label property.
     * 
     * @param label new value
     * @return this builder instance
     */
    public ShareElement.Builder withLabel(final String label) {
      this.label = label;
      return this;
    }

  }

  /**
   * Factory method to create builder instance.
   * 
   * @return a new builder instance
   */
  @SuppressWarnings("hiding")
  public static ShareElement.Builder builder() {
    return new ShareElement.Builder();
  }

  /**
   * Getter for property id.
   * 
   * @return value for id
   */
  public String getId() {
    return this.id;
  }

  /**
   * Getter for property imageUrl.
   * 
   * @return value for imageUrl
   */
  public String getImageUrl() {
    return this.imageUrl;
  }

  /**
   * Getter for property deeplinkUrl.
   * 
   * @return value for deeplinkUrl
   */
  public String getDeeplinkUrl() {
    return this.deeplinkUrl;
  }

  /**
   * Getter for property prompt.
   * 
   * @return value for prompt
   */
  public String getPrompt() {
    return this.prompt;
  }

  /**
   * Getter for property onShare.
   * 
   * @return value for onShare
   */
  public List<Method> getOnShare() {
    return this.onShare;
  }

  /**
   * Getter for property title.
   * 
   * @return value for title
   */
  public String getTitle() {
    return this.title;
  }

  /**
   * Getter for property description.
   * 
   * @return value for description
   */
  public String getDescription() {
    return this.description;
  }

  /**
   * Getter for property metricsEntityType.
   * 
   * @return value for metricsEntityType
   */
  public String getMetricsEntityType() {
    return this.metricsEntityType;
  }

  /**
   * Getter for property subtitle.
   * 
   * @return value for subtitle
   */
  public String getSubtitle() {
    return this.subtitle;
  }

  /**
   * Getter for property label.
   * 
   * @return value for label
   */
  public String getLabel() {
    return this.label;
  }

  /**
   * Setter for property id with value v.
   * 
   * @param v new value
   */
  public void setId(final String v) {
    this.id = v;
  }

  /**
   * Setter for property imageUrl with value v.
   * 
   * @param v new value
   */
  public void setImageUrl(final String v) {
    this.imageUrl = v;
  }

  /**
   * Setter for property deeplinkUrl with value v.
   * 
   * @param v new value
   */
  public void setDeeplinkUrl(final String v) {
    this.deeplinkUrl = v;
  }

  /**
   * Setter for property prompt with value v.
   * 
   * @param v new value
   */
  public void setPrompt(final String v) {
    this.prompt = v;
  }

  /**
   * Setter for property onShare with value v.
   * 
   * @param v new value
   */
  public void setOnShare(final List<Method> v) {
    this.onShare = v;
  }

  /**
   * Setter for property title with value v.
   * 
   * @param v new value
   */
  public void setTitle(final String v) {
    this.title = v;
  }

  /**
   * Setter for property description with value v.
   * 
   * @param v new value
   */
  public void setDescription(final String v) {
    this.description = v;
  }

  /**
   * Setter for property metricsEntityType with value v.
   * 
   * @param v new value
   */
  public void setMetricsEntityType(final String v) {
    this.metricsEntityType = v;
  }

  /**
   * Setter for property subtitle with value v.
   * 
   * @param v new value
   */
  public void setSubtitle(final String v) {
    this.subtitle = v;
  }

  /**
   * Setter for property label with value v.
   * 
   * @param v new value
   */
  public void setLabel(final String v) {
    this.label = v;
  }

  /**
    * See {@link Object#equals(Object)} for more info.
    *
    * @param obj object to compare for equality.
    *
    * @return true if obj is considered equal to this object, false otherwise.
    */
  @Override
  public boolean equals(final Object obj) {
    // The instanceof test also returns false for null, so no separate null check is needed.
    if (!(obj instanceof ShareElement)) {
      return false;
    }
    final ShareElement o = (ShareElement) obj;
    // Parent state must match as well as all ten own fields; nulls on both sides count as equal.
    return (super.equals(obj) && (
        internalEqualityCheck(this.getId(), o.getId()) && internalEqualityCheck(this.getImageUrl(), o.getImageUrl()) && internalEqualityCheck(this.getDeeplinkUrl(), o.getDeeplinkUrl()) && internalEqualityCheck(this.getPrompt(), o.getPrompt()) && internalEqualityCheck(this.getOnShare(), o.getOnShare()) && internalEqualityCheck(this.getTitle(), o.getTitle()) && internalEqualityCheck(this.getDescription(), o.getDescription()) && internalEqualityCheck(this.getMetricsEntityType(), o.getMetricsEntityType()) && internalEqualityCheck(this.getSubtitle(), o.getSubtitle()) && internalEqualityCheck(this.getLabel(), o.getLabel())
    ));
  }

  /**
   * Compares this object with the specified object for order.
   *
   * @param s_object object to compare to.
   *
   * @return a negative integer, zero, or a positive integer as this object is
   *         less than, equal to, or greater than the specified object.
   */
  @Override
  @Deprecated
  public int compareTo(@Deprecated final SOAObject s_object) {
    // A null argument sorts this object first, which differs from the usual Comparable rule of
    // throwing.
    if (s_object == null) {
      return - 1;
    }
    if (s_object == this) {
      return 0;
    }
    // Any other SOAObject type ranks before this one, whatever its content.
    if (!(s_object instanceof ShareElement)) {
      return 1;
    }
    int result;

    final ShareElement obj = (ShareElement) s_object;
    // Fields are compared in declaration order, and the first difference decides; inherited state
    // breaks ties only at the end.
    result = internalCompareNullable(this.getId(), obj.getId());
    if (result != 0) return result;
    result = internalCompareNullable(this.getImageUrl(), obj.getImageUrl());
    if (result != 0) return result;
    result = internalCompareNullable(this.getDeeplinkUrl(), obj.getDeeplinkUrl());
    if (result != 0) return result;
    result = internalCompareNullable(this.getPrompt(), obj.getPrompt());
    if (result != 0) return result;
    // A List is not Comparable, so two unequal lists fall back to ordering by hash code and can
    // compare as 0 while differing.
    result = internalCompareNullable(this.getOnShare(), obj.getOnShare());
    if (result != 0) return result;
    result = internalCompareNullable(this.getTitle(), obj.getTitle());
    if (result != 0) return result;
    result = internalCompareNullable(this.getDescription(), obj.getDescription());
    if (result != 0) return result;
    result = internalCompareNullable(this.getMetricsEntityType(), obj.getMetricsEntityType());
    if (result != 0) return result;
    result = internalCompareNullable(this.getSubtitle(), obj.getSubtitle());
    if (result != 0) return result;
    result = internalCompareNullable(this.getLabel(), obj.getLabel());
    if (result != 0) return result;
    result = super.compareTo(obj);
    if (result != 0) return result;

    return result;
  }

  /**
   * Returns the hash code for the object.
   *
   * @return the hash code for the object.
   */
  @Override
  public int hashCode() {
    // The argument order matters to Arrays.hashCode; it must change together with equals whenever
    // a field is added.
    return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getId(), this.getImageUrl(), this.getDeeplinkUrl(), this.getPrompt(), this.getOnShare(), this.getTitle(), this.getDescription(), this.getMetricsEntityType(), this.getSubtitle(), this.getLabel());
  }

  private static boolean internalEqualityCheck(final Object left, final Object right) {
    return left == right || left != null && left.equals(right);
  }

  /**
   * Orders nulls first, then uses natural ordering when available and
   * falls back to comparing hash codes of unequal values.
   */
  @SuppressWarnings("unchecked")
  private static int internalCompareNullable(final Object left, final Object right) {
    // Covers both the same instance and two nulls.
    if (left == right) {
      return 0;
    }
    if (left == null) {
      return -1;
    }
    if (right == null) {
      return 1;
    }
    // Assumes right has a type left can compare against; a mismatched type would throw
    // ClassCastException.
    if (left instanceof Comparable) {
      return ((Comparable<Object>) left).compareTo(right);
    }
    if (left.equals(right)) {
      return 0;
    }
    // Equal hash codes on unequal values give 0 here, so this order is not consistent with equals.
    final int leftHash = left.hashCode();
    final int rightHash = right.hashCode();
    if (leftHash < rightHash) {
      return -1;
    }
    if (leftHash > rightHash) {
      return 1;
    }
    return 0;
  }

  private static int internalHashCodeCompute(final Object... values) {
    return Arrays.hashCode(values);
  }

}
