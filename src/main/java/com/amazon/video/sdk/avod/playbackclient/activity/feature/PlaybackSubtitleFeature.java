/*
 * Runs subtitles and forced narratives for one playback session, from setup to teardown.
 * prepareForPlayback builds the text controller, presenter, polling loop, download plugin and
 * event dispatch, then marks the feature active. The first start event runs onPlaybackStarting,
 * which creates the renderer, initializes the presenter and starts the download. The downloader
 * reports supported languages, which are filtered by the active audio track's group and handed to
 * the presenter, and it also delivers subtitle data. A LoopRunner polls the presenter while
 * narratives exist, or while subtitles exist and are enabled. reset ends a session and destroy
 * ends the object for good.
 */
package com.amazon.video.sdk.avod.playbackclient.activity.feature;

import android.content.Context;
import android.view.ViewGroup;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.core.Subtitle;
import com.amazon.avod.media.MediaSystem;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.download.plugin.ContentFetcherPlugin;
import com.amazon.avod.media.download.plugin.ContentFetcherPluginContext;
import com.amazon.avod.media.download.plugin.ContentFetcherPluginExecutor;
import com.amazon.avod.media.download.plugin.ContentFetcherPluginExecutorFactory;
import com.amazon.avod.media.download.plugin.ContentFetcherPluginExecutorListener;
import com.amazon.avod.media.download.plugin.reporting.SubtitleChangeCause;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.perf.PlaybackSubtitleMetrics;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.AudioTrackChangeListener;
import com.amazon.avod.playback.IllegalPlayerStateException;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playback.PlaybackStateEventListener;
import com.amazon.avod.playback.sye.SyePlaybackExperienceController;
import com.amazon.avod.playbackclient.listeners.BasePlaybackStateEventListener;
import com.amazon.avod.playbackclient.listeners.SubtitleLoadListener;
import com.amazon.avod.playbackclient.subtitle.SubtitlePresetSource;
import com.amazon.avod.playbackclient.subtitle.download.LanguageSupportedListener;
import com.amazon.avod.playbackclient.subtitle.download.SubtitleDownloader;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleCollection;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleConfig;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitlePreferences;
import com.amazon.avod.playbackclient.subtitle.presenters.SubtitleRenderer;
import com.amazon.avod.playbackclient.subtitle.views.SubtitleTextController;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Throwables2;
import com.amazon.video.sdk.avod.playbackclient.control.PlaybackEventDispatch;
import com.amazon.video.sdk.avod.playbackclient.control.PlaybackEventDispatchFactory;
import com.amazon.video.sdk.avod.playbackclient.control.states.PlaybackControllerContext;
import com.amazon.video.sdk.avod.playbackclient.subtitle.SubtitleEventReporter;
import com.amazon.video.sdk.avod.playbackclient.subtitle.SubtitlePresets;
import com.amazon.video.sdk.avod.playbackclient.subtitle.download.SubtitleContentPlugin;
import com.amazon.video.sdk.avod.playbackclient.subtitle.download.SubtitleDownloaderFactory;
import com.amazon.video.sdk.avod.playbackclient.subtitle.presenters.SubtitlePresenter;
import com.amazon.video.sdk.avod.playbackclient.subtitle.presenters.rendering.SubtitleRendererFactory;
import com.amazon.video.sdk.avod.playbackclient.subtitle.views.DefaultSubtitleTextController;
import com.amazon.video.sdk.avod.playbackclient.subtitle.views.TTMLV2SubtitleTextController;
import com.amazon.video.sdk.avod.playbackclient.subtitle.views.util.SubtitleRenderPresetsAivFactory;
import com.amazon.video.sdk.avod.playbackclient.subtitle.views.util.SubtitleRenderPresetsDeviceRetriever;
import com.amazon.video.sdk.avod.playbackclient.utils.LoopRunner;
import com.amazon.video.sdk.avod.playbackclient.utils.SubtitlesLanguageHelper;
import com.amazon.video.sdk.stream.AudioStreamGroup;
import com.amazon.video.sdk.stream.StreamPreferencesProvider;
import com.amazon.video.sdk.stream.TimedTextConfig;
import com.amazon.video.sdk.stream.TimedTextStream;
import com.amazon.video.sdk.stream.TimedTextStreamData;
import com.amazon.video.sdk.stream.TimedTextStreamMatcher;
import com.amazon.video.sdk.stream.TimedTextSubtype;
import com.amazon.video.sdk.stream.TimedTextType;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Most state is written from the public calls and from the listener callbacks below; mMutex guards
 * only notifyStart, and mIsFeatureDestroyed is the flag every listener checks before touching
 * fields.
 */
