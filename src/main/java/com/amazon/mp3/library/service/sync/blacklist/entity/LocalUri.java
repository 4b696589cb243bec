package com.amazon.mp3.library.service.sync.blacklist.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of the sync blacklist: the local file uri of a track the user removed from the device
 * library, which the local track sync then skips.
 */
@Entity(tableName = "local_uris")
public class LocalUri {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "uid")
    private long mUid;

    @ColumnInfo(name = "local_uri")
    private String mLocalUri;

    public LocalUri(String localUri) {
        mLocalUri = localUri;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public String getLocalUri() {
        return mLocalUri;
    }
}
