/*
 * Keeps the in-memory and stored state of client download requests, either single items or groups
 * of items, and hands them to a QueueWorker that performs the downloads. Public calls such as
 * download, pause, resume and cancel post tasks to a single-thread executor, so the state changes
 * they make run one at a time in submission order, after the database restore queued by the
 * constructor. Two synchronized maps hold groups and items by request id; each worker is given
 * modifiable lookups into them, while the NotificationProvider gets read-only ones. Status updates
 * delivered through the NotificationProvider reach an internal listener that stores states, drops
 * canceled or finished requests and asks an idle worker to exit.
 */
package com.amazon.music.downloads;

import static com.amazon.music.downloads.DownloadState.CANCELED;
import static com.amazon.music.downloads.DownloadState.CANCELING;
import static com.amazon.music.downloads.DownloadState.DOWNLOADED;
import static com.amazon.music.downloads.DownloadState.DOWNLOADING;
import static com.amazon.music.downloads.DownloadState.ERROR;
import static com.amazon.music.downloads.DownloadState.PAUSED_USER;
import static com.amazon.music.downloads.DownloadState.PAUSING;
import static com.amazon.music.downloads.DownloadState.QUEUED;

import android.content.Context;

import com.amazon.music.downloads.notification.DownloadListener;
import com.amazon.music.downloads.notification.NotificationProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A MusicDownloadManager schedules download requests and reports their status.
 */
public class MusicDownloadManager implements DownloadManager {
  private final Context mContext;
  private final DatabaseManager mDatabaseManager;

  private static final String TAG = MusicDownloadManager.class.getSimpleName();
  private Logger mLog = LoggerFactory.getLogger(TAG);

  private DMMDownloadCoordinator mDownloadCoordinator;

  /**
   * Groups keyed by the id the client passed to download; an entry is removed once its group
   * reaches CANCELED or DOWNLOADED.
   */
  private final Map<String, ModifiableGroup> mIdGroupMap =
      Collections.synchronizedMap(new HashMap<>());
  /**
   * Items keyed by id, holding both standalone item requests and every child of a group; group
   * children carry the group's id via setGroupRequestId, so group cleanup can tell whether an
   * entry still belongs to that group.
   */
  private final Map<String, ModifiableItem> mIdItemMap =
      Collections.synchronizedMap(new HashMap<>());
  /**
   * Top-level requests only, meaning groups and standalone items but not group children;
   * RequestItem equality uses the request id alone, so removing with a freshly built RequestItem
   * matches regardless of type, background flag or timestamp.
   */
  private final Set<RequestItem> mRequestSet = Collections.synchronizedSet(new HashSet<>());

  private QueueWorker mQueueWorker;
  /**
   * With zero core threads, at most one thread and an unbounded queue, tasks run one at a time in
   * submission order on a thread created on demand that ends after 60 idle seconds, so tasks
   * posted here never interleave with one another.
   */
  private ThreadPoolExecutor mExecutor =
          new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

  /**
   * Read-only lookups over the two maps, passed to the NotificationProvider below.
   */
  private GroupProvider mGroupProvider =
      new GroupProvider() {
        @Override
        public Group getGroup(final String requestId) {
          return mIdGroupMap.get(requestId);
        }
      };

  private ItemProvider mItemProvider =
      new ItemProvider() {
        @Override
        public Item getItem(final String requestId) {
          return mIdItemMap.get(requestId);
        }
      };

  /**
   * Field initializers run in declaration order, so the two providers above are already set when
   * this runs; moving this line above them would pass null.
   */
  private NotificationProvider mNotificationProvider =
          new NotificationProvider(this.mGroupProvider, this.mItemProvider);

  /**
   * The same map lookups typed as modifiable, given to each DownloadQueueWorker so it can change
   * the states the manager reads.
   */
  private ModifiableGroupProvider mModifiableGroupProvider =
      new ModifiableGroupProvider() {
        @Override
        public ModifiableGroup getGroup(final String requestId) {
          return mIdGroupMap.get(requestId);
        }
      };

