/*
 * Extends an existing process graph in one of two ways, chosen by option. For the RG option it
 * finds strongly connected components with Tarjan's algorithm and walks the graph from the start
 * node to learn which components lie upstream of each node. It then adds forward edges only into
 * components that are not upstream, and closes new loops from single-node components back to their
 * ancestors. For the UG option it generates a separate subgraph, shifts its ids past the RG range
 * and links it in with one or two extra edges. Both paths mutate the shared node array in place
 * before turning successor lists into Edge objects.
 */
package business.generator;

import business.input_domain.ExtenedProcessModelInput;
import business.input_domain.ProcessModelInput;
import business.input_domain.UserExtendedProcessModelInput;
import business.model_domain.Edge;
import business.model_domain.ExtendedProcessModel;
import business.model_domain.ExtendedProcessNode;
import business.model_domain.Node;
import business.model_domain.OriginModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * Generates an extended process model from an origin model.
 */
public class ExtendedProcessModelGenerator {
    /**
     * Next discovery index handed out by tarjanAlgorithm; it keeps rising across every root
     * visited by setScc, so discovery indexes are unique over the whole graph.
     */
    private int index = 0;
    /**
     * Count of components found so far; after setScc it is the total, component ids run from 0 to
     * componentId - 1, and it sizes componentNodes and every allowed set.
     */
    private int componentId = 0;
    private final int startIndex;
    private final int nodesCount;
    private final int newEdgesCount;
    private final int newCyclesCount;
    private final int ugNodesCount;
    private final int ugEdgesCount;
    private final int ugCyclesCount;
    private final int ugEndsCount;
    private final Option option;
    private final UserExtendedProcessModelInput userExtendedProcessModelInput;
    /**
     * Indexed by component id, holding the ids of that component's nodes reached by the walk from
     * the start node; rebuilt before each walk because new edges change what is reached.
     */
    private Set<Integer>[] componentNodes;
    /**
     * Taken from the origin model, so every edge and component change made here is made on the
     * nodes that model holds.
     */
    private final ExtendedProcessNode[] nodes;

    private static final Logger logger = Logger.getLogger(ExtendedProcessModelGenerator.class.getName());

    /**
     * Constructs a generator with the given configuration and base model.
     *
     * @param input        configuration for extending the model (edges, loops, and options)
     * @param originModel  base process model to be extended
     */
    public ExtendedProcessModelGenerator(ExtenedProcessModelInput input, OriginModel originModel) {
        this.userExtendedProcessModelInput = input.getOriginalRgInput();
        this.newEdgesCount = input.getNewEdgesCount();
        this.newCyclesCount = input.getNewCyclesCount();
        this.ugNodesCount = input.getUgNodesCount();
        this.ugEdgesCount = input.getUgEdgesCount();
        this.ugEndsCount = input.getUgEndsCount();
        this.ugCyclesCount = input.getUgCyclesCount();
        this.option = input.getOption();
        this.nodesCount = originModel.getNodesCount();
        this.nodes = originModel.getNodes();
        this.startIndex = originModel.getStartIndex();
    }

    /**
     * Builds an extended process model based on the configured {@link Option}.
     * Supports RG-only and UG-only extensions.
     *
     * @return extended process model
     * @throws IllegalArgumentException if option is not valid
     */
    public ExtendedProcessModel build() {
        // RG_AND_UG and ERROR both fall to the default branch and throw.
        switch (option) {
            case ONLY_RG:
                return buildOnlyRg();
            case ONLY_UG:
                return buildUg();
            default:
                throw new IllegalArgumentException("not valid option");
        }
    }

    private ExtendedProcessModel buildOnlyRg() {
        buildRg();
        return new ExtendedProcessModel(
                createGraphName(),
                nodes,
                mergeEdges()
        );
    }

    /**
     * Builds the name from the original counts; for example 10 nodes, 12 edges, 2 ends and 1 cycle
     * give N_10_E_12_EN_2_C_1.
     */
    private String createGraphName(){
        return "N_" + userExtendedProcessModelInput.getOriginalNodesCount() +
                "_E_" + userExtendedProcessModelInput.getOriginalEdgesCount() +
                "_EN_" + userExtendedProcessModelInput.getOriginalEndsCount() +
                "_C_" + userExtendedProcessModelInput.getOriginalCyclesCount();
    }

