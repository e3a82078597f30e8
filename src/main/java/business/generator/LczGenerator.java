/*
 * Generates a limited connectivity zone graph: a chain of nodes all flagged as in LCZ, loops added
 * through ModelUtils, then extra forward edges that skip ahead along the chain. build retries the
 * whole construction from a fresh chain until cycles and edges both fit, halving the largest
 * allowed cycle size every 50 attempts. The nodes array and cycles are rebuilt on each attempt, so
 * only the final attempt's nodes are returned, with their outgoing counts set.
 */
package business.generator;

import business.model_domain.Node;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class LczGenerator {
    private final int nodesCount;
    private final int edgesCount;
    private final int cyclesCount;
    private Node[] nodes;
    private LinkedList<Node>[] cycles;
    private static final Logger logger = Logger.getLogger(LczGenerator.class.getName());

    public LczGenerator(int nodesCount, int edgesCount, int cyclesCount, FileHandler fileHandler) {
        this.nodesCount = nodesCount;
        this.edgesCount = edgesCount;
        this.cyclesCount = cyclesCount;
        // The handler is attached once to the static logger shared by all instances, so it
        // receives their messages as well.
        if (fileHandler != null && !Arrays.asList(logger.getHandlers()).contains(fileHandler)) logger.addHandler(fileHandler);
    }

    public Node[] build() {
        // cycleMaxSize starts at nodesCount and is halved every 50 attempts while above 1, e.g.
        // 20, 10, 5, 2, 1; k counts attempts since the last halving.
        int cycleMaxSize = nodesCount;
        int iteration = 0;
        int k = 0;
        while (true) {
            logger.log(Level.INFO, "Iteration " + iteration + ". started.");
            iteration++;
            k++;
            if (cycleMaxSize > 1 && k == 50) {
                cycleMaxSize = cycleMaxSize / 2;
                k = 0;
            }
            initBaseGraph();
            initCyclesList();
            if (!addCycles(cycleMaxSize)) {
                continue;
            }
            // ModelUtils adjusts the recorded cycles before extra edges are placed, and addEdges
            // then reads each node's cycle indexes.
            ModelUtils.fixCycles(cyclesCount, cycles);
            if (addEdges()) {
                break;
            }
        }
        for (Node node : nodes) {
            node.setNumberOfOutgoingEdges(node.getNextNodes().size());
        }
        logger.log(Level.INFO, "build successfull");
        return nodes;
    }

    /**
     * Links node i to i + 1 in both directions, giving nodesCount - 1 chain edges; node 0 gets
     * only a successor and the last node only a predecessor. At least two nodes are needed, since
     * node 0 always reaches for nodes[1].
     */
    private void initBaseGraph() {
        nodes = new Node[nodesCount];
        for (int i = 0; i < nodesCount; i++) {
            nodes[i] = new Node();
            nodes[i].setInLCZ(true);
        }
        for (int i = 0; i < nodesCount; i++) {
            Node current = nodes[i];
            current.setId(i);
            if (i == 0) {
                current.getNextNodes().add(nodes[i + 1]);
            } else {
                if (i == nodesCount - 1) {
                    current.getPreviousNodes().add(nodes[i - 1]);
                } else {
                    current.getPreviousNodes().add(nodes[i - 1]);
                    current.getNextNodes().add(nodes[i + 1]);
                }
            }
        }
    }

    private void initCyclesList() {
        // Reset on each attempt so cycles from a failed attempt do not carry over.
        cycles = new LinkedList[cyclesCount];
    }

    private boolean addCycles(int maxCycleSize) {
        // Cycle starts are indexes 1 to nodesCount - 2, so neither end of the chain can start a
        // loop.
        LinkedList<Integer> possibleStartsList = IntStream.range(1, nodesCount - 1).boxed().collect(Collectors.toCollection(LinkedList::new));
        return ModelUtils.addCycles(maxCycleSize, cyclesCount, possibleStartsList, nodes, cycles, logger, 0);
    }

    private boolean addEdges() {
        int edgesToAddCount = getEdgesToAddCount();
        // Starts run from 0 to nodesCount - 3; for start s the shifts are 2 to nodesCount - 1 - s,
        // so targets fall between s + 2 and the last node, never the next node.
        // With 8 nodes and s = 1 the targets are 3 to 7.
        LinkedList<Integer> possibleStartsList = IntStream.range(0, nodesCount - 2).boxed().collect(Collectors.toCollection(LinkedList::new));
        Collections.shuffle(possibleStartsList);
        for (int i = 0; i < edgesToAddCount; i++) {
            boolean newEdgeAdded = false;
            while (!newEdgeAdded) {
                if (possibleStartsList.isEmpty()) {
                    logger.log(Level.INFO, "addEdges failed => possibleStartsList is empty");
                    return false;
                }
                int indexInPossibleStartsList = ThreadLocalRandom.current().nextInt(possibleStartsList.size());
                Integer edgeStartIndex = possibleStartsList.get(indexInPossibleStartsList);
                int numberOfPossibleShifts = (nodesCount - 2) - edgeStartIndex;
                LinkedList<Integer> shiftsList = IntStream.range(2, numberOfPossibleShifts + 2).boxed().collect(Collectors.toCollection(LinkedList::new));
                Collections.shuffle(shiftsList);
                int[] shiftsArray = shiftsList.stream().mapToInt(k -> k).toArray();
                for (int j = 0; j < numberOfPossibleShifts; j++) {
                    int edgeEndIndex = edgeStartIndex + shiftsArray[j];
                    // A new edge must not repeat an existing one, and its two ends must share no
                    // cycle index.
                    if (edgeDoesNotExist(edgeStartIndex, edgeEndIndex) && conjunctionOfCycleIndexesIsEmpty(edgeStartIndex, edgeEndIndex)) {
                        logger.log(Level.INFO, "adding " + i + ". edge from " + edgeStartIndex + " to " + edgeEndIndex);
                        addNewEdge(edgeStartIndex, edgeEndIndex);
                        newEdgeAdded = true;
                        break;
                    }
                }
                // A start with no free target is dropped; an empty list makes addEdges return
                // false and build starts over.
                if (!newEdgeAdded) {
                    possibleStartsList.remove(indexInPossibleStartsList);
                }
            }
        }
        return true;
    }

    private boolean edgeDoesNotExist(int startIndex, int endIndex) {
        return !nodes[startIndex].getNextNodes().contains(nodes[endIndex]);
    }

    private boolean conjunctionOfCycleIndexesIsEmpty(int edgeStartIndex, int edgeEndIndex) {
        for (Integer cycleId : nodes[edgeStartIndex].getCycleIndexes()) {
            if (nodes[edgeEndIndex].getCycleIndexes().contains(cycleId)) return false;
        }
        return true;
    }

    private int getEdgesToAddCount() {
        // The chain already uses nodesCount - 1 edges and each cycle one, so 8 nodes, 10 edges and
        // 1 cycle leave 10 - 7 - 1 = 2 edges to add.
        return edgesCount - (nodesCount - 1) - cyclesCount;
    }

    /**
     * Updates both successor and predecessor lists so later checks and the final outgoing counts
     * see the edge.
     */
    private void addNewEdge(int edgeStartIndex, int edgeEndIndex) {
        nodes[edgeStartIndex].getNextNodes().add(nodes[edgeEndIndex]);
        nodes[edgeEndIndex].getPreviousNodes().add(nodes[edgeStartIndex]);
    }
}
