/*
 * A node of a generated graph: adjacency lists in both directions, the in-cycle flag with the ids
 * of the cycles the node lies on, and the flag that marks it as a node of a limited connectivity
 * zone. Returned lists are the node's own, so callers that change them change this node.
 */
package business.model_domain;

import java.util.ArrayList;
import java.util.List;

public class Node extends NodeBase {

    private List<Node> nextNodes = new ArrayList<>();
    private List<Node> previousNodes = new ArrayList<>();
    private boolean inCycle;
    private List<Integer> cycleIndexes = new ArrayList<>();
    private boolean inLCZ;

    public Node() {
    }

    public Node(int id) {
        this.id = id;
    }

    public List<Node> getNextNodes() {
        return nextNodes;
    }

    public List<Node> getPreviousNodes() {
        return previousNodes;
    }

    public boolean isInCycle() {
        return inCycle;
    }

    public void setInCycle(boolean inCycle) {
        this.inCycle = inCycle;
    }

    public List<Integer> getCycleIndexes() {
        return cycleIndexes;
    }

    public void setCycleIndexes(List<Integer> cycleIndexes) {
        this.cycleIndexes = cycleIndexes;
    }

    public void setInLCZ(boolean inLCZ) {
        this.inLCZ = inLCZ;
    }

    public void increaseNumberOfOutgoingEdges(int count) {
        numberOfOutgoingEdges += count;
    }
}
