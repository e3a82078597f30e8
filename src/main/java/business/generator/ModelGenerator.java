/*
 * Generates a random directed graph with given counts of nodes, edges, end nodes and back-edge
 * cycles, optionally extended into a state diagram. build starts from a chain 0 to n-1, with node
 * 0 as start and the last node as end, adds cycles and merges their ids through ModelUtils, turns
 * some nodes into extra ends, then adds forward edges until the edge budget is spent. When a step
 * runs out of candidates, the attempt is discarded and build starts over, rebuilding the nodes and
 * cycles fields. State diagrams then get extra edges from node 0 and test flags, and buildModel
 * wraps the nodes and their flattened edges into a Model.
 */
package business.generator;

import business.input_domain.ProcessModelInput;
import business.input_domain.StateModelInput;
import business.model_domain.Edge;
import business.model_domain.Model;
import business.model_domain.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.stream.IntStream;

import static java.util.logging.Level.INFO;

public class ModelGenerator {

    private final int nodesCount;

    private final int edgesCount;

    private final int endsCount;

    private final int cyclesCount;

    /**
     * Set only by the state-diagram constructor; node 0's chain successor counts as one start
     * state, so startStatesCount - 1 extra edges from node 0 are added.
     */
    private int startStatesCount;

    private int testStartsCount;

    private int testEndsCount;

    private int testStartsAndEndsCount;

    /**
     * Indexed by id: initBaseGraph gives each node its array position as id, and ModelUtils.addEnd
     * looks nodes up by id in this array.
     */
    private Node[] nodes;

    /**
     * One entry per cycle id, filled by ModelUtils.addCycle and read by fixCycles.
     */
    private LinkedList<Node>[] cycles;

    private boolean isStateDiagram = false;

    /**
     * Lowest index a cycle's back edge may target, which keeps node 0 out of every cycle.
     */
    private final int leftBorder = 1;

    private static final Logger logger = Logger.getLogger(ModelGenerator.class.getName());

    /**
     * With isStateDiagram false the state-diagram counts are stored but build never reads them.
     */
    public ModelGenerator(StateModelInput input, FileHandler fileHandler, boolean isStateDiagram) {
        this(input.getUgInput(), fileHandler);
        this.startStatesCount = input.getStartStatesCount();
        this.testStartsCount = input.getTestStartsCount();
        this.testEndsCount = input.getTestEndsCount();
        this.testStartsAndEndsCount = input.getTestStartsAndEndsCount();
        this.isStateDiagram = isStateDiagram;
    }

    public ModelGenerator(ProcessModelInput input, FileHandler fileHandler) {
        this(input);
        // The logger is static, so the handler is shared by every instance; it is attached once
        // and stays attached until the build's output is closed.
        if (fileHandler != null && !Arrays.asList(logger.getHandlers()).contains(fileHandler)) {
            logger.addHandler(fileHandler);
        }
    }

    public ModelGenerator(ProcessModelInput input) {
        this.nodesCount = input.getNodesCount();
        this.edgesCount = input.getEdgesCount();
        this.endsCount = input.getEndsCount();
        this.cyclesCount = input.getCyclesCount();
    }

    public Model buildModel() {
        build();
        return new Model(createGraphName(), nodes, mergeEdges());
    }


    private Edge[] mergeEdges() {
        // The chain gives nodesCount - 1 edges, each cycle adds one, ends only move edges, and
        // addEdges plus addStartStates supply the rest, so out-degrees sum to edgesCount.
        return ModelUtils.getEdges(nodes, edgesCount, nodesCount);
    }

    private String createGraphName() {
        // Example: 10 nodes, 15 edges, 2 ends, 2 cycles give "N_10_E_15_EN_2_C_2".
        return "N_" + nodesCount + "_E_" + edgesCount + "_EN_" + endsCount + "_C_" + cyclesCount;
    }

    public Node[] buildForRg() {
        build();
        // Returns the nodes without flattening edges, so the out-degree set by ModelUtils.getEdges
        // is not recorded on this path.
        return nodes;
    }

    private void build() {
        int limit = nodesCount;
        int cycleMaxSize = nodesCount - 2;
        int iteration = 0;
        int k = 0;
        // retry until a valid graph is produced; shrink the maximum cycle size after every "limit" attempts
        while (true) {
            logger.log(INFO, "Iteration " + iteration + ". started.");
            iteration++;
            k++;
            // Example with nodesCount 10: cycleMaxSize starts at 8 and drops to 4 on the 10th
            // attempt, 2 on the 20th and 1 on the 30th, then stays 1; shorter cycles mark fewer
            // nodes as in a cycle, and addEnds skips those nodes.
            if (cycleMaxSize > 1 && k == limit) {
                cycleMaxSize /= 2;
                k = 0;
            }
            // Each attempt rebuilds the graph from scratch, so a failed attempt leaves no edges
            // behind.
            initBaseGraph();
            initClearCyclesList();
            if (!addCycles(cycleMaxSize)) continue;
            // Must run before addEdges, whose cycle-overlap check reads the merged cycle ids.
            ModelUtils.fixCycles(cyclesCount, cycles);
            if (!addEnds() || !addEdges()) continue;
            break;
        }
        // Runs once, on the successful attempt only.
        if (isStateDiagram) {
            addStartStates();
            addTestFlags();
        }
        logger.log(INFO, "build successful");
    }