public class PlaybackSubtitleFeature {
   private final SubtitlesLanguageHelper mSubtitlesLanguageHelper;
   private TimedTextConfig mTimedTextConfig;
   /**
    * Both sets stay empty until the downloader reports languages after playback has started, so
    * until then the availability checks fail and the updater is not started for subtitles.
    */
   private ImmutableSet<SubtitleLanguage> mSupportedSubtitleLanguages = ImmutableSet.of();
   private ImmutableSet<SubtitleLanguage> mSupportedNarrativeLanguages = ImmutableSet.of();
   private ImmutableList<AudioTrackMetadata> mAudioTrackMetadataList = ImmutableList.of();
   /**
    * Last active audio track id seen; onPlaybackResume compares against it to refilter languages
    * only when the track actually changed.
    */
   private String mAudioTrackId;
   private VideoPresentation mVideoPresentation;
   private PlaybackExperienceController mPlaybackExperienceController;
   private PlaybackEventDispatch mPlaybackEventDispatch;
   private ContentFetcherPluginContext mContentFetcherPluginContent;
   private SubtitleContentPlugin mSubtitlePlugin;
   /**
    * True from the end of a successful prepareForPlayback until reset; onPlaybackStarting and the
    * bulk of reset do nothing while it is false.
    */
   private boolean mIsFeatureActive;
   /**
    * Set by the first notifyStart of a session and cleared by reset, so each session starts at
    * most once.
    */
   private boolean mHasPlaybackStarted;
   private LoopRunner mSubtitleUpdater;
   private Context mContext;
   private final LoopRunner.Factory mLoopRunnerFactory;
   private SubtitlePresenter mSubtitlePresenter;
   private SubtitleRenderer mSubtitleRenderer;
   private SubtitleTextController mSubtitleTextController;
   private final DownloadService mDownloadService;
   private final SubtitleConfig mSubtitleConfig;
   private SubtitleDownloader mSubtitleDownloader;
   private AudioTrackChangeListener mSpokenLanguageChangeListener;
   private String mSpokenLanguage;
   private SubtitleEventReporter mSubtitleEventReporter;
   /**
    * Atomic so that destroy's getAndSet lets only one caller perform the teardown, even across
    * threads.
    */
   private final AtomicBoolean mIsFeatureDestroyed = new AtomicBoolean();
   private final Object mMutex = new Object();
   /**
    * Stores the unfiltered sets and filters on every call, so a later audio track change can
    * refilter from the full sets.
    */
   private final LanguageSupportedListener mLanguageSupportedListener = new LanguageSupportedListener() {
      
      public void onLanguagesAvailable(ImmutableSet<SubtitleLanguage> supportedSubtitleLanguages, 
              ImmutableSet<SubtitleLanguage> supportedNarrativeLanguages) {
         if (PlaybackSubtitleFeature.this.mIsFeatureDestroyed.get()) {
            return;
         }
         // Languages reported before notifyStart are dropped, not queued.
         if (PlaybackSubtitleFeature.this.hasPlaybackStarted()) {
            PlaybackSubtitleFeature.this.mSupportedSubtitleLanguages = Preconditions.
                checkNotNull(supportedSubtitleLanguages, 
                    "supportedSubtitleLanguages");
            PlaybackSubtitleFeature.this.mSupportedNarrativeLanguages = Preconditions.
                checkNotNull(supportedNarrativeLanguages, 
                    "supportedNarrativeLanguages");
            PlaybackSubtitleFeature.this.setAvailableFilteredByTrackGroupId(
                PlaybackSubtitleFeature.this.mAudioTrackId, 
                PlaybackSubtitleFeature.this.mSupportedSubtitleLanguages, 
                PlaybackSubtitleFeature.this.mSupportedNarrativeLanguages);
         }
      }
   };
   private final StreamPreferencesProvider<TimedTextStreamMatcher> mTimedTextStreamPreferencesProvider;
   private final AudioStreamGroup mAudioStreamGroup;
   /**
    * Bridges player state to the polling loop: pause stops it, start runs notifyStart, resume
    * refilters and may restart it.
    */
   private final PlaybackStateEventListener mPlaybackStateEventListener = new BasePlaybackStateEventListener() {
      public void onPause(PlaybackEventContext playbackEventContext) {
         if (PlaybackSubtitleFeature.this.mIsFeatureDestroyed.get()) {
            return;
         }
         // Stopping the loop on pause keeps the presenter from being polled while the video is not
         // moving.
         PlaybackSubtitleFeature.this.mSubtitleUpdater.stop();
      }

      public void onStart(PlaybackEventContext playbackEventContext) {
         PlaybackSubtitleFeature.this.notifyStart();
      }

      public void onResume(PlaybackEventContext playbackEventContext) {
         if (PlaybackSubtitleFeature.this.mIsFeatureDestroyed.get()) {
            return;
         }
         SubtitlePreferences subtitlePreferences = PlaybackSubtitleFeature.this.mSubtitleConfig.
             getSubtitlePreferences();
         boolean subtitlesEnabled = subtitlePreferences.areSubtitlesEnabled();
         // Runs first because a changed audio track refilters the languages and may itself start
         // or stop the updater; the check below then restarts polling if the rule still holds.
         PlaybackSubtitleFeature.this.onPlaybackResume();
         if (PlaybackSubtitleFeature.this.areForcedNarrativesAvailable() || (subtitlesEnabled && PlaybackSubtitleFeature.this.areSubtitlesAvailable())) {
            PlaybackSubtitleFeature.this.mSubtitleUpdater.start();
         }

      }
   };
   private final SubtitleLoadListener mSubtitleLoadListener = new SubtitleLoadListener() {
      
      // Data is passed to the presenter even when the collection is null or empty; only non-empty
      // collections trigger the loaded metric and log. Calls are dropped while no presenter
      // exists.
      public void onDataLoadResponded(SubtitleLanguage subtitleLanguage, SubtitleCollection subtitleCollection, Optional<Long> bufferStartOffset, Optional<Long> bufferEndOffset) {
         if (PlaybackSubtitleFeature.this.mIsFeatureDestroyed.get()) {
            return;
         }
         if (PlaybackSubtitleFeature.this.mSubtitlePresenter != null) {
            Preconditions.checkNotNull(subtitleLanguage, "language");
            PlaybackSubtitleFeature.this.mSubtitlePresenter.addDataSource(subtitleLanguage, subtitleCollection, bufferStartOffset, bufferEndOffset);
            if (subtitleCollection != null && !subtitleCollection.isEmpty()) {
               Profiler.trigger(PlaybackSubtitleMetrics.SUBTITLE_DATA_LOADED);
               DLog.logf("%s successfully loaded", subtitleLanguage);
            }

         }
      }
   };

