/*
 * Holds the string constants naming why the current media changed, plus an array listing them.
 */
package MelviVo.v1_0;

public class MediaChangeReason {
  /**
   * Throwing here blocks even reflective instantiation; the class only holds constants.
   */
  private MediaChangeReason() {
    throw new UnsupportedOperationException();
  }

  public static final String PLAYBACK_SESSION_INITIATED = "PLAYBACK_SESSION_INITIATED";
  public static final String NEXT_COMMAND = "NEXT_COMMAND";
  public static final String PREV_COMMAND = "PREV_COMMAND";
  public static final String MEDIA_FINISHED = "MEDIA_FINISHED";
  public static final String RESTORE_TRACK = "RESTORE_TRACK";

  /**
   * Keeps the five constants in declaration order; a new constant must be added here too or
   * values() will not list it.
   */
  private static final String[] values = {
      PLAYBACK_SESSION_INITIATED,
      NEXT_COMMAND,
      PREV_COMMAND,
      MEDIA_FINISHED,
      RESTORE_TRACK
  };

  public static String[] values() {
    return values;
  }
}
