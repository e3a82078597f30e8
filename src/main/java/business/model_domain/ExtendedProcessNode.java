/*
 * A graph node that adds component and connectivity bookkeeping to NodeBase: component id and
 * size, link, mark, start, end and next flags, adjacency lists in both directions, sets of allowed
 * and denied component ids, and a lazily built map from other nodes to float values. The class
 * holds state only. Apart from the constructors and addToLimitedConnectivityNodes, every method
 * reads or replaces one field. Collections pass by reference, so callers that change a returned
 * list, set or map change this node.
 */
package business.model_domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExtendedProcessNode extends NodeBase {

    // Id of the component that contains current node.
    private int cid;

    private int link;

    // Size of the component that contains current node.
    private int componentSize;

    private boolean isNext;

    // Flag that shows if current node is a start node
    private boolean isStart;

    // Flag that shows if current node is an end node
    private boolean isEnd;

    /**
     * Starts at -1 from the no-argument constructor and at 0 from the three-argument one, because
     * that constructor does not assign it.
     */
    private int mark;

    /**
     * The no-argument constructor sets this to true. The three-argument constructor leaves it at
     * the Java default, false.
     */
    private boolean isInnerLcz;

    /**
     * Initialised at declaration, so both constructors start these flags as false.
     */
    private boolean isInLcz = false;
    private boolean isOutLcz = false;

    // List of nodes from which current node can be reached
    private List<ExtendedProcessNode> previousNodes;

    // List of nodes which can be visited from current node
    private List<ExtendedProcessNode> nextNodes;

    // Ids of components allowed for current node
    private Set<Integer> allowedCids;

    // Ids of components denied for current node
    private Set<Integer> deniedCids;

    /**
     * Stays null until the first addToLimitedConnectivityNodes call, so
     * getLimitedConnectivityNodes can return null. Neither this class nor NodeBase overrides
     * equals or hashCode, so keys match by object identity.
     */
    private Map<ExtendedProcessNode, Float> limitedConnectivityNodes;

    /**
     * Uses -1 for cid, link, componentSize and mark, and empty mutable collections, so a new node
     * can be filled in through the getters without null checks.
     */
    public ExtendedProcessNode() {
        cid = -1;
        link = -1;
        componentSize = -1;
        isEnd = false;
        isStart = false;
        isNext = false;
        mark = -1;
        isInnerLcz = true;
        previousNodes = new ArrayList<>();
        nextNodes = new ArrayList<>();
        allowedCids = new HashSet<>();
        deniedCids = new HashSet<>();
    }

    /**
     * Sets only id, the end flag, the start flag (false) and the outgoing-edge count. The int
     * fields stay 0 and the list, set and map fields stay null, unlike with the no-argument
     * constructor.
     */
    public ExtendedProcessNode(int id, boolean isEnd, int numberOfOutgoingEdges) {
        this.id = id;
        this.isEnd = isEnd;
        this.isStart = false;
        this.numberOfOutgoingEdges = numberOfOutgoingEdges;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getLink() {
        return link;
    }

    public void setLink(int link) {
        this.link = link;
    }

    public int getComponentSize() {
        return componentSize;
    }

    public void setComponentSize(int componentSize) {
        this.componentSize = componentSize;
    }

    public boolean isNext() {
        return isNext;
    }

    public void setNext(boolean next) {
        this.isNext = next;
    }

    /**
     * This class declares its own isStart and isEnd fields, which hide the ones in NodeBase. These
     * overrides read and write the subclass fields, so NodeBase's copies are never touched for
     * this type.
     */
    @Override
    public boolean isStart() {
        return isStart;
    }

    @Override
    public void setStart(boolean start) {
        this.isStart = start;
    }

    @Override
    public boolean isEnd() {
        return this.isEnd;
    }

    @Override
    public void setEnd(boolean end) {
        isEnd = end;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public List<ExtendedProcessNode> getPreviousNodes() {
        return previousNodes;
    }

    public void setPreviousNodes(List<ExtendedProcessNode> previousNodes) {
        this.previousNodes = previousNodes;
    }

    public List<ExtendedProcessNode> getNextNodes() {
        return nextNodes;
    }

    public void setNextNodes(List<ExtendedProcessNode> nextNodes) {
        this.nextNodes = nextNodes;
    }

    public Set<Integer> getAllowedCids() {
        return allowedCids;
    }

    public void setAllowedCids(Set<Integer> allowedCids) {
        this.allowedCids = allowedCids;
    }

    public Set<Integer> getDeniedCids() {
        return deniedCids;
    }

    public void setDeniedCids(Set<Integer> deniedCids) {
        this.deniedCids = deniedCids;
    }

    public boolean isInnerLcz() {
        return isInnerLcz;
    }

    public void setInnerLcz(boolean innerLcz) {
        isInnerLcz = innerLcz;
    }

    public Map<ExtendedProcessNode, Float> getLimitedConnectivityNodes() {
        return limitedConnectivityNodes;
    }

    /**
     * Creates the map on first use. Adding a node that is already present replaces its value, so
     * each node keeps one entry.
     */
    public void addToLimitedConnectivityNodes(ExtendedProcessNode extendedProcessNode, Float lcp) {
        if (limitedConnectivityNodes == null) limitedConnectivityNodes = new HashMap<>();
        limitedConnectivityNodes.put(extendedProcessNode, lcp);
    }

    public boolean isInLcz() {
        return isInLcz;
    }

    public void setInLcz(boolean inLcz) {
        isInLcz = inLcz;
    }

    public boolean isOutLcz() {
        return isOutLcz;
    }

    public void setOutLcz(boolean outLcz) {
        isOutLcz = outLcz;
    }
}
