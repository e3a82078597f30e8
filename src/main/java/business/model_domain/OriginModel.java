/*
 * Bundles a model's node array with summary counts (nodes, edges, end nodes, cycles) and the array
 * index of its start node. It is a plain mutable container: no method derives or checks one value
 * against another.
 */
package business.model_domain;

public class OriginModel {

    private int nodesCount;

    private int edgesCount;

    /**
     * The constructor does not take this value, so it reads 0 until setCyclesCount is called.
     */
    private int cyclesCount;

    private int endNodesCount;

    /**
     * Stored as given. Nothing checks that it lies within the nodes array.
     */
    private int startIndex;

    /**
     * The array reference is kept, not copied. nodesCount is a separate value and is not kept in
     * step with nodes.length.
     */
    private ExtendedProcessNode[] nodes;

    public OriginModel(int nodesCount, int edgesCount, int endNodesCount, int startIndex, ExtendedProcessNode[] nodes) {
        this.nodesCount = nodesCount;
        this.edgesCount = edgesCount;
        this.endNodesCount = endNodesCount;
        this.startIndex = startIndex;
        this.nodes = nodes;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getNodesCount() {
        return nodesCount;
    }

    public void setNodesCount(int nodesCount) {
        this.nodesCount = nodesCount;
    }

    public int getEdgesCount() {
        return edgesCount;
    }

    public void setEdgesCount(int edgesCount) {
        this.edgesCount = edgesCount;
    }

    public int getCyclesCount() {
        return cyclesCount;
    }

    public void setCyclesCount(int cyclesCount) {
        this.cyclesCount = cyclesCount;
    }

    public int getEndNodesCount() {
        return endNodesCount;
    }

    public void setEndNodesCount(int endNodesCount) {
        this.endNodesCount = endNodesCount;
    }

    public ExtendedProcessNode[] getNodes() {
        return nodes;
    }

    public void setNodes(ExtendedProcessNode[] nodes) {
        this.nodes = nodes;
    }
}