   /**
    * Only singletons and the caller's providers are captured here; all playback objects are
    * created later by prepareForPlayback.
    */
   public PlaybackSubtitleFeature(Context context, StreamPreferencesProvider<TimedTextStreamMatcher> timedTextPreferencesProvider, TimedTextConfig defaultTimedTextConfig, AudioStreamGroup audioStreamGroup) {
      this.mContext = Preconditions.checkNotNull(context, "context");
      this.mDownloadService = MediaSystem.getInstance().getDownloadService();
      this.mSubtitleConfig = SubtitleConfig.getInstance();
      this.mLoopRunnerFactory = new LoopRunner.Factory();
      this.mSubtitlesLanguageHelper = new SubtitlesLanguageHelper();
      this.mTimedTextStreamPreferencesProvider = Preconditions.checkNotNull(timedTextPreferencesProvider, "timeTextPreferencesProvider");
      this.mTimedTextConfig = Preconditions.checkNotNull(defaultTimedTextConfig, "timedTextConfig");
      this.mAudioStreamGroup = Preconditions.checkNotNull(audioStreamGroup, "audioStreamGroup");
   }

   /**
    * The null check covers the fields; both are initialised to empty sets and only replaced with
    * checked non-null sets.
    */
   private boolean areForcedNarrativesAvailable() {
      return this.mSupportedNarrativeLanguages != null && !this.mSupportedNarrativeLanguages.isEmpty();
   }

   private boolean areSubtitlesAvailable() {
      return this.mSupportedSubtitleLanguages != null && !this.mSupportedSubtitleLanguages.
         isEmpty();
   }

   /**
    * Both audio getters read the stream group's current active stream each time, so they reflect
    * track switches without caching.
    */
   private String getAudioTrackId() {
      return this.mAudioStreamGroup.getActiveStream().getId();
   }

   private String getCurrentAudioLanguage() {
      return this.mAudioStreamGroup.getActiveStream().getLanguage();
   }

   // An empty track group id keeps every language.
   static ImmutableSet<SubtitleLanguage> getLanguageSetFilteredByTrackGroupId(ImmutableSet<SubtitleLanguage> supportedTimedTextLanguages, String matchingTrackGroupId, boolean shouldFilterSubtitleByTrackGroupId) {
      // With filtering turned off in config the input set is returned unchanged, whatever the
      // group id.
      if (!shouldFilterSubtitleByTrackGroupId) {
         return supportedTimedTextLanguages;
      } else {
         ImmutableSet.Builder<SubtitleLanguage> filteredTimedTextLanguagesBuilder = ImmutableSet.builder();
         Iterator<SubtitleLanguage> languageIterator = supportedTimedTextLanguages.iterator();

         // The inner do-while skips each language whose track group id differs, unless the wanted
         // id is null or empty; for example groups A, B, A with id A yield the two A entries, and
         // with id null all three are kept.
         while(true) {
            SubtitleLanguage subtitle;
            do {
               if (!languageIterator.hasNext()) {
                  return filteredTimedTextLanguagesBuilder.build();
               }

               subtitle = languageIterator.next();
            } while(!Strings.isNullOrEmpty(matchingTrackGroupId) && !Objects.equal(subtitle.getTrackGroupId(), matchingTrackGroupId));

            filteredTimedTextLanguagesBuilder.add(subtitle);
         }
      }
   }