    /**
     * Order matters: component ids and sizes must exist before componentNodes is sized and before
     * the walk spreads denied ids, and allowed ids are derived from the denied sets. Components
     * are not recomputed after addEdges, but componentNodes is rebuilt and a second walk spreads
     * denied ids over the new edges before addCycles; either step failing aborts with
     * IllegalStateException.
     */
    private void buildRg() {
        setScc(); //strongly connected components
        initComponentsNodes();
        dfsSetDeniedComponents();
        setAllowedComponents();
        if (addEdges()) logger.log(Level.INFO, "buildRg -> addEdges successful");
        else throw new IllegalStateException("buildRg -> addEdges failed = build not successful");
        initComponentsNodes();
        dfsSetDeniedComponents();
        if (addCycles()) logger.log(Level.INFO, "buildRg -> addCycles successful");
        else throw new IllegalStateException("buildRg -> addCycles failed = build not successful");
    }

    /**
     * Assigns strongly connected component in nodes by Tarjan's algorithm
     */
    public void setScc() {
        // Tarjan's step needs cid and link to start at -1; once a node holds its final component
        // id (0 or more) it is skipped here, so each part not yet reached starts a new search.
        for (ExtendedProcessNode tarjanNode : nodes) {
            if (tarjanNode.getCid() == -1) {
                tarjanAlgorithm(tarjanNode, new LinkedList<>());
            }
        }
    }

    private void initComponentsNodes() {
        componentNodes = new HashSet[componentId];
        for (int i = 0; i < componentId; i++) {
            componentNodes[i] = new HashSet<>();
        }
    }

    /**
     * Depth-first search to determine disallowed strongly connected components in nodes
     */
    public void dfsSetDeniedComponents() {
        // Spreads denied ids forward: each successor gains every denied id of the node it is
        // reached from, so a node ends up with its own component id plus those of components on
        // walked paths into it. A node outside cycles is pushed again only when its set grew or
        // this walk has not reached it yet, so it is not walked once per incoming path, while
        // nodes in multi-node components rely on mark to stop endless re-entry.
        // Marks are this walk's own, so the marks of an earlier walk must not stop this one.
        for (ExtendedProcessNode node : nodes) node.setMark(-1);
        Stack<ExtendedProcessNode> stack = new Stack<>();
        Set<ExtendedProcessNode> reached = new HashSet<>();
        ExtendedProcessNode currentNode = nodes[startIndex];
        stack.push(currentNode);
        while (!stack.isEmpty()) {
            currentNode = stack.pop();
            // Only nodes reached from the start node are recorded, so nodes the walk never reaches
            // are in no componentNodes set and can never become addEdges targets.
            componentNodes[currentNode.getCid()].add(currentNode.getId());
            reached.add(currentNode);
            for (ExtendedProcessNode next : currentNode.getNextNodes()) {
                boolean deniedGrew = next.getDeniedCids().addAll(currentNode.getDeniedCids());
                // In a multi-node component, mark carries the id of the component it was entered
                // from: entering from another component skips the push if mark already equals that
                // id and otherwise records it, while moving inside the component passes the
                // current mark on and skips when it already matches.
                if (next.getComponentSize() > 1) {
                    if (currentNode.getCid() != next.getCid()) {
                        if (currentNode.getCid() == next.getMark()) {
                            continue; //have been here before, avoid infinity loop
                        } else {
                            next.setMark(currentNode.getCid());
                        }
                    } else {
                        if (next.getMark() == currentNode.getMark()) {
                            continue; //have been here before, avoid infinity loop
                        } else {
                            next.setMark(currentNode.getMark());
                        }
                    }
                } else if (!deniedGrew && reached.contains(next)) {
                    continue; // reached before, and nothing new to pass on
                }
                stack.push(next);
            }
        }
    }


    /**
     * Allowed ids are the full range 0 to componentId - 1 minus the node's denied ids; a node in
     * component 3 with denied {3, 5} in a graph of 6 components gets {0, 1, 2, 4}. Its own id is
     * always denied, so addEdges never links a node into its own component.
     */
    private void setAllowedComponents() {
        for (ExtendedProcessNode node : nodes) {
            HashSet<Integer> allComponentIds = new HashSet<>();
            IntStream.range(0, componentId).forEach(allComponentIds::add);
            Set<Integer> deniedComponentIds = node.getDeniedCids();
            allComponentIds.removeAll(deniedComponentIds);
            node.setAllowedCids(allComponentIds);
        }
    }

