package com.amazon.musicplayqueueservice.client.v2.track;

import java.util.Arrays;

/**
 * Information pertaining to an advertisement associated with a track
 * <p>
 */
public class AdVisualDetails implements Comparable<AdVisualDetails>
{

  /**
   * Every property may be null; equals, hashCode and compareTo all tolerate null fields.
   */
  private java.lang.String adChoiceURL;
  private java.lang.String clickThroughURL;
  private java.lang.String imageUrl;
  private java.lang.String fileFormat;
  /**
   * Absent dimensions stay 0.0, so a missing width cannot be told apart from an explicit zero.
   */
  private double widthInPixels;
  private double heightInPixels;

  // Static precomputation for common type defs
  private static final int classNameHashCode = internalHashCodeCompute( "com.amazon.musicplayqueueservice.client.v2.track.AdVisualDetails" );

  /**
   * The adChoiceURL property. Represents the URL pointing to the ad choice
   * overlay.
   * 
   */
  public void setAdChoiceURL( java.lang.String aValue )
  {
    adChoiceURL = aValue;
  }

  /**
   * The clickThroughURL property. Represents the URL to forward the customer to
   * if they click on the ad image itself.
   * 
   */
  public void setClickThroughURL( java.lang.String aValue )
  {
    clickThroughURL = aValue;
  }

  /**
   * The imageUrl property. Image URL to display on the ad player.
   * 
   */
  public void setImageUrl( java.lang.String aValue )
  {
    imageUrl = aValue;
  }

  /**
   * The fileFormat property. Format of the image.
   * 
   */
  public void setFileFormat( java.lang.String aValue )
  {
    fileFormat = aValue;
  }

  /**
   * The widthInPixels property. Width of the image in pixels.
   * 
   */
  public void setWidthInPixels( double aValue )
  {
    widthInPixels = aValue;
  }

  /**
   * The heightInPixels property. Height of the image in pixels.
   * 
   */
  public void setHeightInPixels( double aValue )
  {
    heightInPixels = aValue;
  }

  /**
   * The adChoiceURL property. Represents the URL pointing to the ad choice
   * overlay.
   * 
   */
  public java.lang.String getAdChoiceURL()
  {
    return adChoiceURL;
  }

  /**
   * The clickThroughURL property. Represents the URL to forward the customer to
   * if they click on the ad image itself.
   * 
   */
  public java.lang.String getClickThroughURL()
  {
    return clickThroughURL;
  }

  /**
   * The imageUrl property. Image URL to display on the ad player.
   * 
   */
  public java.lang.String getImageUrl()
  {
    return imageUrl;
  }

  /**
   * The fileFormat property. Format of the image.
   * 
   */
  public java.lang.String getFileFormat()
  {
    return fileFormat;
  }

  /**
   * The widthInPixels property. Width of the image in pixels.
   * 
   */
  public double getWidthInPixels()
  {
    return widthInPixels;
  }

  /**
   * The heightInPixels property. Height of the image in pixels.
   * 
   */
  public double getHeightInPixels()
  {
    return heightInPixels;
  }

  // java.lang.Objects overrides

  public int hashCode()
  {

    // Address common types
    return internalHashCodeCompute( classNameHashCode, getAdChoiceURL(), getClickThroughURL(), getImageUrl(), getFileFormat(), getWidthInPixels(), getHeightInPixels() );

  }
  /**
   * Compares all six properties; the doubles are boxed, so Double.equals applies, where NaN equals
   * NaN and 0.0 differs from -0.0.
   */
  public boolean equals( Object aObject )
  {
    // Does not have a parent class, no need to call equals()

    if ( ! ( aObject instanceof AdVisualDetails ) )
    {
      return false;
    } // end if

      // Recast for parameterized access
    com.amazon.musicplayqueueservice.client.v2.track.AdVisualDetails tParamObject = (com.amazon.musicplayqueueservice.client.v2.track.AdVisualDetails) aObject;

    // Field by Field Equality
    if ( !internalEqualityCheck( getAdChoiceURL(), tParamObject.getAdChoiceURL() ) )
    {
      return false;
    } // end if
    if ( !internalEqualityCheck( getClickThroughURL(), tParamObject.getClickThroughURL() ) )
    {
      return false;
    } // end if
    if ( !internalEqualityCheck( getImageUrl(), tParamObject.getImageUrl() ) )
    {
      return false;
    } // end if
    if ( !internalEqualityCheck( getFileFormat(), tParamObject.getFileFormat() ) )
    {
      return false;
    } // end if
    if ( !internalEqualityCheck( getWidthInPixels(), tParamObject.getWidthInPixels() ) )
    {
      return false;
    } // end if
    if ( !internalEqualityCheck( getHeightInPixels(), tParamObject.getHeightInPixels() ) )
    {
      return false;
    } // end if

    return true;

  }

