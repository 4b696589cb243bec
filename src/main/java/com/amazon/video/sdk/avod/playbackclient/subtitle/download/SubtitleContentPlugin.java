/*
 * Fetches subtitle preset content for the download service through a chain of actions that starts
 * at a SubtitlePresetsAction. PluginProvider builds each plugin with a new response holder, shared
 * by the plugin and its first action, so the load source the action records is what clear later
 * reads. init must run before clear, since clear builds its path from the context stored by init.
 * clear deletes the subtitles directory only when the content came from the network. Language
 * listeners are passed straight through to the first action.
 */
package com.amazon.video.sdk.avod.playbackclient.subtitle.download;

import com.amazon.avod.fileio.DiskUtils;
import com.amazon.avod.media.download.plugin.ContentFetcherPlugin;
import com.amazon.avod.media.download.plugin.ContentFetcherPluginContext;
import com.amazon.avod.media.download.plugin.PluginLoadStatus;
import com.amazon.avod.media.download.plugin.action.ContentFetcherPluginAction;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.playbackclient.subtitle.download.LanguageDownloadListener;
import com.amazon.avod.playbackclient.subtitle.download.LanguageSupportedListener;
import com.amazon.avod.playbackclient.subtitle.download.SubtitlePluginResponseHolder;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.File;

import javax.inject.Provider;

/**
 * Content fetcher plugin for subtitle presets, starting with a {@link SubtitlePresetsAction}.
 */
public class SubtitleContentPlugin implements ContentFetcherPlugin {

    /**
     * The object that will be used for locking this plugin; shared by all instances.
     */
    private static final Object PLUGIN_CACHE_LOCK = new Object();


    /**
     * Shared with mFirstAction; reset on each init and read by clear.
     */
    private final SubtitlePluginResponseHolder mSubtitlePluginResponseHolder;

    private final SubtitlePresetsAction mFirstAction;

    /**
     * Null until init is called.
     */
    private ContentFetcherPluginContext mPluginContext;


    SubtitleContentPlugin(final SubtitlePresetsAction firstAction, final SubtitlePluginResponseHolder subtitleResponseHolder) {
        mFirstAction = Preconditions.checkNotNull(firstAction, "firstAction");
        mSubtitlePluginResponseHolder = Preconditions.checkNotNull(subtitleResponseHolder, "subtitleResponseHolder");
    }

    @Override
    public void clear() {
        final PluginLoadStatus.Source source = mSubtitlePluginResponseHolder.getLoadSource();

        // Only network-loaded content is deleted; any other source value, null included, leaves
        // the directory in place.
        if (source == PluginLoadStatus.Source.NETWORK) {
            final File directory = new File(mPluginContext.getStoragePath(), "subtitles");

            // A failed deletion is only logged; clear neither throws nor retries.
            if (DiskUtils.deleteFile(directory)) {
                DLog.devf("Clearing subtitle file %s", directory);
            } else {
                DLog.warnf("There was an error deleting the subtitles directory!");
            }
        } else {
            DLog.devf("Not clearing subtitle file because source was %s.", source);
        }
    }

    @Override
    public Optional<ContentFetcherPluginAction> getCleanupAction() {
        // No cleanup action is offered; an absent Optional is returned each time.
        return Optional.absent();
    }

    @Override
    public ContentFetcherPluginAction getFirstAction() {
        return mFirstAction;
    }

    @Override
    public Object getLock() {
        // Static, so every instance of this plugin synchronizes on the same object, no matter
        // which provider made it.
        return PLUGIN_CACHE_LOCK;
    }

    @Override
    public void init(final ContentFetcherPluginContext pluginContext) {
        mPluginContext = Preconditions.checkNotNull(pluginContext, "pluginContext");

        // The action gets the same context, and the holder is then reset, so a previous run's load
        // source cannot decide the next clear.
        mFirstAction.init(pluginContext);
        mSubtitlePluginResponseHolder.reset();
    }

    @Override
    public boolean isComplete() {
        // Always reports not complete.
        return false;
    }


    /**
     * Listeners are kept on the first action; the plugin holds no reference of its own.
     */
    public void setLanguageDownloadListener(final LanguageDownloadListener langDownloadListener) {
        mFirstAction.setLanguageDownloadListener(langDownloadListener);
    }

    public void setLanguageSupportedListener(final LanguageSupportedListener languageSupportedListener) {
        mFirstAction.setLanguageSupportedListener(languageSupportedListener);
    }


    /**
     * A factory class for producing plugins.
     */
    public static class PluginProvider implements Provider<SubtitleContentPlugin> {

        private final DownloadService mDownloadService;

        public PluginProvider(final DownloadService downloadService) {
            mDownloadService = Preconditions.checkNotNull(downloadService, "downloadService cannot be null");
        }

        @Override
        public SubtitleContentPlugin get() {
            // A fresh holder per plugin keeps load state from being shared between plugins.
            final SubtitlePluginResponseHolder subtitlePluginResponseHolder = new SubtitlePluginResponseHolder();
            final SubtitlePresetsAction firstAction = new SubtitlePresetsAction(mDownloadService, subtitlePluginResponseHolder);
            return new SubtitleContentPlugin(firstAction, subtitlePluginResponseHolder);
        }
    }
}
