/*
 * Reads a graph from the XML that ModelConverter writes into the OriginModel that
 * ExtendedProcessModelGenerator extends. Each node element becomes an ExtendedProcessNode at the
 * index equal to its id, and each edge fills the source's next list and the target's previous
 * list. The node styled as start gives startIndex, a node without outgoing edges is an end, and an
 * edge with a limitedConnectionProbability above 0 lies inside a limited connectivity zone: its
 * two nodes are inner LCZ nodes and the source records the probability.
 */
package business.input;

import business.model_domain.ExtendedProcessNode;
import business.model_domain.OriginModel;

import java.io.File;
import java.io.IOException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class OriginModelParser {

    public static OriginModel parseInput(File file) throws IOException {
        Document document;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        } catch (SAXException e) {
            throw new IOException("Origin model is not a valid XML file: " + e.getMessage(), e);
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }

        NodeList nodeElements = document.getElementsByTagName("node");
        var nodes = new ExtendedProcessNode[nodeElements.getLength()];
        int startIndex = 0;
        for (int i = 0; i < nodes.length; i++) {
            Element element = (Element) nodeElements.item(i);
            var node = new ExtendedProcessNode();
            node.setId(Integer.parseInt(element.getAttribute("id")));
            node.setInnerLcz(false);
            String style = element.getAttribute("style");
            if (style.equals("STYLE_START") || style.equals("STYLE_ACTIVITY_START")) {
                node.setStart(true);
                startIndex = node.getId();
            }
            nodes[node.getId()] = node;
        }

        NodeList edgeElements = document.getElementsByTagName("edge");
        for (int i = 0; i < edgeElements.getLength(); i++) {
            Element element = (Element) edgeElements.item(i);
            ExtendedProcessNode source = nodes[Integer.parseInt(element.getAttribute("source"))];
            ExtendedProcessNode target = nodes[Integer.parseInt(element.getAttribute("target"))];
            source.getNextNodes().add(target);
            target.getPreviousNodes().add(source);
            float lcp = Float.parseFloat(element.getAttribute("limitedConnectionProbability"));
            if (lcp > 0) {
                source.setInnerLcz(true);
                target.setInnerLcz(true);
                source.addToLimitedConnectivityNodes(target, lcp);
            }
        }

        int endNodesCount = 0;
        for (ExtendedProcessNode node : nodes) {
            if (node.getNextNodes().isEmpty()) {
                node.setEnd(true);
                endNodesCount++;
            }
        }
        return new OriginModel(nodes.length, edgeElements.getLength(), endNodesCount, startIndex, nodes);
    }
}