  private ModifiableItemProvider mModifiableItemProvider =
      new ModifiableItemProvider() {
        @Override
        public ModifiableItem getItem(final String requestId) {
          return mIdItemMap.get(requestId);
        }
      };

  /**
   * Constructor to create a {@link MusicDownloadManager}.
   *
   * @param context the context
   * @param downloadCoordinator the download coordinator used for downloading tracks
   */
  public MusicDownloadManager(
      Context context,
      DMMDownloadCoordinator downloadCoordinator) {
    Objects.requireNonNull(context, "Null parameters");
    // Stores the application context rather than the one passed in; only context is null-checked,
    // so a null coordinator is stored as it is.
    mContext = context.getApplicationContext();
    mDownloadCoordinator = downloadCoordinator;
    mDatabaseManager = DatabaseManager.getInstance(mContext);

    // The listener is registered before the restore is queued, so status changes for restored
    // requests reach it.
    registerInternalListener();
    // The restore is the first executor task, so any download, pause, resume or cancel posted
    // after construction sees the restored maps.
    mExecutor.execute(new Runnable() {
      @Override
      public void run() {
          restoreFromDB();
      }
    });
  }

  @Override
  public void cancel(final String requestId) {
    Objects.requireNonNull(requestId, "Request id cannot be null");
    mExecutor.execute(new Runnable() {
      @Override
      public void run() {
        // Unlike the pause and resume helpers, these mark CANCELING even when the state is
        // DOWNLOADED; performClientAction then compares against CANCELED, so a cancel is sent to
        // the worker for any id found in either map.
        groupCancelingAction(requestId);
        itemCancelingAction(requestId);
        performClientAction(requestId, DownloadState.CANCELED);
      }
    });
  }

  /**
   * Asks the queue worker to exit if it is idle.
   */
  public void destroyQueueWorkerIfPossible() {
    // Only an idle worker is told to exit; the reference is kept, and recreateQueueWorkerIfNeeded
    // replaces it once hasTerminated reports true.
    if (mQueueWorker != null && mQueueWorker.isIdle()) {
      mQueueWorker.exit();
      mLog.debug("Queue worker called to exit");
    }
  }

  /**
   * Download the group.
   *
   * @param requestId the request id
   * @param group     the downloadable group
   */
  public void download(final String requestId, final Group group) {
    if (requestId == null || group == null) {
      throw new NullPointerException("Null parameters");
    }
    mExecutor.execute(new Runnable() {
      @Override
      public void run() {
        // A repeat request for a known group id is ignored unless that group ended in ERROR; an
        // errored group is first purged from the maps and the database as if canceled, then
        // rebuilt from the new group.
        if (mIdGroupMap.containsKey(requestId)) {
          ModifiableGroup existingGroup = mIdGroupMap.get(requestId);
          if (existingGroup.getDownloadState() != ERROR) {
            return;
          }
          onGroupDownloadStateUpdate(CANCELED, requestId, existingGroup);
        }
        ModifiableGroup group1 = new ModifiableGroup(group);
        group1.setDownloadState(QUEUED);

        Map<String, ModifiableItem> downloadItemMap = group1.getItemMap();
        // A group with no items is dropped without being stored, queued or announced.
        if (downloadItemMap == null || downloadItemMap.isEmpty()) {
          return;
        }
        mIdGroupMap.put(requestId, group1);
        // Each child is registered under its own id, tagged with the group's id and announced as
        // queued before the group itself.
        for (Map.Entry<String, ModifiableItem> entry : downloadItemMap.entrySet()) {
          ModifiableItem item = entry.getValue();
          item.setDownloadState(QUEUED);
          item.setGroupRequestId(requestId);
          mIdItemMap.put(entry.getKey(), item);
          // Notify the client that the item is queued, but do not perform other state change logic
          mNotificationProvider.onQueued(new RequestItem(entry.getKey(), RequestItem.RequestType.ITEM, item.isBackground()));
        }

        // Ensures a running worker exists before the add below.
        recreateQueueWorkerIfNeeded();

        RequestItem requestItem = mDatabaseManager.generateRequestItem(requestId, group1);
        mDatabaseManager.addDownloadGroup(requestId, group1);

        mNotificationProvider.onQueued(requestItem);
        // The worker receives the request only after the group and its items are in the maps it
        // reads through the providers.
        mQueueWorker.add(requestItem);
        mRequestSet.add(requestItem);
      }
    });
  }

