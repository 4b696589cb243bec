/*
 * Holds two string lists, categories and podcasts, on top of the inherited ClientState fields, set
 * through the Builder or the setters. equals, hashCode and compareTo each combine both lists with
 * the inherited ClientState behavior.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Client state holding the selected categories and podcasts.
 * 
 *
 */
public class PTCSelectionsClientState extends ClientState
{
  private List<String> categories;

  private List<String> podcasts;

  /**
   * Arrays.hashCode over the single class name gives 31 plus that string's hashCode; mixing it
   * into every instance hash helps keep hashes apart from another class whose fields hash alike.
   */
  private static final int classNameHashCode;

  static
  {
    classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.PTCSelectionsClientState");
  }

  public static PTCSelectionsClientState.Builder builder()
  {
    return new PTCSelectionsClientState.Builder();
  }

  private static boolean internalEqualityCheck(final Object lhs, final Object rhs)
  {
    // True when both are null or are the same reference; otherwise lhs.equals decides, and a null
    // lhs against a non-null rhs is false.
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

    // Order of decision: a null argument gives -1, another type gives 1, then categories, then
    // podcasts, then the inherited comparison.
    if (lhs == null) return - 1;
    if (lhs == this) return 0;
    if (! (lhs instanceof PTCSelectionsClientState)) return 1;

    PTCSelectionsClientState rhs = (PTCSelectionsClientState) lhs;

    List<String> categoriesLHS = this.getCategories();
    List<String> categoriesRHS = rhs.getCategories();

    // Identical references, both null included, leave this field undecided; otherwise the side
    // holding a null list sorts first.
    if (categoriesLHS != categoriesRHS)
    {
      if (categoriesLHS == null)
      {
        return -1;
      }

      if (categoriesRHS == null)
      {
        return 1;
      }

      // Taken only if the concrete list class implements Comparable.
      if (categoriesLHS instanceof Comparable<?>)
      {
        @SuppressWarnings("unchecked")
        Comparable<List<String>> comparableLHS = (Comparable<List<String>>)categoriesLHS;
        int comparisonResult = comparableLHS.compareTo(categoriesRHS);
        if (comparisonResult != 0)
        {
          return comparisonResult;
        }
      }
      else
      {
        // Unequal lists are ordered by hashCode: ["a"] hashes to 31*1+97 = 128 and ["b"] to 129,
        // giving -1. Unequal lists with equal hashes fall through to podcasts.
        if (! categoriesLHS.equals(categoriesRHS))
        {
          int first = categoriesLHS.hashCode();
          int second = categoriesRHS.hashCode();
          if (first < second) return -1;
          if (first > second) return 1;
        }
      }
    }

    List<String> podcastsLHS = this.getPodcasts();
    List<String> podcastsRHS = rhs.getPodcasts();

    if (podcastsLHS != podcastsRHS)
    {
      if (podcastsLHS == null)
      {
        return -1;
      }

      if (podcastsRHS == null)
      {
        return 1;
      }

      if (podcastsLHS instanceof Comparable<?>)
      {
        @SuppressWarnings("unchecked")
        Comparable<List<String>> comparableLHS = (Comparable<List<String>>)podcastsLHS;
        int comparisonResult = comparableLHS.compareTo(podcastsRHS);
        if (comparisonResult != 0)
        {
          return comparisonResult;
        }
      }
      else
      {
        if (! podcastsLHS.equals(podcastsRHS))
        {
          int first = podcastsLHS.hashCode();
          int second = podcastsRHS.hashCode();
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
    // An instanceof test, so null is unequal; the lists are checked only after the inherited
    // equals agrees.
    if (! (o instanceof PTCSelectionsClientState))
    {
      return false;
    }

    PTCSelectionsClientState rhs = (PTCSelectionsClientState) o;

    return (super.equals(o) &&
            internalEqualityCheck(this.getCategories(), rhs.getCategories()) &&
            internalEqualityCheck(this.getPodcasts(), rhs.getPodcasts()));
  }

  public List<String> getCategories() { return this.categories; }
  public List<String> getPodcasts() { return this.podcasts; }

  @Override
  public int hashCode()
  {
    // Mixes the inherited hash, the class constant and both lists; a null list adds 0 in
    // Arrays.hashCode.
    return internalHashCodeCompute(super.hashCode(),
                                   classNameHashCode,
                                   getCategories(),
                                   getPodcasts());
  }

  /**
   * Stores the given list itself, so later changes to that list show through this object.
   */
  public void setCategories(final List<String> categories) { this.categories = categories; }
  public void setPodcasts(final List<String> podcasts) { this.podcasts = podcasts; }

  public static class Builder extends ClientState.Builder
  {
    protected List<String> categories;
    protected List<String> podcasts;

    /**
     * Each call makes a fresh instance, but it receives the builder's list references, not copies.
     */
    public PTCSelectionsClientState build()
    {
      PTCSelectionsClientState instance = new PTCSelectionsClientState();
      populate(instance);
      return instance;
    }

    protected void populate(PTCSelectionsClientState instance)
    {
      // The parent builder fills the inherited fields first, then the two lists are set.
      super.populate(instance);
      instance.setCategories(this.categories);
      instance.setPodcasts(this.podcasts);
    }

    public PTCSelectionsClientState.Builder withCategories(final List<String> val)
    {
      categories = val;
      return this;
    }

    public PTCSelectionsClientState.Builder withPodcasts(final List<String> val)
    {
      podcasts = val;
      return this;
    }
  }
}