    private boolean addEdges() {
        // Starts are indexes 0 to nodesCount - 2, so the last node is never a candidate. Each new
        // cycle costs one edge, so with newEdgesCount 5 and newCyclesCount 2 only 3 plain edges
        // are added here.
        LinkedList<Integer> possibleStartsList = IntStream.range(0, nodesCount - 1).boxed().collect(Collectors.toCollection(LinkedList::new));
        Collections.shuffle(possibleStartsList);
        int edgesToAdd = newEdgesCount - newCyclesCount;
        int counter = 0;
        edgesLoop:
        while (counter < edgesToAdd) {
            if (possibleStartsList.isEmpty()) {
                logger.log(Level.INFO, "addEdges failed => possibleStartsList is empty");
                return false;
            }
            int indexInPossibleStartsList = ThreadLocalRandom.current().nextInt(possibleStartsList.size());
            Integer edgeStartIndex = possibleStartsList.get(indexInPossibleStartsList);
            ExtendedProcessNode startNode = nodes[edgeStartIndex];
            // Ends and inner LCZ nodes can never start an edge, so they leave the candidate list
            // for good.
            if (startNode.isEnd() || startNode.isInnerLcz()) {
                possibleStartsList.remove(indexInPossibleStartsList);
                continue;
            }
            LinkedList<Integer> allowedCidsList = new LinkedList<>(startNode.getAllowedCids());
            Collections.shuffle(allowedCidsList);
            while (!allowedCidsList.isEmpty()) {
                Integer allowedCid = allowedCidsList.getFirst();
                for (Integer endIndex : componentNodes[allowedCid]) {
                    // A target is rejected if it would join the start node directly to an end,
                    // repeat an existing edge, or enter an inner LCZ node; the first acceptable
                    // node of the first usable component wins.
                    if ((startNode.isStart() && nodes[endIndex].isEnd())
                            || startNode.getNextNodes().contains(nodes[endIndex])
                            || nodes[endIndex].isInnerLcz()) {
                        continue;
                    }
                    logger.log(Level.INFO, "adding new edge from: " + startNode.getId() + " to " + endIndex);
                    // Only the successor list changes; predecessor lists stay as they were. The walk
                    // spreads the new edge's denied ids, so a later edge cannot close a loop over it,
                    // and the start remains a candidate, so it may receive more edges.
                    startNode.getNextNodes().add(nodes[endIndex]);
                    dfsSetDeniedComponents();
                    setAllowedComponents();
                    counter++;
                    continue edgesLoop;
                }
                allowedCidsList.removeFirst();
            }
            // Reached only when no allowed component offers a target, so the start is dropped;
            // running out of starts before enough edges exist returns false.
            possibleStartsList.remove(indexInPossibleStartsList);
        }
        return true;
    }