   /**
    * Returns the group id of the first metadata entry whose audio track id equals the given one.
    * Returns null, which disables filtering, when the list is empty, the id is null, or every
    * entry lacks an id while the given id is not empty; every other miss throws.
    */
   static String getMatchingTrackGroupId(ImmutableList<AudioTrackMetadata> audioTrackMetadataList, String audioTrackId) throws IllegalPlayerStateException {
      Preconditions.checkNotNull(audioTrackMetadataList, "audioTrackMetadataList");
      if (audioTrackMetadataList.isEmpty()) {
         DLog.warnf("SubtitleFeature: MLFv2 metadata list is empty");
         return null;
      } else if (audioTrackId == null) {
         DLog.warnf("SubtitleFeature: Null audioTrackId from catalog metadata");
         return null;
      } else {
         // Counts entries with an empty audio track id; when no entry matches, the loop has
         // visited every entry, so the count covers the whole list.
         int missingCount = 0;
         Iterator metadataIterator = audioTrackMetadataList.iterator();

         while(metadataIterator.hasNext()) {
            AudioTrackMetadata audioTrackMetadata = (AudioTrackMetadata)metadataIterator.next();
            if (audioTrackMetadata.getAudioTrackId().isEmpty()) {
               ++missingCount;
            }

            if (Objects.equal(audioTrackMetadata.getAudioTrackId(), audioTrackId)) {
               return audioTrackMetadata.getTrackGroupId();
            }
         }

         // Example: ids "" and "" with requested "x" give count 2 equal to size, so null; ids ""
         // and "y" with "x" give count 1 below 2, so the missing-id error; ids "y" with requested
         // "" throws the no-match error.
         if (missingCount == audioTrackMetadataList.size() && !audioTrackId.isEmpty()) {
            DLog.warnf("SubtitleFeature: AudioTrackId is empty in ALL MLFv2 metadata, but non-empty in catalog metadata");
            return null;
         } else if (missingCount < audioTrackMetadataList.size() && !audioTrackId.isEmpty()) {
            throw new IllegalPlayerStateException("MLFv2 metadata list has missing audioTrackId in some tracks");
         } else {
            throw new IllegalPlayerStateException("No matching audioTrackId from catalog metadata is found in MLFv2 metadata");
         }
      }
   }

   /**
    * orNull passes null through when the helper has no subtitles; the result seeds the downloader
    * in prepareForPlayback.
    */
   private ImmutableSet<SubtitleLanguage> getSupportedSubtitleLanguagesFromContext() {
      ImmutableList<Subtitle> subtitles = (ImmutableList)this.mSubtitlesLanguageHelper.getAvailableSubtitles().orNull();
      return this.mSubtitlesLanguageHelper.transformToSubtitleLanguage(subtitles);
   }

   // A match on language and subtype wins; otherwise the first language-only match is used.
   static SubtitleLanguage getUserPreferredLanguage(ImmutableSet<SubtitleLanguage> supportedSubtitles, List<TimedTextStreamMatcher> timedTextStreamMatchers) {
      // Holds the best candidate seen so far: a language-only match until a full match replaces it
      // and ends the search.
      Object preferredLanguage = null;
      // A null or empty matcher list means there is no preference, so null is returned without
      // scanning.
      if (timedTextStreamMatchers != null && !timedTextStreamMatchers.isEmpty()) {
         Iterator languageIterator = supportedSubtitles.iterator();

         // The outer loop walks languages in set order and the inner loop walks matchers; the
         // first full match in that order wins.
         label88:
         while(languageIterator.hasNext()) {
            SubtitleLanguage candiateLanguage = (SubtitleLanguage)languageIterator.next();
            Iterator matcherIterator = timedTextStreamMatchers.iterator();

            while(true) {
               label83:
               while(true) {
                  if (!matcherIterator.hasNext()) {
                     continue label88;
                  }

                  TimedTextStreamMatcher matcher = (TimedTextStreamMatcher)matcherIterator.next();
                  // Language codes are compared ignoring case, and subtypes are compared by their
                  // string forms, also ignoring case.
                  if (matcher.getLanguage().equalsIgnoreCase(candiateLanguage.getLanguageCode())) {
                     if (!matcher.getSubType().toString().equalsIgnoreCase(candiateLanguage.getSubtitleSubtype().toString())) {
                        if (preferredLanguage == null) {
                           preferredLanguage = candiateLanguage;
                        }
                        // This only leaves the inner loop; the surrounding while(true) re-enters
                        // it, so the same iterator moves on to the next matcher for this language.
                        break label83;
                     }

                     preferredLanguage = candiateLanguage;
                     // Example: languages en with subtype X then en with subtype Y and a single
                     // matcher en/Y: the first is kept as fallback, the second matches fully and
                     // ends both loops.
                     break label88;
                  }
               }
            }
         }

         return (SubtitleLanguage)preferredLanguage;
      } else {
         return null;
      }
   }

