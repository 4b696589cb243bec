/*
 * Turns a VAST or VMAP XML string into its document object. Both public loaders follow the same
 * path. The text is encoded as UTF-8 bytes and wrapped in a buffered stream. A namespace-aware
 * pull parser is built on that stream and moved to the root start tag. The matching document
 * parser then reads from there, and a finally block closes the stream whether parsing returns or
 * throws.
 */
package com.amazon.avod.ads.parser;

import static com.google.common.base.Preconditions.checkNotNull;

import android.util.Xml;

import com.amazon.avod.ads.parser.parsers.VastDocumentParser;
import com.amazon.avod.ads.parser.parsers.VmapDocumentParser;
import com.amazon.avod.ads.parser.vast.VastDocument;
import com.amazon.avod.ads.parser.vmap.VmapDocument;
import com.google.common.base.Charsets;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** 
 * Parses VAST and VMAP document text into their document objects.
 */
public class VastVmapParser {

    /**
     * Null text fails at once with a NullPointerException that names documentText. Because the
     * bytes are always UTF-8, the XML text itself decides what the parser reads.
     */
    private static InputStream createInputStreamFromText(final String documentText) {
        checkNotNull(documentText, "documentText");
        InputStream is = new ByteArrayInputStream(documentText.getBytes(Charsets.UTF_8));
        is = new BufferedInputStream(is);
        return is;
    }
    
    private static XmlPullParser createParser(final InputStream inputStream) 
                                    throws XmlPullParserException, IOException {
        checkNotNull(inputStream, "inputStream");
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        // A null encoding lets the pull parser work out the encoding by itself instead of being
        // forced to one.
        parser.setInput(inputStream, null);
        // Moves past the XML declaration, comments and whitespace to the root START_TAG, so each
        // document parser starts on the root element and can read its attributes at once.
        // Non-whitespace text before the root makes this throw.
        parser.nextTag();

        return parser;
    }

    public static VastDocument loadVastDocument(final String documentText) 
                                               throws XmlPullParserException, IOException {

        final InputStream is = createInputStreamFromText(documentText);
        final XmlPullParser parser = createParser(is);
        VastDocument result;
        try {
            result = VastDocumentParser.parse(parser);
        } finally {
            if (is != null) {
                is.close();
            }
        }

        return result;
    }

    public static VmapDocument loadVmapDocument(final String documentText) 
                                                throws XmlPullParserException, IOException {
        
        final InputStream is = createInputStreamFromText(documentText);
        final XmlPullParser parser = createParser(is);
        VmapDocument result;
        try {
            result = VmapDocumentParser.parse(parser);
        } finally {
            if (is != null) {
                is.close();
            }
        }

        return result;
    }

}
