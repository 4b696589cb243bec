/*
 * Pulls a content type string from an Extension that has already been built as a node tree. It
 * first finds the first ContentMetadata child element, then the first ContentType among that
 * element's children, and returns the ContentType's text value. It returns null if either element
 * is missing or the ContentType has no text node. Non-element children are skipped at both levels.
 */
package com.amazon.avod.ads.parser.parsers;

import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.ads.api.ElementNode;
import com.amazon.avod.ads.api.Node;
import com.amazon.avod.ads.api.NodeType;

import java.util.ArrayList;
import java.util.List;

public class VastExtensionContentTypeParser {

    public static String parse(final ElementNode extension) {
        checkNotNull(extension, "extension");

        List<Node> extensionChildren = new ArrayList<Node>();

        for (Node extChild : extension.getChildren()) {
            if (NodeType.Element.equals(extChild.getNodeType())) {
                if ("ContentMetadata".equals(((ElementNode) extChild).getName())) {
                    // The break means only the first ContentMetadata is searched. A ContentType
                    // inside a later one is never seen.
                    extensionChildren.addAll(((ElementNode) extChild).getChildren());
                    break;
                }
            }
        }

        String contentType = null;
        for (Node child : extensionChildren) {
            if (NodeType.Element.equals(child.getNodeType())) {
                ElementNode elementNode = (ElementNode) child;
                if ("ContentType".equals(elementNode.getName())) {
                    contentType = elementNode.getTextNode() != null 
                                     ? elementNode.getTextNode().getValue() : null;
                    break;
                }
            }
        }

        return contentType;
    }

}
