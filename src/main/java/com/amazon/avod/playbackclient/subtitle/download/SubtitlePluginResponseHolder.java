package com.amazon.avod.playbackclient.subtitle.download;

import com.amazon.avod.media.download.plugin.PluginResponseHolder;
import com.google.common.base.Preconditions;

/**
 * This holder is responsible for storing information pertaining to subtitle plugin execution.
 * Fields which may be updated during execution of different method calls in the subtitle plugin
 * are stored here. It can be passed between modules to accumulate information about execution.
 */
public class SubtitlePluginResponseHolder extends PluginResponseHolder {
    /**
     * To hold the {@link SubtitlePluginLog.Builder} for accumulating data in it while information to populate
     * the builder is passed from different modules.
     */
    private final SubtitlePluginLog.Builder mSubtitleLogBuilder;
    
    /**
     * Constructor which creates a new {@link SubtitlePluginLog.Builder}.
     */
    public SubtitlePluginResponseHolder() {
        // Each holder gets its own new log builder, so separate plugin runs do not share counters.
        this(SubtitlePluginLog.newBuilder());
    }

    /**
     * Constructor for holder which allows passing in the log builder.
     *
     * @param builder {@link SubtitlePluginLog.Builder} for the log. Cannot be null.
     */
    SubtitlePluginResponseHolder(final SubtitlePluginLog.Builder builder) {
        super();
        // The same builder instance is returned to every caller, so all modules add to one log and
        // none of them receives a copy.
        this.mSubtitleLogBuilder = Preconditions.checkNotNull(builder, "SubtitlePluginLog.Builder cannot be null");
    }
    
    /**
     * Gets the log builder, for accumulating data about the current session. The log accumulates information about different request
     * made for various subtitle languages for a title.
     *
     * @return {@link SubtitlePluginLog.Builder} which accumulates the log for the subtitle plugin responses of current session.
     */
    public SubtitlePluginLog.Builder getSubtitleLogBuilder() {
        // The returned builder can be changed by the caller, and callers chain into it directly.
        return mSubtitleLogBuilder;
    }
}
