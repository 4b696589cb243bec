package com.amazon.avod.playbackclient.subtitle.internal;

import com.amazon.avod.core.Subtitle;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleException.SubtitleErrorCode;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Provides parsed subtitle collections from subtitle files or streams.
 */
public class SubtitleDataProvider {
    
    /**
     * Every lookup in this class goes through this parser; the package-private constructor lets
     * another parser be supplied.
     */
    private final SubtitleParser mSubtitleParser;
    
    public SubtitleDataProvider() {
        this(new SubtitleParser());
    }
    
    SubtitleDataProvider(final SubtitleParser subtitleParser) {
        mSubtitleParser = subtitleParser;
    }
    
    /**
     * Gets the subtitle collection object mapped to the local subtitle file given.
     * 
     * @param subtitleFile
     *            Local subtitle file to read and map
     * @param subtitleData
     *            Subtitle data information
     * @return SubtitleCollection object with all of its subtitle unit
     * @throws SubtitleException if parsing fails or yields no subtitles
     */
    public SubtitleCollection getSubtitleCollection(final File subtitleFile,
                                                    final Subtitle subtitleData)
        throws SubtitleException {
        // Both arguments are checked before parsing so a null fails at once with a
        // NullPointerException rather than inside the parser.
        Preconditions.checkNotNull(subtitleFile, "subtitleFile");
        Preconditions.checkNotNull(subtitleData, "subtitleData");
        SubtitleCollection subtitles;
        try {
            // Each checked parser failure below is rethrown as a PARSING SubtitleException with
            // the cause kept. FileNotFoundException has to be caught before IOException, its
            // superclass, or that handler could not be reached.
            subtitles = mSubtitleParser.parseXmlFile(subtitleFile, subtitleData);
        } catch (final FileNotFoundException fnfe) {
            throw new SubtitleException(SubtitleErrorCode.PARSING, "Subtitles file not found.", fnfe);
        } catch (final XmlPullParserException xppe) {
            throw new SubtitleException(SubtitleErrorCode.PARSING, "Problem with the subtitle XML Parser.", xppe);
        } catch (final NoSuchFieldException nsfe) {
            throw new SubtitleException(SubtitleErrorCode.PARSING, "Problem finding an XML field for subtitles.", nsfe);
        } catch (final IOException ioe) {
            throw new SubtitleException(SubtitleErrorCode.PARSING, "Problem handling input file for subtitles.", ioe);
        }
        // A parse that succeeds but yields no subtitle units is treated as a failure.
        // EmptySubtitleException lets callers tell this case apart from a thrown parse error while
        // it still carries the PARSING code.
        if (subtitles.isEmpty()) {
            throw new EmptySubtitleException(SubtitleErrorCode.PARSING, "There was a problem parsing the subtitles.");
        }
        DLog.logf("Subtitles Have Been Successfully Processed");
        return subtitles;
    }
    
    /**
     * Gets the subtitle collection object mapped to the subtitle xml input stream given.
     * 
     * @param subtitleStream
     *            Subtitle XML input stream to parse and map
     * @param streamLengthInMs
     *            passed on to the parser
     * @param startingTimeOffsetInMs
     *            passed on to the parser
     * @return SubtitleCollection object with all of the subtitle objects inside
     * @throws SubtitleException if parsing fails or yields no subtitles
     */
    public SubtitleCollection getSubtitleCollection(final InputStream subtitleStream,
                                                    final long streamLengthInMs,
                                                    final long startingTimeOffsetInMs)
        throws SubtitleException {
        // Only the stream is checked; the length and offset values go to the parser unchanged, so
        // any range rules for them belong to the parser.
        Preconditions.checkNotNull(subtitleStream, "Subtitle stream cannot be null");
        SubtitleCollection subtitles;
        try {
            subtitles =
                    mSubtitleParser.parseXmlStream(subtitleStream, streamLengthInMs,
                                                   startingTimeOffsetInMs);
        } catch (final FileNotFoundException fnfe) {
            throw new SubtitleException(SubtitleErrorCode.PARSING, "Subtitles file not found.", fnfe);
        } catch (final XmlPullParserException xppe) {
            throw new SubtitleException(SubtitleErrorCode.PARSING, "Problem with the subtitle XML Parser.", xppe);
        } catch (final NoSuchFieldException nsfe) {
            throw new SubtitleException(SubtitleErrorCode.PARSING, "Problem finding an XML field for subtitles.", nsfe);
        } catch (final IOException ioe) {
            throw new SubtitleException(SubtitleErrorCode.PARSING, "Problem handling input file for subtitles.", ioe);
        }
        // The empty-result rule is the same as for the file overload: callers never receive an
        // empty collection.
        if (subtitles.isEmpty()) {
            throw new EmptySubtitleException(SubtitleErrorCode.PARSING, "There was a problem parsing the subtitles.");
        }
        DLog.logf("Subtitles Have Been Successfully Processed");
        return subtitles;
    }
}
