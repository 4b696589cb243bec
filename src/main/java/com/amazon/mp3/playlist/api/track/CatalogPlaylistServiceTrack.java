/*
 * Catalog variant of the service track: its JSON holds the id under "asin" with the catalog-track
 * type tag.
 */
package com.amazon.mp3.playlist.api.track;

public class CatalogPlaylistServiceTrack extends PlaylistServiceTrack
{
    public CatalogPlaylistServiceTrack(String id)
    {
        super(id);
    }
    
    @Override
    protected String getIdName()
    {
        return "asin";
    }
    
    @Override
    protected String getTypeName()
    {
        return "com.amazon.musicplaylist.model#CatalogTrack";
    }
    
}
