package com.amazon.mp3.task;

/**
 * ConnectStrategy that does not implement a connection strategy.
 */
public class NullConnectStrategy implements ConnectStrategy {

	/**
	 * Always returns null, so any task run with this strategy gets a null connection.
	 */
	@Override
	public Object getConnection() {
		return null;
	}
}
