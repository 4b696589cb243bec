package com.amazon.avod.media.playback.reporting.aloysius.state;

import com.amazon.avod.fsm.BlockingStateMachine;
import com.amazon.avod.fsm.State;
import com.amazon.avod.fsm.StateBuilder;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusInteractionReporter.Type;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * State Machine for {@link com.amazon.avod.media.playback.reporting.aloysius.AloysiusInteractionReporter}
 */
public class InteractionEventStateMachine extends BlockingStateMachine<Type, Type> {

    /**
     * @return {@code InteractionEventStateMachine} for the current process, will never be {@code null}.
     */
    public static InteractionEventStateMachine getInstance() {
        // Holder idiom: the instance is created when SingletonHolder is first loaded, not when
        // this class is loaded, and class initialisation makes the creation happen once.
        return SingletonHolder.sInstance;
    }

    /**
     * Creates a new instance of this class.
     */
    InteractionEventStateMachine() {
        super("InteractionEventStateMachine");

        // All states and transitions are registered here, and the machine is started in Stop
        // before the constructor returns, so every instance is usable immediately.
        setupStateMachine();
    }

    /**
     * Constructs each state, building and setting transitions for each state.
     * NOTE: We should clearly document the transitions to keep team members informed of the state machine
     */
    private void setupStateMachine() {
        final InteractionEventState stopState = new InteractionEventState(this, Type.Stop);
        final InteractionEventState playState = new InteractionEventState(this, Type.Play);
        final InteractionEventState pauseState = new InteractionEventState(this, Type.Pause);
        final InteractionEventState nextState = new InteractionEventState(this, Type.Next);
        final InteractionEventState previousState = new InteractionEventState(this, Type.Previous);
        final InteractionEventState timedTextOnState = new InteractionEventState(this, Type.TimedTextOn);
        final InteractionEventState timedTextOffState = new InteractionEventState(this, Type.TimedTextOff);
        final InteractionEventState fullscreenOnState = new InteractionEventState(this, Type.FullscreenOn);
        final InteractionEventState fullscreenOffState = new InteractionEventState(this, Type.FullscreenOff);
        final InteractionEventState seekForwardState = new InteractionEventState(this, Type.SeekForward);
        final InteractionEventState seekBackwardState = new InteractionEventState(this, Type.SeekBackward);
        final InteractionEventState showControlsState = new InteractionEventState(this, Type.ShowControls);
        final InteractionEventState trackChangeState = new InteractionEventState(this, Type.TrackChange);
        final InteractionEventState navigationState = new InteractionEventState(this, Type.Navigation);

        // To make life easier later on when adding all the transitions, we have the following lists
        // for reuse:
        final List<InteractionEventState> playbackControlStates = ImmutableList.of(
                playState,
                pauseState,
                nextState,
                previousState,
                timedTextOnState,
                timedTextOffState,
                fullscreenOnState,
                fullscreenOffState
        );
        final List<InteractionEventState> seekAndNavigationStates = ImmutableList.of(
                seekForwardState,
                seekBackwardState,
                showControlsState,
                trackChangeState,
                navigationState
        );
        // This list holds all fourteen states, and the loops below use it as the set of targets. A
        // new state that is left out of it cannot be reached.
        final List<InteractionEventState> allStates = ImmutableList.<InteractionEventState>builder()
                .add(stopState)
                .addAll(playbackControlStates)
                .addAll(seekAndNavigationStates)
                .build();

        // Stop can only be transitioned from. Transition from Stopped -> Play and then build all the transitions for
        // playbackControlStates
        setupState(stopState).registerTransition(Type.Play, playState);

        // All transitions are allowed from Play, Pause, Next, Previous, TimedTextOn, TimedTextOff, FullscreenOn and
        // FullscreenOff but not themselves.
        // For the sake of simplification: if a user presses the nextEpisode button after only 100ms of the previous
        // video playing, then both the Next state and Play state should be reported back to insights.
        for (final InteractionEventState playbackControlState : playbackControlStates) {
            final StateBuilder<Type, Type> stateBuilder = setupState(playbackControlState);
            for (final InteractionEventState state : allStates) {
                // Transitions from a playback-control state to itself are skipped. For example,
                // Pause followed by Pause has no registered transition.
                if (playbackControlState.getType() != state.getType()) {
                    // The trigger type doubles as the key for the target state, so a trigger of
                    // type X always leads to the state of type X.
                    stateBuilder.registerTransition(state.getType(), state);
                }
            }
        }

        // All transitions are allowed from seekForward, seekBackward, showControls, trackChanged and navigation
        //
        // A user can press the seek button, choose a new language and return to the video before a previous piece of
        // timedText grabbing data finished. To handle that scenario, we relax our state restrictions and allow all
        // transitions from navigation and seek transitions.
        //
        // We are intentionally allowing transitions to the state we are already in because the potential loss of data
        // is worse than repeated data and it will be easy to detect and remove duplicate if necessary.
        for (final InteractionEventState navigationState1 : seekAndNavigationStates) {
            final StateBuilder<Type, Type> stateBuilder = setupState(navigationState1);
            for (final InteractionEventState state : allStates) {
                // Self-transitions are registered as well, so each of these five states accepts
                // all fourteen trigger types.
                stateBuilder.registerTransition(state.getType(), state);
            }
        }

        // We start in the stopped state.
        start(stopState);
    }

    /**
     * {@inheritDoc}
     *
     * @param initialState {@inheritDoc}. Must not be {@code null}.
     */
    @Override
    public void start(final State<Type, Type> initialState) {
        // Fails fast with NullPointerException before the base class is touched.
        Preconditions.checkNotNull(initialState, "initialState");
        super.start(initialState);
        DLog.logf("IESM has been started and is entering %s state", initialState.getType());
    }

    static class SingletonHolder {
        /**
         * Created eagerly when SingletonHolder is first loaded, and this creation both builds and
         * starts the machine.
         */
        private static volatile InteractionEventStateMachine sInstance = new InteractionEventStateMachine();
    }
}
