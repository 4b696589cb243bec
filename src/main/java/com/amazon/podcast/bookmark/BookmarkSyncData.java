/*
 * Connects the bookmark sync engine to local storage. It registers three engine methods, keeps
 * what they carry (report operations, progress thresholds and last sync time) in the
 * "BookmarkSync" shared preferences, and serves bookmark reads and writes through the two Room
 * DAOs. Local edits are queued as rows by writeToOperations. When the engine asks for the
 * operations client state, unprocessed rows are sent and marked as processing, and
 * deleteOperations later drops the reported ids. Incoming states pass through writeState, which
 * can refuse a write for the episode that is loaded in the player or one older than the stored
 * row.
 */
package com.amazon.podcast.bookmark;

import Podcast.BookmarkInterface.v1_0.BookmarkMetadataWriteElement;
import Podcast.BookmarkInterface.v1_0.BookmarkOperationsClientState;
import Podcast.BookmarkInterface.v1_0.BookmarkWriteElement;
import Podcast.BookmarkInterface.v1_0.BookmarksLastSyncTimeClientState;
import Podcast.BookmarkInterface.v1_0.SetBookmarksLastSyncTimeMethod;
import Podcast.BookmarkInterface.v1_0.SetBookmarksThresholdsMethod;
import Podcast.BookmarkInterface.v1_0.SetOnReportOperationsMethod;

import TorviLor.v1_0.ConditionElement;
import TorviLor.v1_0.OperationElement;
import TorviLor.v1_0.TimeConditionElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import com.amazon.podcast.ClientStates;
import com.amazon.podcast.Handlers;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.appsync.SyncData;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.mappers.Mappers;
import com.amazon.podcast.media.playback.Media;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.media.playback.PlaybackCache;
import com.amazon.podcast.storage.PodcastRoomDatabase;
import com.amazon.podcast.views.Strings;
import com.amazon.soa.core.Engine;
import com.amazon.soa.core.MethodCallback;
import com.amazon.soa.core.OnMethodExecutedListener;
import com.google.android.gms.common.util.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves as the bookmark-specific SyncData and as the engine callback that receives the three
 * registered methods in executeMethod.
 */
