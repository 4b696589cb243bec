package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Mutable model with five nullable fields. equals, hashCode and compareTo all read them through
 * the getters in the same order: version, fourSquareArt, description, socialSharingErrors,
 * bannerArt. A new field must be added to all three, or equal objects may hash or order
 * differently.
 */
public class EditResponse implements Comparable<EditResponse>
{
  /**
   * Mixing the class name's hash into every instance hash makes an EditResponse with all fields
   * null hash differently from another model type with all fields null.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.EditResponse");  
  private Map<String, String> bannerArt;

  private String description;

  private Map<String, String> fourSquareArt;

  private List<String> socialSharingErrors;

  private String version;

  /**
   * Null-tolerant equality. Two nulls are equal, and a null against a non-null is unequal. When
   * only b is null, the result is whatever a.equals(null) returns.
   */
  private static boolean internalEqualityCheck(Object a, Object b)
  {
    if (a == b)
      return true;

    if (a == null)
      return false;

    return a.equals(b);
  }
  
  /**
   * Arrays.hashCode accepts null elements (each counts as 0), so null fields never throw here. The
   * order of the arguments changes the result.
   */
  private static int internalHashCodeCompute(Object... objs)
  {
    return Arrays.hashCode(objs);
  }
  
  /**
   * Field-by-field ordering. The first field that differs decides the result, and a null field
   * sorts before a non-null one. Maps and lists are not Comparable, so those fields fall back to
   * comparing hash codes. Two unequal values with the same hash code therefore compare as 0 on
   * that field, and this ordering is not consistent with equals.
   */
  @Override
  @Deprecated
  public int compareTo(@Deprecated final EditResponse other)
  {
    // A null argument is ordered before this instance
    if (other == null)
    {
      // A null argument sorts before this instance, so compareTo never throws on null.
      return -1;
    }
    int result;
    
    if (other == this)
    {
      return 0;
    }
    
    final String thisVersion = getVersion();
    final String otherVersion = other.getVersion();
    
    // first compare version...
    if (thisVersion != otherVersion)
    {
      // if this one is null, it comes first
      if (thisVersion == null)
      {
        return -1;
      }
      // If the other one is null, this one comes afterwards
      if (otherVersion == null)
      {
        return 1;
      }
      // If we can compare these two elements, we do so
      if (thisVersion instanceof Comparable) 
      {
        result = ((Comparable) thisVersion).compareTo(otherVersion);
        if (result != 0)
        {
          return result;
        }
      }   
      // If the elements cannot be directly compared, we assign an arbitrary ordering based on hashcodes
      else if (!thisVersion.equals(otherVersion))
      {
        final int thisHashCode = thisVersion.hashCode();
        final int otherHashCode = otherVersion.hashCode();
        if (thisHashCode < otherHashCode)
        {
          return -1;
        }
        if (thisHashCode > otherHashCode)
        {
          return 1;
        }
      }
    }
    
    final Map<String, String> thisFourSquareArt = getFourSquareArt();
    final Map<String, String> otherFourSquareArt = other.getFourSquareArt();
    
    // second compare fourSquareArt...
    if (thisFourSquareArt != otherFourSquareArt)
    {
      // if this one is null, it comes first
      if (thisFourSquareArt == null)
      {
        return -1;
      }
      // If the other one is null, this one comes afterwards
      if (otherFourSquareArt == null)
      {
        return 1;
      }
      // If we can compare these two elements, we do so
      if (thisFourSquareArt instanceof Comparable) 
      {
        result = ((Comparable) thisFourSquareArt).compareTo(otherFourSquareArt);
        if (result != 0)
        {
          return result;
        }
      }   
      // If the elements cannot be directly compared, we assign an arbitrary ordering based on hashcodes
      else if (!thisFourSquareArt.equals(otherFourSquareArt))
      {
        final int thisHashCode = thisFourSquareArt.hashCode();
        final int otherHashCode = otherFourSquareArt.hashCode();
        if (thisHashCode < otherHashCode)
        {
          return -1;
        }
        if (thisHashCode > otherHashCode)
        {
          return 1;
        }
      }
    }
    
    final String thisDescription = getDescription();
    final String otherDescription = other.getDescription();
    
    // third compare description...
    if (thisDescription != otherDescription)
    {
      // if this one is null, it comes first
      if (thisDescription == null)
      {
        return -1;
      }
      // If the other one is null, this one comes afterwards
      if (otherDescription == null)
      {
        return 1;
      }
      // If we can compare these two elements, we do so
      if (thisDescription instanceof Comparable) 
      {
        result = ((Comparable) thisDescription).compareTo(otherDescription);
        if (result != 0)
        {
          return result;
        }
      }   
      // If the elements cannot be directly compared, we assign an arbitrary ordering based on hashcodes
      else if (!thisDescription.equals(otherDescription))
      {
        final int thisHashCode = thisDescription.hashCode();
        final int otherHashCode = otherDescription.hashCode();
        if (thisHashCode < otherHashCode)
        {
          return -1;
        }
        if (thisHashCode > otherHashCode)
        {
          return 1;
        }
      }
    }
    
    final List<String> thisSocialSharingErrors = getSocialSharingErrors();
    final List<String> otherSocialSharingErrors = other.getSocialSharingErrors();
    
    // fourth compare socialSharingErrors...
    if (thisSocialSharingErrors != otherSocialSharingErrors)
    {
      // if this one is null, it comes first
      if (thisSocialSharingErrors == null)
      {
        return -1;
      }
      // If the other one is null, this one comes afterwards
      if (otherSocialSharingErrors == null)
      {
        return 1;
      }
      // If we can compare these two elements, we do so
      if (thisSocialSharingErrors instanceof Comparable) 
      {
        result = ((Comparable) thisSocialSharingErrors).compareTo(otherSocialSharingErrors);
        if (result != 0)
        {
          return result;
        }
      }   
      // If the elements cannot be directly compared, we assign an arbitrary ordering based on hashcodes
      else if (!thisSocialSharingErrors.equals(otherSocialSharingErrors))
      {
        final int thisHashCode = thisSocialSharingErrors.hashCode();
        final int otherHashCode = otherSocialSharingErrors.hashCode();
        if (thisHashCode < otherHashCode)
        {
          return -1;
        }
        if (thisHashCode > otherHashCode)
        {
          return 1;
        }
      }
    }
    
    final Map<String, String> thisBannerArt = getBannerArt();
    final Map<String, String> otherBannerArt = other.getBannerArt();
    
    // fifth compare bannerArt...
    if (thisBannerArt != otherBannerArt)
    {
      // if this one is null, it comes first
      if (thisBannerArt == null)
      {
        return -1;
      }
      // If the other one is null, this one comes afterwards
      if (otherBannerArt == null)
      {
        return 1;
      }
      // If we can compare these two elements, we do so
      if (thisBannerArt instanceof Comparable) 
      {
        result = ((Comparable) thisBannerArt).compareTo(otherBannerArt);
        if (result != 0)
        {
          return result;
        }
      }   
      // If the elements cannot be directly compared, we assign an arbitrary ordering based on hashcodes
      else if (!thisBannerArt.equals(otherBannerArt))
      {
        final int thisHashCode = thisBannerArt.hashCode();
        final int otherHashCode = otherBannerArt.hashCode();
        if (thisHashCode < otherHashCode)
        {
          return -1;
        }
        if (thisHashCode > otherHashCode)
        {
          return 1;
        }
      }
    }
    
    return 0;
  }

