// Stand-in for the native playback engine dmengine's download coordinator (see PlayerInternals), the one
// Player.getDownloadCoordinator hands out. Each download asked for is fetched in turn on the coordinator's thread
// from the content service (ContentSource) and stored as a file named after its id in the configured directory
// (catalog content for asin:// ids, purchased content otherwise), with the quality the configuration asks for. Its
// outcome goes to the listener: progressUpdate and downloadComplete with the file's name in its directory (the app
// puts it under the item's destination directory), or downloadComplete
// with CONTENTNOTAVAILABLE when the service has no such track; pauses, resumes, removals and configuration updates
// are reported as they are asked for. The Wi-Fi-only setting is kept: the app asks for downloads only on a network
// it allows (MusicDownloader).
package com.amazon.digitalmusicplayback.internal;

import com.amazon.digitalmusicplayback.DownloadCoordinator;
import com.amazon.digitalmusicplayback.DownloadCoordinatorConfig;
import com.amazon.digitalmusicplayback.DownloadCoordinatorListener;
import com.amazon.digitalmusicplayback.DownloadEntry;
import com.amazon.digitalmusicplayback.DownloadReason;
import com.amazon.digitalmusicplayback.EngineError;
import com.amazon.digitalmusicplayback.ErrorCode;
import com.amazon.digitalmusicplayback.PlayerAudioQuality;
import com.amazon.digitalmusicplayback.QualitySetting;
import com.amazon.digitalmusicplayback.StorageInitError;
import com.amazon.digitalmusicplayback.TrackQualityEntry;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class LocalDownloadCoordinator extends DownloadCoordinator {
    private final DownloadCoordinatorListener listener;
    private final ContentSource content;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "dmengine-downloads");
        thread.setDaemon(true);
        return thread;
    });
    /** Ids asked for and not yet fetched, and those of them that are paused. */
    private final Set<String> queued = ConcurrentHashMap.newKeySet();
    private final Set<String> paused = ConcurrentHashMap.newKeySet();
    private volatile DownloadCoordinatorConfig config;
    private volatile boolean wifiOnly;

    LocalDownloadCoordinator(DownloadCoordinatorListener listener, DownloadCoordinatorConfig config,
            ContentSource content) {
        this.listener = listener;
        this.config = config;
        this.content = content;
    }

    @Override
    public void download(ArrayList<DownloadEntry> entries) {
        for (DownloadEntry entry : entries) {
            if (queued.add(entry.getId())) {
                worker.execute(() -> fetch(entry.getId()));
            }
        }
    }

    private void fetch(String id) {
        if (paused.contains(id) || !queued.contains(id)) {
            return;
        }
        queued.remove(id);
        EngineError error;
        String location = "";
        try {
            byte[] media = content.media(id);
            if (media == null || ContentSource.durationOf(media) < 0) {
                error = new EngineError(ErrorCode.CONTENTNOTAVAILABLE, "no media for " + id, EngineError.Scope.TRACK,
                        "download");
            } else {
                File file = fileFor(id);
                file.getParentFile().mkdirs();
                JSONObject stored = new JSONObject(new String(media, StandardCharsets.UTF_8))
                        .put("quality", quality(config.getQualitySetting()).name());
                Files.write(file.toPath(), stored.toString().getBytes(StandardCharsets.UTF_8));
                listener.progressUpdate(id, 100f);
                location = file.getName();
                error = noError();
            }
        } catch (IOException | JSONException e) {
            error = new EngineError(ErrorCode.NETWORKREQUESTFAILED, String.valueOf(e.getMessage()),
                    EngineError.Scope.STREAMING, "download");
        }
        listener.downloadComplete(id, error, location);
    }

    /** The quality a download is stored in: what the setting asks for, the best there is for BESTAVAILABLE. */
    private static PlayerAudioQuality quality(QualitySetting setting) {
        switch (setting == null ? QualitySetting.BESTAVAILABLE : setting) {
            case SAVER:
                return PlayerAudioQuality.LOW;
            case STANDARD:
                return PlayerAudioQuality.HIGH;
            default:
                return PlayerAudioQuality.HD44;
        }
    }

    @Override
    public void cancelDownloads(ArrayList<String> ids) {
        queued.removeAll(ids);
        paused.removeAll(ids);
    }

    @Override
    public void pauseDownloads(ArrayList<String> ids) {
        for (String id : ids) {
            if (queued.contains(id) && paused.add(id)) {
                listener.downloadPaused(id, noError());
            }
        }
    }

    @Override
    public void resumeDownload(String id) {
        if (paused.remove(id)) {
            listener.downloadResumed(id, noError());
            worker.execute(() -> fetch(id));
        }
    }

    @Override
    public void removeDownload(String id, DownloadReason reason) {
        File file = storedFile(id);
        boolean removed = file != null && file.delete();
        listener.downloadRemoved(id, removed ? noError()
                : new EngineError(ErrorCode.CONTENTNOTAVAILABLE, id + " is not downloaded", EngineError.Scope.ACTION,
                        "remove"));
    }

    /** Each directory's outcome is reported under the directory's own path. */
    @Override
    public void removeAllDownloads(ArrayList<String> directories) {
        for (String directory : directories) {
            boolean removed = true;
            File[] files = directory == null ? null : new File(directory).listFiles(File::isFile);
            for (File file : files == null ? new File[0] : files) {
                removed &= file.delete();
            }
            listener.downloadRemoved(directory, removed ? noError()
                    : new EngineError(ErrorCode.FILEEXCEPTION, "could not empty " + directory, EngineError.Scope.ACTION,
                            "remove"));
        }
    }

    @Override
    public TrackQualityEntry isAvailableOffline(String id) {
        File file = storedFile(id);
        if (file != null) {
            try {
                JSONObject stored = new JSONObject(
                        new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                return new TrackQualityEntry(PlayerAudioQuality.valueOf(stored.getString("quality")),
                        file.getAbsolutePath());
            } catch (IOException | JSONException | IllegalArgumentException e) {
                // an unreadable copy counts as not downloaded
            }
        }
        return new TrackQualityEntry(PlayerAudioQuality.UNKNOWN, "");
    }

    /** The stored media of a URI, for the player; null when it isn't downloaded. */
    byte[] stored(String uri) {
        File file = storedFile(uri);
        try {
            return file == null ? null : Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** Downloads are stored with their licence, so one is there once anything is downloaded. */
    @Override
    public boolean isOfflineDRMLicenseAvailable() {
        for (String directory : directories()) {
            File[] files = new File(directory).listFiles(File::isFile);
            if (files != null && files.length > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ArrayList<StorageInitError> getInitErrors() {
        ArrayList<StorageInitError> errors = new ArrayList<>();
        for (String directory : directories()) {
            File dir = new File(directory);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                errors.add(new StorageInitError(directory, new EngineError(ErrorCode.FILEOPENFAILED,
                        "cannot create " + directory, EngineError.Scope.SYSTEMCATASTROPHIC, "storage")));
            }
        }
        return errors;
    }

    @Override
    public void setDownloadOnWifiOnly(boolean downloadOnWifiOnly) {
        wifiOnly = downloadOnWifiOnly;
    }

    @Override
    public void updateConfig(DownloadCoordinatorConfig newConfig) {
        config = newConfig;
        ArrayList<StorageInitError> errors = getInitErrors();
        listener.configUpdated(errors.isEmpty() ? noError() : errors.get(0).getStorageError());
    }

    private List<String> directories() {
        List<String> directories = new ArrayList<>();
        DownloadCoordinatorConfig current = config;
        directories.add(current.getCatalogContentDirectory());
        directories.add(current.getPurchasedContentDirectory());
        if (current.getAdditionalCatalogDirectories() != null) {
            directories.addAll(current.getAdditionalCatalogDirectories());
        }
        directories.removeIf(directory -> directory == null || directory.isEmpty());
        return directories;
    }

    /** Where a download of the id goes: catalog content for asin:// ids, purchased content otherwise. */
    private File fileFor(String id) {
        String directory = id.startsWith("asin://") ? config.getCatalogContentDirectory()
                : config.getPurchasedContentDirectory();
        return new File(directory, ContentSource.idOf(id));
    }

    /** The stored copy of the id in any configured directory, or null. */
    private File storedFile(String id) {
        if (!id.contains("://")) {
            return null;
        }
        for (String directory : directories()) {
            File file = new File(directory, ContentSource.idOf(id));
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }

    private static EngineError noError() {
        return new EngineError(ErrorCode.NOERROR, "");
    }
}
