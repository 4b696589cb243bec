package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;

  /**
   * Adds metadata and tracks to the playlist fields inherited from AbstractPlaylist. equals,
   * hashCode and compareTo each combine these two fields with the superclass result.
   */
  public class EntityPlaylist 
extends AbstractPlaylist
  {    
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.EntityPlaylist");  
    private EntityPlaylistMetadata metadata;

    private List<CatalogPlaylistTrackEntry> tracks;

    
    private static boolean internalEqualityCheck(Object a, Object b)
    {
      if (a == b)
        return true;

      if (a == null)
        return false;

      return a.equals(b);
    }
    
    private static int internalHashCodeCompute(Object... objs)
    {
      return Arrays.hashCode(objs);
    }
    
    
    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @SuppressWarnings({
        "unchecked", "rawtypes"
    })
    @Deprecated
    @Override
    public int compareTo(@Deprecated final AbstractPlaylist otherImpl)
    {
      // A null argument is ordered before this instance
      if (otherImpl == null)
      {
        // Null sorts before this instance, matching the convention used by the other model
        // classes.
        return -1;
      }
      
      if (otherImpl == this)
      {
        return 0;
      }
      // Instances of other types are ordered before this one
      if (!(otherImpl instanceof EntityPlaylist))
      {
        // Any AbstractPlaylist that is not an EntityPlaylist sorts before this one. The reverse
        // call depends on the other type's own compareTo, so the ordering may not be symmetric
        // across types.
        return 1;
      }
      
      final EntityPlaylist other = (EntityPlaylist) otherImpl;
      int result;

      final EntityPlaylistMetadata thisMetadata = getMetadata();
      final EntityPlaylistMetadata otherMetadata = other.getMetadata();
      
      // first compare metadata...
      if (thisMetadata != otherMetadata)
      {
        // if this one is null, it comes first
        if (thisMetadata == null)
        {
          return -1;
        }
        // If the other one is null, this one comes afterwards
        if (otherMetadata == null)
        {
          return 1;
        }
        // If we can compare these two elements, we do so
        if (thisMetadata instanceof Comparable) 
        {
          // This uses EntityPlaylistMetadata's own ordering, since that class implements
          // compareTo.
          result = ((Comparable) thisMetadata).compareTo(otherMetadata);
          if (result != 0)
          {
            return result;
          }
        }   
        // If the elements cannot be directly compared, we assign an arbitrary ordering based on hashcodes
        else if (!thisMetadata.equals(otherMetadata))
        {
          final int thisHashCode = thisMetadata.hashCode();
          final int otherHashCode = otherMetadata.hashCode();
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
      
      final List<CatalogPlaylistTrackEntry> thisTracks = getTracks();
      final List<CatalogPlaylistTrackEntry> otherTracks = other.getTracks();
      
      // second compare tracks...
      if (thisTracks != otherTracks)
      {
        // if this one is null, it comes first
        if (thisTracks == null)
        {
          return -1;
        }
        // If the other one is null, this one comes afterwards
        if (otherTracks == null)
        {
          return 1;
        }
        // If we can compare these two elements, we do so
        if (thisTracks instanceof Comparable) 
        {
          result = ((Comparable) thisTracks).compareTo(otherTracks);
          if (result != 0)
          {
            return result;
          }
        }   
        // If the elements cannot be directly compared, we assign an arbitrary ordering based on hashcodes
        else if (!thisTracks.equals(otherTracks))
        {
          final int thisHashCode = thisTracks.hashCode();
          final int otherHashCode = otherTracks.hashCode();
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

      
      
      // Also compare properties inherited from super class !
      result = super.compareTo(other);
      if (result != 0)
      {
        return result;
      }
      return 0;
    }

    @Override
    public boolean equals(Object object)
    {
      if (!(object instanceof EntityPlaylist))
      {
        return false;
      }
      EntityPlaylist model = (EntityPlaylist) object;
      // The superclass check runs first. If it fails, the metadata and tracks comparisons are
      // skipped.
      return super.equals(object)
              && internalEqualityCheck(getMetadata(), model.getMetadata())
              && internalEqualityCheck(getTracks(), model.getTracks());
    }

    /**
     * @return the metadata
     */
    public EntityPlaylistMetadata getMetadata()
    {
      return this.metadata;
    }

    /**
     * @return the tracks
     */
    public List<CatalogPlaylistTrackEntry> getTracks()
    {
      return this.tracks;
    }

    @Override
    public int hashCode()
    {
      // The superclass hash is folded in first, so instances that differ only in inherited fields
      // still hash apart.
      return internalHashCodeCompute(super.hashCode(), classNameHashCode, getMetadata(), getTracks());
    }

    /**
     * @param metadata
     *          the metadata to set
     */
    public void setMetadata(EntityPlaylistMetadata metadata)
    {
      this.metadata = metadata;
    }

    /**
     * @param tracks
     *          the tracks to set
     */
    public void setTracks(List<CatalogPlaylistTrackEntry> tracks)
    {
      this.tracks = tracks;
    }

  }