  @Override
  public boolean equals(Object object)
  {
    // The instanceof check also rejects null. Subclasses count as equal if all five fields match.
    if (!(object instanceof EditResponse))
    {
      return false;
    }
    EditResponse model = (EditResponse) object;
    return internalEqualityCheck(getVersion(), model.getVersion())
            && internalEqualityCheck(getFourSquareArt(), model.getFourSquareArt())
            && internalEqualityCheck(getDescription(), model.getDescription())
            && internalEqualityCheck(getSocialSharingErrors(), model.getSocialSharingErrors())
            && internalEqualityCheck(getBannerArt(), model.getBannerArt());
  }

  /**
   * @return the bannerArt
   */
  public Map<String, String> getBannerArt()
  {
    return this.bannerArt;
  }

  /**
   * @return the description
   */
  public String getDescription()
  {
    return this.description;
  }

  /**
   * @return the fourSquareArt
   */
  public Map<String, String> getFourSquareArt()
  {
    return this.fourSquareArt;
  }

  /**
   * @return the socialSharingErrors
   */
  public List<String> getSocialSharingErrors()
  {
    return this.socialSharingErrors;
  }

  /**
   * @return the version
   */
  public String getVersion()
  {
    return this.version;
  }

  @Override
  public int hashCode()
  {
    // If a field is changed after the object is placed in a hash-based collection, its hash
    // changes and lookups fail.
    return internalHashCodeCompute(classNameHashCode, getVersion(), getFourSquareArt(), getDescription(), getSocialSharingErrors(), getBannerArt());
  }

  /**
   * @param bannerArt
   *          the bannerArt to set
   */
  public void setBannerArt(Map<String, String> bannerArt)
  {
    this.bannerArt = bannerArt;
  }

  /**
   * @param description
   *          the description to set
   */
  public void setDescription(String description)
  {
    this.description = description;
  }

  /**
   * @param fourSquareArt
   *          the fourSquareArt to set
   */
  public void setFourSquareArt(Map<String, String> fourSquareArt)
  {
    this.fourSquareArt = fourSquareArt;
  }

  /**
   * @param socialSharingErrors
   *          the socialSharingErrors to set
   */
  public void setSocialSharingErrors(List<String> socialSharingErrors)
  {
    this.socialSharingErrors = socialSharingErrors;
  }

  /**
   * @param version
   *          the version to set
   */
  public void setVersion(String version)
  {
    this.version = version;
  }
}