    private boolean addCycles() {
        LinkedList<Integer> possibleStartsList = new LinkedList<>();
        // Cycle starts are nodes alone in their component's reached set that are neither start,
        // end nor inner LCZ; sets of unreached components are empty and fail the size test before
        // get(0) runs.
        for (Set<Integer> reachedNodeIds : componentNodes) {
            ArrayList<Integer> nodeIds = new ArrayList<>(reachedNodeIds);
            if (nodeIds.size() == 1 && !nodes[nodeIds.get(0)].isEnd() && !nodes[nodeIds.get(0)].isStart() && !nodes[nodeIds.get(0)].isInnerLcz())
                possibleStartsList.add(nodeIds.get(0));
        }
        Collections.shuffle(possibleStartsList);
        //hlavní cyklus, vytvoření nových smyček
        for (int i = 0; i < newCyclesCount; ) {
            if (possibleStartsList.isEmpty()) {
                logger.log(Level.INFO, "addCycles failed => possibleStartsList is empty");
                return false;
            }
            int indexInPossibleStartsList = ThreadLocalRandom.current().nextInt(possibleStartsList.size());
            Integer edgeStartIndex = possibleStartsList.get(indexInPossibleStartsList);
            // sestavení nového cyklu
            ExtendedProcessNode startNode = nodes[edgeStartIndex];
            //vytvoření nového cyklu pomocí startNode jako nového spojení
            List<ExtendedProcessNode> previousNodes = startNode.getPreviousNodes();
            // Shuffles the node's own predecessor list in place, so its stored order changes.
            Collections.shuffle(previousNodes);
            //najít konec cyklu
            ExtendedProcessNode previousNode = null;
            HashSet<ExtendedProcessNode> forbiddenNodes = new HashSet<>();
            boolean success = false;
            previousNodesLoop:
            for (ExtendedProcessNode prev : previousNodes) {
                // A predecessor qualifies only if it is alone in its component, is not already a
                // successor of startNode, and is not the start node or inner LCZ; once one has
                // been picked, every later predecessor is just forbidden. Forbidden nodes later
                // stop the backward walk from entering components upstream of them.
                if (success || prev.getComponentSize() != 1 || startNode.getNextNodes().contains(prev) || prev.isStart() || prev.isInnerLcz()) {
                    forbiddenNodes.add(prev);
                    continue;
                }
                // prev is forbidden when one of its successors is another predecessor of
                // startNode; otherwise it is selected as the node that feeds the new loop.
                for (ExtendedProcessNode nextOfPrev : prev.getNextNodes()) {
                    for (ExtendedProcessNode otherPrev : previousNodes) {
                        if (nextOfPrev.equals(otherPrev)) {
                            forbiddenNodes.add(prev);
                            continue previousNodesLoop;
                        }
                    }
                }
                previousNode = prev;
                success = true;
            }
            // No predecessor fits, so this start is dropped and the loop retries without counting
            // a cycle.
            if (!success) {
                possibleStartsList.remove(indexInPossibleStartsList);
                continue;
            }
            //od koncového ke startovnímu
            ArrayList<ExtendedProcessNode> nodesInNewCycleList = new ArrayList<>();
            // The chain grows backwards from the chosen predecessor, and its last element becomes
            // the target of the closing edge from startNode.
            nodesInNewCycleList.add(previousNode);
            boolean successInner = false;
            while (true) {
                successInner = false;
                ExtendedProcessNode parent = nodesInNewCycleList.get(nodesInNewCycleList.size() - 1);
                // A predecessor of the chain's tail is appended only if it is a single-node,
                // non-start, non-LCZ component not already fed by startNode, its component is not
                // upstream of any forbidden node, none of its other successors sits in a component
                // upstream of a chain node, and it does not point at startNode; the first such
                // predecessor is taken.
                row:
                for (ExtendedProcessNode prev : parent.getPreviousNodes()) {
                    if (prev.isStart() || prev.getComponentSize() != 1 || startNode.getNextNodes().contains(prev) || prev.isInnerLcz())
                        continue;
                    for (ExtendedProcessNode forbidden : forbiddenNodes) {
                        if (forbidden.getDeniedCids().contains(prev.getCid())) {
                            continue row;
                        }
                    }
                    for (ExtendedProcessNode nextOfPrev : prev.getNextNodes()) {
                        if (nextOfPrev.equals(parent)) continue;
                        for (ExtendedProcessNode extendedProcessNode : nodesInNewCycleList) {
                            if (extendedProcessNode.getDeniedCids().contains(nextOfPrev.getCid())) {
                                continue row;
                            }
                        }
                    }
                    for (ExtendedProcessNode nextOfPrev : prev.getNextNodes()) {
                        if (nextOfPrev.equals(startNode)) continue row;
                    }
                    nodesInNewCycleList.add(prev);
                    successInner = true;
                    break;
                }
                // When the tail has no acceptable predecessor the walk stops, and startNode gets
                // an edge to that tail, so tail -> ... -> previousNode -> startNode becomes a
                // loop. The walk reads predecessor lists as given, and addEdges appends only
                // successors, so its edges are not followed backwards.
                if (!successInner) {
                    ExtendedProcessNode end = nodesInNewCycleList.get(nodesInNewCycleList.size() - 1);
                    logger.log(Level.INFO, "adding new cycle from: " + startNode.getId() + " to " + end.getId());
                    startNode.getNextNodes().add(end);
                    break;
                }
            }
            // Only a completed loop advances the counter; failed starts were removed above
            // instead.
            i++;
        }
        return true;
    }

