package com.amazon.avod.connectivity;

import com.amazon.avod.util.InitializationLatch;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Listener that turns connectivity changes into WiFi-connected, WAN-connected and disconnected events.
 */
public abstract class ConnectionEventListener extends ConnectionChangeListener {
	
	private final InitializationLatch mInitializationLatch = new InitializationLatch(this);
	private ExecutorService mExecutor;
	
	/**
	 * To be called when a device disconnects from the network
	 */
	protected abstract void onDisconnected();
	
	/**
	 * To be called when a device connects to WAN
	 */
	protected abstract void onWanConnected();
	
	/**
	 * To be called when a device connects to WIFI
	 */
	protected abstract void onWifiConnected();

	/**
	 * Initialize the class before use
	 * 
	 * @param executor
	 *            The executor that will be used for posting event tasks.
	 */
	@Override
	public synchronized void initialize(final ExecutorService executor) {
		// A second call returns here, so the executor passed first stays in use and later
		// executors are ignored.
		if (mInitializationLatch.isInitialized()) {
			return;
		}
		
		mInitializationLatch.start(30, TimeUnit.SECONDS);
		
		mExecutor = Preconditions.checkNotNull(executor, "executor");
		
		mInitializationLatch.complete();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onConnectionChange(final DetailedNetworkInfo from, final DetailedNetworkInfo to) {
		// Throws if initialize has not run, since every event below posts to mExecutor, which is
		// only set there.
		mInitializationLatch.checkInitialized();
		
		// If we made it to WiFi, assume that's better than WAN
		if (to.hasWifiConnection()) {
			runWifiConnectedEvent();
		} else if (to.hasWanConnection()) {
			runWanConnectedEvent();
		} else if (!to.hasFullNetworkAccess()) {
			// The no-access check is separate from the connection checks, so a full-access state
			// of any other type raises no event at all.
			runDisconnectedEvent();
		}
	}
	
	/**
	 * Runs the onDisconnected event on mExecutor
	 */
	public void runDisconnectedEvent() {
		// Each event is posted to the executor rather than run inline, so the callback never runs
		// on the caller's thread. With a single-thread executor, events also keep their posting
		// order.
		class DisconnectedEvent implements Runnable {

			@Override
			public void run() {
				onDisconnected();
			}
		};
		mExecutor.execute(new DisconnectedEvent());
	}
	
	/**
	 * Runs the onWanConnected event on mExecutor
	 */
	public void runWanConnectedEvent() {
		class WanConnectedEvent implements Runnable {

			@Override
			public void run() {
				onWanConnected();
			}
		};
		mExecutor.execute(new WanConnectedEvent());
	}
	
	/**
	 * Runs the onWifiConnected event on mExecutor
	 */
	public void runWifiConnectedEvent() {
		class WifiConnectedEvent implements Runnable {

			@Override
			public void run() {
				onWifiConnected();
			}
		};
		mExecutor.execute(new WifiConnectedEvent());
	}
}
