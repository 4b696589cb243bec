/*
 * Finds MinAdLength among the direct children of an Extension node tree and turns its text into a
 * VastTimeSpan with parseXmlTime. When there is no such element or no text, it returns a zero span
 * rather than null.
 */
package com.amazon.avod.ads.parser.parsers;

import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.ads.api.ElementNode;
import com.amazon.avod.ads.api.Node;
import com.amazon.avod.ads.api.NodeType;
import com.amazon.avod.ads.parser.vast.VastTimeSpan;

import java.util.List;

public class VastExtensionMinAdLengthParser {

    public static VastTimeSpan parse(ElementNode extension) {
        checkNotNull(extension, "extension");

        VastTimeSpan minAdLength = VastTimeSpan.getZeroTimeSpan();

        List<Node> extensionChildren = extension.getChildren();

        // The loop does not stop at the first match. With several MinAdLength children, the last
        // one that has text wins. Elements nested deeper are not searched.
        for (int i = 0; i < extensionChildren.size(); i++) {
            if (NodeType.Element.equals(extensionChildren.get(i).getNodeType())) {
                ElementNode node = (ElementNode) extensionChildren.get(i);
                if ("MinAdLength".equals(node.getName())) {
                    String minAdLengthValue = node.getTextNode() != null 
                                                 ? node.getTextNode().getValue() : null;
                    if (minAdLengthValue != null) {
                        minAdLength = VastTimeSpan.parseXmlTime(minAdLengthValue);
                    }
                }
            }
        }

        return minAdLength;
    }

}
