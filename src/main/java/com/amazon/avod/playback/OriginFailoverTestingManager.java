package com.amazon.avod.playback;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.content.urlvending.FailoverMode;
import com.amazon.avod.content.urlvending.FailoverType;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.player.VideoPlaybackEngine;
import com.amazon.avod.playback.session.PlaybackSession;
import com.amazon.avod.playback.smoothstream.diagnostics.DiagnosticsConfig;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Lets an origin failover be triggered manually, either once or repeatedly ("zig-zag").
 * Only active when the diagnostics view is available.
 */
public class OriginFailoverTestingManager {
    /**
     * Null when the diagnostics view is unavailable; every public method then returns without
     * doing anything.
     */
    private final ScheduledExecutorService mExecutor;
    
    /**
     * Holds at most one repeating task; each new zig-zag setting cancels the one before it.
     */
    private ScheduledFuture<?> mZigZagScheduledTask;
    
    public OriginFailoverTestingManager() {
    	// One thread is enough because only a single zig-zag task is ever scheduled at a time.
    	this(DiagnosticsConfig.getInstance().isDiagnosticsViewAvailable() 
    		? ScheduledExecutorBuilder.newBuilderFor("OriginFailoverTestingManager")
    				.withFixedThreadPoolSize(1).withProfilerTraceLevel(Profiler.TraceLevel.DEBUG).build() : null);
    }
        
    /**
     * Package-private so a caller can supply its own scheduler, or null to disable the manager
     * entirely.
     */
    OriginFailoverTestingManager(final ScheduledExecutorService scheduledExecutorService) {
    	mExecutor = scheduledExecutorService;
    }

    /**
     * Cancels with interruption; the field keeps pointing at the cancelled future, so a later call
     * only cancels it again.
     */
    private void cancelRepeatingTask() {
        if ((null != mZigZagScheduledTask)) {
        	mZigZagScheduledTask.cancel(true);
        }
    }

    /**
     * Triggers a failover on the content URL selector of the given session at the current playback position.
     * 
     * @param failoverType the type of failover to trigger
     * @param failoverMode the failover mode, may be null
     * @param playbackSession the session whose content should fail over
     */
    public void manuallyTriggerFailover(final FailoverType failoverType, final FailoverMode failoverMode,
            final PlaybackSession playbackSession) {
        // If the executor is shutdown, do not execute.
        if (mExecutor == null || mExecutor.isShutdown()) {
            return;
        }

    	// Do not allow bad parameters
    	Preconditions.checkNotNull(failoverType, "failoverType");
    	// Checked only after the executor guard, so a null session is silently ignored when the
    	// executor is missing or shut down.
    	Preconditions.checkNotNull(playbackSession, "playbackSession");
    	
    	// A missing content session, URL selector or engine is logged and skipped rather than
    	// thrown.
    	final ContentSession contentSession = playbackSession.getContentSession();
    	if (null == contentSession) {
    		DLog.logf("Unable to trigger failover, session was null");
    		return;
    	}
    	
        final ContentUrlSelector urlSelector = contentSession.getContentUrlSelector();
        if (null == urlSelector) {
        	DLog.logf("Unable to trigger failover, urlSelector was null");
        	return;
        }
        
        final VideoPlaybackEngine videoPlaybackEngine = playbackSession.getPlaybackEngine();
        if (null == videoPlaybackEngine) {
        	DLog.logf("Unable to trigger failover, engine was null");
        	return;
        }
        
        // The failover is anchored at the engine's current position in nanoseconds at the moment
        // of the call.
        urlSelector.manuallyTriggerFailover(failoverType, failoverMode, videoPlaybackEngine.getCurrentPositionInNanos());
    }
    
    /**
     * Repeatedly triggers an origin failover at a fixed interval.
     * 
     * @param delayBetweenSwaps how long in seconds to wait between failovers; 0 or less stops swapping origins
     * @param playbackSession the session whose content should fail over
     */
    public void setFailoverZigZagSpeed(final long delayBetweenSwaps, final PlaybackSession playbackSession) {
    	// If the executor is shutdown, do not execute.
        if (mExecutor == null || mExecutor.isShutdown()) {
        	// Returns before cancelling, so an existing task is left as is once the executor is
        	// shut down.
        	return;
        }
		
        // Do not allow bad parameters
        Preconditions.checkNotNull(playbackSession, "playbackSession");
		
        // Cancel the previous task
        cancelRepeatingTask();
			
        // Zero or a negative delay only cancels; nothing new is scheduled. The first run waits one
        // full interval, e.g. 5 gives failovers at 5s, 10s, 15s.
        if (delayBetweenSwaps > 0L) {
            mZigZagScheduledTask = mExecutor.scheduleAtFixedRate(new Runnable() {
					
		        @Override
		        public void run() {
                    DLog.devf("Origin Failover Zig Zag triggered, interval is %s", delayBetweenSwaps);
            		
                    // Each tick re-reads the session's content session and engine, so a tick that
                    // finds them null is logged and skipped.
                    manuallyTriggerFailover(FailoverType.ORIGIN, null, playbackSession);
		        }
            }, delayBetweenSwaps, delayBetweenSwaps, TimeUnit.SECONDS);
        }
    }
    
    /**
     * Cancels the repeating failover task and shuts down the scheduler.  
     */
    public void terminate() {
    	// If the executor is shutdown, do not execute.
        if (mExecutor == null || mExecutor.isShutdown()) {
        	return;
        }
        
        // Cancel first so the repeating task is interrupted rather than left to the shutdown,
        // which lets already scheduled periodic tasks finish their current run.
        cancelRepeatingTask();
        mExecutor.shutdown();
    }
}
