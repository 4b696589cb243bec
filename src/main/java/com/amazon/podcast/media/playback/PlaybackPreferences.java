package com.amazon.podcast.media.playback;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.podcast.mappers.Mappers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Persists playback settings and restore data in the private "PodcastPlayback" preferences file
 * through one shared editor.
 */
final class PlaybackPreferences {
  private static final Logger logger = LoggerFactory.getLogger("PlaybackPreferences");

  private SharedPreferences sharedPreferences;
  private SharedPreferences.Editor editor;

  private final Object lock = new Object();

  private static final String PLAYBACK_PREFERENCES = "PodcastPlayback";
  private static final String PLAYBACK_SPEED = "PlaybackSpeed";
  private static final String HEARTBEAT_WRITE_FREQUENCY = "HeartbeatWriteFrequency";
  private static final String HEARTBEAT_WRITE_AND_REPORT_FREQUENCY = "HeartbeatWriteAndReportFrequency";
  private static final String RESTORE_PODCAST_METHOD = "RestorePodcastMethod";
  private static final String IS_PODCAST_LAST_PLAYED = "LastPlayedPodcast";
  private static final String PODCAST_EPISODE_ID = "PodcastDownloadedId";
  private static final String RESTORE_ANDSTART_PODCAST_METHOD = "RestoreAndStartPodcastMethod";

  public PlaybackPreferences(Context context) {
    sharedPreferences = context.getSharedPreferences(PLAYBACK_PREFERENCES, Context.MODE_PRIVATE);
    editor = sharedPreferences.edit();
  }

  /**
   * Returns null for null input; a parse failure stops the loop and returns only the methods
   * decoded before it.
   */
  private List<Method> buildMethodList(List<String> jsonMethodList) {
    if (null == jsonMethodList) {
      return null;
    }

    final List<Method> methodList = new ArrayList<>();

    try {
      for (final String jsonMethod : jsonMethodList) {
        methodList.add(Mappers.mapper().readValue(jsonMethod, Method.class));
      }
    }  catch (final IOException e) {
      logger.error("Error converting stored onRestore methods back to Java object");
      logger.error("Exception: " + e.getMessage());
    }
    return methodList;
  }

  /**
   * Converts a JSON array String to a List of Strings.
   * @param jsonArray the json array to convert to a List
   * @return the List of Strings
   * @throws JSONException the JSONException
   */
  private List<String> jsonToArray(String jsonArray) throws JSONException {
    List<String> list = new ArrayList<>();

    // Throws JSONException when the stored text is not a JSON array.
    JSONArray jsonArr = new JSONArray(jsonArray);

    for (int i = 0; i < jsonArr.length(); i++) {
      list.add(jsonArr.getString(i));
    }
    return list;
  }

  /**
   * a lookup on a matching playback rate.
   * @param playbackSpeed the float value of the playback rate
   * @return the matching playback rate or 1 if not found
   */
  private PlaybackSpeed matchFloatToPlaybackSpeed(float playbackSpeed) {
    PlaybackSpeed enumRate =  PlaybackSpeed.lookupByValue(playbackSpeed);
    // Unknown or unset stored values fall back to normal speed.
    return enumRate == null ? PlaybackSpeed.ONE: enumRate;
  }

  /**
   * clears the values in the shared preferences.
   */
  public void clear() {
    synchronized (lock) {
      // RESTORE_ANDSTART_PODCAST_METHOD is not among the removed keys, so it survives clear().
      editor.remove(IS_PODCAST_LAST_PLAYED);
      editor.remove(RESTORE_PODCAST_METHOD);
      editor.remove(PODCAST_EPISODE_ID);
      editor.remove(PLAYBACK_SPEED);
      editor.remove(HEARTBEAT_WRITE_FREQUENCY);
      editor.remove(HEARTBEAT_WRITE_AND_REPORT_FREQUENCY);
      editor.apply();
    }
  }

  public String downloadedEpisodeId() {
    return sharedPreferences.getString(PODCAST_EPISODE_ID, null);
  }

  /**
   * returns true if the last content played was podcast, false when last content is cleared.
   * @return true if it is the last played media else false
   */
  public boolean isPodcastLastPlayed() {
    return sharedPreferences.getBoolean(IS_PODCAST_LAST_PLAYED, false);
  }

  /**
   * Reads the persisted heartbeat write and report frequency.
   * @return long value
   */
  public long readHeartbeatWriteAndReportFrequency() {
    // 300 is returned until a frequency has been written.
    final long defaultValue = 300;
    synchronized (lock) {
      return sharedPreferences.getLong(HEARTBEAT_WRITE_AND_REPORT_FREQUENCY, defaultValue);
    }
  }

  /**
   * Reads the persisted heartbeat write frequency.
   * @return long value
   */
  public long readHeartbeatWriteFrequency() {
    // 5 is returned until a frequency has been written.
    final long defaultValue = 5, value;
    synchronized (lock) {
      value = sharedPreferences.getLong(HEARTBEAT_WRITE_FREQUENCY, defaultValue);
    }
    return value;
  }