  /**
   * Default comparison order for AdVisualDetails, based on field by field
   * comparison order.
   * 
   */
  @Deprecated
  public int compareTo( @Deprecated AdVisualDetails aObject )
  {

    // Simple reference equality
    if ( aObject == null )
    {
      // A null argument sorts after this object, since this returns -1.
      return -1;
    } // end if
    else if ( aObject == this )
    {
      return 0;
    }
    else
    {
      // Slow Comparison, finding the first nonequal element

      // Compare Field By Field Results
      int tTemp = 0;

      // adChoiceURL compare
      if ( ( tTemp = internalCompare( getAdChoiceURL(), aObject.getAdChoiceURL() ) ) != 0 )
      {
        return tTemp;
      }
      // clickThroughURL compare
      if ( ( tTemp = internalCompare( getClickThroughURL(), aObject.getClickThroughURL() ) ) != 0 )
      {
        return tTemp;
      }
      // imageUrl compare
      if ( ( tTemp = internalCompare( getImageUrl(), aObject.getImageUrl() ) ) != 0 )
      {
        return tTemp;
      }
      // fileFormat compare
      if ( ( tTemp = internalCompare( getFileFormat(), aObject.getFileFormat() ) ) != 0 )
      {
        return tTemp;
      }
      // widthInPixels compare

      if ( getWidthInPixels() < aObject.getWidthInPixels() )
      {
        return -1;
      }
      else if ( getWidthInPixels() > aObject.getWidthInPixels() )
      {
        return 1;
      }

      // heightInPixels compare

      if ( getHeightInPixels() < aObject.getHeightInPixels() )
      {
        return -1;
      }
      else if ( getHeightInPixels() > aObject.getHeightInPixels() )
      {
        return 1;
      }
      return 0;
    }

  }

  /**
   * Mixing classNameHashCode into the array makes objects of different classes with the same field
   * values hash differently.
   */
  private static int internalHashCodeCompute( Object... aObjects )
  {
    return Arrays.hashCode( aObjects );
  }

  private static boolean internalEqualityCheck( Object anObject, Object anotherObject )
  {

    boolean tRet = false;

    // Singleton Check
    if ( anObject == anotherObject )
    {
      return true;
    }

    // Insure we have someplace do begin the comparison
    if ( anObject == null )
    {
      tRet = false;
    } // end if

    else
    {
      tRet = anObject.equals( anotherObject );
    } // end if

    return tRet;
  }

  /**
   * This is a helper function for compareTo operations, and is not considered
   * part of the public API.
   * 
   */
  private static int internalCompare( Object anObject, Object anotherObject )
  {
    if ( anObject == anotherObject )
    {
      return 0;
    }
    else if ( anObject == null )
    {
      return -1;
    }
    else if ( anotherObject == null )
    {
      return 1;
    }
    else if ( anObject instanceof java.lang.Comparable )
    {
      java.lang.Comparable tCompObject = (java.lang.Comparable) anObject;
      int tComparison = tCompObject.compareTo( anotherObject );
      if ( tComparison != 0 )
      {
        return tComparison;
      }

    }
    else if ( !anObject.equals( anotherObject ) )
    {
      // Non-Comparable values that differ are ordered by hash code; if their hash codes collide
      // they compare as 0 though not equal.
      int tHashCode1 = anObject.hashCode();
      int tHashCode2 = anotherObject.hashCode();
      if ( tHashCode1 < tHashCode2 )
      {
        return -1;
      }
      else if ( tHashCode1 > tHashCode2 )
      {
        return 1;
      }
    }

    return 0;

  }

}