   /**
    * Does nothing but warn before prepareForPlayback has created a presenter. Otherwise it filters
    * both sets by the group matching the audio track, gives them to the presenter, settles the
    * preferred language and starts or stops polling.
    */
   private void setAvailableFilteredByTrackGroupId(String audioTrackId, ImmutableSet<SubtitleLanguage> supportedSubtitleLanguages, ImmutableSet<SubtitleLanguage> supportedNarrativeLanguages) {
      if (this.mSubtitlePresenter == null) {
         DLog.warnf("Cannot set available subtitle languages filtered by trackId because SubtitlePresenter has not yet been instantiated");
      } else {
         Preconditions.checkNotNull(supportedSubtitleLanguages, "supportedSubtitleLanguages");
         Preconditions.checkNotNull(supportedNarrativeLanguages, "supportedNarrativeLanguages");
         ImmutableSet<SubtitleLanguage> filteredSubtitleLanguages;
         ImmutableSet<SubtitleLanguage> filteredNarrativeLanguages;
         try {
            // Each set is filtered under its own config flag, so subtitles can be narrowed while
            // narratives are not, or the reverse.
            String matchingTrackGroupId = getMatchingTrackGroupId(this.mAudioTrackMetadataList, audioTrackId);
            filteredSubtitleLanguages = getLanguageSetFilteredByTrackGroupId(supportedSubtitleLanguages, matchingTrackGroupId, this.mSubtitleConfig.isSubtitleLanguageFilteringEnabled());
            filteredNarrativeLanguages = getLanguageSetFilteredByTrackGroupId(supportedNarrativeLanguages, matchingTrackGroupId, this.mSubtitleConfig.isNarrativeLanguageFilteringEnabled());
         } catch (IllegalPlayerStateException e) {
            // When the group cannot be resolved, subtitles fall back to none if filtering is on or
            // to the full set if it is off, and narratives are always emptied.
            filteredSubtitleLanguages = this.mSubtitleConfig.isSubtitleLanguageFilteringEnabled() ? ImmutableSet.of() : supportedSubtitleLanguages;
            filteredNarrativeLanguages = ImmutableSet.of();
            DLog.exceptionf(e, "Can't find trackGroupId for given audioTrackId");
         }

         this.mSubtitlePresenter.setAvailableLanguages(filteredSubtitleLanguages, filteredNarrativeLanguages);
         // A language already shown by the renderer is kept; otherwise the user's stream
         // preferences pick one from the unfiltered set.
         SubtitleLanguage currentSubtitleLanguage = this.getCurrentSubtitleLanguage();
         if (currentSubtitleLanguage == null) {
            currentSubtitleLanguage = getUserPreferredLanguage(supportedSubtitleLanguages, this.mTimedTextStreamPreferencesProvider.get());
         }

         SubtitlePreferences subtitlePreferences = this.mSubtitleConfig.getSubtitlePreferences();
         // With no language found, the stored preferences keep their previous language and type.
         if (currentSubtitleLanguage != null) {
            subtitlePreferences.setLanguageCode(currentSubtitleLanguage.getLanguageCode());
            subtitlePreferences.setSubtitleType(currentSubtitleLanguage.getSubtitleType());
         }

         this.mSubtitlePresenter.updateUserPreferences(subtitlePreferences, Optional.of(SubtitleChangeCause.PLAYBACK_START));
         // The availability checks read the stored member sets, not the filtered ones computed
         // above.
         if (this.areForcedNarrativesAvailable() || this.areSubtitlesAvailable() && subtitlePreferences.areSubtitlesEnabled()) {
            this.mSubtitleUpdater.start();
         } else {
            this.mSubtitleUpdater.stop();
         }

      }
   }

   /**
    * Same rule as in notifyStart and onResume: poll when narratives exist, or when subtitles exist
    * and are enabled; otherwise stop.
    */
   private void startUpdaterIfNecessary(SubtitlePreferences subtitlePreferences) {
      if (!this.areForcedNarrativesAvailable() && (!this.areSubtitlesAvailable() || !subtitlePreferences.areSubtitlesEnabled())) {
         this.mSubtitleUpdater.stop();
      } else {
         this.mSubtitleUpdater.start();
      }

   }

   /**
    * Only the first call proceeds. After it, prepareForPlayback and notifyStart return early and
    * the listeners ignore events, because the updater and presenter are now null.
    */
   public void destroy() {
      if (!this.mIsFeatureDestroyed.getAndSet(true)) {
         this.reset();
         if (this.mSubtitleUpdater != null) {
            this.mSubtitleUpdater.stop();
            this.mSubtitleUpdater = null;
         }

         this.mSubtitlePresenter = null;
         this.mContext = null;
      }
   }

   /**
    * Null until onPlaybackStarting creates the renderer, and it stays null if a session never
    * starts.
    */
   public SubtitleLanguage getCurrentSubtitleLanguage() {
      SubtitleRenderer subtitleRenderer = this.mSubtitleRenderer;
      return subtitleRenderer != null ? subtitleRenderer.getCurrentSubtitleLanguage() : null;
   }