  /**
   * Reads the persisted playback speed.
   * @return PlaybackSpeed value
   */
  public PlaybackSpeed readPlaybackSpeed() {
    // -1 matches no speed, so an unset preference reads back as ONE.
    float speed = sharedPreferences.getFloat(PLAYBACK_SPEED, -1);
    return matchFloatToPlaybackSpeed(speed);
  }

  /**
   * Reads the methods stored for onRestore.
   * @return List of Podcast Methods
   */
  public List<Method> readRestoreMiniPlayerMethods() {
    final String restorePodcastMethodJsonList = sharedPreferences.getString(RESTORE_PODCAST_METHOD, null);

    if (restorePodcastMethodJsonList != null) {
      // On malformed JSON jsonMethods stays null and buildMethodList then returns null.
      List<String> jsonMethods = null;
      try {
        jsonMethods = jsonToArray(restorePodcastMethodJsonList);
      } catch (JSONException e) {
        logger.error("Error converting onRestore json String to json List");
        logger.error("Exception: " + e.getMessage());
      }
      // Can return an empty or partial list as well as null.
      return buildMethodList(jsonMethods);
    }
    return null;
  }

  public void writeEpisodeDownloadedId(String episodeId) {
    editor.putString(PODCAST_EPISODE_ID, episodeId);
    // apply() writes asynchronously; reads through sharedPreferences see the new value at once.
    editor.apply();
  }

  /**
   * Writes the heartbeat write and report frequency to local disk.
   * @param frequency to write heartbeat state locally and also report.
   */
  public void writeHeartbeatWriteAndReportFrequency(final long frequency) {
    try {
      synchronized (lock) {
        editor.putLong(HEARTBEAT_WRITE_AND_REPORT_FREQUENCY, frequency);
        editor.apply();
      }
    } catch (final Exception e) {
      logger.error("Unable to persist heartbeat write and report frequency of {}.", frequency, e);
    }
  }

  /**
   * Writes the heartbeat write frequency to local disk.
   * @param frequency to write heartbeat state locally.
   */
  public void writeHeartbeatWriteFrequency(final long frequency) {
    try {
      synchronized (lock) {
        editor.putLong(HEARTBEAT_WRITE_FREQUENCY, frequency);
        editor.apply();
      }
    } catch (final Exception e) {
      logger.error("Unable to persist heartbeat write frequency of {}.", frequency, e);
    }
  }

  /**
   * Writes the playback speed to local disk.
   * @param playbackSpeed enum
   */
  public void writePlaybackSpeed(PlaybackSpeed playbackSpeed) {
    // Stored as the float value so readPlaybackSpeed can match it back by exact equality.
    editor.putFloat(PLAYBACK_SPEED, playbackSpeed.getValue());
    editor.apply();
  }

  /**
   * to set the value of last played content.
   * @param isPodcast value to be set for this key - false when last content played data is cleared.
   */
  public void writePodcastLastPlayed(final boolean isPodcast) {
    editor.putBoolean(IS_PODCAST_LAST_PLAYED, isPodcast);
    // Switching away from podcast also drops the restore methods and downloaded episode id;
    // putString with null removes the key.
    if (!isPodcast) {
      editor.putString(RESTORE_PODCAST_METHOD, null);
      editor.putString(PODCAST_EPISODE_ID, null);
    }
    editor.apply();
  }

  /**
   * Persist the descriptors for onRestoreAndStart on local disk.
   * @param onRestorePodcastMethods the list of methods to store
   */
  public void writeRestoreAndStartMiniPlayerMethods(List<Method> onRestorePodcastMethods) {
    if (onRestorePodcastMethods == null) {
      return;
    }

    try {

      final String jsonList = Mappers.mapper().writeValueAsString(onRestorePodcastMethods);
      // Null from the mapper leaves the existing stored value in place.
      if (jsonList == null) {
        return;
      }

      // Written under a separate key that readRestoreMiniPlayerMethods does not read.
      editor.putString(RESTORE_ANDSTART_PODCAST_METHOD, jsonList);
      editor.apply();
    } catch (final IOException e) {
      logger.error("Error serializing onRestoreAndStart method");
      logger.error("Exception: " + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Persist the descriptors for onRestore on local disk.
   * @param onRestorePodcastMethods the list of methods to store
   */
  public void writeRestoreMiniPlayerMethods(List<Method> onRestorePodcastMethods) {
    if (onRestorePodcastMethods == null) {
      return;
    }

    try {

      final String jsonList = Mappers.mapper().writeValueAsString(onRestorePodcastMethods);
      if (jsonList == null) {
        return;
      }

      editor.putString(RESTORE_PODCAST_METHOD, jsonList);
      editor.apply();
    } catch (final IOException e) {
      logger.error("Error serializing onRestore method");
      logger.error("Exception: " + e.getMessage());
      e.printStackTrace();
    }
  }
}
