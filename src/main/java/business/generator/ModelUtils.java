/*
 * Static helpers that change a shared Node array in place: adding back-edge cycles, merging cycle
 * ids per cycle, turning a node into an end by handing its successors to an earlier node, and
 * flattening successor lists into an Edge array. Nodes are addressed both by array index and by
 * id, so ids must equal positions. addCycle relies on the chain order built before it, taking each
 * node's chain predecessor from previousNodes index 0.
 */
package business.generator;

import business.model_domain.Edge;
import business.model_domain.Node;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Logger;
import java.util.stream.IntStream;

import static java.util.logging.Level.INFO;

public class ModelUtils {

    /**
     * Emits one edge per successor entry in node index order, so edges are grouped by source and
     * follow successor-list order; total out-degree must not exceed edgesCount, and any shortfall
     * leaves trailing null slots.
     */
    public static Edge[] getEdges(Node[] ugNodes, int edgesCount, int nodesCount) {
        Edge[] edges = new Edge[edgesCount];
        int k = 0;
        for (int i = 0; i < nodesCount; i++) {
            Node node = ugNodes[i];
            int numberOfOutgoingEdges = node.getNextNodes().size();
            node.setNumberOfOutgoingEdges(numberOfOutgoingEdges);
            for (int j = 0; j < numberOfOutgoingEdges; j++) {
                Edge edge = new Edge();
                edge.setSource(node.getId());
                edge.setTarget(node.getNextNodes().get(j).getId());
                edges[k] = edge;
                k++;
            }
        }
        return edges;
    }

    /**
     * Counts only successful cycles; a start with no free earlier target is removed from the
     * caller's list, while a used start stays, so one node may close several cycles to different
     * targets.
     */
    public static boolean addCycles(int maxCycleSize, int cyclesCount, List<Integer> possibleStartsList, Node[] nodes, LinkedList<Node>[] cycles, Logger logger, int leftBorderMin) {
        int counter = 0;
        while (counter < cyclesCount) {
            if (possibleStartsList.isEmpty()) {
                logger.log(INFO, "addCycles failed => possibleStartsList is empty");
                return false;
            }
            int indexInPossibleStartsList = ThreadLocalRandom.current().nextInt(possibleStartsList.size());
            Integer startIndex = possibleStartsList.get(indexInPossibleStartsList);
            int endIndex = createCycleEndIndex(maxCycleSize, startIndex, nodes, leftBorderMin);
            if (endIndexIsNotValid(endIndex)) {
                possibleStartsList.remove(indexInPossibleStartsList);
                continue;
            }
            addCycle(counter, startIndex, endIndex, nodes, cycles, logger);
            counter++;
        }
        return true;
    }

    private static boolean endIndexIsNotValid(int endIndex) {
        return endIndex == -1;
    }

    /**
     * The back edge runs from startIndex down to the earlier endIndex, and the startIndex -
     * endIndex - 1 nodes between are reached through previousNodes index 0; example: start 7, end
     * 4 visits 6 and 5, tagging 7, 4, 6 and 5 and storing the list [7, 4, 6, 5].
     */
    public static void addCycle(int cycleId, int startIndex, int endIndex, Node[] nodes, LinkedList<Node>[] cycles, Logger logger) {
        logger.log(INFO, "adding " + cycleId + ". cycle from " + startIndex + " to " + endIndex);
        /*
        addition to nodes list
        */
        nodes[startIndex].setInCycle(true);
        nodes[endIndex].setInCycle(true);

        nodes[startIndex].getNextNodes().add(nodes[endIndex]);
        nodes[startIndex].getCycleIndexes().add(cycleId);

        nodes[endIndex].getPreviousNodes().add(nodes[startIndex]);
        nodes[endIndex].getCycleIndexes().add(cycleId);

        for (int j = 0; j < startIndex - endIndex - 1; j++) {
            Node node = nodes[startIndex - j].getPreviousNodes().get(0);
            node.setInCycle(true);
            node.getCycleIndexes().add(cycleId);
        }
        /*
        addition to cycles list
        */
        LinkedList<Node> cycleNodes = new LinkedList<>();
        cycleNodes.add(nodes[startIndex]);
        cycleNodes.add(nodes[endIndex]);
        for (int j = 0; j < startIndex - endIndex - 1; j++) {
            Node node = nodes[startIndex - j].getPreviousNodes().get(0);
            cycleNodes.add(node);
        }
        cycles[cycleId] = cycleNodes;
    }

    private static int createCycleEndIndex(int maxCycleSize, int startIndex, Node[] nodes, int leftBorderMin) {
        // Example: start 7, size 3, border 1 gives targets 4 to 6; the method returns -1 when
        // every index in the window already has an edge from startIndex.
        int leftBorderIndex = Math.max(startIndex - maxCycleSize, leftBorderMin);
        LinkedList<Integer> possibleEndsList =
                new LinkedList<>(IntStream.range(leftBorderIndex, startIndex).boxed().toList());
        Collections.shuffle(possibleEndsList);
        while (!possibleEndsList.isEmpty()) {
            Integer endIndex = possibleEndsList.getFirst();
            if (edgeDoesNotExist(startIndex, endIndex, nodes)) {
                return endIndex;
            }
            possibleEndsList.removeFirst();
        }
        return -1;
    }

    private static boolean edgeDoesNotExist(int startIndex, int endIndex, Node[] nodes) {
        return !nodes[startIndex].getNextNodes().contains(nodes[endIndex]);
    }

    // gives every node of a cycle the union of the cycle ids found on that cycle's nodes
    public static void fixCycles(int cyclesCount, LinkedList<Node>[] cycles) {
        for (int i = 0; i < cyclesCount; i++) {
            HashSet<Integer> setOfCycleIds = new HashSet<>();
            for (Node node : cycles[i]) {
                List<Integer> cycleIndexes = node.getCycleIndexes();
                setOfCycleIds.addAll(cycleIndexes);
            }
            // Cycles are processed in id order, so a node on several cycles keeps the list from
            // its highest-id cycle, which includes the ids it held before.
            LinkedList<Integer> cycleIdsList = new LinkedList<>(setOfCycleIds);

            for (Node node : cycles[i]) {
                node.setCycleIndexes(cycleIdsList);
            }
        }
    }

    /**
     * nextNodes is newEndIndex's own successor list, so the loops read it before clear empties it,
     * removing every outgoing edge of the new end; each successor swaps predecessor newEndIndex
     * for leftIndex, e.g. end 5 with successor 6 and leftIndex 3 yields edge 3 to 6.
     */
    public static void addEnd(int newEndIndex, int leftIndex, List<Node> nextNodes, Node[] nodes, Logger logger, int counter) {
        logger.log(INFO, "adding " + counter + ". end, newEndIndex  " + newEndIndex);
        nodes[newEndIndex].setEnd(true);
        for (Node node : nextNodes) {
            nodes[node.getId()].getPreviousNodes().remove(nodes[newEndIndex]);
        }
        for (Node node : nextNodes) {
            nodes[leftIndex].getNextNodes().add(nodes[node.getId()]);
        }
        for (Node node : nextNodes) {
            nodes[node.getId()].getPreviousNodes().add(nodes[leftIndex]);
        }
        nextNodes.clear();
    }
}
