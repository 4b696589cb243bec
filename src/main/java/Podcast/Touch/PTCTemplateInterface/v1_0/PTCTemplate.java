/*
 * Extends the inherited Template with a background image string and a shards element. Instances
 * are assembled through the Builder, whose overridden inherited setters return this builder, so
 * one chain can mix both kinds of field before build. equals, hashCode and compareTo fold the two
 * fields in with the inherited Template behavior.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

/**
 * PTC Template.
 * 
 *
 */
public class PTCTemplate extends Template
{
  private String backgroundImage;

  private PTCTemplateShardsElement shards;

  /**
   * Arrays.hashCode of the single class name, that is, 31 plus the name's hashCode; it helps keep
   * this class's hashes apart from those of another type with equal fields.
   */
  private static final int classNameHashCode;

  static
  {
    classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplate");
  }

  public static PTCTemplate.Builder builder()
  {
    return new PTCTemplate.Builder();
  }

  private static boolean internalEqualityCheck(final Object lhs, final Object rhs)
  {
    // Both null or the same reference count as equal; otherwise lhs.equals decides, and a null lhs
    // against a non-null value is unequal.
    return (lhs == rhs || (lhs != null && lhs.equals(rhs)));
  }

  private static int internalHashCodeCompute(final Object... objects)
  {
    return Arrays.hashCode(objects);
  }

  @Deprecated
  @Override
  public int compareTo(@Deprecated SOAObject lhs)
  {

    // Order of decision: a null argument gives -1, another type gives 1, then backgroundImage,
    // then shards, then the inherited comparison.
    if (lhs == null) return - 1;
    if (lhs == this) return 0;
    if (! (lhs instanceof PTCTemplate)) return 1;

    PTCTemplate rhs = (PTCTemplate) lhs;

    String backgroundImageLHS = this.getBackgroundImage();
    String backgroundImageRHS = rhs.getBackgroundImage();

    // The same reference, both null included, leaves this field undecided; a null image sorts
    // before a non-null one.
    if (backgroundImageLHS != backgroundImageRHS)
    {
      if (backgroundImageLHS == null)
      {
        return -1;
      }

      if (backgroundImageRHS == null)
      {
        return 1;
      }

      // Strings are Comparable, so this branch always applies: "cover.png" against "hero.png"
      // first differs at 'c' (99) and 'h' (104), giving -5.
      if (backgroundImageLHS instanceof Comparable<?>)
      {
        @SuppressWarnings("unchecked")
        Comparable<String> comparableLHS = (Comparable<String>)backgroundImageLHS;
        int comparisonResult = comparableLHS.compareTo(backgroundImageRHS);
        if (comparisonResult != 0)
        {
          return comparisonResult;
        }
      }
      else
      {
        if (! backgroundImageLHS.equals(backgroundImageRHS))
        {
          int first = backgroundImageLHS.hashCode();
          int second = backgroundImageRHS.hashCode();
          if (first < second) return -1;
          if (first > second) return 1;
        }
      }
    }

    PTCTemplateShardsElement shardsLHS = this.getShards();
    PTCTemplateShardsElement shardsRHS = rhs.getShards();

    if (shardsLHS != shardsRHS)
    {
      if (shardsLHS == null)
      {
        return -1;
      }

      if (shardsRHS == null)
      {
        return 1;
      }

      // Whether the shards element is Comparable depends on its class; if it is not, unequal
      // elements are ordered by hashCode, and equal hashes pass on to the inherited comparison.
      if (shardsLHS instanceof Comparable<?>)
      {
        @SuppressWarnings("unchecked")
        Comparable<PTCTemplateShardsElement> comparableLHS = (Comparable)shardsLHS;
        int comparisonResult = comparableLHS.compareTo(shardsRHS);
        if (comparisonResult != 0)
        {
          return comparisonResult;
        }
      }
      else
      {
        if (! shardsLHS.equals(shardsRHS))
        {
          int first = shardsLHS.hashCode();
          int second = shardsRHS.hashCode();
          if (first < second) return -1;
          if (first > second) return 1;
        }
      }
    }

    return super.compareTo(lhs);
  }

  @Override
  public boolean equals(Object o)
  {
    // An instanceof test, so null is unequal; the inherited equals must agree before the two
    // fields are checked.
    if (! (o instanceof PTCTemplate))
    {
      return false;
    }

    PTCTemplate rhs = (PTCTemplate) o;

    return (super.equals(o) &&
            internalEqualityCheck(this.getBackgroundImage(), rhs.getBackgroundImage()) &&
            internalEqualityCheck(this.getShards(), rhs.getShards()));
  }

  public String getBackgroundImage() { return this.backgroundImage; }
  public PTCTemplateShardsElement getShards() { return this.shards; }

  @Override
  public int hashCode()
  {
    // Mixes the inherited hash, the class constant and both fields; a null field adds 0.
    return internalHashCodeCompute(super.hashCode(),
                                   classNameHashCode,
                                   getBackgroundImage(),
                                   getShards());
  }

  public void setBackgroundImage(final String backgroundImage) { this.backgroundImage = backgroundImage; }
  public void setShards(final PTCTemplateShardsElement shards) { this.shards = shards; }

  public static class Builder extends Template.Builder
  {
    protected String backgroundImage;
    protected PTCTemplateShardsElement shards;

    public PTCTemplate build()
    {
      // Each build makes a new PTCTemplate, but it shares the builder's shards element by
      // reference rather than copying it.
      PTCTemplate instance = new PTCTemplate();
      populate(instance);
      return instance;
    }

    protected void populate(PTCTemplate instance)
    {
      // The parent builder fills the inherited fields first, then this builder's two fields are
      // set.
      super.populate(instance);
      instance.setBackgroundImage(this.backgroundImage);
      instance.setShards(this.shards);
    }

    public PTCTemplate.Builder withBackgroundImage(final String val)
    {
      backgroundImage = val;
      return this;
    }

    /**
     * Returning PTCTemplate.Builder keeps a chain such as
     * withCacheSeconds(60L).withShards(s).build() typed to this builder, so build yields a
     * PTCTemplate.
     */
    @Override
    public PTCTemplate.Builder withCacheSeconds(final Long val)
    {
      super.withCacheSeconds(val);
      return this;
    }

    @Override
    public PTCTemplate.Builder withLaunchMode(final String val)
    {
      super.withLaunchMode(val);
      return this;
    }

    @Override
    public PTCTemplate.Builder withOnBound(final List<Method> val)
    {
      super.withOnBound(val);
      return this;
    }

    @Override
    public PTCTemplate.Builder withOnCreated(final List<Method> val)
    {
      super.withOnCreated(val);
      return this;
    }

    @Override
    public PTCTemplate.Builder withOnDismissed(final List<Method> val)
    {
      super.withOnDismissed(val);
      return this;
    }

    @Override
    public PTCTemplate.Builder withOnViewed(final List<Method> val)
    {
      super.withOnViewed(val);
      return this;
    }

    public PTCTemplate.Builder withShards(final PTCTemplateShardsElement val)
    {
      shards = val;
      return this;
    }
  }
}
