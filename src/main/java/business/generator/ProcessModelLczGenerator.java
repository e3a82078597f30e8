/*
 * Generates a random process model graph in one index-ordered node array: plain chains called
 * slices alternate with separately generated zones, with slice 0 first, zone i placed right after
 * slice i, and the last slice after the last zone. build sizes and places the slices, generates
 * and pastes the zones, assigns ids, chains each slice and links each zone to its neighbouring
 * slices. It then repeatedly tries to add back-edge cycles, extra ends and extra forward edges,
 * resetting the slice wiring after each failure and shrinking the allowed cycle length. Slice
 * links live in the nodes' next lists, while zone-internal edges and each zone's outgoing edges
 * are kept as Edge objects in zoneEdges. mergeEdges flattens both sources into the edge array
 * handed to the Model.
 */
package business.generator;

import business.input_domain.LczModelInput;
import business.model_domain.Edge;
import business.model_domain.Lcz;
import business.model_domain.Model;
import business.model_domain.Node;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class ProcessModelLczGenerator {
    private final int nodesCount;
    private final int edgesCount;
    private final int endsCount;
    private final int cyclesCount;
    private final int zonesCount;
    private final int totalNodesCount;
    /**
     * buildLcZones writes each zone's generated nodes into these same Lcz objects through
     * setNodes.
     */
    private final Lcz[] zones;
    /**
     * Holds zonesCount + 1 half-open index ranges; slice i lies directly before zone i, and the
     * last slice follows the last zone.
     */
    private SliceBorder[] slices;
    private Node[] nodes;
    /**
     * One node list per cycle, indexed by the cycle number passed to ModelUtils.addCycle; a new
     * array is created for every build attempt.
     */
    private LinkedList<Node>[] cycles;
    /**
     * Per zone, the zone-internal edges come first, followed by exactly outNodesCount outgoing
     * edges at the tail; mergeEdges and removeOutGoingEdges both rely on that order.
     */
    private LinkedList<Edge>[] zoneEdges;
    /**
     * The logger is static, so a handler passed to any instance is attached to the single
     * class-wide logger.
     */
    private static final Logger logger = Logger.getLogger(ProcessModelLczGenerator.class.getName());
    private FileHandler fileHandler;

    public ProcessModelLczGenerator(LczModelInput input, FileHandler fileHandler) {
        this.nodesCount = input.getNodesCount();
        this.edgesCount = input.getEdgesCount();
        this.endsCount = input.getEndsCount();
        this.cyclesCount = input.getCyclesCount();
        this.zonesCount = input.getZonesCount();
        this.zones = input.getZonesInfo();
        // This must come after zones is assigned, because getTotalNodesCount iterates zones.
        this.totalNodesCount = getTotalNodesCount();

        if (fileHandler != null) {
            this.fileHandler = fileHandler;
            if (!Arrays.asList(logger.getHandlers()).contains(fileHandler)) logger.addHandler(fileHandler);
        }
    }

    /**
     * Emits edges in index order: slice 0, zone 0, slice 1, and so on up to the last slice.
     */
    private Edge[] mergeEdges() {
        LinkedList<Edge> edgesList = new LinkedList<>();

        for (int i = 0; i < zonesCount; i++) {
            mergeSliceEdges(edgesList, slices[i]);
            edgesList.addAll(zoneEdges[i]);
        }
        // The last slice follows the last zone, so it is merged outside the loop.
        mergeSliceEdges(edgesList, slices[zonesCount]);

        // count the outgoing edges of each zone's out nodes
        for (int i = 0; i < zonesCount; i++) {
            int outNodesCount = zones[i].getOutNodesCount();
            LinkedList<Edge> edges = zoneEdges[i];
            // The tail outNodesCount entries are the zone's outgoing edges. Their sources are zone
            // nodes that mergeSliceEdges never touches, and the edges sit in no next list, so each
            // one adds one to its source's outgoing count.
            for (int j = edges.size() - outNodesCount; j < edges.size(); j++) {
                nodes[edges.get(j).getSource()].increaseNumberOfOutgoingEdges(1);
            }
        }


        return edgesList.toArray(new Edge[0]);
    }

    /**
     * Adds every zone's node count to the slice nodes; for example, nodesCount 8 with zones of 3
     * and 4 nodes gives 15.
     */
    private int getTotalNodesCount() {
        int totalNodes = nodesCount;
        for (Lcz zone : zones) {
            totalNodes += zone.getNodesCount();
        }
        return totalNodes;
    }

    /**
     * Runs the setup steps once, then loops until addCycles, addEnds and addEdges all succeed.
     * Each retry after the first resets the slice wiring through cleanup and lowers the maximum
     * cycle size by one more.
     */
    public Model build() {
        buildSlices();
        buildLcZones();
        initNodes();
        setIds();

        setZoneEdges();
        buildBaseEdges();

        buildInOutNodes();


        int iteration = 0;
        int k = 0;
        int cycleSizeDecrement = 0;
        while (true) { // FIXME: number of iterations etc
            logger.log(Level.INFO, "Iteration " + iteration + ". started.");
            iteration++;
            // removes edges
            if (k > 0) { // TODO: more precise   cleans stuff and calls addCycles again
                cleanup();
                cycleSizeDecrement++;
            }
            k++;
            initClearCyclesList();
            // A failure restarts the loop instead of returning, so the next attempt runs with a
            // larger decrement.
            if (!addCycles(cycleSizeDecrement)) continue;
            // fixCycles runs before addEdges, which compares the cycle ids merged here.
            fixCycles();
            if (!addEnds()) continue;
            if (!addEdges()) continue;
            logger.log(Level.INFO, "build successful");
            break;
        }
        return new Model(createGraphName(), nodes, mergeEdges());
    }

    /**
     * add nodes and slices in same step ?
     */

    private void buildSlices() {
        // Each slice first gets the minimum nodes its neighbouring zones need for entry and exit
        // links, and the leftover slice nodes are then spread at random. Example: zone 0 has 3
        // nodes, 2 in and 1 out; zone 1 has 4 nodes, 1 in and 2 out; nodesCount is 8. The minimum
        // sizes 2, 2 and 2 leave 2 extra. If both land in slice 1, the sizes are 2, 4, 2 and the
        // ranges become [0,2), [5,9) and [13,15), with the zones at [2,5) and [9,13).
        int[] slicesSizes = new int[zonesCount + 1];
        int remainingNodes = nodesCount;

        // This reads zones[0] and zones[zonesCount - 1], so at least one zone is required.
        slicesSizes[0] = zones[0].getInNodesCount();
        slicesSizes[zonesCount] = zones[zonesCount - 1].getOutNodesCount();

        remainingNodes -= zones[0].getInNodesCount();
        remainingNodes -= zones[zonesCount - 1].getOutNodesCount();

        for (int i = 1; i < zonesCount; i++) {
            // Slice i receives zone i-1's exits and feeds zone i, so it needs both counts.
            int sumOfInOutNodes = zones[i - 1].getOutNodesCount() + zones[i].getInNodesCount();
            slicesSizes[i] = sumOfInOutNodes;
            remainingNodes -= sumOfInOutNodes;
        }

        // Each leftover node goes to one of the zonesCount + 1 slices, chosen uniformly.
        while (remainingNodes > 0) {
            int generatedSliceBeforeZone = ThreadLocalRandom.current().nextInt(zonesCount + 1); // FIXME: nodesCount library
            slicesSizes[generatedSliceBeforeZone]++;
            remainingNodes--;
        }

        int start = slicesSizes[0];

        slices = new SliceBorder[zonesCount + 1]; // last zone is last slice
        slices[0] = new SliceBorder(0, start);
        for (int i = 1; i < zonesCount; i++) {
            // start holds the end of slice i-1, which is where zone i-1 begins; slice i starts
            // after that zone's nodes.
            slices[i] = new SliceBorder(start + zones[i - 1].getNodesCount(), start + zones[i - 1].getNodesCount() + slicesSizes[i]);
            start += zones[i - 1].getNodesCount();  // adds last zone
            start += slicesSizes[i];   // adds slice
        }
        // The last slice runs to the end of the array and takes the remaining size.
        slices[zonesCount] = new SliceBorder(start + zones[zonesCount - 1].getNodesCount(), totalNodesCount);
    }

    private void buildLcZones() {
        for (int i = 0; i < zonesCount; i++) {
            Lcz zone = zones[i];
            // Each zone's generator builds its node graph from that zone's counts and logs to the
            // same file handler.
            LczGenerator lczGenerator = new LczGenerator(zone.getNodesCount(), zone.getEdgesCount(), zone.getCyclesCount(), fileHandler);
            zones[i].setNodes(lczGenerator.build());
        }
    }

    private void initNodes() {
        nodes = new Node[totalNodesCount];
        for (int i = 0; i < zonesCount; i++) {
            // Slices and zones are interleaved, so zone i starts at slice i's right border.
            initSliceBeforeZone(i);
            pasteLcz(i);
        }
        initSliceAfterLastZone();
    }

    private void initSliceBeforeZone(int i) {
        for (int j = slices[i].getLeftBorder(); j < slices[i].getRightBorder(); j++) {
            nodes[j] = new Node();
        }
    }

    private void pasteLcz(int i) {
        // The copied elements are the generated node objects themselves, so their next lists carry
        // the zone-internal links that setZoneEdges reads; with zero nodes the copy does nothing.
        if (zones[i].getNodesCount() >= 0) //empty zones fix
            System.arraycopy(zones[i].getNodes(), 0, nodes, slices[i].getRightBorder(), zones[i].getNodesCount());
    }

    private void initSliceAfterLastZone() {
        for (int i = slices[zonesCount].getLeftBorder(); i < totalNodesCount; i++) {
            nodes[i] = new Node();
        }
    }


    private void setIds() {
        // Ids equal array indexes, which the Edge endpoints and index lookups rely on; zone nodes
        // are renumbered here.
        for (int i = 0; i < nodes.length; i++) {
            nodes[i].setId(i);
        }
    }


    /**
     * This must run after setIds so that edge endpoints use global indexes. Each zone-internal
     * link becomes an Edge with weight 0.5, recorded before buildInOutNodes appends the zone's
     * outgoing edges.
     */
    private void setZoneEdges() {
        zoneEdges = new LinkedList[zonesCount];
        for (int i = 0; i < zonesCount; i++) {
            zoneEdges[i] = new LinkedList<>();
        }

        for (int i = 0; i < zonesCount; i++) {
            for (Node node : zones[i].getNodes()) {
                for (Node next : node.getNextNodes()) {
                    // TODO: pravdepodobnosti
                    zoneEdges[i].add(new Edge(node.getId(), next.getId(), 0.5f));
                }
            }
        }
    }

    private void buildBaseEdges() {
        for (int i = 0; i < zonesCount + 1; i++) {
            // Chains each slice: every node links forward to its right neighbour except the
            // slice's last node, and back to its left neighbour except node 0.
            for (int j = slices[i].getLeftBorder(); j < slices[i].getRightBorder(); j++) {
                Node node = nodes[j];
                // Node 0 is the model start: it gets no backward link, and a forward link only
                // when its slice holds a second node; otherwise buildInOutNodes links it to zone 0.
                if (j == 0) { // first node is predecessor of second node
                    node.setStart(true);
                    if (j + 1 < slices[i].getRightBorder()) node.getNextNodes().add(nodes[j + 1]);
                } else if (j == slices[i].getRightBorder() - 1) {
                    node.getPreviousNodes().add(nodes[j - 1]);
                } else {
                    // For a slice's first node other than node 0, j - 1 is the last node of the
                    // preceding zone. That zone exit is recorded here as a predecessor, while its
                    // forward direction exists only as an Edge in zoneEdges.
                    node.getPreviousNodes().add(nodes[j - 1]);
                    node.getNextNodes().add(nodes[j + 1]);
                }
            }
        }

        // The last array node, which is the tail of the last slice, is the default end; addEnds
        // adds the others.
        nodes[totalNodesCount - 1].setEnd(true); // TODO: setEnd() - bacha na cykly v premenny zonach / pocita sa uz tu?
    }

    /**
     * Gives each zone exactly inNodesCount incoming and outNodesCount outgoing links: one fixed
     * link at each border plus random extras. Incoming links go into next and previous lists,
     * while outgoing ones are appended to zoneEdges only.
     */
    private void buildInOutNodes() { // TODO: refactor
        for (int i = 0; i < zonesCount; i++) {
            Lcz zone = zones[i];

            // Connect last node of left slice with first node of each zone | fix for empty zones..
            nodes[slices[i].getRightBorder() - 1].getNextNodes().add(nodes[slices[i].getRightBorder()]);
            nodes[slices[i].getRightBorder()].getPreviousNodes().add(nodes[slices[i].getRightBorder() - 1]);

            // Connect last node of each zone with first node of next slice
            zoneEdges[i].add(new Edge(slices[i + 1].getLeftBorder() - 1, slices[i + 1].getLeftBorder(), 0));

            // Creates node indexes lists
            LinkedList<Integer> sliceBeforeZoneList = IntStream.range(slices[i].getLeftBorder(), slices[i].getRightBorder() - 1)
                    .boxed()
                    .collect(Collectors.toCollection(LinkedList::new));

            // The candidate lists skip the nodes used by the fixed links: the slice's last node,
            // the zone's first and last nodes, and the next slice's first node.
            LinkedList<Integer> zoneList = IntStream.range(slices[i].getRightBorder() + 1, slices[i].getRightBorder() + zone.getNodesCount() - 1)
                    .boxed()
                    .collect(Collectors.toCollection(LinkedList::new));

            LinkedList<Integer> sliceAfterZoneList = IntStream.range(slices[i + 1].getLeftBorder() + 1, slices[i + 1].getRightBorder())
                    .boxed()
                    .collect(Collectors.toCollection(LinkedList::new));

            // Shuffle lists
            Collections.shuffle(sliceBeforeZoneList);
            Collections.shuffle(zoneList);
            Collections.shuffle(sliceAfterZoneList);

            // Each extra in-link uses a distinct slice node and a distinct interior zone node,
            // since both are removed from shuffled lists. removeFirst throws if a list runs out,
            // so a zone needs at least inNodesCount - 1 interior nodes.
            for (int j = 0; j < zone.getInNodesCount() - 1; j++) {
                Integer left = sliceBeforeZoneList.removeFirst();
                Integer right = zoneList.removeFirst();
                nodes[left].getNextNodes().add(nodes[right]);
                nodes[right].getPreviousNodes().add(nodes[left]);
                // TODO: pravdepodobnosti
                // TODO: overit ze s tym nstane problem so vstupnymi/vystupnymi
            }

            // The list is rebuilt because the in-link targets were removed, so out-link sources
            // may reuse nodes that already received in-links.
            zoneList = IntStream.range(slices[i].getRightBorder() + 1, slices[i].getRightBorder() + zone.getNodesCount() - 1)
                    .boxed()
                    .collect(Collectors.toCollection(LinkedList::new));

            Collections.shuffle(zoneList);

            for (int j = 0; j < zone.getOutNodesCount() - 1; j++) {
                // Together with the fixed exit edge, these outNodesCount - 1 edges form the
                // zoneEdges tail that removeOutGoingEdges later strips.
                Integer left = zoneList.removeLast();
                Integer right = sliceAfterZoneList.removeFirst();
                zoneEdges[i].add(new Edge(left, right, 0f));
                // TODO: pravdepodobnosti
            }
        }
    }


    /**
     * Returns the slice wiring to its post-setup state for a retry. Fresh slice nodes discard all
     * links and flags held by the old ones, and the chain is rebuilt. The zones' outgoing edges
     * are removed before buildInOutNodes adds a new random set, so the tail never holds
     * duplicates.
     */
    private void cleanup() {
        reInitSlicesNodes();// TODO: only remove next and previous edges
        buildBaseEdges();
        removeOutGoingEdges();
        buildInOutNodes();
    }

    private void reInitSlicesNodes() {
        // Creates a new Node(j) at each slice index, with the index as its id; zone nodes stay.
        for (int i = 0; i < zonesCount + 1; i++) {
            for (int j = slices[i].getLeftBorder(); j < slices[i].getRightBorder(); j++) {
                nodes[j] = new Node(j);
            }
        }
    }

    private void removeOutGoingEdges() {
        for (int i = 0; i < zonesCount; i++) {
            int outNodesCount = zones[i].getOutNodesCount();
            for (int j = 0; j < outNodesCount; j++) {
                // Removes the outNodesCount edges that buildInOutNodes appended last, leaving only
                // the zone-internal edges.
                zoneEdges[i].removeLast();
            }
        }
    }

    /**
     * just initialize lists with desired size
     */
    private void initClearCyclesList() {
        cycles = new LinkedList[cyclesCount];
    }

    /**
     * @param cycleSizeDecrement - if current flow fails, decrease max cycle size for current flow iteration
     */
    private boolean addCycles(int cycleSizeDecrement) {
        // Create list of slices indexes // TODO: do metody
        LinkedList<Integer> slicesList = IntStream.rangeClosed(0, zonesCount)
                .boxed()
                .collect(Collectors.toCollection(LinkedList::new));

        // Slices are tried at random, and a slice is dropped only when none of its nodes can start
        // a cycle, so several cycles can share a slice. The method fails once every slice has been
        // dropped. The remove calls here pass int positions, so they delete by index, not by
        // value.
        int i = 0;
        while (i < cyclesCount) {
            if (slicesList.isEmpty()) { // TODO: create special exception with this message
                logger.log(Level.INFO, "addCycles failed => possibleStartsList is empty");
                return false;
            }

            // Pick random slice
            int generatedIndexSlicesList = ThreadLocalRandom.current().nextInt(slicesList.size());
            int startSlice = slicesList.get(generatedIndexSlicesList);

            // Create list of possible start nodes
            LinkedList<Integer> startSliceList = IntStream.range(slices[startSlice].getLeftBorder() + 1, startSlice == zonesCount ? slices[startSlice].getRightBorder() - 1 : slices[startSlice].getRightBorder())
                    .boxed()
                    .collect(Collectors.toCollection(LinkedList::new));

            // Start candidates exclude a slice's first node and, in the last slice, also its last
            // node, which is the default end.
            while (true) {
                if (startSliceList.isEmpty()) { // if list of possible Starts is empty, delete current slice
                    slicesList.remove(generatedIndexSlicesList);
                    break;
                }

                // pick random start node for cycle
                int generatedIndexStarSliceList = ThreadLocalRandom.current().nextInt(startSliceList.size());
                int startIndex = startSliceList.get(generatedIndexStarSliceList);

                // The end is searched for before the start within the same slice; in slice 0, node
                // 0 (the model start) is excluded as an end.
                int endIndex = createCycleEndIndex(slices[startSlice].getRightBorder() - slices[startSlice].getLeftBorder(),
                        cycleSizeDecrement, startIndex, startSlice == 0 ? slices[startSlice].getLeftBorder() + 1 : slices[startSlice].getLeftBorder());
                if (endIndexIsNotValid(endIndex)) {
                    startSliceList.remove(generatedIndexStarSliceList);
                    continue;
                }

                // fixCycles reads cycles[i] later, and each of the cyclesCount numbers is passed
                // to addCycle exactly once.
                ModelUtils.addCycle(i, startIndex, endIndex, nodes, cycles, logger);
                i++;
                break;
            }
        }

        return true;
    }

    private boolean endIndexIsNotValid(int endIndex) {
        return endIndex == -1;
    }

    /**
     * Find if there is a possible end for given startIndex and maxCycleSize
     *
     * @param maxCycleSize          - current maximum cycle size
     * @param cycleSizeDecrement    - if cycles fails, decrease maxCycleSize by this value in current ideration of add cycles
     * @param startIndex            - index of cycle start
     * @param sliceIndexesFirstItem - start of current slice
     * @return if there is a possible end, return it its value. Else return -1
     */
    private int createCycleEndIndex(int maxCycleSize, int cycleSizeDecrement, int startIndex, int sliceIndexesFirstItem) {
        // Example: slice [5,9) has size 4. With decrement 1 the limit is 3, and start 8 allows
        // ends 5 to 7. With decrement 5 the limit stays at 1, so start 8 allows end 7 alone, and
        // later retries can still place cycles.
        if (maxCycleSize > 1) {
            maxCycleSize = Math.max(1, maxCycleSize - cycleSizeDecrement); // TODO: check if current slice is full
        }

        // Candidate ends lie strictly before the start and no earlier than the slice's first
        // allowed index.
        int leftBorderIndex = Math.max(startIndex - maxCycleSize, sliceIndexesFirstItem);

        // Create list of possible cycle ends | TODO: Shuffle each iteration or increase probability of ends that are close to start
        LinkedList<Integer> possibleEndsList = IntStream.range(leftBorderIndex, startIndex)
                .boxed()
                .collect(Collectors.toCollection(LinkedList::new));
        Collections.shuffle(possibleEndsList);

        // Pick random end node for cycle ends // TODO:
        while (true) {
            if (possibleEndsList.isEmpty()) {
                return -1;
            }

            // Because the list is shuffled, the first end without an existing start-to-end link is
            // a random pick.
            Integer endIndex = possibleEndsList.getFirst();
            if (edgeDoesNotExist(startIndex, endIndex)) {
                return endIndex;
            } else {
                possibleEndsList.removeFirst();
            }
        }
    }

    /**
     * Checks only the forward direction, from start to end.
     */
    private boolean edgeDoesNotExist(int startIndex, int endIndex) {
        return !nodes[startIndex].getNextNodes().contains(nodes[endIndex]);
    }

    private void fixCycles() {
        // For each cycle, collects every cycle id held by any of its nodes and assigns that union
        // to all of them, so nodes of overlapping cycles carry each other's ids; cycles are
        // handled in index order.
        for (int i = 0; i < cyclesCount; i++) {
            HashSet<Integer> setOfCycleIds = new HashSet<>();
            for (Node node : cycles[i]) {
                List<Integer> cycleIndexes = node.getCycleIndexes();
                setOfCycleIds.addAll(cycleIndexes);
            }
            LinkedList<Integer> cycleIdsList = new LinkedList<>(setOfCycleIds);
            for (Node node : cycles[i]) {
                node.setCycleIndexes(cycleIdsList);
            }
        }
    }

    /**
     * Adds endsCount - 1 ends, because the last node is already one. A candidate end is any
     * non-first slice node that is neither an end nor in a cycle. It is paired with an earlier
     * node of the same slice that is neither an end nor the start, and both are passed to
     * ModelUtils.addEnd. Failed candidates shrink the nested lists, and the method fails when no
     * slice remains.
     */
    private boolean addEnds() {
        // Create list of slices indexes
        LinkedList<Integer> slicesList = IntStream.rangeClosed(0, zonesCount)
                .boxed()
                .collect(Collectors.toCollection(LinkedList::new));

        for (int i = 0; i < endsCount - 1; i++) {
            boolean endAdded = false;
            while (!endAdded) {
                if (slicesList.isEmpty()) {
                    logger.log(Level.INFO, "addEnds failed => slicesList is empty");
                    return false; // TODO: better fix
                }

                // Pick random slice
                int generatedIndexSlicesList = ThreadLocalRandom.current().nextInt(slicesList.size());
                int startSlice = slicesList.get(generatedIndexSlicesList);

                // Create list of possible new end nodes
                LinkedList<Integer> startSliceList = IntStream.range(slices[startSlice].getLeftBorder() + 1, slices[startSlice].getRightBorder())
                        .boxed()
                        .collect(Collectors.toCollection(LinkedList::new));

                while (!endAdded) {
                    if (startSliceList.isEmpty()) {
                        slicesList.remove(generatedIndexSlicesList);
                        break;
                    }

                    // pick random node for new end
                    int generateIndexStartSliceList = ThreadLocalRandom.current().nextInt(startSliceList.size());
                    int newEndIndex = startSliceList.get(generateIndexStartSliceList);

                    if (nodes[newEndIndex].isEnd() || nodes[newEndIndex].isInCycle()) {
                        startSliceList.remove(generateIndexStartSliceList);
                        continue;
                    }

                    // Partner candidates run from the slice's first node up to, but not including,
                    // the new end.
                    LinkedList<Integer> leftIndexesList = IntStream.range(slices[startSlice].getLeftBorder(), newEndIndex)
                            .boxed()
                            .collect(Collectors.toCollection(LinkedList::new));

                    Collections.shuffle(leftIndexesList);

                    while (true) {
                        if (leftIndexesList.isEmpty()) {
                            startSliceList.remove(generateIndexStartSliceList);
                            break;
                        }

                        Integer leftIndex = leftIndexesList.getFirst();

                        if (nodes[leftIndex].isEnd() || nodes[leftIndex].isStart()) {
                            leftIndexesList.removeFirst();
                            continue;
                        }

                        addEndNode(i, newEndIndex, leftIndex);
                        endAdded = true;
                        break;
                    }
                }
            }
        }

        return true;
    }

    private void addEndNode(int counter, int newEndIndex, int leftIndex) {
        logger.log(Level.INFO, "adding " + counter + ". end, newEndIndex  " + newEndIndex);
        List<Node> nextNodes = nodes[newEndIndex].getNextNodes();
        ModelUtils.addEnd(newEndIndex, leftIndex, nextNodes, nodes, logger, counter);
    }

    /**
     * Adds edgesToAddCount random edges, each pointing to a higher index: either later in the same
     * slice or anywhere in a later slice. Nested lists of start slices, start nodes, end slices
     * and end nodes shrink as candidates fail, and the method fails once no start slice remains.
     */
    private boolean addEdges() {
        LinkedList<Integer> slicesList = IntStream.rangeClosed(0, zonesCount)
                .boxed()
                .collect(Collectors.toCollection(LinkedList::new));

        int edgesToAddCount = edgesToAddCount();
        for (int i = 0; i < edgesToAddCount; i++) {
            boolean newEdgeAdded = false;
            while (!newEdgeAdded) {
                if (slicesList.isEmpty()) {
                    logger.log(Level.INFO, "addEdges failed => slicesList is empty");
                    return false;
                }

                // Pick random slices indexes
                int generatedIndexSlicesList = ThreadLocalRandom.current().nextInt(slicesList.size());
                int sliceStart = slicesList.get(generatedIndexSlicesList);

                // Create list of node indexes in first slice
                LinkedList<Integer> sliceStartList = IntStream.range(slices[sliceStart].getLeftBorder(), slices[sliceStart].getRightBorder())
                        .boxed()
                        .collect(Collectors.toCollection(LinkedList::new));

                while (!newEdgeAdded) {
                    if (sliceStartList.isEmpty()) {
                        slicesList.remove(generatedIndexSlicesList);
                        break;
                    }
                    // pick random start node
                    int generatedIndexSliceStartList = ThreadLocalRandom.current().nextInt(sliceStartList.size());
                    int startOfEdge = sliceStartList.get(generatedIndexSliceStartList);

                    // Ends get no extra outgoing edges.
                    if (nodes[startOfEdge].isEnd()) {
                        sliceStartList.remove(generatedIndexSliceStartList);
                        continue;
                    }

                    // End slices range from the start slice to the last one, never backwards.
                    LinkedList<Integer> slicesEndList = IntStream.rangeClosed(sliceStart, zonesCount)
                            .boxed()
                            .collect(Collectors.toCollection(LinkedList::new));

                    while (!newEdgeAdded) {
                        if (slicesEndList.isEmpty()) {
                            sliceStartList.remove(generatedIndexSliceStartList);
                            break;
                        }

                        // Pick random slice index2
                        int generatedIndexSlicesEndList = ThreadLocalRandom.current().nextInt(slicesEndList.size());
                        int sliceEnd = slicesEndList.get(generatedIndexSlicesEndList);

                        LinkedList<Integer> sliceEndList;
                        if (sliceEnd == sliceStart) {
                            sliceEndList = IntStream.range(startOfEdge + 1, slices[sliceEnd].getRightBorder())
                                    .boxed()
                                    .collect(Collectors.toCollection(LinkedList::new));
                        } else {
                            sliceEndList = IntStream.range(slices[sliceEnd].getLeftBorder(), slices[sliceEnd].getRightBorder())
                                    .boxed()
                                    .collect(Collectors.toCollection(LinkedList::new));
                        }

                        while (true) {
                            if (sliceEndList.isEmpty()) {
                                slicesEndList.remove(generatedIndexSlicesEndList);
                                break;
                            }
                            // Pick an random end node
                            int generatedIndexSliceEndList = ThreadLocalRandom.current().nextInt(sliceEndList.size());
                            int endOfEdge = sliceEndList.get(generatedIndexSliceEndList);

                            // A direct link from the start node to an end node is refused.
                            if (nodes[startOfEdge].isStart() && nodes[endOfEdge].isEnd()) {
                                sliceEndList.remove(generatedIndexSliceEndList);
                                continue;
                            }

                            // Check if edge exists
                            if (edgeDoesNotExist(startOfEdge, endOfEdge)) {
                                // Inside one slice, an edge between two nodes that share a cycle
                                // id is refused.
                                if (sliceEnd == sliceStart && !conjunctionOfCycleIndexesIsEmpty(startOfEdge, endOfEdge)) {
                                    sliceEndList.remove(generatedIndexSliceEndList);
                                    continue;
                                }

                                logger.log(Level.INFO, "adding " + i + ". edge from " + startOfEdge + " to " + endOfEdge);
                                // Only the next list is updated; mergeSliceEdges reads next lists,
                                // so the edge still reaches the model.
                                nodes[startOfEdge].getNextNodes().add(nodes[endOfEdge]);
                                newEdgeAdded = true;
                                break;
                            } else {
                                sliceEndList.remove(generatedIndexSliceEndList);
                            }
                        }
                    }
                }

            }
        }
        return true;
    }


    /**
     * calculates number of edges that addEdges() should add
     * formula: edgesCount - (nodesCount - (zonesCount + 1)) - cyclesCount - (in + out edges for each zone)
     *
     * @return number of edges to add by addEdges()
     */
    private int edgesToAddCount() {
        // Subtracts the edges that exist without addEdges: nodesCount - (zonesCount + 1) slice
        // chain links, one per cycle, and every zone's in and out links. Example: edgesCount 20,
        // nodesCount 8, two zones with in plus out of 3 each, and 2 cycles give 20 - 5 - 2 - 6 =
        // 7. A zero or negative result makes addEdges add nothing.
        int edgesToAdd = edgesCount - (nodesCount - (zonesCount + 1)) - cyclesCount;
        for (Lcz zone : zones) {
            edgesToAdd -= zone.getInNodesCount();
            edgesToAdd -= zone.getOutNodesCount();
        }
        return edgesToAdd;
    }

    private boolean conjunctionOfCycleIndexesIsEmpty(int edgeStartIndex, int edgeEndIndex) {
        // Returns false on the first cycle id found in both nodes' lists.
        for (Integer cycleId : nodes[edgeStartIndex].getCycleIndexes()) {
            if (nodes[edgeEndIndex].getCycleIndexes().contains(cycleId))
                return false;
        }
        return true;
    }


    private String createGraphName() {
        // Example: 8 nodes, 20 edges, 2 ends and 1 cycle give N_8_E_20_EN_2_C_1.
        return "N_" + nodesCount + "_E_" + edgesCount + "_EN_" + endsCount + "_C_" + cyclesCount;
    }


    private void mergeSliceEdges(LinkedList<Edge> edgesList, SliceBorder slice) { // TODO: pridat len povinne hrany
        // Overwrites each slice node's outgoing count with its next-list size, then emits one Edge
        // per link with weight 0.
        for (int j = slice.getLeftBorder(); j < slice.getRightBorder(); j++) {
            nodes[j].setNumberOfOutgoingEdges(nodes[j].getNextNodes().size());

            for (Node next : nodes[j].getNextNodes()) {
                edgesList.add(new Edge(j, next.getId(), 0f));
            }
        }
    }


    /**
     * Half-open index range [leftBorder, rightBorder) of one slice in the nodes array; for every
     * slice but the last, the following zone begins at rightBorder.
     */
    public static class SliceBorder {
        private final int leftBorder;
        private final int rightBorder;

        public SliceBorder(int leftBorder, int rightBorder) {
            this.leftBorder = leftBorder;
            this.rightBorder = rightBorder;
        }

        public int getLeftBorder() {
            return leftBorder;
        }

        public int getRightBorder() {
            return rightBorder;
        }

    }
}
