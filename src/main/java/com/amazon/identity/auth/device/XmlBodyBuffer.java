package com.amazon.identity.auth.device;

import android.util.Log;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Collects an XML response body and parses it once it is complete.
 */
public class XmlBodyBuffer {
    private static final String TAG = "XmlBodyBuffer";
    /**
     * The body's bytes are written here as they arrive, and parseDocument reads all of them at
     * once.
     */
    public final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

    /** The parsed body, or null if it is not well-formed XML. */
    public Document parseDocument() {
        try {
            // A new factory on every call, so no parser state is shared between calls.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references stay as reference nodes in the tree instead of being replaced by
            // their text.
            factory.setExpandEntityReferences(false);
            // Parses whatever has been written so far; an empty buffer fails to parse and returns
            // null.
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(outputStream.toByteArray()));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            Log.e(LogTags.getTag(TAG), "Could not parse the response body", e);
            return null;
        }
    }
}
