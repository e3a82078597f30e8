/*
 * Turns a Graph into an XML string in one of three layouts chosen by Type: a directed graph, an
 * activity diagram or a state diagram. convertToXml builds everything in one StringBuilder in a
 * fixed order: the XML declaration, the opening graph element with the escaped name and the
 * Description constant for the type, one node element per node, one edge element per edge, then
 * the closing tag. Only the node section differs by type, and each variant picks a style from
 * Description. Edge ids continue numbering from the node count.
 */
package business.oxygen_model;

import business.model_domain.Edge;
import business.model_domain.Graph;
import business.model_domain.NodeBase;

import static business.oxygen_model.ModelConverter.Description.*;

public class ModelConverter {

    public enum Type {
        DIRECTED,
        ACTIVITY,
        STATE
    }

    /**
     * Constants are appended through the enum's default toString, which yields the constant name.
     * Renaming a constant therefore changes the style and type values written into the XML.
     */
    enum Description {

        ORIENTED_GRAPH,
        STYLE_START,
        STYLE_NODE,


        ACTIVITY_DIAGRAM,
        STYLE_ACTIVITY_START,
        STYLE_ACTIVITY_NODE,
        STYLE_ACTIVITY_DECISION,
        STYLE_ACTIVITY_END,

        STATE_DIAGRAM,
        STYLE_STATE,
        STYLE_END,
        STYLE_STATE_START,
        STYLE_STATE_END,
        STYLE_STATE_START_END


    }

    Graph graph;

    private final Type type;

    public ModelConverter(Graph graph, Type type) {
        this.graph = graph;
        this.type = type;
    }

    /**
     * The node section must come before the edges, and the footer must come last, for the graph
     * element to close properly. A null type makes the switch in getGraphType, called from
     * addStart, throw a NullPointerException.
     */
    public String convertToXml() {
        StringBuilder result = addHeader();
        addStart(graph.getName(), result);
        if (type == Type.DIRECTED) addNodesDirectedGraph(graph.getNodes(), result);
        else if (type == Type.ACTIVITY) addNodesActivityDiagram(graph.getNodes(), result);
        else if (type == Type.STATE) addNodesStateDiagram(graph.getNodes(), result);
        addEdges(graph.getNodes(), graph.getEdges(), result);
        addFooter(result);
        return result.toString();
    }

    /**
     * Only the name passes through escapeXml. If the name is null, escapeXml returns null and
     * StringBuilder appends the text "null" as the attribute value.
     */
    private void addStart(String name, StringBuilder result) {
        result.append("<graph description=\"\" id=\"1\" linkage=\"\" name=\"")
                .append(escapeXml(name))
                .append("\" type=\"")
                .append(getGraphType())
                .append("\" version=\"\">\n");
    }

    // Escapes characters that are not allowed inside an XML attribute value
    private String escapeXml(String value) {
        if (value == null) return null;
        // The ampersand must be replaced first. Otherwise the ampersands produced by later
        // replacements would be escaped again, turning "<" into "&amp;lt;". For example, a<b&c
        // becomes a&lt;b&amp;c.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private StringBuilder addHeader() {
        return new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
    }

    /**
     * Maps each Type to its diagram constant. The default branch cannot be reached with the three
     * current constants; if it were, "null" would be written as the type.
     */
    private Description getGraphType() {
        switch (type) {
            case DIRECTED:
                return ORIENTED_GRAPH;
            case ACTIVITY:
                return ACTIVITY_DIAGRAM;
            case STATE:
                return STATE_DIAGRAM;
            default:
                return null;
        }
    }

    /**
     * The style comes from array position, not from the node's flags: element 0 gets STYLE_START
     * and every other element gets STYLE_NODE. The id is written as both id and name. An empty
     * array writes no node elements.
     */
    private void addNodesDirectedGraph(NodeBase[] nodes, StringBuilder result) {
        for (int i = 0; i < nodes.length; i++) {
            result.append("<node description=\"\" height=\"40.0\" id=\"")
                    .append(nodes[i].getId())
                    .append("\" limitedConnectionProbability=\"0.0\" ")
                    .append("name=\"").append(nodes[i].getId()).append("\" priority=\"\" style=\"")
                    .append(i == 0 ? STYLE_START : STYLE_NODE)
                    .append("\" width=\"40.0\" xpos=\"0.0\" ypos=\"0.0\"/>\n");
        }
    }