  /**
   * Download the item.
   *
   * @param requestId the request id
   * @param item      the downloadable item
   */
  public void download(final String requestId, final Item item) {
    if (requestId == null || item == null) {
      throw new NullPointerException("Null parameters");
    }
    mExecutor.execute(new Runnable() {
      @Override
      public void run() {
        // Any existing entry with this id, in any state, makes the call a no-op; that includes a
        // group child stored under the same id.
        if (mIdItemMap.containsKey(requestId)) {
          return;
        }
        ModifiableItem modifiableItem = new ModifiableItem(item);
        mIdItemMap.put(requestId, modifiableItem);

        recreateQueueWorkerIfNeeded();

        RequestItem requestItem = mDatabaseManager.generateRequestItem(requestId, modifiableItem);

        mDatabaseManager.addDownloadItem(requestId, modifiableItem);
        modifiableItem.setDownloadState(QUEUED);

        // Notify the client that the item is queued, but do not perform other state change logic
        mNotificationProvider.onQueued(requestItem);
        mQueueWorker.add(requestItem);
        mRequestSet.add(requestItem);
      }
    });
  }

  /**
   * Returns the group associated with the request id.
   *
   * @param requestId the request id
   *
   * @return the group, or null if there is none
   */
  public Group getGroup(final String requestId) {
    Objects.requireNonNull(requestId, "Request id cannot be null");
    return mIdGroupMap.get(requestId);
  }

