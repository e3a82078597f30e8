/*
 * One limited connectivity zone as read from the input: its node, edge and cycle counts, how many
 * of its nodes are entered from and leave to the surrounding graph, and the nodes generated for it.
 */
package business.model_domain;

public class Lcz {

    private int nodesCount;
    private int edgesCount;
    private int cyclesCount;
    private int inNodesCount;
    private int outNodesCount;
    private Node[] nodes;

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

    public int getInNodesCount() {
        return inNodesCount;
    }

    public void setInNodesCount(int inNodesCount) {
        this.inNodesCount = inNodesCount;
    }

    public int getOutNodesCount() {
        return outNodesCount;
    }

    public void setOutNodesCount(int outNodesCount) {
        this.outNodesCount = outNodesCount;
    }

    public Node[] getNodes() {
        return nodes;
    }

    public void setNodes(Node[] nodes) {
        this.nodes = nodes;
    }
}