    /**
     * The UG subgraph is generated with one or two fewer edges than ugEdgesCount, and those free
     * slots in ugEdges are filled with the edge linking RG to UG and, when UG has no ends, the
     * edge back into RG.
     */
    private ExtendedProcessModel buildUg() {
        Node[] ugNodes = createUgGraphForRg();
        Edge[] ugEdges = mergeUgGraphEdges(ugNodes);
        //propoj jeden z nekoncových uzlů v rg grafu s počátečním uzlem ug grafu
        int i;
        // Draws random RG nodes, retrying until one is neither inner LCZ nor an end, to be the
        // source of the link into the first UG node.
        do {
            i = ThreadLocalRandom.current().nextInt(nodesCount);
        } while (nodes[i].isInnerLcz() || nodes[i].isEnd());
        Edge edge = new Edge();
        edge.setSource(nodes[i].getId());
        edge.setTarget(ugNodes[0].getId());
        logger.log(Level.INFO, "adding new edge to connect rg with ug, " + nodes[i].getId() + "->" + ugNodes[0].getId());
        // With UG ends the reserved slot is the last one; without them it is the second to last,
        // leaving the last slot for the return edge.
        ugEdges[ugEndsCount > 0 ? ugEdgesCount - 1 : ugEdgesCount - 2] = edge;
        if (ugEndsCount == 0) { //je potřeba připojit UG graf i k RG grafu pokud nemá UG žádné koncové uzly
            // The last UG node stops being an end because it now leads back into RG.
            ugNodes[ugNodesCount - 1].setEnd(false);
            Edge edgeEnd = new Edge();
            // The source id is nodesCount + ugNodesCount - 1, e.g. 13 for 10 RG and 4 UG nodes, in
            // line with the nodesCount shift applied in createUgGraphForRg.
            edgeEnd.setSource(nodesCount + ugNodesCount - 1);
            // One Edge object is reused and its target overwritten for each RG end that is not
            // inner LCZ, so the last such end in array order is the one kept.
            for (int rgIndex = 0; rgIndex < nodesCount; rgIndex++) {
                if (nodes[rgIndex].isEnd() && !nodes[rgIndex].isInnerLcz()) {
                    logger.log(Level.INFO, "adding new edge to connect ug with rg, " + (nodesCount + ugNodesCount - 1) + "->" + nodes[rgIndex].getId());
                    edgeEnd.setTarget(nodes[rgIndex].getId());
                    ugEdges[ugEdgesCount - 1] = edgeEnd;
                }
            }
        }
        //Sjednocení vytvořeného UG grafu s již existujícím RG grafem
        Edge[] edgesRgGraph = mergeEdges();
        // mergeEdges sets each RG node's count from its successors, so the link into UG is counted after it.
        nodes[i].setNumberOfOutgoingEdges(nodes[i].getNumberOfOutgoingEdges() + 1);
        // UG edges come first in the edge array, while RG nodes come first in the node array.
        Edge[] allEdges = Stream.concat(Arrays.stream(ugEdges), Arrays.stream(edgesRgGraph)).toArray(Edge[]::new);
        // Conversion runs after setEnd(false) above, so the last UG node is carried over as a
        // non-end when it links back.
        ExtendedProcessNode[] ugNodesConverted = convertUgNodesToRgNodes(ugNodes);
        ExtendedProcessNode[] allNodes = Stream.concat(Arrays.stream(nodes), Arrays.stream(ugNodesConverted)).toArray(ExtendedProcessNode[]::new);
        return new ExtendedProcessModel(
                createGraphName(),
                allNodes,
                allEdges
        );
    }

    /**
     * Keeps only the id, end flag and outgoing count of each UG node; successor lists are not
     * carried over, as UG connectivity is already held in ugEdges.
     */
    private ExtendedProcessNode[] convertUgNodesToRgNodes(Node[] ugNodes) {
        ExtendedProcessNode[] ugNodesConverted = new ExtendedProcessNode[ugNodesCount];
        for (int i = 0; i < ugNodes.length; i++) {
            Node ugNode = ugNodes[i];
            ugNodesConverted[i] = new ExtendedProcessNode(
                    ugNode.getId(),
                    ugNode.isEnd(),
                    ugNode.getNumberOfOutgoingEdges()
            );
        }
        return ugNodesConverted;
    }

    private Edge[] mergeUgGraphEdges(Node[] ugNodes) {
        return ModelUtils.getEdges(ugNodes, ugEdgesCount, ugNodesCount);
    }