  /**
   * Returns the item associated with the request id.
   *
   * @param requestId the request id
   *
   * @return the item, or null if there is none
   */
  public Item getItem(final String requestId) {
    Objects.requireNonNull(requestId, "Request id cannot be null");
    return mIdItemMap.get(requestId);
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public RequestProvider getRequestProvider() {
    // Each call returns a new provider, which holds no state of its own.
    return new DownloadRequestProvider();
  }

  /** Whether the queue worker is downloading. */
  public boolean isDownloading() {
    // False when no worker has been created yet.
    return mQueueWorker != null && mQueueWorker.isDownloading();
  }

  @Override
  public void pause(final String requestId) {
    Objects.requireNonNull(requestId, "Request id cannot be null");
    mExecutor.execute(new Runnable() {
      @Override
      public void run() {
        // Group and item are marked PAUSING unless already DOWNLOADED; performClientAction
        // compares against PAUSED_USER, so a PAUSING request still gets its pause sent. For
        // example, an item in DOWNLOADING becomes PAUSING, itemAction finds PAUSING is neither
        // PAUSED_USER nor DOWNLOADED, and the worker's pause is called.
        groupPausingAction(requestId);
        itemPausingAction(requestId);
        performClientAction(requestId, PAUSED_USER);
      }
    });
  }

  @Override
  public void registerDownloadListener(final DownloadListener listener) {
    Objects.requireNonNull(listener, "Cannot pass a null download listener");
    mNotificationProvider.registerDownloadListener(listener);
  }

  /**
   * Reset the mDownloadCoordinator object, reset the DownloadProcessor, and reset the QueueWorker.
   *
   * @param downloadCoordinator new DownloadCoordinator
   */
  public void resetDownloadCoordinatorObject(DMMDownloadCoordinator downloadCoordinator) {
    // Runs on the caller's thread, not the executor; the old worker is told to exit and a new one
    // is always created, unlike in recreateQueueWorkerIfNeeded.
    mDownloadCoordinator = downloadCoordinator;
    DownloadProcessor.resetDownloader();
    if (mQueueWorker != null) {
      mQueueWorker.exit();
    }

    mQueueWorker = new DownloadQueueWorker(mContext, mDownloadCoordinator,
            mModifiableGroupProvider, mModifiableItemProvider, mNotificationProvider, new ItemDownloadableItemConverter());
    mQueueWorker.start();
    // The restore is queued again so stored requests reach the new worker; map puts with the same
    // ids overwrite the existing entries and mRequestSet keeps one entry per id.
    mExecutor.execute(new Runnable() {
      @Override
      public void run() {
        restoreFromDB();
      }
    });
    mLog.debug("Queue worker started");
  }

  @Override
  public void resume(final String requestId) {
    Objects.requireNonNull(requestId, "Request id cannot be null");
    mExecutor.execute(new Runnable() {
      @Override
      public void run() {
        // A group that is already QUEUED or DOWNLOADING is left alone; items get no such check
        // here.
        if (mGroupProvider.getGroup(requestId) != null) {
          Group group = mGroupProvider.getGroup(requestId);
          // If the group is already QUEUED or DOWNLOADING, return without notifying the user
          if (group.getDownloadState() == QUEUED || group.getDownloadState() == DOWNLOADING) {
            return;
          }
        }
        // performClientAction has to run before the states are set to QUEUED: it compares the
        // current state with QUEUED, so setting QUEUED first would make it return null and the
        // worker would never get the add. For example, a PAUSED_USER item yields a RequestItem and
        // an add, then becomes QUEUED.
        RequestItem requestItem = performClientAction(requestId, QUEUED);
        groupQueueAction(requestId);
        itemQueueAction(requestId);

        // Notify the client that the item is queued, but do not perform other state change logic
        if (requestItem != null) {
          // Only a request that was actually re-added to the worker is announced.
          mNotificationProvider.onQueued(requestItem);
        }
      }
    });
  }

  @Override
  public void unregisterDownloadListener(final DownloadListener listener) {
    Objects.requireNonNull(listener, "Cannot unregister a null listener");
    mNotificationProvider.unregisterDownloadListener(listener);
  }

  /**
   * Provides the submitted download requests.
   */
  private class DownloadRequestProvider implements RequestProvider {
    @Override
    public void getRequests(final RequestProviderCallback callback) {
      Objects.requireNonNull(callback, "Null parameter");
      mExecutor.execute(new Runnable() {
        @Override
        public void run() {
          // Running on the executor means the snapshot reflects every task posted before it; the
          // callback gets a copy, so its changes do not reach mRequestSet.
          callback.requestsSubmitted(new CopyOnWriteArraySet<>(mRequestSet));
        }
      });
    }
  }

  /**
   * Callers must ensure the group exists. Returns false if the group already has the target state
   * or is DOWNLOADED; otherwise it runs itemAction for every child id, whose results are not used,
   * and returns true.
   */
  private boolean groupAction(final String requestId, final DownloadState state) {
    ModifiableGroup group = mIdGroupMap.get(requestId);
    DownloadState groupState = group.getDownloadState();
    if (groupState == state || groupState == DOWNLOADED) {
      return false;
    }
    Set<String> itemIds = group.getItemMap().keySet();
    for (String itemId : itemIds) {
      itemAction(itemId, state);
    }
    return true;
  }

  private void groupCancelingAction(final String requestId) {
    ModifiableGroup group = mIdGroupMap.get(requestId);
    if (group == null) {
      return;
    }
    group.setDownloadState(CANCELING);
  }

  private void groupPausingAction(final String requestId) {
    ModifiableGroup group = mIdGroupMap.get(requestId);
    if (group == null || group.getDownloadState() == DOWNLOADED) {
      return;
    }
    group.setDownloadState(PAUSING);
  }

  private void groupQueueAction(final String requestId) {
    ModifiableGroup group = mIdGroupMap.get(requestId);
    if (group == null || group.getDownloadState() == DOWNLOADED) {
      return;
    }
    group.setDownloadState(QUEUED);
  }

  /**
   * Everything except DOWNLOADING and QUEUED counts as terminal, which is when the manager tries
   * to let the worker exit; the final return covers constants not listed in the switch.
   */
  private boolean isTerminalState(final DownloadState state) {
    switch (state) {
      case CANCELED:
      case CANCELING:
      case DOWNLOADED:
      case ERROR:
      case PAUSED_POLICY:
      case PAUSED_USER:
      case PAUSING:
      case UNKNOWN:
        return true;
      case DOWNLOADING:
      case QUEUED:
        return false;
    }
    return true;
  }

  /**
   * Reports whether the item exists and is neither in the target state nor DOWNLOADED; it changes
   * no state itself.
   */
  private boolean itemAction(final String requestId, final DownloadState state) {
    ModifiableItem item = mIdItemMap.get(requestId);
    if (item == null) {
      return false;
    }
    DownloadState itemState = item.getDownloadState();
    if (itemState == state || itemState == DOWNLOADED) {
      return false;
    }
    return true;
  }

  private void itemCancelingAction(final String requestId) {
    ModifiableItem item = mIdItemMap.get(requestId);
    if (item != null) {
      item.setDownloadState(CANCELING);
    }
  }

  private void itemPausingAction(final String requestId) {
    ModifiableItem item = mIdItemMap.get(requestId);
    if (item == null || item.getDownloadState() == DOWNLOADED) {
      return;
    }
    item.setDownloadState(PAUSING);
  }

  private void itemQueueAction(final String requestId) {
    ModifiableItem item = mIdItemMap.get(requestId);
    if (item == null || item.getDownloadState() == DOWNLOADED) {
      return;
    }
    item.setDownloadState(QUEUED);
  }

  /**
   * Need to call this function when we restore requests from db and choose to re-download. Sync
   * states in mIdGroupMap and mIdItemMap.
   *
   * @param group the group to be updated
   */
  private void modifyDownloadStateToQueued(final ModifiableGroup group) {
    // Only DOWNLOADING, PAUSED_POLICY and UNKNOWN become QUEUED; PAUSED_USER, ERROR and the rest
    // keep their stored state, so a user pause survives a restore and those requests are not given
    // to the worker.
    DownloadState state = group.getDownloadState();
    switch (state) {
      case DOWNLOADING:
      case PAUSED_POLICY:
      case UNKNOWN:
        group.setDownloadState(QUEUED);
        break;
      default:
        return;
    }
  }

  /**
   * Need to call this function when we restore requests from db and choose to re-download. Sync
   * states in mIdGroupMap and mIdItemMap.
   *
   * @param item the item to be updated
   */
  private void modifyDownloadStateToQueued(final ModifiableItem item) {
    DownloadState state = item.getDownloadState();
    switch (state) {
      case DOWNLOADING:
      case PAUSED_POLICY:
      case UNKNOWN:
        item.setDownloadState(QUEUED);
        break;
      default:
        return;
    }
  }

  private void onGroupDownloadStateUpdate(
      final DownloadState state,
      final String requestId,
      final Group group) {
    mLog.debug("download listener status update, " + requestId + " " + state.toString());
    // CANCELED and DOWNLOADED end the group: it leaves the group map and mRequestSet, and its item
    // rows, group row and request row are deleted.
    if (state == DownloadState.CANCELED || state == DownloadState.DOWNLOADED) {
      mIdGroupMap.remove(requestId);
      mRequestSet.remove(new RequestItem(requestId, RequestItem.RequestType.GROUP, group.isBackground()));
      Map<String, ModifiableItem> downloadItemMap = new ModifiableGroup(group).getItemMap();
      // Without an item map, the stored rows stay and the in-memory item entries are not touched.
      if (downloadItemMap == null) {
        return;
      }
      mDatabaseManager.removeDownloadItems(downloadItemMap.keySet());
      mDatabaseManager.removeDownloadGroups(Collections.singleton(requestId));
      mDatabaseManager.removeRequestItem(requestId);

      for (Map.Entry<String, ModifiableItem> entry : downloadItemMap.entrySet()) {
        String id = entry.getKey();
        ModifiableItem item = mIdItemMap.get(id);
        if (item != null && requestId.equals(item.getGroupRequestId())) {
          // The item in mIdItemMap might have been updated and queued while waiting for
          // the group to finish canceling or downloading
          removeItem(state, id, entry.getValue());
        }
      }
    } else {
      // Any other state is stored; ERROR also stores the group's error reason.
      mDatabaseManager.updateGroupState(requestId, state);
      if (state == DownloadState.ERROR) {
        ErrorReason reason = group.getErrorReason();
        mDatabaseManager.updateGroupErrorReason(
                Collections.singleton(requestId), reason);
        mLog.warn("Download failed because {}, {}", reason, group);
      }
    }
    if (isTerminalState(state)) {
      mExecutor.execute(new Runnable() {
        @Override
        public void run() {
          // Can't destroy the queue worker inside the queue worker private thread
          destroyQueueWorkerIfPossible();
        }
      });
    }
  }

  /**
   * An item id is checked before a group id, so if both maps hold the same id the item wins.
   * Returns the RequestItem sent to the worker, or null when the id is unknown or the action is
   * skipped, such as pausing an item that is already DOWNLOADED.
   */
  private RequestItem performClientAction(final String requestId, final DownloadState state) {
    Item item = mIdItemMap.get(requestId);
    RequestItem requestItem = null;
    if (item != null) {
      if (itemAction(requestId, state)) {
        requestItem = new RequestItem(requestId, RequestItem.RequestType.ITEM, item.isBackground());
        updateQueueWorker(requestItem, state);
      }
      return requestItem;
    }
    Group group = mIdGroupMap.get(requestId);
    if (group == null) {
      return null;
    }
    if (groupAction(requestId, state)) {
      requestItem = new RequestItem(requestId, RequestItem.RequestType.GROUP, group.isBackground());
      updateQueueWorker(requestItem, state);
    }
    return requestItem;
  }

  /**
   * Creates and starts a worker only when none exists or the last one has terminated; the new
   * worker gets the same providers, so it reads the current maps.
   */
  private void recreateQueueWorkerIfNeeded() {
    if (mQueueWorker == null || mQueueWorker.hasTerminated()) {
      mQueueWorker = new DownloadQueueWorker(mContext, mDownloadCoordinator,
              mModifiableGroupProvider, mModifiableItemProvider, mNotificationProvider,
              new ItemDownloadableItemConverter());
      mQueueWorker.start();
      mLog.debug("Queue worker started");
    }
  }

  /**
   * Register the internal download listener that listens to the download status of all downloads
   * managed by the service and updates mIdGroupMap and mIdItemMap accordingly.
   */
  private void registerInternalListener() {
    // Progress callbacks are ignored; only status changes update the maps and the database.
    DownloadListener listener = new DownloadListener(true) {
      @Override
      public void onProgressUpdate(final String requestId,
                                   final Group group,
                                   final float progress) {
      }

      @Override
      public void onProgressUpdate(final String requestId,
                                   final Item item,
                                   final float progress) {
      }

      @Override
      public void onStatusUpdate(final DownloadState state,
                                 final String requestId,
                                 final Group group) {
        onGroupDownloadStateUpdate(state, requestId, group);
      }

      @Override
      public void onStatusUpdate(final DownloadState state,
                                 final String requestId,
                                 final Item item) {
        mLog.debug("download listener status update, " + requestId + " " + state.toString());
        // CANCELED or DOWNLOADED removes the item from memory and deletes its item and request
        // rows; any other state is stored, along with the error reason for ERROR.
        if (removeItem(state, requestId, item)) {
          mDatabaseManager.removeDownloadItems(Collections.singleton(requestId));
          mDatabaseManager.removeRequestItem(requestId);
        } else {
          mDatabaseManager.updateItemState(requestId, state);
          if (state == DownloadState.ERROR) {
            ErrorReason reason = item.getErrorReason();
            mDatabaseManager.updateItemErrorReason(Collections.singleton(requestId), reason);
            mLog.warn("Download failed because {}, {}", reason, item);
          }
        }
        if (isTerminalState(state)) {
          mExecutor.execute(new Runnable() {
            @Override
            public void run() {
              // Can't destroy the queue worker inside the queue worker private thread
              destroyQueueWorkerIfPossible();
            }
          });
        }
      }
    };

    mNotificationProvider.registerDownloadListener(listener);
  }

  /**
   * Removes the item only for CANCELED or DOWNLOADED and reports whether it did so.
   */
  private boolean removeItem(final DownloadState state, final String requestId, final Item item) {
    if (state == DownloadState.CANCELED || state == DownloadState.DOWNLOADED) {
      mLog.debug("removing item from queue ID: " + requestId + " download state: " + state.toString());
      mIdItemMap.remove(requestId);
      mRequestSet.remove(new RequestItem(requestId, RequestItem.RequestType.ITEM, item.isBackground()));
      return true;
    }
    return false;
  }

  /**
   * Initialize the in-memory mIdGroupMap and mIdItemMap using data in DB.
   */
  private void restoreFromDB() {
    // Rebuilds the maps from the stored request rows; a request whose group or item row cannot be
    // loaded is skipped.
    Set<RequestItem> requestItems = mDatabaseManager.loadRequestItems();
    for (RequestItem requestItem : requestItems) {
      String requestId = requestItem.getRequestId();
      switch (requestItem.getRequestType()) {
        case GROUP:
          ModifiableGroup group = mDatabaseManager.loadDownloadGroup(requestItem.getRequestId());
          if (group == null) {
            break;
          }
          modifyDownloadStateToQueued(group);
          // Children are normalized and registered one by one, but only the group's own request
          // goes to the worker.
          for (Map.Entry<String, ModifiableItem> entry : group.getItemMap().entrySet()) {
            modifyDownloadStateToQueued(entry.getValue());
            mIdItemMap.put(entry.getKey(), entry.getValue());
          }

          mIdGroupMap.put(requestId, group);
          mRequestSet.add(requestItem);
          // Only requests that end up QUEUED are given to the worker; the rest are kept in the
          // maps and mRequestSet without being queued.
          if (group.getDownloadState() == QUEUED) {
            recreateQueueWorkerIfNeeded();
            mQueueWorker.add(requestItem);
          }
          break;
        case ITEM:
          ModifiableItem item = mDatabaseManager.loadDownloadItem(requestId);
          if (item == null) {
            break;
          }
          modifyDownloadStateToQueued(item);
          mIdItemMap.put(requestId, item);
          mRequestSet.add(requestItem);
          if (item.getDownloadState() == QUEUED) {
            recreateQueueWorkerIfNeeded();
            mQueueWorker.add(requestItem);
          }
          break;
        default:
          break;
        }
    }
  }

  /**
   * Maps the target state to a worker call: CANCELED cancels, PAUSED_USER pauses, QUEUED adds, and
   * any other state makes no call; a worker is created first if needed.
   */
  private void updateQueueWorker(final RequestItem requestItem,
                                 final DownloadState state) {
    recreateQueueWorkerIfNeeded();
    switch (state) {
      case CANCELED:
        mQueueWorker.cancel(requestItem);
        break;
      case PAUSED_USER:
        mQueueWorker.pause(requestItem);
        break;
      case QUEUED:
        mQueueWorker.add(requestItem);
      default:
        return;
    }
  }
}
