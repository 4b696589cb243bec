/*
 * Holds the content of a stacked-buttons alert: title, subtitle, image, a positive and a negative
 * button, and an onDismiss list of Method, on top of whatever Template keeps. Values arrive either
 * through the setters or through Builder, whose build makes a new instance and whose populate
 * copies the Template settings first and then these six fields. equals, hashCode and compareTo all
 * look at the same six fields in the same order (subtitle, image, onDismiss, title,
 * positiveButton, negativeButton) and combine them with the Template result. Instances are
 * mutable, and nothing here synchronizes access.
 */
package Podcast.Touch.AlertTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class StackedButtonsAlertTemplate extends Template
{
  /**
   * Arrays.hashCode of a one-element array, so this is 31 plus the String hash of the class name.
   * It is mixed into hashCode so that the hash includes a value tied to this class as well as the
   * field values.
   */
  private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplate");
  private String image;
  private NegativeButtonElement negativeButton;
  /**
   * Kept exactly as passed to the setter or builder, so later changes to that list show through
   * this getter.
   */
  private List<Method> onDismiss;
  private PositiveButtonElement positiveButton;
  private String subtitle;
  private String title;
  
  public static StackedButtonsAlertTemplate.Builder builder()
  {
    return new StackedButtonsAlertTemplate.Builder();
  }
  
  /**
   * Null-safe equality: two nulls (or the same reference) give true through the identity test, a
   * null left side against a non-null right side gives false, and anything else is decided by
   * lhs.equals(rhs).
   */
  private static boolean internalEqualityCheck(Object lhs, Object rhs)
  {
    if (lhs == rhs) {
      return true;
    }
    if (lhs == null) {
      return false;
    }
    return lhs.equals(rhs);
  }
  
  /**
   * Order of the arguments changes the result, and null elements count as 0, so callers must pass
   * fields in a fixed order.
   */
  private static int internalHashCodeCompute(Object... objects)
  {
    return Arrays.hashCode(objects);
  }
  
  /**
   * Orders by the six fields in turn and returns at the first difference; ties on all of them fall
   * through to Template's comparison. A null argument sorts this object first (-1), and a non-null
   * object of another type sorts it after (1). For each field a null value sorts before a non-null
   * one.
   */
  @Override
  @Deprecated
  public int compareTo(@Deprecated SOAObject otherObject)
  {
    if (otherObject == null) {
      return -1;
    }
    if (otherObject == this) {
      return 0;
    }
    if (!(otherObject instanceof StackedButtonsAlertTemplate)) {
      return 1;
    }
    StackedButtonsAlertTemplate other = (StackedButtonsAlertTemplate)otherObject;
    
    Object lhsSubtitle = getSubtitle();
    Object rhsSubtitle = other.getSubtitle();
    // Identity check also covers both values being null, which counts as a tie and moves on to the
    // next field.
    if (lhsSubtitle != rhsSubtitle) {
      if (lhsSubtitle == null) {
        return -1;
      }
      if (rhsSubtitle == null) {
        return 1;
      }
      // String is Comparable, so subtitles compare lexically; for example "Delete" against "Keep"
      // gives a negative number and this object sorts first.
      if ((lhsSubtitle instanceof Comparable))
      {
        int cmp = ((Comparable)lhsSubtitle).compareTo(rhsSubtitle);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!lhsSubtitle.equals(rhsSubtitle))
      {
        int lhsHash = lhsSubtitle.hashCode();
        int rhsHash = rhsSubtitle.hashCode();
        if (lhsHash < rhsHash) {
          return -1;
        }
        if (lhsHash > rhsHash) {
          return 1;
        }
      }
    }
    Object lhsImage = getImage();
    Object rhsImage = other.getImage();
    if (lhsImage != rhsImage) {
      if (lhsImage == null) {
        return -1;
      }
      if (rhsImage == null) {
        return 1;
      }
      if ((lhsImage instanceof Comparable))
      {
        int cmp = ((Comparable)lhsImage).compareTo(rhsImage);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!lhsImage.equals(rhsImage))
      {
        int lhsHash = lhsImage.hashCode();
        int rhsHash = rhsImage.hashCode();
        if (lhsHash < rhsHash) {
          return -1;
        }
        if (lhsHash > rhsHash) {
          return 1;
        }
      }
    }
    // Unless the list implementation is itself Comparable, two different onDismiss lists are
    // ordered by their hashCode values, and lists with equal hashes fall through to title.
    Object lhsOnDismiss = getOnDismiss();
    Object rhsOnDismiss = other.getOnDismiss();
    if (lhsOnDismiss != rhsOnDismiss) {
      if (lhsOnDismiss == null) {
        return -1;
      }
      if (rhsOnDismiss == null) {
        return 1;
      }
      if ((lhsOnDismiss instanceof Comparable))
      {
        int cmp = ((Comparable)lhsOnDismiss).compareTo(rhsOnDismiss);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!lhsOnDismiss.equals(rhsOnDismiss))
      {
        int lhsHash = lhsOnDismiss.hashCode();
        int rhsHash = rhsOnDismiss.hashCode();
        if (lhsHash < rhsHash) {
          return -1;
        }
        if (lhsHash > rhsHash) {
          return 1;
        }
      }
    }
    Object lhsTitle = getTitle();
    Object rhsTitle = other.getTitle();
    if (lhsTitle != rhsTitle) {
      if (lhsTitle == null) {
        return -1;
      }
      if (rhsTitle == null) {
        return 1;
      }
      if ((lhsTitle instanceof Comparable))
      {
        int cmp = ((Comparable)lhsTitle).compareTo(rhsTitle);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!lhsTitle.equals(rhsTitle))
      {
        int lhsHash = lhsTitle.hashCode();
        int rhsHash = rhsTitle.hashCode();
        if (lhsHash < rhsHash) {
          return -1;
        }
        if (lhsHash > rhsHash) {
          return 1;
        }
      }
    }
    // The button elements go through the same steps as the other fields: Comparable if they
    // implement it, otherwise equals and then hashCode.
    Object lhsPositiveButton = getPositiveButton();
    Object rhsPositiveButton = other.getPositiveButton();
    if (lhsPositiveButton != rhsPositiveButton) {
      if (lhsPositiveButton == null) {
        return -1;
      }
      if (rhsPositiveButton == null) {
        return 1;
      }
      if ((lhsPositiveButton instanceof Comparable))
      {
        int cmp = ((Comparable)lhsPositiveButton).compareTo(rhsPositiveButton);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!lhsPositiveButton.equals(rhsPositiveButton))
      {
        int lhsHash = lhsPositiveButton.hashCode();
        int rhsHash = rhsPositiveButton.hashCode();
        if (lhsHash < rhsHash) {
          return -1;
        }
        if (lhsHash > rhsHash) {
          return 1;
        }
      }
    }
    Object lhsNegativeButton = getNegativeButton();
    Object rhsNegativeButton = other.getNegativeButton();
    if (lhsNegativeButton != rhsNegativeButton) {
      if (lhsNegativeButton == null) {
        return -1;
      }
      if (rhsNegativeButton == null) {
        return 1;
      }
      if ((lhsNegativeButton instanceof Comparable))
      {
        int cmp = ((Comparable)lhsNegativeButton).compareTo(rhsNegativeButton);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!lhsNegativeButton.equals(rhsNegativeButton))
      {
        int lhsHash = lhsNegativeButton.hashCode();
        int rhsHash = rhsNegativeButton.hashCode();
        if (lhsHash < rhsHash) {
          return -1;
        }
        if (lhsHash > rhsHash) {
          return 1;
        }
      }
    }
    // Reached only when all six fields tie.
    return super.compareTo(otherObject);
  }
  
  /**
   * A null argument fails the instanceof test and returns false. Template equality must hold
   * first; after that each field is compared with internalEqualityCheck in the same order
   * compareTo uses.
   */
  @Override
  public boolean equals(Object otherObject)
  {
    if (!(otherObject instanceof StackedButtonsAlertTemplate)) {
      return false;
    }
    StackedButtonsAlertTemplate other = (StackedButtonsAlertTemplate)otherObject;
    if (super.equals(otherObject)) {
      if (internalEqualityCheck(getSubtitle(), other.getSubtitle())) {
        if (internalEqualityCheck(getImage(), other.getImage())) {
          if (internalEqualityCheck(getOnDismiss(), other.getOnDismiss())) {
            if (internalEqualityCheck(getTitle(), other.getTitle())) {
              if (internalEqualityCheck(getPositiveButton(), other.getPositiveButton())) {
                if (internalEqualityCheck(getNegativeButton(), other.getNegativeButton())) {
                  return true;
                }
              }
            }
          }
        }
      }
    }
    return false;
  }
  
  public String getImage()
  {
    return this.image;
  }
  
  public NegativeButtonElement getNegativeButton()
  {
    return this.negativeButton;
  }
  
  public List<Method> getOnDismiss()
  {
    return this.onDismiss;
  }
  
  public PositiveButtonElement getPositiveButton()
  {
    return this.positiveButton;
  }
  
  public String getSubtitle()
  {
    return this.subtitle;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  @Override
  public int hashCode()
  {
    // Combines the Template hash, the class-name hash and the same six fields that equals
    // compares, so equal objects get equal hashes as long as Template keeps that rule too.
    return internalHashCodeCompute(new Object[] { Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode), getSubtitle(), getImage(), getOnDismiss(), getTitle(), getPositiveButton(), getNegativeButton() });
  }
  
  public void setImage(String image)
  {
    this.image = image;
  }
  
  public void setNegativeButton(NegativeButtonElement negativeButton)
  {
    this.negativeButton = negativeButton;
  }
  
  public void setOnDismiss(List<Method> onDismiss)
  {
    this.onDismiss = onDismiss;
  }
  
  public void setPositiveButton(PositiveButtonElement positiveButton)
  {
    this.positiveButton = positiveButton;
  }
  
  public void setSubtitle(String subtitle)
  {
    this.subtitle = subtitle;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  /**
   * Fields are protected so that subclass builders can read them. Inherited settings are stored by
   * Template.Builder through the overridden with methods below.
   */
  public static class Builder
    extends Template.Builder
  {
    protected String image;
    protected NegativeButtonElement negativeButton;
    protected List<Method> onDismiss;
    protected PositiveButtonElement positiveButton;
    protected String subtitle;
    protected String title;
    
    /**
     * Each call makes a new instance, so one builder can produce several templates; they share the
     * same list and button references.
     */
    public StackedButtonsAlertTemplate build()
    {
      StackedButtonsAlertTemplate instance = new StackedButtonsAlertTemplate();
      populate(instance);
      return instance;
    }
    
    /**
     * super.populate goes first so that Template's own settings are applied before this class's
     * fields; the order among the six setters does not matter because each sets a separate field.
     */
    protected void populate(StackedButtonsAlertTemplate instance)
    {
      super.populate(instance);
      instance.setSubtitle(this.subtitle);
      instance.setImage(this.image);
      instance.setOnDismiss(this.onDismiss);
      instance.setTitle(this.title);
      instance.setPositiveButton(this.positiveButton);
      instance.setNegativeButton(this.negativeButton);
    }
    
    /**
     * Overridden only to narrow the return type, so a chain such as
     * builder().withCacheSeconds(60L).withTitle("Remove?") keeps the subtype and can still reach
     * withTitle.
     */
    @Override
    public StackedButtonsAlertTemplate.Builder withCacheSeconds(Long cacheSeconds)
    {
      super.withCacheSeconds(cacheSeconds);
      return this;
    }
    
    public StackedButtonsAlertTemplate.Builder withImage(String image)
    {
      this.image = image;
      return this;
    }
    
    @Override
    public StackedButtonsAlertTemplate.Builder withLaunchMode(String launchMode)
    {
      super.withLaunchMode(launchMode);
      return this;
    }
    
    public StackedButtonsAlertTemplate.Builder withNegativeButton(NegativeButtonElement negativeButton)
    {
      this.negativeButton = negativeButton;
      return this;
    }
    
    @Override
    public StackedButtonsAlertTemplate.Builder withOnBound(List<Method> onBound)
    {
      super.withOnBound(onBound);
      return this;
    }
    
    @Override
    public StackedButtonsAlertTemplate.Builder withOnCreated(List<Method> onCreated)
    {
      super.withOnCreated(onCreated);
      return this;
    }
    
    /**
     * Sets this class's onDismiss, which is separate from the inherited onDismissed set by
     * withOnDismissed.
     */
    public StackedButtonsAlertTemplate.Builder withOnDismiss(List<Method> onDismiss)
    {
      this.onDismiss = onDismiss;
      return this;
    }
    
    @Override
    public StackedButtonsAlertTemplate.Builder withOnDismissed(List<Method> onDismissed)
    {
      super.withOnDismissed(onDismissed);
      return this;
    }
    
    @Override
    public StackedButtonsAlertTemplate.Builder withOnViewed(List<Method> onViewed)
    {
      super.withOnViewed(onViewed);
      return this;
    }
    
    public StackedButtonsAlertTemplate.Builder withPositiveButton(PositiveButtonElement positiveButton)
    {
      this.positiveButton = positiveButton;
      return this;
    }
    
    public StackedButtonsAlertTemplate.Builder withSubtitle(String subtitle)
    {
      this.subtitle = subtitle;
      return this;
    }
    
    public StackedButtonsAlertTemplate.Builder withTitle(String title)
    {
      this.title = title;
      return this;
    }
  }
}