    private Node[] createUgGraphForRg() {
        // Asks for ugEdgesCount - 1 edges when UG has ends and ugEdgesCount - 2 otherwise, e.g. 7
        // or 6 for ugEdgesCount 8, leaving room for the connecting edges.
        ProcessModelInput input = new ProcessModelInput(ugNodesCount, ugEndsCount > 0 ? ugEdgesCount - 1 : ugEdgesCount - 2, ugEndsCount, ugCyclesCount);
        ModelGenerator graphGenerator = new ModelGenerator(input);
        Node[] nodes = graphGenerator.buildForRg();
        // Every id is shifted by nodesCount so UG ids start past the RG index range.
        for (Node node : nodes) {
            int id = node.getId();
            node.setId(id + nodesCount);
        }
        return nodes;
    }

    /**
     * Recursive Tarjan step: cid holds the discovery index and link the lowest index reachable
     * until the component root swaps cid for the final component id. Components are completed, and
     * numbered from 0, in reverse topological order of the component graph, and recursion depth
     * can reach the node count.
     */
    private void tarjanAlgorithm(ExtendedProcessNode tarjanNode, LinkedList<ExtendedProcessNode> stack) {
        tarjanNode.setLink(index);
        tarjanNode.setCid(index);
        index++;
        stack.push(tarjanNode);
        for (ExtendedProcessNode next : tarjanNode.getNextNodes()) {
            if (next.getLink() == -1) { // unvisited node
                tarjanAlgorithm(next, stack);
                tarjanNode.setLink(Math.min(tarjanNode.getLink(), next.getLink()));
            }
            // back edge to a node still on the stack
            else if (stack.contains(next)) {
                // While a node is still on the stack its cid is its discovery index, so this
                // compares indexes, not component ids.
                tarjanNode.setLink(Math.min(tarjanNode.getLink(), next.getCid()));
            }
        }
        // The node is a component root when nothing below it reaches an earlier index. push adds
        // at the front of the LinkedList, so iterating from the front walks from the top down to
        // the root, and counting up to the root gives the component size before popping.
        if (tarjanNode.getLink() == tarjanNode.getCid()) {
            int size = 0;
            Iterator<ExtendedProcessNode> iterator = stack.iterator();
            ExtendedProcessNode next;
            do {
                next = iterator.next();
                size++;
            } while (next.getId() != tarjanNode.getId());
            // Each popped member gets the component id, adds that id to its own denied set and
            // records the size; the denied walk and allowed sets rely on this self-denial.
            do {
                next = stack.pop();
                next.setCid(componentId);
                next.getDeniedCids().add(componentId);
                next.setComponentSize(size);
            } while (next.getId() != tarjanNode.getId());
            componentId++;
        }
    }

    /**
     * Turns successor lists of the first nodesCount nodes into Edge objects, resets each node's
     * outgoing count to its successor count, and attaches the limited connectivity value when the
     * node's map has that target. Edges are pushed to and popped from the list's front, so the
     * array is reversed: the last edge of the last node comes first.
     */
    private Edge[] mergeEdges() {
        LinkedList<Edge> edgesList = new LinkedList<>();
        for (int i = 0; i < nodesCount; i++) {
            ExtendedProcessNode node = nodes[i];
            int numberOfOutgoingEdges = node.getNextNodes().size();
            node.setNumberOfOutgoingEdges(numberOfOutgoingEdges);
            for (int j = 0; j < numberOfOutgoingEdges; j++) {
                Edge edge = new Edge();
                edge.setSource(node.getId());
                edge.setTarget(node.getNextNodes().get(j).getId());
                if (node.getLimitedConnectivityNodes() != null && node.getLimitedConnectivityNodes().containsKey(node.getNextNodes().get(j))) {
                    edge.setLcp(node.getLimitedConnectivityNodes().get(node.getNextNodes().get(j)));
                }
                edgesList.push(edge);
            }
        }
        Edge[] edgesArray = new Edge[edgesList.size()];
        int i = 0;
        while (!edgesList.isEmpty()) {
            edgesArray[i] = edgesList.pop();
            i++;
        }
        return edgesArray;
    }

    /**
     * Configuration options for generating an extended process model.
     * Determines whether to generate RG-only, UG-only, or RG combined with UG segments.
     */
    public enum Option {
        /**
         * Build only the RG part of the model.
         */
        ONLY_RG,

        /**
         * Build only the UG part of the model.
         */
        ONLY_UG,

        /**
         * Build both RG and UG parts; not supported by {@link #build()}.
         */
        RG_AND_UG,

        /**
         * Represents an invalid or erroneous configuration.
         */
        ERROR
    }
}
