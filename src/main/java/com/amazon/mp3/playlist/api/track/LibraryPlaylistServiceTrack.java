/*
 * Library variant of the service track: its JSON holds the id under "objectId" with the
 * library-track type tag.
 */
package com.amazon.mp3.playlist.api.track;

public class LibraryPlaylistServiceTrack extends PlaylistServiceTrack
{
    public LibraryPlaylistServiceTrack(String id)
    {
        super(id);
    }
    
    @Override
    protected String getIdName()
    {
        return "objectId";
    }
    
    @Override
    protected String getTypeName()
    {
        return "com.amazon.musicplaylist.model#LibraryTrack";
    }
    
}