    private void addNodesActivityDiagram(NodeBase[] nodes, StringBuilder result) {
        for (NodeBase node : nodes) {
            result.append("<node description=\"\" expectedResult=\"\" height=\"40.0\" id=\"")
                    .append(node.getId())
                    .append("\" limitedConnectionProbability=\"0.0\" ")
                    .append("name=\"").append(node.getId()).append("\" priority=\"\" style=\"")
                    .append(getNodeTypeActivity(node))
                    .append("\" width=\"40.0\" xpos=\"0.0\" ypos=\"0.0\"/>\n");
        }
    }

    /**
     * The isStart and isEnd attributes carry the test flags, written as "true" or "false", not the
     * node's isStart and isEnd values. Those values only affect the style.
     */
    private void addNodesStateDiagram(NodeBase[] nodes, StringBuilder result) {
        for (NodeBase node : nodes) {
            result.append("<node description=\"\" expectedResult=\"\" height=\"40.0\" id=\"")
                    .append(node.getId())
                    .append("\" isEnd=\"")
                    .append(node.isTestEnd())
                    .append("\" isStart=\"")
                    .append(node.isTestStart())
                    .append("\" limitedConnectionProbability=\"0.0\" ")
                    .append("name=\"").append(node.getId()).append("\" priority=\"\" style=\"")
                    .append(getNodeTypeState(node))
                    .append("\" width=\"40.0\" xpos=\"0.0\" ypos=\"0.0\"/>\n");
        }
    }

    /**
     * The checks run in priority order. A start node with three outgoing edges is still
     * STYLE_ACTIVITY_START. A node that is neither start nor end gets STYLE_ACTIVITY_DECISION with
     * two outgoing edges and STYLE_ACTIVITY_NODE with one.
     */
    private Description getNodeTypeActivity(NodeBase node) {
        if (node.isStart()) return STYLE_ACTIVITY_START;
        if (node.isEnd()) return STYLE_ACTIVITY_END;
        if (node.getNumberOfOutgoingEdges() > 1) return STYLE_ACTIVITY_DECISION;
        return STYLE_ACTIVITY_NODE;
    }

    /**
     * The start and end flags win over the test flags and use the directed-graph constants
     * STYLE_START and STYLE_END. Otherwise, the four combinations of the test flags map to start,
     * end, start-and-end, or the plain STYLE_STATE.
     */
    private Description getNodeTypeState(NodeBase node) {
        if (node.isStart()) return STYLE_START;
        if (node.isEnd()) return STYLE_END;
        if (node.isTestStart() && !node.isTestEnd()) return STYLE_STATE_START;
        if (!node.isTestStart() && node.isTestEnd()) return STYLE_STATE_END;
        if (node.isTestStart() && node.isTestEnd()) return STYLE_STATE_START_END;
        return STYLE_STATE;
    }

    /**
     * Edge ids are offset by the node count, not by node ids. With 5 nodes and 3 edges, the edges
     * get ids 5, 6 and 7, used as both id and name. The probability, source and target are
     * appended in their string form.
     */
    private void addEdges(NodeBase[] nodes, Edge[] edges, StringBuilder result) {
        int edgesIdStart = nodes.length;
        for (int i = 0; i < edges.length; i++) {
            result.append("<edge description=\"\" id=\"")
                    .append(edgesIdStart + i)
                    .append("\" limitedConnectionProbability=\"")
                    .append(edges[i].getLcp())
                    .append("\" name=\"")
                    .append(edgesIdStart + i).append("\" ")
                    .append("priority=\"\" source=\"")
                    .append(edges[i].getSource())
                    .append("\" target=\"")
                    .append(edges[i].getTarget())
                    .append("\"/>\n");
        }
    }

    private void addFooter(StringBuilder result) {
        result.append("</graph>\n");
    }
}
