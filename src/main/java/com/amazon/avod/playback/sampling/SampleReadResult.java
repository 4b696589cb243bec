package com.amazon.avod.playback.sampling;

/**
 * Outcome of a single attempt by the parser to read a sample.
 */
public enum SampleReadResult {
    SAMPLE_READY,                   // A sample is available for reading. This sample will not be
                                    // larger than the buffer passed in to the parser, and can be
                                    // read immediately. The data can be read from the sample and
                                    // the sample can be released
    NO_MORE_DATA,                   // There is no more data in any source readers
    WAITING_FOR_IO,                 // The parser is waiting for some IO to occur - likely because
                                    // it's reading a large sample. The parser will continue to
                                    // return WAITING_FOR_IO until it resolves the sample
    SAMPLE_LARGER_THAN_DESTINATION, // The parser has read a sample larger than the buffer passed
                                    // to it. This is unrecoverable, because that parser has
                                    // read more than the buffer size and cannot go backward
    NO_STREAM_AVAILABLE,            // The SourceStream in the parser has no stream to parse from

}