   /**
    * Returns an empty list before prepareForPlayback. Streams come from the helper's subtitles;
    * the presenter's available languages are used only when the helper yields none.
    */
   public ImmutableList<TimedTextStream> getCurrentTimedTextStreams() {
      if (this.mSubtitlePresenter == null) {
         DLog.warnf("getCurrentTimedTextStreams() called before prepareForPlayback() can instantiate a SubtitlePresenter instance");
         return ImmutableList.of();
      } else {
         ImmutableList<Subtitle> subtitles = (ImmutableList)this.mSubtitlesLanguageHelper.getAvailableSubtitles().or(ImmutableList.of());
         List<TimedTextStream> headers = new ArrayList();
         Iterator subtitleIterator = subtitles.iterator();

         while(subtitleIterator.hasNext()) {
            Subtitle subtitle = (Subtitle)subtitleIterator.next();
            DLog.logf("Found time text language %s, %s, %s", subtitle.getLanguageCode(), subtitle.getType(), subtitle.getSubType());
            // Type and subtype are converted by enum name, and the same code and subtype also
            // build the stream's matcher.
            TimedTextSubtype subtype = TimedTextSubtype.Companion.from(subtitle.getSubType().name());
            headers.add(new TimedTextStreamData(subtitle.getDisplayName(), subtitle.getLanguageCode(), TimedTextType.Companion.from(subtitle.getType().name()), subtype, new TimedTextStreamMatcher(subtitle.getLanguageCode(), subtype), subtitle.getDisplayName()));
         }

         LinkedHashSet<SubtitleLanguage> supportedSubtitleLanguages = this.mSubtitlePresenter.getAvailableSubtitles();
         if (headers.isEmpty() && supportedSubtitleLanguages != null) {
            for (SubtitleLanguage language : supportedSubtitleLanguages) {
               DLog.logf("Found time text language %s, %s, %s", language.getLanguageCode(), language.getSubtitleType(), language.getSubtitleSubtype());
               TimedTextSubtype subtype = TimedTextSubtype.Companion.from(language.getSubtitleSubtype().name());
               headers.add(new TimedTextStreamData(language.getDisplayName(), language.getLanguageCode(), TimedTextType.Companion.from(language.getSubtitleType().name()), subtype, new TimedTextStreamMatcher(language.getLanguageCode(), subtype), language.getDisplayName()));
            }
         }

         return ImmutableList.copyOf(headers);
      }
   }

   protected boolean hasPlaybackStarted() {
      return this.mHasPlaybackStarted;
   }

   /**
    * Reflects only the stored preference, so it can be true while no subtitle language is
    * available.
    */
   public boolean isShowingSubtitles() {
      return this.mSubtitleConfig.getSubtitlePreferences().areSubtitlesEnabled();
   }

   /**
    * Called by the start listener and open to callers; the mutex plus mHasPlaybackStarted make
    * repeated calls within a session return early, and reset clears the flag for the next session.
    */
   public void notifyStart() {
      synchronized(this.mMutex) {
         if (this.mIsFeatureDestroyed.get()) {
            return;
         }

         if (this.mHasPlaybackStarted) {
            return;
         }

         this.mHasPlaybackStarted = true;
         this.onPlaybackStarting();
         boolean subtitlesEnabled = this.mSubtitleConfig.getSubtitlePreferences().areSubtitlesEnabled();
         if (this.areForcedNarrativesAvailable() || subtitlesEnabled && this.areSubtitlesAvailable()) {
            this.mSubtitleUpdater.start();
         }
      }

   }

   /**
    * Refilters only when the active audio track id differs from the one recorded at start or at
    * the last resume.
    */
   protected void onPlaybackResume() {
      String trackId = this.getAudioTrackId();
      if (!Objects.equal(trackId, this.mAudioTrackId)) {
         this.mAudioTrackId = trackId;
         this.setAvailableFilteredByTrackGroupId(this.mAudioTrackId, this.mSupportedSubtitleLanguages, this.mSupportedNarrativeLanguages);
      }
   }

   /**
    * Runs once per session from notifyStart, and only when prepareForPlayback has finished. The
    * order matters: the text controller is initialized before the renderer uses it, the renderer
    * exists before the presenter is initialized with it, and the download starts last.
    */
   protected void onPlaybackStarting() {
      if (this.mIsFeatureActive) {
         ContentFetcherPluginExecutorFactory contentFetcherPluginExecutorFactory = new ContentFetcherPluginExecutorFactory();
         // The executor runs only the subtitle plugin; its completion callback tells the
         // downloader the fetch has finished.
         ContentFetcherPluginExecutor pluginExecutor = contentFetcherPluginExecutorFactory.newPluginExecutor(this.mContentFetcherPluginContent, ImmutableSet.of(this.mSubtitlePlugin));
         pluginExecutor.addPluginListener(new ContentFetcherPluginExecutorListener() {
            public void onDownloadStart(ContentFetcherPlugin plugin) {
               DLog.devf("onDownloadStart plugin: %s", plugin);
            }

            public void onDownloadComplete(ContentFetcherPlugin plugin, TimeSpan downloadTimeSpan) {
               DLog.devf("onDownloadComplete plugin: %s timespan: %s ", plugin, downloadTimeSpan);
               PlaybackSubtitleFeature.this.mSubtitleDownloader.downloadFinished();
            }
         });
         pluginExecutor.start();

         // If reading the metadata throws, the list stays empty, so getMatchingTrackGroupId later
         // returns null and languages are not filtered by track group; the track id and spoken
         // language then keep their earlier values.
         try {
            this.mAudioTrackMetadataList = this.mPlaybackExperienceController.getAudioTrackMetadataList();
            this.mAudioTrackId = this.getAudioTrackId();
            this.mSpokenLanguage = this.getCurrentAudioLanguage();
         } catch (IllegalPlayerStateException e) {
            this.mAudioTrackMetadataList = ImmutableList.of();
            Throwables2.propagateIfWeakMode(e);
         }

         this.mSubtitleTextController.initialize(null);
         this.mSubtitleRenderer = SubtitleRendererFactory.createSubtitleRenderer(this.mVideoPresentation.getPlayer(), this.mSubtitleTextController, this.mPlaybackExperienceController, this.mSpokenLanguage);
         this.mSpokenLanguageChangeListener = new SpokenLanguageChangeListener(this.mSubtitleRenderer);
         // The listener keeps the renderer's spoken language current when the audio track changes;
         // reset removes it.
         this.mPlaybackEventDispatch.addAudioTrackChangeListener(this.mSpokenLanguageChangeListener);
         if (this.mSubtitlePresenter != null) {
            DLog.logf("SubtitlePresenter has been properly instantiated. Proceeding with initializing SubtitlePresenter");
            this.mSubtitlePresenter.initialize(new SubtitleRenderPresetsAivFactory(this.mContext).create(SubtitlePresets.DEFAULT_PRESETS), SubtitleRenderPresetsDeviceRetriever.DEFAULT_RETRIEVER.getDefaultPresets(), this.mSubtitleRenderer, this.mSubtitleEventReporter);
         }

         // Languages and data reported by the downloader arrive only after the presenter already
         // holds its renderer.
         this.mSubtitleDownloader.startDownload();
         SubtitlePreferences subtitlePreferences = this.mSubtitleConfig.getSubtitlePreferences();
         // Subtitle settings are disabled for Sye controllers and enabled for all others, then
         // written back to the shared config.
         if (this.mPlaybackExperienceController instanceof SyePlaybackExperienceController) {
            subtitlePreferences.setSubtitlesSettingsEnabled(false);
         } else {
            subtitlePreferences.setSubtitlesSettingsEnabled(true);
         }

         this.mSubtitleConfig.setSubtitlePreferences(subtitlePreferences);
      }
   }

