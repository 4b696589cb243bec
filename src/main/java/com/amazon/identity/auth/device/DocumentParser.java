package com.amazon.identity.auth.device;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Reads the parts of an XML web service response.
 */
public final class DocumentParser {
    private DocumentParser() {
    }

    /** The text of the response's error element, or null if the response reports no error. */
    public static String findError(Document document) {
        NodeList errors = document.getElementsByTagName("error");
        // Only the first error element counts; any further ones are ignored.
        if (errors.getLength() == 0) {
            return null;
        }
        // getTextContent joins the text of every node nested in the element.
        return errors.item(0).getTextContent();
    }
}
