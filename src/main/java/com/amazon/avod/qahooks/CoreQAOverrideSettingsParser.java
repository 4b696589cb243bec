/*
 * Reads a properties file once, at construction, into an immutable key-value map that subclasses
 * read through mSettings. Before Android Q the file is read from its path; on Q and later it is
 * opened by name through MediaStoreFileUtil. A null stream or any IOException leaves mSettings as
 * an empty map rather than null.
 */
package com.amazon.avod.qahooks;

import android.content.Context;
import android.os.Build;

import com.amazon.avod.fileio.MediaStoreFileUtil;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Parses a configuration qa settings local file into the internal config. */
public abstract class CoreQAOverrideSettingsParser {

    private final File mFile;
    private final Properties mProperties;
    private final Context mContext;
    private final MediaStoreFileUtil mMediaStoreFileUtil;

    protected ImmutableMap<String, String> mSettings;

    /** Construct a new CoreQAOverrideSettingsParser using the given property resource file. */
    protected CoreQAOverrideSettingsParser(final File file, final Context context) {
        mFile = Preconditions.checkNotNull(file, "file");
        mProperties = new Properties();
        mContext = context;
        mMediaStoreFileUtil = new MediaStoreFileUtil();
        // parse runs inside this constructor, so mSettings is already filled before a subclass
        // constructor body runs.
        parse();
    }

    private InputStream getInputStream(File file, Context context) throws FileNotFoundException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new FileInputStream(file);
        } else {
            // Only the file name is used on this branch; the file's parent directory plays no
            // part.
            return mMediaStoreFileUtil.openInputStream(file.getName(), context);
        }
    }

    private void parse() {

        final ImmutableMap.Builder<String, String> mapBuilder = ImmutableMap.builder();

        try (InputStream in = getInputStream(mFile, mContext)) {
            if (in == null) {
                mSettings = ImmutableMap.of();
                return;
            }

            mProperties.load(in);

            // Only keys whose value is a String are copied; a key repeated in the file keeps its
            // last value, because Properties.load overwrites earlier entries.
            for (String key : mProperties.stringPropertyNames()) {
                mapBuilder.put(key, mProperties.getProperty(key));
            }
            mSettings = mapBuilder.build();

        } catch (IOException exception) {
            DLog.exceptionf(exception, String.format("IOException CoreQAOverrideSettingsParser: %s", exception.getMessage()));
            mSettings = ImmutableMap.of();
        }
    }
}
