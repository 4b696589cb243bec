/*
 * Turns voice directives for on-screen playback into calls on a playback controller. When the base
 * plugin initializes, one responder is registered for each directive class. Each responder picks
 * the target controller at the moment its directive arrives, calls it, and then accepts or rejects
 * the directive. Play, pause, stop, next and previous go to any GUIPlaybackController. Rewind,
 * seeking, favourites, shuffle and repeat are sent only when the chosen controller also implements
 * the matching capability type; otherwise the unsupported-action handler is told and the directive
 * is rejected.
 */
package com.amazon.music.voice;

import com.amazon.alexa.voice.core.Consumable;
import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.core.VoiceResponder;
import com.amazon.alexa.voice.superbowl.VoicePlugin;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackAdjustSeekPositionDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackDisableRepeatDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackDisableShuffleDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackEnableRepeatDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackEnableRepeatOneDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackEnableShuffleDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackFastForwardDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackFavoriteDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackNextDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackPauseDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackPlayDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackPreviousDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackRewindDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackSetSeekPositionDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackStartOverDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackStopDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackUnFavoriteDirective;

import java.util.concurrent.RejectedExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GUIPlaybackPlugin extends VoicePlugin {

    private static final Logger LOG = LoggerFactory.getLogger(GUIPlaybackPlugin.class.getSimpleName());

    /**
     * The fallback target. It is set by the constructor and used whenever the podcast path is not
     * fully set up and active.
     */
    private GUIPlaybackController musicPlaybackController;
    /**
     * Optional. It is ignored unless podcastMediaSessionStateProvider is also set and reports an
     * active session.
     */
    private GUIPlaybackController podcastPlaybackController;
    /**
     * Every rejecting branch calls this without a null check, so it must be supplied through
     * addUnsupportedActionHandler before any directive arrives that the current controller cannot
     * serve.
     */
    private UnsupportedActionHandler unsupportedActionHandler;
    /**
     * Polled on every directive, so a switch between podcast and music takes effect for the next
     * directive without registering responders again.
     */
    private MediaSessionStateProvider podcastMediaSessionStateProvider;

    /**
     * A handler for callers that need nothing beyond the rejection. It ignores the report, and the
     * responder still rejects the directive afterwards.
     */
    public static class SimpleUnsupportedActionHandler implements UnsupportedActionHandler {
        @Override
        public void onUnsupportedActionReceived() {
        }
    }


    /**
     * Package-private. Only the music controller is required here; the podcast pieces and the
     * unsupported-action handler are attached later through their setters.
     */
    GUIPlaybackPlugin(final GUIPlaybackController musicPlaybackController){
        this.musicPlaybackController = musicPlaybackController;
    }


    /**
     * Each responder instance is bound to exactly one directive class. The seek responders cast
     * directive.get() to a specific directive type and rely on this pairing, so changing a class
     * here without changing the matching factory breaks that cast.
     */
    private void addSupportedDirectivesResponders(){
        addResponderInSequence(createPlayResponder(), GUIPlaybackPlayDirective.class);
        addResponderInSequence(createPauseResponder(), GUIPlaybackPauseDirective.class);
        addResponderInSequence(createStopResponder(), GUIPlaybackStopDirective.class);
        addResponderInSequence(createNextResponder(), GUIPlaybackNextDirective.class);
        addResponderInSequence(createPreviousResponder(), GUIPlaybackPreviousDirective.class);
        addResponderInSequence(createRewindResponder(), GUIPlaybackRewindDirective.class);
        addResponderInSequence(createFastForwardResponder(), GUIPlaybackFastForwardDirective.class);
        addResponderInSequence(createStartOverResponder(), GUIPlaybackStartOverDirective.class);
        addResponderInSequence(createAdjustSeekPositionResponder(), GUIPlaybackAdjustSeekPositionDirective.class);
        addResponderInSequence(createSetSeekPositionResponder(), GUIPlaybackSetSeekPositionDirective.class);
        addResponderInSequence(createFavouriteResponder(), GUIPlaybackFavoriteDirective.class);
        addResponderInSequence(createUnFavouriteResponder(), GUIPlaybackUnFavoriteDirective.class);
        addResponderInSequence(createEnableShuffleResponder(), GUIPlaybackEnableShuffleDirective.class);
        addResponderInSequence(createDisableShuffleResponder(), GUIPlaybackDisableShuffleDirective.class);
        addResponderInSequence(createEnableRepeatResponder(), GUIPlaybackEnableRepeatDirective.class);
        addResponderInSequence(createEnableRepeatOneResponder(), GUIPlaybackEnableRepeatOneDirective.class);
        addResponderInSequence(createDisableRepeatResponder(), GUIPlaybackDisableRepeatDirective.class);
    }

    /**
     * This and the other transport responders need no capability check, because play, pause, stop,
     * next and previous belong to GUIPlaybackController itself.
     */
    private VoiceResponder createPlayResponder() {
        return new VoiceResponder(){
            @Override
            public void respond(Consumable<Directive> directive) {
                // The controller is looked up on each call rather than captured when the responder
                // is created, so later setter calls affect directives that arrive afterwards.
                getPlaybackController().play();
                // Accept runs only after the controller call returns, so if the controller throws,
                // this responder neither accepts nor rejects the directive.
                directive.accept();
            }
        };
    }


    private VoiceResponder createPauseResponder() {
        return new VoiceResponder(){
            @Override
            public void respond(Consumable<Directive> directive) {
                getPlaybackController().pause();
                directive.accept();
            }
        };
    }

    private VoiceResponder createStopResponder() {
        return new VoiceResponder(){
            @Override
            public void respond(Consumable<Directive> directive) {
                getPlaybackController().stop();
                directive.accept();
            }
        };
    }


    private VoiceResponder createNextResponder() {
        return new VoiceResponder(){
            @Override
            public void respond(Consumable<Directive> directive) {
                getPlaybackController().next();
                directive.accept();
            }
        };
    }

    private VoiceResponder createPreviousResponder() {
        return new VoiceResponder(){
            @Override
            public void respond(Consumable<Directive> directive) {
                getPlaybackController().previous();
                directive.accept();
            }
        };
    }

    /**
     * Rewind, fast-forward and start-over share one pattern: only an EMPPlaybackController can
     * serve them.
     */
    private VoiceResponder createRewindResponder() {
        return new VoiceResponder(){
            @Override
            public void respond(Consumable<Directive> directive) {
                final GUIPlaybackController guiPlaybackController = getPlaybackController();
                // The check uses the controller chosen for this directive. With an active podcast
                // session, a podcast controller that is not an EMPPlaybackController causes a
                // rejection even if the music controller could rewind.
                if (guiPlaybackController instanceof EMPPlaybackController){
                    ((EMPPlaybackController)guiPlaybackController).rewind();
                    directive.accept();
                }else{
                    // The handler is notified before the rejection, so anything it does happens
                    // before the directive is marked as failed.
                    unsupportedActionHandler.onUnsupportedActionReceived();
                    // The exception only carries the reason into reject; nothing is thrown here.
                    directive.reject(new RejectedExecutionException("Unsupported action - Rewind"));
                }
            }
        };
    }

    private VoiceResponder createFastForwardResponder() {
        return new VoiceResponder(){
            @Override
            public void respond(Consumable<Directive> directive) {
                final GUIPlaybackController guiPlaybackController = getPlaybackController();
                if (guiPlaybackController instanceof EMPPlaybackController){
                    ((EMPPlaybackController)guiPlaybackController).fastForward();
                    directive.accept();
                }else{
                    unsupportedActionHandler.onUnsupportedActionReceived();
                    directive.reject(new RejectedExecutionException("Unsupported action - FastForward"));
                }
            }
        };
    }

    private VoiceResponder createStartOverResponder() {
        return new VoiceResponder(){
            @Override
            public void respond(Consumable<Directive> directive) {
                final GUIPlaybackController guiPlaybackController = getPlaybackController();
                if (guiPlaybackController instanceof EMPPlaybackController){
                    ((EMPPlaybackController)guiPlaybackController).startOver();
                    directive.accept();
                }else{
                    unsupportedActionHandler.onUnsupportedActionReceived();
                    directive.reject(new RejectedExecutionException("Unsupported action - StartOver"));
                }
            }
        };
    }

    /**
     * Served only by an AlexaSeekController, which receives a delta taken from the directive.
     */
    private VoiceResponder createAdjustSeekPositionResponder() {
        return new VoiceResponder(){
            @Override
            public void respond(Consumable<Directive> directive) {
                final GUIPlaybackController guiPlaybackController = getPlaybackController();
                // The cast runs before the capability check, so it happens even when the directive
                // ends up rejected. It holds because addSupportedDirectivesResponders pairs this
                // responder only with this directive class.
                final GUIPlaybackAdjustSeekPositionDirective guiPlaybackAdjustSeekPositionDirective = (GUIPlaybackAdjustSeekPositionDirective)directive.get();
                if (guiPlaybackController instanceof AlexaSeekController){
                    ((AlexaSeekController)guiPlaybackController).adjustSeekPosition(guiPlaybackAdjustSeekPositionDirective.deltaPosition);
                    directive.accept();
                }else{
                    unsupportedActionHandler.onUnsupportedActionReceived();
                    directive.reject(new RejectedExecutionException("Unsupported action - Adjust Seek Position"));
                }
            }
        };
    }

    /**
     * Needs the same AlexaSeekController capability as the adjust responder, but passes the value
     * from getPosition() instead of a delta.
     */
    private VoiceResponder createSetSeekPositionResponder() {
        return new VoiceResponder(){
            @Override
            public void respond(Consumable<Directive> directive) {
                final GUIPlaybackController guiPlaybackController = getPlaybackController();
                final GUIPlaybackSetSeekPositionDirective guiPlaybackSetSeekPositionDirective = (GUIPlaybackSetSeekPositionDirective)directive.get();
                if (guiPlaybackController instanceof AlexaSeekController){
                    ((AlexaSeekController)guiPlaybackController).setSeekPosition(guiPlaybackSetSeekPositionDirective.getPosition());
                    directive.accept();
                }else{
                    unsupportedActionHandler.onUnsupportedActionReceived();
                    directive.reject(new RejectedExecutionException("Unsupported action - Set Seek Position"));
                }
            }
        };
    }

    /**
     * Favourite and un-favourite both require AlexaFavouritesController and differ only in which
     * of its two methods they call.
     */
    private VoiceResponder createFavouriteResponder() {
        return new VoiceResponder(){
            @Override
            public void respond(Consumable<Directive> directive) {
                final GUIPlaybackController guiPlaybackController = getPlaybackController();
                if (guiPlaybackController instanceof AlexaFavouritesController){
                    ((AlexaFavouritesController)guiPlaybackController).toggleFavourite();
                    directive.accept();
                }else{
                    unsupportedActionHandler.onUnsupportedActionReceived();
                    directive.reject(new RejectedExecutionException("Unsupported action - Favorite"));
                }
            }
        };
    }

    private VoiceResponder createUnFavouriteResponder() {
        return new VoiceResponder(){
            @Override
            public void respond(Consumable<Directive> directive) {
                final GUIPlaybackController guiPlaybackController = getPlaybackController();
                if (guiPlaybackController instanceof AlexaFavouritesController){
                    ((AlexaFavouritesController)guiPlaybackController).toggleUnFavourite();
                    directive.accept();
                }else{
                    unsupportedActionHandler.onUnsupportedActionReceived();
                    directive.reject(new RejectedExecutionException("Unsupported action - UnFavorite"));
                }
            }
        };
    }

    /**
     * The four shuffle and repeat responders below all require AlexaPlaylistController. Each calls
     * one method on it and reads nothing from the directive.
     */
    private VoiceResponder createEnableShuffleResponder() {
        return new VoiceResponder(){
            @Override
            public void respond(Consumable<Directive> directive) {
                final GUIPlaybackController guiPlaybackController = getPlaybackController();
                if (guiPlaybackController instanceof AlexaPlaylistController){
                    ((AlexaPlaylistController)guiPlaybackController).enableShuffle();
                    directive.accept();
                }else{
                    unsupportedActionHandler.onUnsupportedActionReceived();
                    directive.reject(new RejectedExecutionException("Unsupported action - Enable Shuffle"));
                }
            }
        };
    }

    private VoiceResponder createDisableShuffleResponder() {
        return new VoiceResponder(){
            @Override
            public void respond(Consumable<Directive> directive) {
                final GUIPlaybackController guiPlaybackController = getPlaybackController();
                if (guiPlaybackController instanceof AlexaPlaylistController){
                    ((AlexaPlaylistController)guiPlaybackController).disableShuffle();
                    directive.accept();
                }else{
                    unsupportedActionHandler.onUnsupportedActionReceived();
                    directive.reject(new RejectedExecutionException("Unsupported action - Disable Shuffle"));
                }
            }
        };
    }

    private VoiceResponder createEnableRepeatResponder() {
        return new VoiceResponder(){
            @Override
            public void respond(Consumable<Directive> directive) {
                final GUIPlaybackController guiPlaybackController = getPlaybackController();
                if (guiPlaybackController instanceof AlexaPlaylistController){
                    ((AlexaPlaylistController)guiPlaybackController).enableRepeat();
                    directive.accept();
                }else{
                    unsupportedActionHandler.onUnsupportedActionReceived();
                    directive.reject(new RejectedExecutionException("Unsupported action - Enable Repeat"));
                }
            }
        };
    }

    private VoiceResponder createEnableRepeatOneResponder() {
        return new VoiceResponder(){
            @Override
            public void respond(Consumable<Directive> directive) {
                final GUIPlaybackController guiPlaybackController = getPlaybackController();
                if (guiPlaybackController instanceof AlexaPlaylistController){
                    ((AlexaPlaylistController)guiPlaybackController).enableRepeatOne();
                    directive.accept();
                }else{
                    unsupportedActionHandler.onUnsupportedActionReceived();
                    directive.reject(new RejectedExecutionException("Unsupported action - Enable Repeat One"));
                }
            }
        };
    }

    private VoiceResponder createDisableRepeatResponder() {
        return new VoiceResponder(){
            @Override
            public void respond(Consumable<Directive> directive) {
                final GUIPlaybackController guiPlaybackController = getPlaybackController();
                if (guiPlaybackController instanceof AlexaPlaylistController){
                    ((AlexaPlaylistController)guiPlaybackController).disableRepeat();
                    directive.accept();
                }else{
                    unsupportedActionHandler.onUnsupportedActionReceived();
                    directive.reject(new RejectedExecutionException("Unsupported action - Disable Repeat"));
                }
            }
        };
    }

    /**
     * Example: with a podcast controller and provider both set, the podcast controller gets the
     * directive if isActive() returns true. If isActive() returns false, or either podcast field
     * is still null, the music controller gets it. The null checks come first, so isActive() is
     * never called on a missing provider.
     */
    private GUIPlaybackController getPlaybackController(){
        if (podcastPlaybackController != null && podcastMediaSessionStateProvider != null && podcastMediaSessionStateProvider.isActive()){
            return podcastPlaybackController;
        }else{
            return musicPlaybackController;
        }
    }

    /**
     * Replaces any earlier handler; only one is kept.
     */
    public void addUnsupportedActionHandler(final UnsupportedActionHandler unsupportedActionHandler){
        this.unsupportedActionHandler = unsupportedActionHandler;
    }

    /**
     * Registration happens here rather than in the constructor, so the responders exist only after
     * the base plugin calls this hook.
     */
    @Override
    protected void onInitialize() {
        addSupportedDirectivesResponders();
    }

    /**
     * Can be set or replaced at any time. Because getPlaybackController reads it for each
     * directive, setting it to null sends all later directives to the music controller.
     */
    public void setPodcastMediaSessionStateProvider(MediaSessionStateProvider podcastMediaSessionStateProvider) {
        this.podcastMediaSessionStateProvider = podcastMediaSessionStateProvider;
    }

    /**
     * Also read for each directive. It is used only while the provider exists and reports an
     * active session.
     */
    public void setPodcastPlaybackController(GUIPlaybackController podcastPlaybackController) {
        this.podcastPlaybackController = podcastPlaybackController;
    }
}
