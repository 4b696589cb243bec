/*
 * Builds a PlaybackController/ToggleCommandIssued event that reports whether shuffle is on. The
 * Builder holds the state, false unless setState is called, and build hands it to the private
 * constructor. getPayload turns the stored flag into a JSON object naming SHUFFLE with a SELECT or
 * DESELECT action.
 */
package com.amazon.music.voice;

import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuffleStateEvent extends SuperbowlEvent {

  protected final boolean shuffleState;

  /**
   * Private, so instances come only from Builder.build.
   */
  private ShuffleStateEvent(Builder builder, boolean shuffleState) {
    super(builder);
    this.shuffleState = shuffleState;
  }

  /** {@inheritDoc} */
  @Override
  protected JSONObject getPayload() throws JSONException {
    JSONObject payload = new JSONObject();
    payload.put("name", "SHUFFLE");
    // For example, a true state gives action "SELECT" and a false state gives "DESELECT".
    payload.put("action", shuffleState ? "SELECT" : "DESELECT");

    return payload;
  }

  @Override
  public String toString() {
    // The text lists namespace, name, messageId and dialogRequestId but not the shuffle state.
    final StringBuilder stringBuilder = new StringBuilder(getClass().getSimpleName());
    stringBuilder.append("{namespace='").append(getNamespace()).append('\'');
    stringBuilder.append(", name='").append(getName()).append('\'');
    stringBuilder.append(", messageId='").append(getMessageId()).append('\'');
    stringBuilder.append(", dialogRequestId='").append(getDialogRequestId()).append('\'');
    stringBuilder.append('}');
    return stringBuilder.toString();
  }

  public static class Builder extends SuperbowlEvent.Builder<ShuffleStateEvent> {
    /**
     * The current playback's shuffle state.
     */
    protected boolean shuffleState = false;

    public Builder() {
      // Every event from this builder gets this fixed namespace and name pair; only the shuffle
      // flag varies.
      super("PlaybackController", "ToggleCommandIssued");
    }

    /** {@inheritDoc} */
    @Override
    public ShuffleStateEvent build() {
      return new ShuffleStateEvent(this, shuffleState);
    }

    /**
     * @param shuffleState
     *            The shuffle state of playback.
     * @return The builder instance for chaining calls together.
     */
    public Builder setState(boolean shuffleState) {
      this.shuffleState = shuffleState;
      return this;
    }
  }
}
