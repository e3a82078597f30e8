/*
 * A named generated graph: its Node array and its edge array, kept as given.
 */
package business.model_domain;

public class Model implements Graph {

    private final String name;
    private final Node[] nodes;
    private final Edge[] edges;

    public Model(String name, Node[] nodes, Edge[] edges) {
        this.name = name;
        this.nodes = nodes;
        this.edges = edges;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Node[] getNodes() {
        return nodes;
    }

    @Override
    public Edge[] getEdges() {
        return edges;
    }
}
