/*
 * Maps a filesystem path on removable storage to a DocumentFile through the Storage Access
 * Framework. getExtSdCardPaths derives each secondary volume root from the app's per-volume
 * external files directories. getExtSdCardFolder picks the root that prefixes a file's canonical
 * path. getDocumentFileBySAF then walks the remaining path segments down from a persisted tree
 * grant on a whole volume. The remaining helpers report whether such a grant exists and whether
 * the card can be written, and show the read-only toast on the UI thread.
 */
package com.amazon.mp3.library.provider.source.local;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.extensions.ContextKt;
import com.amazon.mp4.R;
import com.amazon.music.externalstorage.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class SDCardUtil {

    public static final String TAG = SDCardUtil.class.getSimpleName();

    /**
     * Returns null if the path is not under a card root, if canonicalising fails, if no
     * whole-volume grant exists, or if any segment is not found. Example: root /storage/X and path
     * /storage/X/Music/a.mp3 give the relative path "Music/a.mp3", which is found as Music and
     * then a.mp3.
     */
    public static DocumentFile getDocumentFileBySAF(Context context, String path) {
        String sdcardFolder = getExtSdCardFolder(context, new File(path));
        if (sdcardFolder == null) {
            return null;
        }

        String canonicalPath;
        try {
            canonicalPath = new File(path).getCanonicalPath();
        } catch (IOException e) {
            Log.error(TAG, e.getMessage());
            return null;
        }
        // The +1 skips the separator that follows the root, so the relative path starts with the
        // first folder name.
        String relativePath = canonicalPath.substring(sdcardFolder.length() + 1);

        // Each persisted grant on a volume root is tried in turn, and the first one under which
        // every segment resolves wins.
        for (UriPermission uriPermission : context.getContentResolver().getPersistedUriPermissions()) {
            if (isSDCardRootUri(uriPermission.getUri())) {
                DocumentFile documentFile = DocumentFile.fromTreeUri(context, uriPermission.getUri());
                String[] folderPathArray = relativePath.split("/");
                // depth counts the segments still to find and reaches 0 only after each one is
                // found in order. A partial match breaks out and moves on to the next grant.
                int depth = folderPathArray.length;
                for (String fileName : folderPathArray) {
                    documentFile = documentFile.findFile(fileName);
                    if (documentFile == null) {
                        break;
                    } else {
                        depth--;
                    }
                    if (depth == 0) {
                        return documentFile;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Checks the file's canonical path against the canonicalised roots and returns the first root
     * it starts with. Returns null if none match or if canonicalising throws.
     */
    public static String getExtSdCardFolder(Context context, File file) {
        String[] extSdCardPaths = getExtSdCardPaths(context);
        String path;
        try {
            for (int i = 0; i < extSdCardPaths.length; ++i) {
                path = file.getCanonicalPath();
                if (path.startsWith(extSdCardPaths[i])) {
                    return extSdCardPaths[i];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.error(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * getExternalFilesDirs returns one entry per volume. Null entries and the primary volume's
     * directory are skipped, so only secondary volumes remain. Each root is the part before
     * "/Android/data", e.g. /storage/X/Android/data/pkg/files/external becomes /storage/X.
     */
    public static String[] getExtSdCardPaths(Context context) {
        List<String> pathList = new ArrayList<>();
        for (File file : context.getExternalFilesDirs("external")) {
            if (file == null || file.equals(context.getExternalFilesDir("external"))) {
                continue;
            }
            int index = file.getAbsolutePath().lastIndexOf("/Android/data");
            if (index < 0) {
                Log.error(TAG, "Unexpected external file dir: " + file.getAbsolutePath());
            } else {
                String path = file.getAbsolutePath().substring(0, index);
                try {
                    // Canonicalised so the prefix test in getExtSdCardFolder compares like with
                    // like. If this fails, the uncanonicalised path is kept.
                    path = new File(path).getCanonicalPath();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.error(TAG, e.getMessage());
                }
                pathList.add(path);
            }
        }
        return pathList.toArray(new String[0]);
    }

    public static boolean hasSDCardPermission(Context context) {
        for (UriPermission uriPermission : context.getContentResolver().getPersistedUriPermissions()) {
            if (isSDCardRootUri(uriPermission.getUri())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A tree document id ending in a colon has nothing after its volume prefix, so only grants on
     * a whole volume count, not grants on a subfolder.
     */
    public static boolean isSDCardRootUri(Uri uri) {
        return DocumentsContract.getTreeDocumentId(uri).endsWith(":");
    }

    /**
     * Read-only if primary external storage is mounted read-only, or if StorageUtil reports that
     * the Music directory on the card cannot be written.
     */
    public static boolean isSdCardReadOnly(Context context) {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)
                || !StorageUtil.canDeviceWriteToSdCard(context, Environment.DIRECTORY_MUSIC);
    }

    /**
     * Posted to the UI thread so the method can be called from any thread. The lambda returns
     * Unit.INSTANCE to satisfy the Kotlin function type.
     */
    public static void showSdCardReadOnlyMessage(Context context) {
        ContextKt.runOnUiThread(context, context1 -> {
            BauhausToastUtils.showDefaultToast(context1, R.string.sdcard_storage_error_read_only, Toast.LENGTH_SHORT);
            return Unit.INSTANCE;
        });
    }
}
