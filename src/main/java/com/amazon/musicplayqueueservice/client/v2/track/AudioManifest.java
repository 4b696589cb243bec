package com.amazon.musicplayqueueservice.client.v2.track;

import java.util.Arrays;
import java.util.Map;

/**
 * Fully formed Audio Manifest. This contains the available stream urls for
 * the playback, along with the inherited player target.
 * 
 * <p>
 */
public class AudioManifest extends com.amazon.musicplayqueueservice.client.v2.track.AudioSourceBase
{

  /**
   * Null when the payload has no "urls" field; equals and compareTo treat null as a value.
   */
  private java.util.Map<java.lang.String, java.lang.String> urls;

  // Static precomputation for common type defs
  private static final int classNameHashCode = internalHashCodeCompute( "com.amazon.musicplayqueueservice.client.v2.track.AudioManifest" );

  /**
   * The urls property. The set of urls in the manifest. Maps the url tagname
   * value to url.
   * 
   */
  public void setUrls( java.util.Map<java.lang.String, java.lang.String> aValue )
  {
    urls = aValue;
  }

  /**
   * The urls property. The set of urls in the manifest. Maps the url tagname
   * value to url.
   * 
   */
  public java.util.Map<java.lang.String, java.lang.String> getUrls()
  {
    return urls;
  }

  // java.lang.Objects overrides

  public int hashCode()
  {

    // Address common types
    return internalHashCodeCompute( super.hashCode(), classNameHashCode, getUrls() );

  }
  public boolean equals( Object aObject )
  {

    if ( ! ( aObject instanceof AudioManifest ) )
    {
      return false;
    } // end if

    // Base fields such as playerTarget must match too; the instanceof check above stops the base
    // comparison from accepting other subtypes.
    if ( !super.equals( aObject ) )
    {
      return false;
    } // end if

      // Recast for parameterized access
    com.amazon.musicplayqueueservice.client.v2.track.AudioManifest tParamObject = (com.amazon.musicplayqueueservice.client.v2.track.AudioManifest) aObject;

    // Field by Field Equality
    if ( !internalEqualityCheck( getUrls(), tParamObject.getUrls() ) )
    {
      return false;
    } // end if

    return true;

  }

  /**
   * Default comparison order for AudioManifest, based on field by field
   * comparison order.
   * 
   */
  @Deprecated
  public int compareTo( @Deprecated AudioSourceBase aObject )
  {

    // Simple reference equality
    if ( aObject == null )
    {
      return -1;
    } // end if
    else if ( aObject == this )
    {
      return 0;
    }
    else if ( !( aObject instanceof AudioManifest ) )
    {
      // Any other AudioSourceBase subtype sorts before an AudioManifest.
      return 1;
    }
    else
    {
      // Slow Comparison, finding the first nonequal element

      // Compare Field By Field Results
      int tTemp = 0;

      AudioManifest tLocalObject = (AudioManifest) aObject;

      // urls compare
      if ( ( tTemp = internalCompare( getUrls(), tLocalObject.getUrls() ) ) != 0 )
      {
        return tTemp;
      }

      // Pass the comparison down the Hierarchy
      return super.compareTo( aObject );

    }

  }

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
