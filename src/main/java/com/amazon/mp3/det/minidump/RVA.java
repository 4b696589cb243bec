/*
 * Stores a 32-bit file offset read from the dump and moves a file channel to that offset.
 */
package com.amazon.mp3.det.minidump;

import java.io.DataInput;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class RVA {

	private long virtualAddress;

	public void navigate(FileChannel channel) throws IOException {
		channel.position(virtualAddress);
	}

	/**
	 * Reads the address as an unsigned 32-bit value.
	 */
	public void readExternal(DataInput input, FileChannel channel)
			throws IOException {
		// A raw value of -1 becomes 4294967295 rather than a negative position.
		virtualAddress = 0xffffffffL & (long) input.readInt();
	}

}
