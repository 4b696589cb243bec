/*
 * Turns a track id into a small JSON object whose id key and "__type" value come from the
 * subclass; the id is stored as given and never checked.
 */
package com.amazon.mp3.playlist.api.track;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PlaylistServiceTrack
{
    private String mId;
    
    protected PlaylistServiceTrack(String id)
    {
        mId = id;
    }
    
    public JSONObject getJSON() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        
        // With a null id, org.json's put removes the key, so the object then holds only "__type".
        jsonObject.put(getIdName(), mId);
        jsonObject.put("__type", getTypeName());
        
        return jsonObject;
    }
    
    public String getId()
    {
        return mId;
    }
    
    protected abstract String getIdName();
    
    protected abstract String getTypeName();
    
}