    private void addStartStates() {
        // Candidates are 2 to nodesCount - 2, since node 1 already follows node 0 and the last
        // node is an end; ends are skipped, and if candidates run out first, getFirst throws
        // NoSuchElementException.
        LinkedList<Integer> candidatesList = new LinkedList<>(IntStream.range(2, nodesCount - 1).boxed().toList());
        Collections.shuffle(candidatesList);
        for (int i = 0; i < startStatesCount - 1; ) {
            Integer first = candidatesList.getFirst();
            if (!nodes[first].isEnd()) {
                addEdgeFromStartToStartState(nodes[first]);
                i++;
            }
            candidatesList.removeFirst();
        }
    }

    /**
     * In a state diagram addEdges never uses node 0 as a source, so node 0's only other successor
     * is node 1 and these edges do not repeat.
     */
    private void addEdgeFromStartToStartState(Node node) {
        nodes[0].getNextNodes().add(node);
        node.getPreviousNodes().add(nodes[0]);
    }

    private void addTestFlags() {
        // All three loops draw from one shuffled list and remove each index they inspect, so a
        // node receives at most one of the three flag assignments; node 0 and the last node are
        // never flagged.
        LinkedList<Integer> candidatesList = new LinkedList<>(IntStream.range(1, nodesCount - 1).boxed().toList());
        Collections.shuffle(candidatesList);
        for (int i = 0; i < testStartsCount; ) {
            Integer first = candidatesList.getFirst();
            if (!nodes[first].isEnd()) {
                nodes[first].setTestStart(true);
                i++;
            }
            candidatesList.removeFirst();
        }
        for (int i = 0; i < testEndsCount; ) {
            Integer first = candidatesList.getFirst();
            if (!nodes[first].isEnd()) {
                nodes[first].setTestEnd(true);
                i++;
            }
            candidatesList.removeFirst();
        }
        for (int i = 0; i < testStartsAndEndsCount; ) {
            Integer first = candidatesList.getFirst();
            if (!nodes[first].isEnd()) {
                nodes[first].setTestStart(true);
                nodes[first].setTestEnd(true);
                i++;
            }
            candidatesList.removeFirst();
        }
    }


    /**
     * Chain predecessors are added first, so later code finds a node's chain predecessor at
     * previousNodes index 0.
     */
    private void initBaseGraph() {
        nodes = new Node[nodesCount];
        for (int i = 0; i < nodesCount; i++) {
            nodes[i] = new Node();
        }
        for (int i = 0; i < nodesCount; i++) {
            Node node = nodes[i];
            node.setId(i);
            if (i == 0) {
                node.setStart(true);
                node.getNextNodes().add(nodes[i + 1]);
                continue;
            }
            if (i == nodesCount - 1) {
                node.setEnd(true);
                node.getPreviousNodes().add(nodes[i - 1]);
                continue;
            }
            node.getPreviousNodes().add(nodes[i - 1]);
            node.getNextNodes().add(nodes[i + 1]);
        }
    }

    private void initClearCyclesList() {
        // A fresh array each attempt, so no cycle from a failed attempt survives.
        cycles = new LinkedList[cyclesCount];
    }

    private boolean addCycles(int cycleMaxSize) {
        // Cycle sources range from 2 to nodesCount - 2, so neither node 0 nor the last node closes
        // a cycle.
        LinkedList<Integer> possibleStartsList =
                new LinkedList<>(IntStream.range(2, nodesCount - 1).boxed().toList());
        return ModelUtils.addCycles(cycleMaxSize, cyclesCount, possibleStartsList, nodes, cycles, logger, leftBorder);
    }

    private boolean edgeDoesNotExist(int startIndex, int endIndex) {
        return !nodes[startIndex].getNextNodes().contains(nodes[endIndex]);
    }

