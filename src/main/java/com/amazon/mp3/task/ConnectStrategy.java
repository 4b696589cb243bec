package com.amazon.mp3.task;

/**
 * A strategy for obtaining a connection. Separates the connection
 * acquisition from the task execution.
 * 
 */
public interface ConnectStrategy {
	/**
	 * The result is untyped, so callers must know which connection type the configured strategy
	 * returns.
	 */
	public Object getConnection();
}
