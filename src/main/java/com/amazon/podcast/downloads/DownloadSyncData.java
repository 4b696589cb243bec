/*
 * Connects the sync engine to local download storage. The constructor registers an owner and four
 * incoming method types with the Engine, and sets this instance as the download event listener
 * held by the shared Downloads. writeState stores a QUEUED row and sends a start intent to
 * DownloadService; later download events move that row to IN_PROGRESS or DOWNLOADED, or delete it
 * on cancel or error and show an alert template. getClientState hands unprocessed download
 * operations to the engine and marks them processing, while saved report-operation methods live in
 * the DownloadSync SharedPreferences file.
 */
package com.amazon.podcast.downloads;

import Podcast.DownloadInterface.v1_0.DownloadOperationsClientState;
import Podcast.DownloadInterface.v1_0.DownloadWriteElement;
import Podcast.DownloadInterface.v1_0.SetOnReportOperationsMethod;
import Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplate;
import Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElement;

import TorviLor.v1_0.ConditionElement;
import TorviLor.v1_0.OperationElement;
import TorviLor.v1_0.TimeConditionElement;
import TorviLor.v1_0.WriteElement;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.CreateAndBindTemplateMethod;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;

import androidx.lifecycle.LiveData;

import com.amazon.music.downloads.worker.DownloadEventListener;
import com.amazon.music.downloads.worker.ErrorReason;
import com.amazon.podcast.ClientStates;
import com.amazon.podcast.Handlers;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.Queues;
import com.amazon.podcast.R;
import com.amazon.podcast.appsync.SyncData;
import com.amazon.podcast.mappers.Mappers;
import com.amazon.podcast.storage.PodcastRoomDatabase;
import com.amazon.podcast.views.Strings;
import com.amazon.soa.core.Engine;
import com.amazon.soa.core.MethodCallback;
import com.amazon.soa.core.OnMethodExecutedListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DownloadSyncData
    extends SyncData<DownloadWriteElement, WriteElement, Download, DownloadQueryParameters>
    implements MethodCallback, DownloadEventListener {

  private final Logger logger = LoggerFactory.getLogger("DownloadSyncData");
  private final Context context;
  private final Downloads downloads;
  private final DownloadOperationsDao downloadOperationsDao;
  private final DownloadsDao downloadsDao;
  private final Engine engine;
  private final String ownerId;
  private final Storage storage;

  public DownloadSyncData(Engine engine,
                          String ownerId,
                          Context context,
                          PodcastRoomDatabase db) {

    this.context = context;
    this.engine = engine;
    this.ownerId = ownerId;
    this.storage = new Storage(this.context);
    this.downloadsDao = db.downloadsDao();
    this.downloadOperationsDao = db.downloadOperationsDao();
    this.downloads = Podcast.getDownloads();
    // Registers this instance as the event listener held by Downloads, so the on* methods below
    // keep the database rows in step with the downloads.
    downloads.setDownloadEventListener(this);

    engine.registerOwner(ownerId);
    Set<String> incomingMethods = new HashSet<>();
    incomingMethods.add(SetOnReportOperationsMethod.class.getCanonicalName());
    incomingMethods.add(DeleteDownloadMethod.class.getCanonicalName());
    incomingMethods.add(DownloadRequestedMethod.class.getCanonicalName());
    incomingMethods.add(DownloadRequestCompletedMethod.class.getCanonicalName());
    // Only incoming methods are registered, with no outgoing ones; executeMethod handles each of
    // the four names listed here.
    engine.registerMethods(Collections.emptySet(), incomingMethods, this);
  }

  /**
   * Builds a single-use alert whose OK button triggers no further methods, wrapped in one
   * CreateAndBindTemplateMethod on the template queue.
   */
  private List<Method> alertDownloadError(String message) {
    PositiveButtonElement positiveButtonElement = PositiveButtonElement.builder()
            .withText(context.getResources().getString(R.string.podcast_alert_ok))
            .withOnItemSelected(Collections.emptyList())
            .build();
    AlertTemplate alertTemplate = AlertTemplate.builder()
            .withImage(String.valueOf(R.drawable.ic_action_downloadfailed))
            .withTitle(context.getResources().getString(R.string.podcast_download_failed))
            .withSubtitle(message)
            .withPositiveButton(positiveButtonElement)
            .withLaunchMode("singleUse")
            .build();
    CreateAndBindTemplateMethod createAndBindTemplateMethod = CreateAndBindTemplateMethod.builder()
            .withTemplate(alertTemplate)
            .withQueue(Queues.template())
            .build();
    return Collections.singletonList(createAndBindTemplateMethod);
  }

  /**
   * Static, needing only a Context; it clears every key in DownloadSync, including the saved
   * report operations.
   */
  public static void clearData(Context context) {
    SharedPreferences prefs = context.getSharedPreferences("DownloadSync", Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = prefs.edit();
    edit.clear();
    edit.apply();
  }

  /**
   * Wraps each stored operation as an OperationElement with its operation id, a
   * TimeConditionElement from its updated time, and the converted write element, keeping list
   * order; an empty list yields client state with no operations.
   */
  private DownloadOperationsClientState convertOperationsToClientState(
          List<DownloadOperations> downloadOperations) {
    List<OperationElement> operationElements = new ArrayList<>();
    for (DownloadOperations opt : downloadOperations) {
        DownloadWriteElement downloadWriteElement = convertOperationsToDownloadWriteElement(opt);
        TimeConditionElement conditionElement = TimeConditionElement.builder()
               .withUpdatedTime(opt.getUpdatedTime())
               .build();
        OperationElement operationElement = OperationElement.builder()
               .withId(opt.getOperationId())
               .withElement(downloadWriteElement)
               .withCondition(conditionElement)
               .build();
        operationElements.add(operationElement);
    }
    return DownloadOperationsClientState.builder().withOperations(operationElements).build();
  }

  private DownloadWriteElement convertOperationsToDownloadWriteElement(
          DownloadOperations operations) {
    try {
        String seasonNumber = operations.getSeasonNumber();
        final Integer finalSeasonNumber;
        // Empty stored season text means no season and becomes null; any other text is parsed,
        // e.g. "3" becomes 3.
        if ("".equals(seasonNumber)) {
            finalSeasonNumber = null;
        } else {
            finalSeasonNumber = Integer.parseInt(seasonNumber);
        }
        return DownloadWriteElement.builder()
               .withId(operations.getId())
               .withPodcastId(operations.getPodcastId())
               .withImage(operations.getImage())
               .withPodcastImage(operations.getPodcastImage())
               .withPodcastTitle(operations.getPodcastTitle())
               .withTitle(operations.getTitle())
               .withDescription(operations.getDescription())
               .withPublishDate(operations.getPublishDate())
               .withSeasonNumber(finalSeasonNumber)
               .withAuthors(Strings.convertStringToList(operations.getAuthors()))
               .withDurationMilliseconds(operations.getDurationMilliseconds())
               .build();
    } catch (IOException e) {
      // On IOException the error is logged and an element built with no fields is returned below
      // instead of throwing.
      logger.error("Error in convertOperationsToDownloadWriteElement method", e);
    }
    return DownloadWriteElement.builder().build();
  }

  @Override
  public void deleteOperations(List<String> operationIds) {
    downloadOperationsDao.deleteIds(operationIds);
  }

  /**
   * A missing row means there is nothing to delete; otherwise the file at the row's local audio
   * path is removed.
   */
  private void deleteFromStorage(String id) {
    final Download download = downloadsDao.get(id);
    if (download == null) {
      return;
    }
    final String path = download.getLocalAudioUri();

    File file = new File(path);
    file.delete();
    // delete file using canonical path if file still exists
    if (file.exists()) {
      try {
        file.getCanonicalFile().delete();
      } catch (Exception e) {
        logger.info("Could not delete file without Application Context: " + e.getMessage());
      }
      // delete file using application context if it still exists
      if (file.exists()) {
        // The last attempt treats the file as private app storage and deletes it by bare name
        // only.
        context.deleteFile(file.getName());
      }
    }
  }

  @Override
  public void executeMethod(final Method method, String s, OnMethodExecutedListener onMethodExecutedListener) {
    // Report operations are saved synchronously, deletes are posted to the background handler, and
    // request start and completion go to Downloads; the listener is told the method executed in
    // every case, even before a posted delete has run.
    if (method instanceof SetOnReportOperationsMethod) {
      saveReportOperations(context, (SetOnReportOperationsMethod) method);
    } else if (method instanceof DeleteDownloadMethod) {
      Runnable deleteDownload = new Runnable() {
        @Override
        public void run() {
          final String id = ((DeleteDownloadMethod) method).getId();
          // File removal reads the row's path, so it must run before the row is deleted.
          deleteFromStorage(id);
          downloadsDao.delete(id);
        }
      };
      Handlers.INSTANCE.getBackground().post(deleteDownload);
    } else if (method instanceof DownloadRequestedMethod) {
      final DownloadRequestedMethod requestedMethod = (DownloadRequestedMethod) method;
      downloads.downloadRequested(requestedMethod.getId());
    } else if (method instanceof DownloadRequestCompletedMethod) {
      final DownloadRequestCompletedMethod requestCompletedMethod =
          (DownloadRequestCompletedMethod) method;
      downloads.downloadRequestFailed(requestCompletedMethod.getId());
    }
    onMethodExecutedListener.onMethodExecuted(method);
  }

  @Override
  public ClientStates.Entry getClientState(String targetName) {
    ClientStates.Entry entry = null;
    // Only the download operations client state is served; any other target gets null.
    if (!targetName.equals(DownloadOperationsClientState.class.getCanonicalName())) {
      return entry;
    }
    // Operations are read, then marked processing by their operation ids before the entry is
    // returned; deleteOperations removes rows by those same ids.
    List<DownloadOperations> downloadOperationsList = downloadOperationsDao.getUnProcessed();
    DownloadOperationsClientState downloadOperationsClientState =
            convertOperationsToClientState(downloadOperationsList);
    List<String> operationIdList = new ArrayList<>();
    for (DownloadOperations downloadOperations: downloadOperationsList) {
       operationIdList.add(downloadOperations.getOperationId());
    }
    downloadOperationsDao.updateToProcessing(operationIdList);
    // The entry is tagged download and carries the converted operations.
    entry = ClientStates.Entry.create("download", downloadOperationsClientState);
    return entry;
  }

  private String getDestinationUri(DownloadWriteElement downloadWriteElement) {
    // The extension comes from the last path segment of the audio URI: for .../ep.mp3 the
    // destination is root/<id>.mp3; a name with no dot makes the whole name the extension, since
    // lastIndexOf gives -1.
    final List<String> segments = Uri.parse(downloadWriteElement.getAudioUri()).getPathSegments();
    String filename = segments.get(segments.size() -1 );
    logger.debug("fileName {}", filename);
    String fileExtension = filename.substring(filename.lastIndexOf(".") + 1);
    logger.debug("extension {}", fileExtension);
    String destinationUri = storage.getRootDestination()
        + "/" + downloadWriteElement.getId() + "." + fileExtension;
    logger.debug("destinationUri {}", destinationUri);
    return destinationUri;
  }

  /**
   * The same DownloadSync preferences file that clearData and saveReportOperations use.
   */
  private SharedPreferences getSharedPreferences(Context context) {
    return context.getSharedPreferences("DownloadSync", Context.MODE_PRIVATE);
  }

  /**
   * Added, paused and resumed events need no database change here.
   */
  @Override
  public void onAdded(String id) {

  }

  @Override
  public void onCanceled(String id) {
    // A canceled download's row is removed outright rather than given a state.
    downloadsDao.delete(id);
  }

  @Override
  public void onDownloaded(String id) {
    final Download download = downloadsDao.get(id);
    if (download == null) {
      return;
    }
    // Copies the row with state DOWNLOADED and inserts the copy under the same id.
    final Download downloaded = Download.fromState(download, DownloadState.DOWNLOADED);
    downloadsDao.insert(downloaded);
  }

  @Override
  public void onError(String id, ErrorReason errorReason) {
    // The message uses storage-full text for DISK_OUT_OF_SPACE and otherwise formats the reason
    // into the unknown-error text; it is built before the null-id check.
    logger.debug("Download failed due to: " + errorReason);
    Resources resources = context.getResources();
    String message;
    if (errorReason == ErrorReason.DISK_OUT_OF_SPACE) {
      message = resources.getString(R.string.podcast_download_failed_storage_full);
    } else {
      message = String.format(resources.getString(R.string.podcast_download_failed_unknown),
              String.valueOf(errorReason));
    }
    // Without an id there is no row to remove and no alert is shown.
    if (id == null) {
      return;
    }
    downloadsDao.delete(id);
    // The failed row is deleted, then the engine shows the alert through the single template
    // method.
    engine.handleMethods(ownerId, alertDownloadError(message));
  }

  @Override
  public void onError(String id, ErrorReason errorReason, int responseCode) {
    // Same flow as the two-argument onError, but the unknown-error text shows the response code,
    // e.g. 404, instead of the reason.
    logger.debug("Download failed due to: " + responseCode);
    Resources resources = context.getResources();
    String message;
    if (errorReason == ErrorReason.DISK_OUT_OF_SPACE) {
      message = resources.getString(R.string.podcast_download_failed_storage_full);
    } else {
      message = String.format(resources.getString(R.string.podcast_download_failed_unknown),
              String.valueOf(responseCode));
    }
    if (id == null) {
      return;
    }
    downloadsDao.delete(id);
    engine.handleMethods(ownerId, alertDownloadError(message));
  }

  @Override
  public void onPaused(String id) {

  }

  @Override
  public void onProgress(String id, long downloadProgress, long fileSize) {
    final Download download = downloadsDao.get(id);
    if (download == null) {
      return;
    }
    // Rows already IN_PROGRESS are skipped, so only the first progress event after another state
    // writes to the database.
    final DownloadState state = DownloadState.lookup(download.getState());
    if (DownloadState.IN_PROGRESS == state) {
      return;
    }
    final Download inProgress = Download.fromState(download, DownloadState.IN_PROGRESS);
    downloadsDao.insert(inProgress);
  }

  @Override
  public void onResumed(String id) {

  }

  @Override
  public Download read(String id) {
    return downloadsDao.get(id);
  }

  @Override
  public LiveData<Download> readState(String id) {
    // Room LiveData, so observers see the state writes made by the event methods above.
    return downloadsDao.getLiveData(id);
  }

  @Override
  public LiveData<List<Download>> readStates() {
    return downloadsDao.getAllLiveData();
  }

  @Override
  public LiveData<List<Download>> readStates(Set<String> stringSet) {
    return null;
  }

  @Override
  public List<Download> readStates(DownloadQueryParameters queryParameters) {
    // Null parameters return every row; a podcast id plus a season filters by both; a podcast id
    // alone, including the ALL_EPISODES season, filters by podcast; a blank podcast id returns
    // every row even when a season is given.
    if (queryParameters == null) {
      return downloadsDao.getAll();
    } else {
      final String podcastId = queryParameters.getPodcastId();
      final String seasonNumber = queryParameters.getSeasonNumber();
      if (StringUtils.isNotBlank(seasonNumber) && StringUtils.isNotBlank(podcastId)) {
        return downloadsDao.getAll(podcastId, seasonNumber);
      } else if (StringUtils.isBlank(seasonNumber) && StringUtils.isNotBlank(podcastId)) {
        return downloadsDao.getAll(podcastId);
      } else {
        return downloadsDao.getAll();
      }
    }
  }

  @Override
  public LiveData<List<Download>> readStatesLiveData(DownloadQueryParameters queryParameters) {
    // Same selection as readStates above, returning observable results.
    if (queryParameters == null) {
      return downloadsDao.getAllLiveData();
    } else {
      final String podcastId = queryParameters.getPodcastId();
      final String seasonNumber = queryParameters.getSeasonNumber();
      if (StringUtils.isNotBlank(seasonNumber) && StringUtils.isNotBlank(podcastId)) {
        return downloadsDao.getAllLiveData(podcastId, seasonNumber);
      } else if (StringUtils.isBlank(seasonNumber) && StringUtils.isNotBlank(podcastId)) {
        return downloadsDao.getAllLiveData(podcastId);
      } else {
        return downloadsDao.getAllLiveData();
      }
    }
  }

  @Override
  public List<Method> reportOperationMethods() {
    // The methods come from the last SetOnReportOperationsMethod saved by executeMethod; nothing
    // saved, or stored text that cannot be read, gives an empty list.
    return readReportOperationsMethods(context);
  }

  private List<Method> readReportOperationsMethods(Context context) {
    String serialized =
        getSharedPreferences(context).getString("onReportOperations", null);
    if (serialized == null) {
      return Collections.emptyList();
    }

    try {
      SetOnReportOperationsMethod method =
          Mappers.mapper().readValue(serialized, SetOnReportOperationsMethod.class);
      return method.getOnReportOperations();
    } catch (IOException e) {
      logger.error("Error in readReportOperationsMethods method", e);
    }
    return Collections.emptyList();
  }

  private void saveReportOperations(Context context, SetOnReportOperationsMethod serialized) {
    try {
      // The whole method is serialized under one key, so each new one replaces the previous; apply
      // writes asynchronously.
      String serializedString =
          Mappers.mapper().writeValueAsString(serialized);
      SharedPreferences sharedPreferences =
          context.getSharedPreferences("DownloadSync", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString("onReportOperations", serializedString);
      editor.apply();
    } catch (IOException e) {
      logger.error("Error in saveReportOperations method", e);
    }
  }

  @Override
  public void writeMetadata(WriteElement metadata) {

  }

  @Override
  public boolean writeState(DownloadWriteElement downloadWriteElement,
                            ConditionElement condition, long timestamp) {

    // Authors default to empty text and stay empty if conversion throws; null traits and upsells
    // become empty lists, so the row gets empty lists rather than null.
    String authors = "";
    List<String> contentTraits;
    List<String> availableUpsells;
    try {
      if (downloadWriteElement.getAuthors() != null) {
        authors = Strings.convertListToString(downloadWriteElement.getAuthors());
      }
    } catch (Exception e) {
      logger.error("Error in writeState method", e);
    }
    contentTraits = (downloadWriteElement.getContentTraits() == null)
        ? Collections.emptyList() : downloadWriteElement.getContentTraits();
    availableUpsells = (downloadWriteElement.getAvailableUpsells() == null)
        ? Collections.emptyList() : downloadWriteElement.getAvailableUpsells();
    // The row starts QUEUED, with its local path derived from the audio URI by getDestinationUri
    // and the caller's timestamp.
    final Download newDownload = new Download(downloadWriteElement.getId(),
        downloadWriteElement.getPodcastId(),
        downloadWriteElement.getPodcastTitle(),
        Strings.checkNullString(downloadWriteElement.getTitle()),
        Strings.checkNullString(downloadWriteElement.getImage()),
        Strings.checkNullString(downloadWriteElement.getPodcastImage()),
        Strings.checkNullString(downloadWriteElement.getPublishDate()),
        Strings.checkNullString(downloadWriteElement.getDescription()),
        authors,
        Strings.checkNullString(downloadWriteElement.getSeasonNumber()),
        downloadWriteElement.getDurationMilliseconds(),
        downloadWriteElement.isExplicit(),
        DownloadState.QUEUED.getValue(),
        getDestinationUri(downloadWriteElement),
        timestamp,
        Strings.checkNullString(downloadWriteElement.getPlaybackMode()),
        contentTraits,
        availableUpsells,
        Strings.checkNullString(downloadWriteElement.getAvailabilityDate()),
        Strings.checkNullString(downloadWriteElement.getPodcastShowVariantId()),
        Strings.checkNullString(downloadWriteElement.getPodcastEpisodeVariantId()));
    try {
      // Insert failures are only logged, so the download still starts and writeState still returns
      // true.
      downloadsDao.insert(newDownload);
    } catch (Exception e) {
      logger.error("Error writing dao", e);
    }
    // The service gets the same local path stored in the row as its destination.
    startDownload(downloadWriteElement.getAudioUri(), newDownload);
    return true;
  }

  @Override
  public void writeToOperations(DownloadWriteElement downloadWriteElement, long timestamp) {

  }

  /**
   * Sends a start action with id, audio URI and destination to DownloadService, which runs the
   * transfer and reports its events to Downloads.
   */
  private void startDownload(String audioUri, Download download) {
    logger.debug("Starting download");
    final String downloadId = download.getId();
    final Intent serviceIntent = new Intent(context, DownloadService.class);
    serviceIntent.putExtra("action", "start");
    serviceIntent.putExtra("id", downloadId);
    serviceIntent.putExtra("audioUri", audioUri);
    serviceIntent.putExtra("destinationUri", download.getLocalAudioUri());
    context.startService(serviceIntent);
  }
}