   /**
    * Both arguments are checked even after destroy, when the rest is skipped. The feature becomes
    * active only at the end, after every collaborator exists.
    */
   public void prepareForPlayback(VideoPresentation videoPresentation, ViewGroup subtitleContainer) {
      Preconditions.checkNotNull(videoPresentation, "videoPresentation");
      Preconditions.checkNotNull(subtitleContainer, "viewGroup");
      if (!this.mIsFeatureDestroyed.get()) {
         // The poll interval comes from config; the lambda copies the presenter to a local so that
         // destroy nulling the field between the check and the call cannot cause a null
         // dereference.
         this.mSubtitleUpdater = this.mLoopRunnerFactory.newLoopRunner(this.mSubtitleConfig.getSubtitleUpdatePollMillis(), () -> {
            SubtitlePresenter subtitlePresenter = this.mSubtitlePresenter;
            if (subtitlePresenter != null) {
               subtitlePresenter.updateSubtitles();
            }

         });
         // Which text controller renders into the container is chosen by a config flag; the
         // presenter below is built on the same controller.
         this.mSubtitleTextController = this.mSubtitleConfig.isTTMLV2FullySupportedInRothko() ? new TTMLV2SubtitleTextController(subtitleContainer) : new DefaultSubtitleTextController(subtitleContainer);
         this.mSubtitlePresenter = new SubtitlePresenter(this.mContext, this.mSubtitleTextController, this.mTimedTextConfig);
         this.mVideoPresentation = videoPresentation;
         VideoPlayer videoPlayer = videoPresentation.getPlayer();
         PlaybackEventReporter playbackEventReporter = videoPresentation.getReporter();
         VideoSpecification videoSpecification = videoPresentation.getSpecification();
         VideoOptions videoOptions = videoPresentation.getVideoOptions();
         this.mPlaybackExperienceController = videoPlayer.getPlaybackExperienceController();
         // Without a storage path on the presentation, plugin files go under
         // streaming-plugins/<titleId> in the general file directory.
         File mediaDir = this.mVideoPresentation.getStoragePath() != null ? this.mVideoPresentation.getStoragePath() : new File(StorageHelper.getInstance().getGeneralFileDir(), String.format("streaming-plugins/%s", videoSpecification.getTitleId()));
         this.mContentFetcherPluginContent = new ContentFetcherPluginContext(videoSpecification, mediaDir, playbackEventReporter, ContentFetcherPluginContext.PluginSessionType.PLAYBACK, true, null, videoOptions.getSessionContext(), null);
         this.mSubtitlePlugin = (new SubtitleContentPlugin.PluginProvider(this.mDownloadService)).get();
         this.mSubtitlePlugin.init(this.mContentFetcherPluginContent);
         // The helper must be initialized here, before getSupportedSubtitleLanguagesFromContext is
         // used to seed the downloader below.
         this.mSubtitlesLanguageHelper.initialize(videoSpecification, this.mContentFetcherPluginContent.getConsumptionType(), videoOptions, this.mPlaybackExperienceController);
         PlaybackControllerContext controllerContext = new PlaybackControllerContext("Main");
         // Player events reach this feature only through this dispatch, which carries the three
         // listeners registered here and in onPlaybackStarting.
         this.mPlaybackEventDispatch = (new PlaybackEventDispatchFactory()).createAndAttachDispatch(videoPlayer, controllerContext);
         this.mPlaybackEventDispatch.initialize();
         this.mPlaybackEventDispatch.addPlaybackStateEventListener(this.mPlaybackStateEventListener);
         this.mSubtitleEventReporter = new SubtitleEventReporter(this.mPlaybackExperienceController.getAloysiusReporter().getAloysiusTimedTextReporter());
         this.mPlaybackEventDispatch.addPlaybackStateEventListener(this.mSubtitleEventReporter);
         this.mSubtitleDownloader = SubtitleDownloaderFactory.createDownloader(this.mPlaybackExperienceController, this.mLanguageSupportedListener, this.mSubtitleLoadListener, this.getSupportedSubtitleLanguagesFromContext(), this.mSubtitlePlugin);
         this.mSubtitleDownloader.initialize();
         this.mIsFeatureActive = true;
      }
   }