public final class BookmarkSyncData extends SyncData<BookmarkWriteElement, BookmarkMetadataWriteElement, Bookmark, BookmarkQueryParameters>
        implements MethodCallback {

    private final Logger logger = LoggerFactory.getLogger("BookmarkSyncData");
    private final Context context;
    private final BookmarksDao bookmarksDao;
    private final BookmarkOperationsDoa bookmarkOperationsDoa;
    /**
     * These start from the Podcast defaults. Later they are replaced by the background
     * loadThresholds run and by engine threshold updates, and read() and readStates() pass
     * whichever values are current to the DAO.
     */
    private Integer bookmarksUpperBoundPercentage = Podcast.getBookmarksUpperBoundPercentage();
    private Long bookmarksLowerBoundProgressMS = Podcast.getBookmarksLowerBoundProgressMS();
    /**
     * Guards the paired update of the two threshold fields, so the loader and
     * setBookmarkThresholds do not interleave their writes.
     */
    private final Object lock = new Object();

    public BookmarkSyncData(Engine engine, String owner, Context context,
                            PodcastRoomDatabase db) {
        this.context = context;
        this.bookmarksDao = db.bookmarksDao();
        this.bookmarkOperationsDoa = db.bookmarkOperationsDoa();

        // The owner is registered before its methods, and this object is passed as the callback so
        // executeMethod receives the three method types listed here.
        engine.registerOwner(owner);
        final Set<String> methods = new HashSet<>();
        methods.add(SetOnReportOperationsMethod.class.getCanonicalName());
        methods.add(SetBookmarksThresholdsMethod.class.getCanonicalName());
        methods.add(SetBookmarksLastSyncTimeMethod.class.getCanonicalName());
        engine.registerMethods(Collections.emptySet(), methods, this);

        // The stored thresholds are posted to a background handler, so the constructor returns
        // while the Podcast defaults are still in effect.
        loadThresholds();
    }

    private Long getLastSyncTime(Context context) {
        // Returns 0 when no time was ever saved or after clearData has emptied the preferences.
        return getSharedPreferences(context).getLong("lastSyncTime", 0L);
    }

    private void saveLastSyncTime(Context context, SetBookmarksLastSyncTimeMethod method) {
        final Long time = method.getLastSyncTime();
        final SharedPreferences.Editor editor =
                context.getSharedPreferences("BookmarkSync", Context.MODE_PRIVATE).edit();
        editor.putLong("lastSyncTime", time);
        editor.apply();
    }

    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("BookmarkSync", Context.MODE_PRIVATE);

    }

    /**
     * Serializes the whole method to JSON with the shared mapper. If serialization fails, the
     * error is logged and any earlier stored value is kept.
     */
    private void saveReportOperations(Context context, SetOnReportOperationsMethod method) {
        try {
            final String value = Mappers.mapper().writeValueAsString(method);
            final SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putString("onReportOperations", value);
            editor.apply();
        } catch (IOException e) {
            logger.error("Error in saveReportOperations method", e);
        }
    }

    /**
     * Parses the stored JSON back and returns only its operations list. It returns an empty list
     * when nothing was saved or the text cannot be parsed.
     */
    private List<Method> readReportOperationsMethods(Context context) {
        final String value = getSharedPreferences(context).getString("onReportOperations", null);
        if (value == null) {
            return Collections.emptyList();
        }
        try {
            return Mappers.mapper().readValue(value,
                    SetOnReportOperationsMethod.class).getOnReportOperations();
        } catch (IOException e) {
            logger.error("Error in readReportOperationsMethods method", e);
            return Collections.emptyList();
        }
    }

    /**
     * Keeps the input order. Each row becomes one operation element that carries the row's
     * operation id, the rebuilt write element and a time condition holding the row's updated time.
     */
    private BookmarkOperationsClientState convertOperationsToClientState(List<BookmarkOperations> bookmarkOperations) {

        final List<OperationElement> operationElements = new ArrayList<>();
        for (BookmarkOperations bookmarkOperation : bookmarkOperations) {
            final BookmarkWriteElement element = convertOperationsToBookmarkWriteElement(bookmarkOperation);
            final TimeConditionElement condition = TimeConditionElement
                    .builder()
                    .withUpdatedTime(bookmarkOperation.getUpdatedTime())
                    .build();
            final OperationElement operationElement = OperationElement
                    .builder()
                    .withId(bookmarkOperation.getOperationId())
                    .withElement(element)
                    .withCondition(condition)
                    .build();
            operationElements.add(operationElement);
        }

        return BookmarkOperationsClientState.builder().withOperations(operationElements).build();
    }

    private BookmarkWriteElement convertOperationsToBookmarkWriteElement(BookmarkOperations op) {
        try {
            return BookmarkWriteElement.builder()
                .withId(op.getId())
                .withPodcastId(op.getPodcastId())
                .withImage(op.getImage())
                .withPodcastImage(op.getPodcastImage())
                .withPodcastTitle(op.getPodcastTitle())
                .withTitle(op.getTitle())
                .withDescription(op.getDescription())
                .withPublishDate(op.getPublishDate())
                .withSeasonNumber("".equals(op.getSeasonNumber()) ? null : Integer.valueOf(op.getSeasonNumber()))
                .withAuthors(Strings.convertStringToList(op.getAuthors()))
                .withTotalDurationMilliseconds(op.getTotalDurationMilliseconds())
                .withProgressMilliSeconds(op.getProgressMilliseconds())
                .build();
        } catch (IOException ex) {
            logger.error("Error in convertOperationsToBookmarkWriteElement method", ex);
            // If building throws IOException, an element with no fields set is returned instead of
            // dropping the operation.
            return BookmarkWriteElement.builder().build();
        }
    }

    private ClientStates.Entry getBookmarksLastSyncTimeClientState() {
        final Long lastSyncTime = getLastSyncTime(context);
        return ClientStates.Entry.create("bookmarksLastSyncTime",
                BookmarksLastSyncTimeClientState
                        .builder()
                        .withLastSyncTime(lastSyncTime)
                        .build());
    }

    /**
     * This has a side effect. Rows are read, packaged and then marked as processing, so the next
     * request for this state no longer includes them until they are reset or deleted.
     */
    private ClientStates.Entry getBookmarkOperationsClientState() {
        final List<BookmarkOperations> bookmarkOperations = bookmarkOperationsDoa.getUnProcessed();
        final BookmarkOperationsClientState clientState = convertOperationsToClientState(bookmarkOperations);
        final List<String> operationIds = new ArrayList<>();
        for (BookmarkOperations op : bookmarkOperations) {
            operationIds.add(op.getOperationId());
        }
        bookmarkOperationsDoa.updateToProcessing(operationIds);
        return ClientStates.Entry.create("bookmark", clientState);
    }

    /**
     * Updates memory and preferences inside the lock. Any exception is logged rather than passed
     * to the engine.
     */
    private void setBookmarkThresholds(Context context, SetBookmarksThresholdsMethod method) {
        try  {
            synchronized (lock) {
                bookmarksUpperBoundPercentage = method.getInProgressUpperBoundPercentage();
                bookmarksLowerBoundProgressMS = method.getInProgressLowerBoundMilliseconds();
                final SharedPreferences.Editor editor =
                        context.getSharedPreferences("BookmarkSync", Context.MODE_PRIVATE).edit();
                editor.putInt("upperBound", bookmarksUpperBoundPercentage);
                editor.putLong("lowerBound", bookmarksLowerBoundProgressMS);
                editor.apply();
            }
        } catch (Exception e) {
            logger.error("Error in setBookmarkThresholds method", e);
        }
    }

    @Override
    public ClientStates.Entry getClientState(String clientStateId) {
        if (clientStateId.equals(BookmarkOperationsClientState.class.getCanonicalName())) {
            return getBookmarkOperationsClientState();
        } else if (clientStateId.equals(BookmarksLastSyncTimeClientState.class.getCanonicalName())) {
            return getBookmarksLastSyncTimeClientState();
        }
        return null;
    }

    @Override
    public void executeMethod(Method method, String owner, OnMethodExecutedListener listener) {
        if (method instanceof SetOnReportOperationsMethod) {
            saveReportOperations(context, (SetOnReportOperationsMethod) method);
        } else if (method instanceof SetBookmarksThresholdsMethod) {
            setBookmarkThresholds(context, (SetBookmarksThresholdsMethod) method);
        } else if (method instanceof SetBookmarksLastSyncTimeMethod) {
            saveLastSyncTime(context, (SetBookmarksLastSyncTimeMethod) method);
        }
        listener.onMethodExecuted(method);

    }

    @Override
    public List<Bookmark> readStates(BookmarkQueryParameters queryParameters) {
        // A null query or a null or empty id set returns an empty list without touching the DAO.
        if (queryParameters == null) {
            return Collections.emptyList();
        }
        Set<String> ids = queryParameters.getIds();
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return bookmarksDao.getAllList(ids);
    }

    @Override
    public LiveData<Bookmark> readState(String bookmarkId) {
        return bookmarksDao.getLiveData(bookmarkId);
    }

    @Override
    public Bookmark read(String bookmarkId) {
        // Single reads and the full list apply the current thresholds, while the id-based LiveData
        // and list reads pass no thresholds.
        return bookmarksDao.getData(bookmarkId, bookmarksLowerBoundProgressMS,
                bookmarksUpperBoundPercentage);
    }

    @Override
    public LiveData<List<Bookmark>> readStates() {
        return bookmarksDao.getAll(bookmarksLowerBoundProgressMS,
                bookmarksUpperBoundPercentage);
    }

    @Override
    public LiveData<List<Bookmark>> readStates(Set<String> ids) {
        return bookmarksDao.getAll(ids);
    }

    @Override
    public void writeMetadata(BookmarkMetadataWriteElement writeElement) {
        try {
            Bookmark bookmarkData = bookmarksDao.get(writeElement.getId());
            if (bookmarkData == null) {
                return;
            }
            String authorsString = writeElement.getAuthors() == null ? "" : Strings.convertListToString(writeElement.getAuthors());
            Bookmark updatedData = new Bookmark(bookmarkData, writeElement.getId(), writeElement.getPodcastId(), writeElement.getPodcastTitle(),
                writeElement.getTitle(), Strings.checkNullString(writeElement.getImage()), Strings.checkNullString(writeElement.getPodcastImage()),
                Strings.checkNullString(writeElement.getPublishDate()), Strings.checkNullString(writeElement.getDescription()), authorsString,
                Strings.checkNullString(writeElement.getSeasonNumber()));
            bookmarksDao.insert(updatedData);
        } catch (IOException e) {
            logger.error("Error in writeMetadata method", e);
        }
    }

    @Override
    public boolean writeState(BookmarkWriteElement writeElement, ConditionElement conditionElement, long syncTime) {
        try {
            Playback playback = Podcast.getPlayback();
            Media media = Podcast.getPlayback().getMedia();
            String mediaId = media == null ? "" : playback.getMedia().mediaId();
            int playbackState = Podcast.getPlayback().getPlaybackState();
            // States 3 and 2 count as active; only state 2 is treated as paused further down.
            boolean isActive = playbackState == 3
                    || playbackState == 2;
            if (conditionElement instanceof TimeConditionElement) {
                syncTime = ((TimeConditionElement)conditionElement).getUpdatedTime();

                boolean paused = playbackState
                        == 2;
                // With the gate off, the loaded episode is protected while it is in state 2 or 3.
                // With it on, the episode is protected in every state except 2.
                if (!PodcastFeatureGating.PLAYER_BOOKMARK_DB_BINDINGS.isEnabled()
                        && isActive && writeElement.getId().equals(mediaId)) {
                    return false;
                }
                if (PodcastFeatureGating.PLAYER_BOOKMARK_DB_BINDINGS.isEnabled()
                        && !paused && writeElement.getId().equals(mediaId)) {
                    return false;
                }
                Bookmark bookmarkData = bookmarksDao.get(writeElement.getId());
                if (bookmarkData != null && bookmarkData.getUpdatedTime() > syncTime) {
                    return false;
                }
            }

            String authorsString = writeElement.getAuthors() == null ? "" : Strings.convertListToString(writeElement.getAuthors());
            // Both values are written back into the caller's element before the row is built, so
            // the caller sees the chosen progress and duration.
            final Long progress = progress(writeElement, conditionElement);
            final Long duration = duration(writeElement, conditionElement);
            writeElement.setProgressMilliSeconds(progress);
            writeElement.setTotalDurationMilliseconds(duration);
            Bookmark bookmarkData = new Bookmark(writeElement.getId(), writeElement.getPodcastId(), writeElement.getPodcastTitle(),
                writeElement.getTitle(), Strings.checkNullString(writeElement.getImage()), Strings.checkNullString(writeElement.getPodcastImage()),
                Strings.checkNullString(writeElement.getPublishDate()), Strings.checkNullString(writeElement.getDescription()), authorsString,
                Strings.checkNullString(writeElement.getSeasonNumber()), writeElement.getTotalDurationMilliseconds(),
                writeElement.getProgressMilliSeconds(), syncTime);
            bookmarksDao.insert(bookmarkData);
            return true;

        } catch (IOException e) {
            logger.error("Error in writeState method", e);
            return false;
        }
    }

    @Override
    public void writeToOperations(BookmarkWriteElement bookmarkWriteElement, long updatedTime) {
        try {
            String authorsString = bookmarkWriteElement.getAuthors() == null ? "" : Strings.convertListToString(bookmarkWriteElement.getAuthors());
            BookmarkOperations bop = new BookmarkOperations(UUID.randomUUID().toString(), bookmarkWriteElement.getId(),
                bookmarkWriteElement.getPodcastId(), bookmarkWriteElement.getPodcastTitle(),
                Strings.checkNullString(bookmarkWriteElement.getTitle()), Strings.checkNullString(bookmarkWriteElement.getImage()),
                Strings.checkNullString(bookmarkWriteElement.getPodcastImage()),
                Strings.checkNullString(bookmarkWriteElement.getPublishDate()),
                Strings.checkNullString(bookmarkWriteElement.getDescription()), authorsString,
                Strings.checkNullString(bookmarkWriteElement.getSeasonNumber()), bookmarkWriteElement.getTotalDurationMilliseconds(),
                bookmarkWriteElement.getProgressMilliSeconds(), updatedTime, false);
            bookmarkOperationsDoa.insert(bop);
        } catch (IOException e) {
            logger.error("Error in writeToOperations method", e);
        }
    }

    @Override
    public void deleteOperations(List<String> reported) {
        // Called once reported operations are confirmed, and removes them by operation id.
        bookmarkOperationsDoa.deleteIds(reported);
    }

    @Override
    public List<Method> reportOperationMethods() {
        return readReportOperationsMethods(context);
    }

    /**
     * Runs on the background handler. Missing keys fall back to 30000 ms and 95 percent rather
     * than keeping the Podcast defaults set in the field initializers.
     */
    private void loadThresholds() {
        Handlers.INSTANCE.getBackground().post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    final SharedPreferences prefs = getSharedPreferences(context);
                    bookmarksLowerBoundProgressMS = prefs.getLong("lowerBound",TimeUnit.SECONDS.toMillis(30));
                    bookmarksUpperBoundPercentage = prefs.getInt("upperBound", 95);
                }
            }
        });
    }

    /**
     * Server writes (any condition element) and calls made with no playback keep the element's
     * duration. Otherwise the cached duration wins unless it is 0; for example, cached 0 with
     * element 600000 gives 600000, and cached 540000 gives 540000.
     */
    private Long duration(BookmarkWriteElement writeElement, ConditionElement conditionElement) {
        final Long durationFromWriteElement = writeElement == null ? null
            : writeElement.getTotalDurationMilliseconds();
        if (conditionElement != null) {
            return durationFromWriteElement;
        }
        if (Podcast.getPlayback() == null) {
            return durationFromWriteElement;
        }
        final Long duration = PlaybackCache.get(writeElement.getId()).getDurationMilliseconds();
        return duration == 0 ? durationFromWriteElement : duration;
    }

    private Long progress(BookmarkWriteElement writeElement, ConditionElement conditionElement) {
        final Long progressFromWriteElement =  writeElement == null ? null
            : writeElement.getProgressMilliSeconds();
        if (conditionElement != null) {
            return progressFromWriteElement;
        }
        if (Podcast.getPlayback() == null) {
            return progressFromWriteElement;
        }
        final Long progress = PlaybackCache.get(writeElement.getId()).getProgressMilliseconds();
        // As with duration, a cached progress of 0 means unknown, so the element's value is kept.
        return progress == 0 ? progressFromWriteElement : progress;
    }

    /**
     * Removes every key in the "BookmarkSync" preferences, including thresholds, last sync time
     * and report operations. Fields already loaded into live instances are left unchanged.
     */
    static public void clearData(Context context) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("BookmarkSync",
                Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }
}