    /**
     * Adds endsCount - 1 ends beside the last node; a candidate that is already an end, lies in a
     * cycle or has no usable node to its left is dropped, and an empty candidate list fails the
     * attempt.
     */
    private boolean addEnds() {
        LinkedList<Integer> possibleEndsList =
                new LinkedList<>(IntStream.range(2, nodesCount - 1).boxed().toList());
        for (int i = 0; i < endsCount - 1; i++) {
            boolean newEndAdded = false;
            while (!newEndAdded) {
                if (possibleEndsList.isEmpty()) {
                    logger.log(INFO, "addEnds failed => possibleEndList is empty");
                    return false;
                }
                int indexInPossibleEndsList = ThreadLocalRandom.current().nextInt(possibleEndsList.size());
                Integer newEndIndex = possibleEndsList.get(indexInPossibleEndsList);
                // Making a cycle node an end would remove its outgoing edges and break the cycle
                // it lies on.
                if (nodes[newEndIndex].isEnd() || nodes[newEndIndex].isInCycle()) {
                    possibleEndsList.remove(indexInPossibleEndsList);
                    continue;
                }
                // The chosen left node is the first non-start, non-end one in shuffled order;
                // since it lies below newEndIndex, moved successors stay to its right, e.g. end 5
                // with successor 6 and left node 3 gives edge 3 to 6.
                LinkedList<Integer> leftIndexesList = new LinkedList<>(IntStream.range(1, newEndIndex).boxed().toList());
                Collections.shuffle(leftIndexesList);
                while (!leftIndexesList.isEmpty()) {
                    Integer leftIndex = leftIndexesList.getFirst();
                    if (nodes[leftIndex].isEnd() || nodes[leftIndex].isStart()) {
                        leftIndexesList.removeFirst();
                        continue;
                    }
                    addEndNode(i, newEndIndex, leftIndex);
                    newEndAdded = true;
                    break;
                }
                if (!newEndAdded) {
                    possibleEndsList.remove(indexInPossibleEndsList);
                }
            }
        }
        return true;
    }

    private void addEndNode(int counter, int newEndIndex, int leftIndex) {
        List<Node> nextNodes = nodes[newEndIndex].getNextNodes();
        ModelUtils.addEnd(newEndIndex, leftIndex, nextNodes, nodes, logger, counter);
    }

    private boolean addEdges() {
        // Example: nodesCount 10, edgesCount 15, cyclesCount 2 gives 15 - 9 - 2 = 4; as a state
        // diagram with startStatesCount 3, two of these are left to addStartStates.
        int edgesToAddCount = getEdgesToAddCount();
        if (isStateDiagram) {
            edgesToAddCount -= (startStatesCount - 1);
        }
        LinkedList<Integer> possibleStartsList =
                new LinkedList<>(IntStream.range(isStateDiagram ? 1 : 0, nodesCount - 2).boxed().toList());
        Collections.shuffle(possibleStartsList);
        for (int i = 0; i < edgesToAddCount; i++) {
            boolean newEdgeAdded = false;
            while (!newEdgeAdded) {
                if (possibleStartsList.isEmpty()) {
                    logger.log(INFO, "addEdges failed => possibleStartsList is empty");
                    return false;
                }
                int indexInPossibleStartsList = ThreadLocalRandom.current().nextInt(possibleStartsList.size());
                Integer edgeStartIndex = possibleStartsList.get(indexInPossibleStartsList);
                if (nodes[edgeStartIndex].isEnd()) {
                    possibleStartsList.remove(indexInPossibleStartsList);
                    continue;
                }
                // Targets begin two past the source, skipping the chain successor, so every added
                // edge points forward.
                ArrayList<Integer> endList = new ArrayList<>(IntStream.range(edgeStartIndex + 2, nodesCount).boxed().toList());
                Collections.shuffle(endList);
                for (int edgeEndIndex : endList) {
                    // Rejects an edge from node 0 straight to an end, a duplicate edge, or one
                    // whose endpoints share a cycle id; a source with no acceptable target is
                    // dropped from the list.
                    if ((nodes[edgeStartIndex].isStart() && nodes[edgeEndIndex].isEnd())
                            || !edgeDoesNotExist(edgeStartIndex, edgeEndIndex)
                            || !conjunctionOfCycleIndexesIsEmpty(edgeStartIndex, edgeEndIndex)) {
                        continue;
                    }
                    logger.log(INFO, "adding " + i + ". edge from " + edgeStartIndex + " to " + edgeEndIndex);
                    addNewEdge(edgeStartIndex, edgeEndIndex);
                    newEdgeAdded = true;
                    break;
                }
                if (!newEdgeAdded) {
                    possibleStartsList.remove(indexInPossibleStartsList);
                }
            }
        }
        return true;
    }

    /**
     * Returns false at the first cycle id present on both nodes, using the merged ids from
     * fixCycles.
     */
    private boolean conjunctionOfCycleIndexesIsEmpty(int edgeStartIndex, int edgeEndIndex) {
        for (Integer cycleId : nodes[edgeStartIndex].getCycleIndexes()) {
            if (nodes[edgeEndIndex].getCycleIndexes().contains(cycleId)) return false;
        }
        return true;
    }

    private int getEdgesToAddCount() {
        return edgesCount - (nodesCount - 1) - cyclesCount;
    }

    private void addNewEdge(int edgeStartIndex, int edgeEndIndex) {
        nodes[edgeStartIndex].getNextNodes().add(nodes[edgeEndIndex]);
        nodes[edgeEndIndex].getPreviousNodes().add(nodes[edgeStartIndex]);
    }
}