   /**
    * The helper is reset on every call; the rest runs only for an active session. It records usage
    * counters, tears down the downloader and listeners, clears the presenter and plugin, and
    * clears the flags so a new prepare and start cycle can run. The presenter object itself is
    * kept until destroy or the next prepareForPlayback.
    */
   public void reset() {
      this.mSubtitlesLanguageHelper.reset();
      if (this.mIsFeatureActive) {
         SubtitlePreferences subtitlePreferences = this.mSubtitleConfig.getSubtitlePreferences();
         if (!subtitlePreferences.areSubtitlesEnabled()) {
            Profiler.incrementCounter("Subtitle-Disabled");
         } else {
            // Enabled sessions are counted by preset source: the service counter only when the
            // source is AIV_SERVICE, the device counter otherwise.
            boolean fromService = subtitlePreferences.getPresetSource() == SubtitlePresetSource.AIV_SERVICE;
            String metrics = fromService ? "Subtitle-Enabled-Presets-AIVService" : "Subtitle-Enabled-Presets-Device";
            Profiler.incrementCounter(metrics);
         }

         this.mSubtitleDownloader.destroy();
         this.mPlaybackEventDispatch.removePlaybackStateEventListener(this.mPlaybackStateEventListener);
         this.mPlaybackEventDispatch.removePlaybackStateEventListener(this.mSubtitleEventReporter);
         if (this.mSpokenLanguageChangeListener != null) {
            this.mPlaybackEventDispatch.removeAudioTrackChangeListener(this.mSpokenLanguageChangeListener);
         }

         if (this.mSubtitlePresenter != null) {
            DLog.logf("Clearing SubtitlePresenter");
            this.mSubtitlePresenter.clear();
         }

         this.mSubtitleUpdater.stop();
         this.mSubtitlePlugin.clear();
         this.mIsFeatureActive = false;
         this.mHasPlaybackStarted = false;
         this.mSpokenLanguage = null;
         this.mSubtitleEventReporter = null;
      }
   }

   /**
    * Before prepareForPlayback the call is ignored and the value is not stored, so the next
    * presenter is built with the earlier config.
    */
   public void setTimedTextConfig(TimedTextConfig timedTextConfig) {
      if (this.mSubtitlePresenter == null) {
         DLog.warnf("Cannot set timed text config because SubtitlePresenter has not yet been instantiated");
      } else {
         this.mTimedTextConfig = Preconditions.checkNotNull(timedTextConfig, "timedTextConfig");
         this.mSubtitlePresenter.setAvailableTimedTexPreferences(timedTextConfig);
      }
   }

   /**
    * Persists the enabled flag to the shared config, tells the presenter with a system-change
    * cause, then applies the polling rule.
    */
   public void showSubtitles(boolean enable) {
      if (this.mSubtitlePresenter == null) {
         DLog.warnf("Cannot show subtitles because SubtitlePresenter has not yet been instantiated");
      } else {
         SubtitlePreferences subtitlePreferences = this.mSubtitleConfig.getSubtitlePreferences();
         subtitlePreferences.setSubtitlesEnabled(enable);
         this.mSubtitleConfig.setSubtitlePreferences(subtitlePreferences);
         this.mSubtitlePresenter.updateUserPreferences(subtitlePreferences, Optional.of(SubtitleChangeCause.SYSTEM_VALUE_CHANGE));
         this.startUpdaterIfNecessary(subtitlePreferences);
      }
   }

   /**
    * Holds the renderer created for the current session, so each session registers a fresh
    * listener.
    */
   private class SpokenLanguageChangeListener implements AudioTrackChangeListener {
      private final SubtitleRenderer mSubtitleRenderer;

      public SpokenLanguageChangeListener(SubtitleRenderer subtitleRenderer) {
         this.mSubtitleRenderer = Preconditions.checkNotNull(subtitleRenderer, "subtitleRenderer");
      }

      public void onAudioTrackChangeStarted(Optional<String> fromTrack, Optional<String> toTrack) {
      }

      /**
       * The status is not checked; the active stream's language is re-read after every completed
       * change, even a failed one.
       */
      public void onAudioTrackChangeCompleted(AudioTrackChangeListener.Status status) {
         PlaybackSubtitleFeature.this.mSpokenLanguage = PlaybackSubtitleFeature.this.getCurrentAudioLanguage();
         this.mSubtitleRenderer.updateSpokenLanguage(PlaybackSubtitleFeature.this.mSpokenLanguage);
      }
   }
}
