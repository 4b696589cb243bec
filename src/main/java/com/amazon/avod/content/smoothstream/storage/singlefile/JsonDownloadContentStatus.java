package com.amazon.avod.content.smoothstream.storage.singlefile;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * Download status for a set of media files, persisted as JSON under the keys "path" and "files".
 */
public class JsonDownloadContentStatus implements DownloadContentStatus {

    @JsonProperty("path")
    private String mFilePath;

    @JsonIgnore
    private final ObjectMapper mObjectMapper;

    @JsonProperty("files")
    private Map<String, MediaFileStatus> mFileStatusMap;

    private JsonDownloadContentStatus() {
        // Only fields are serialized; getters such as getFileNames are not written to the JSON.
        mObjectMapper = new ObjectMapper()
                .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
    }

    JsonDownloadContentStatus(final String filePath, final ObjectMapper objectMapper,
            final Map<String, MediaFileStatus> fileStatusMap) {
        mFilePath = filePath;
        mObjectMapper = objectMapper;
        mFileStatusMap = fileStatusMap;
    }

    /**
     * Create a new, or read existing downloaded content status from the provided file
     * @param filePath the file path where the downloaded content status is stored persistently
     * @return an instance of JsonDownloadContentStatus
     * @throws IOException problem reading the content from the provided file path
     */
    public static JsonDownloadContentStatus fromFileOrNew(final String filePath) throws IOException {
        Preconditions.checkNotNull(filePath, "filePath");

        ObjectMapper objectMapper = new ObjectMapper()
                .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

        File file = new File(filePath);
        // An empty file is treated like a missing one, so a zero-length status file yields a fresh
        // status rather than a parse error.
        if (file.exists() && file.length() != 0) {
            return objectMapper.readValue(file, JsonDownloadContentStatus.class);
        } else {
            // A concurrent map allows adding and reading file statuses from several threads
            // without external locking.
            return new JsonDownloadContentStatus(filePath, objectMapper, Maps.<String, MediaFileStatus>newConcurrentMap());
        }
    }

    /**
     * Used by Jackson to create a new instance of DownloadContentStatus according to the JSON configuration.
     * Use static fromFileOrNew instead of this method.
     *
     * @param filePath   The file path.
     * @param fileStatusMap The status map.
     * @return the newly created JsonDownloadContentStatus object.
     * @see JsonDownloadContentStatus#fromFileOrNew(String)
     */
    @JsonCreator
    static JsonDownloadContentStatus newInstance(
            @JsonProperty("path") final String filePath,
            @JsonProperty("files") final Map<String, MediaFileStatus> fileStatusMap
    ) {
        Preconditions.checkNotNull(filePath, "filePath");
        // The "files" key must be present in stored JSON, otherwise deserialization fails here.
        Preconditions.checkNotNull(fileStatusMap, "fileStatusMap");
        ObjectMapper objectMapper = new ObjectMapper()
                .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        return new JsonDownloadContentStatus(filePath, objectMapper, fileStatusMap);
    }

    @Override
    public MediaFileStatus addMediaFileStatus(final String fileName, final int bitrate, final long size) {
        Preconditions.checkNotNull(fileName, "fileName");
        // Replaces any existing status for this name, discarding its downloaded ranges; the
        // previous value, or null, is returned.
        return mFileStatusMap.put(fileName, new MediaFileStatus(bitrate, size));
    }

    @Override
    public Set<String> getFileNames() {
        // This is a live view of the map, not a copy.
        return mFileStatusMap.keySet();
    }

    @Override
    public MediaFileStatus getMediaFileStatus(final String fileName) {
        Preconditions.checkNotNull(fileName, "fileName");
        return mFileStatusMap.get(fileName);
    }

    @Override
    public void save() throws IOException {
        final File f = new File(mFilePath);
        File parent = f.getParentFile();
        // getParentFile returns null for a path without a directory part, which would throw here.
        if (!parent.exists()) {
            if (!parent.mkdirs()) {
                throw new IOException("Cannot create parent folder(s)");
            }
        }
        // Overwrites the whole file on each save.
        mObjectMapper.writeValue(f, this);
    }
}
