/*
 * A named generated graph: its ExtendedProcessNode array and its edge array, kept as given.
 */
package business.model_domain;

public class ExtendedProcessModel implements Graph {

    private final String name;
    private final ExtendedProcessNode[] nodes;
    private final Edge[] edges;

    public ExtendedProcessModel(String name, ExtendedProcessNode[] nodes, Edge[] edges) {
        this.name = name;
        this.nodes = nodes;
        this.edges = edges;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ExtendedProcessNode[] getNodes() {
        return nodes;
    }

    @Override
    public Edge[] getEdges() {
        return edges;
    }
}
