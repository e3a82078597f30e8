/*
 * Reads whitespace-separated integers from a file and turns them into one StateModelInput per
 * graph. parseInput reads the graph count, then eight counts per graph, logs them and hands them
 * to validateInput. validateInput throws IllegalArgumentException on the first rule a graph
 * breaks, which aborts the whole parse, so no partial array is returned. sumArithmeticSeq supplies
 * the triangular numbers used for the upper edge bound.
 */
package business.input;

import business.input_domain.ProcessModelInput;
import business.input_domain.StateModelInput;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StateModelInputParser {
    public static final String TOO_MANY_END_NODES = "Too many end nodes.";
    public static final String TOO_FEW_EDGES = "Too few edges.";
    public static final String TOO_FEW_NODES = "Too few nodes.";
    public static final String MINIMUM_NUMBER_OF_START_STATES_IS_1 = "Minimum number of start states is 1.";
    public static final String TOO_MANY_TEST_FLAGS = "Too many testFlags.";
    /**
     * Static but not final, so changing these at runtime shifts the node range validateInput
     * accepts on every later call.
     */
    public static int MIN_NODES_COUNT = 5;
    public static int MAX_NODES_COUNT = 500;
    private static final Logger logger = Logger.getLogger(ProcessModelInputParser.class.getName());

    /**
     * A non-null fileHandler stays attached to the class-wide logger after return. Missing or
     * non-integer tokens raise NoSuchElementException (InputMismatchException is a subclass),
     * which is logged and rethrown.
     */
    public static StateModelInput[] parseInput(File file, FileHandler fileHandler) throws FileNotFoundException {

        if (fileHandler != null && !Arrays.asList(logger.getHandlers()).contains(fileHandler)) {
            logger.addHandler(fileHandler);
        }

        try (Scanner sc = new Scanner(file)) {
            int numberOfGraphs;
            try {
                numberOfGraphs = sc.nextInt();
            } catch (NoSuchElementException e) {
                logger.log(Level.INFO, "input file does not contain all values");
                throw e;
            }
            // A negative graph count makes this allocation throw NegativeArraySizeException; zero
            // yields an empty array.
            StateModelInput[] inputs = new StateModelInput[numberOfGraphs];

            for (int counter = 0; counter < numberOfGraphs; counter++) {
                int nodesCount;
                int edgesCount;
                int endsCount;
                int cyclesCount;
                int startStatesCount;
                int testStartsCount;
                int testEndsCount;
                int testStartsAndEndsCount;
                // Order per graph: nodes, edges, ends, cycles, start states, test starts, test ends,
                // test starts-and-ends.
                try {
                    nodesCount = sc.nextInt();
                    edgesCount = sc.nextInt();
                    endsCount = sc.nextInt();
                    cyclesCount = sc.nextInt();
                    startStatesCount = sc.nextInt();
                    testStartsCount = sc.nextInt();
                    testEndsCount = sc.nextInt();
                    testStartsAndEndsCount = sc.nextInt();
                } catch (NoSuchElementException e) {
                    logger.log(Level.INFO, "input file does not contain all values");
                    throw e;
                }

                logger.log(Level.INFO, "Input parsed =  nodesCount: " +
                        nodesCount + ", edgesCount: " +
                        edgesCount + ", endsCount: " +
                        endsCount + ", cyclesCount: " +
                        cyclesCount + " startStatesCount: " +
                        startStatesCount + ", testStartsCount: " +
                        testStartsCount + ", testEndsCount: " +
                        testEndsCount + ", testStartsAndEndsCount: " +
                        testStartsAndEndsCount);

                validateInput(nodesCount, edgesCount, endsCount, cyclesCount, startStatesCount, testStartsCount, testEndsCount, testStartsAndEndsCount);

                inputs[counter] = new StateModelInput(new ProcessModelInput(nodesCount, edgesCount, endsCount, cyclesCount), startStatesCount, testStartsCount, testEndsCount, testStartsAndEndsCount);
            }
            return inputs;
        }
    }

    /**
     * Example that passes: 10 nodes, 2 ends, 2 cycles, 1 start state, no test flags and anywhere
     * from 11 to 23 edges, as derived in the checks below.
     */
    static void validateInput(int nodesCount, int edgesCount, int endsCount, int cyclesCount, int startStatesCount, int testStartsCount, int testEndsCount, int testStartsAndEndsCount) throws IllegalArgumentException {
        if (nodesCount < MIN_NODES_COUNT) {
            throw new IllegalArgumentException("Minimum number of nodes is " + MIN_NODES_COUNT + " .");
        }
        if (nodesCount > MAX_NODES_COUNT) {
            throw new IllegalArgumentException("Maximum number of nodes is " + MAX_NODES_COUNT + " .");
        }

        // Each start state, test-flag node and end needs its own node, plus one more, so 1 start
        // and 2 ends need at least 4 nodes.
        if (nodesCount < 1 + startStatesCount + testStartsCount + testEndsCount + testStartsAndEndsCount + endsCount) {
            throw new IllegalArgumentException(TOO_FEW_NODES);
        }

        if (endsCount < 1) {
            throw new IllegalArgumentException("Minimum number of end nodes is 1.");
        }
        if (startStatesCount < 1) {
            throw new IllegalArgumentException(MINIMUM_NUMBER_OF_START_STATES_IS_1);
        }

        if (endsCount > nodesCount - 2) {
            throw new IllegalArgumentException(TOO_MANY_END_NODES);
        }

        if (testStartsCount + testEndsCount + testStartsAndEndsCount > nodesCount - endsCount - 1) {
            throw new IllegalArgumentException(TOO_MANY_TEST_FLAGS);
        }

        if (cyclesCount < 0) {
            throw new IllegalArgumentException("Minimum number of cycles is 0.");
        }
        // otherNodes excludes the ends and the one reserved node; cycles are capped at otherNodes
        // - 1, or 0 when otherNodes <= 1. For 10 nodes and 2 ends, otherNodes is 7 and up to 6
        // cycles are allowed.
        int otherNodes = nodesCount - endsCount - 1;
        int maximumCyclesCount = otherNodes > 1 ? otherNodes - 1 : 0;
        if (cyclesCount > maximumCyclesCount) {
            throw new IllegalArgumentException("Maximum number of cycles for the given input is " + maximumCyclesCount + " .");
        }

        // Lower bound is (nodes - 1) + cycles + (startStates - 1), which gives 9 + 2 + 0 = 11 in
        // the example.
        if (edgesCount < nodesCount - 1 + cyclesCount + startStatesCount - 1) {
            throw new IllegalArgumentException(TOO_FEW_EDGES);
        }

        // Upper bound adds sum(otherNodes - 2) - sum(cycles - 1) to (startStates - 1) + (nodes -
        // 1); in the example that is 15 - 1 = 14, so the limit is 0 + 9 + 14 = 23.
        int maximumCyclesEdges = sumArithmeticSeq(otherNodes - 2);
        int minimumCyclesEdges = sumArithmeticSeq(cyclesCount - 1);
        int skipNodesAsEnds = maximumCyclesEdges - minimumCyclesEdges;
        int edgesLimit = startStatesCount - 1 + nodesCount - 1 + skipNodesAsEnds;
        if (edgesCount > edgesLimit) {
            throw new IllegalArgumentException("Too many edges. Try to increase number of nodes or decrease number of cycles/end nodes.");
        }
    }

    /**
     * Computes n(n+1)/2, so n = 4 gives 10, and any n <= 0 gives 0.
     */
    public static int sumArithmeticSeq(int n) {
        if (n <= 0)
            return 0;
        return (1 + n) * n / 2; // sum of 1 + 2 + ... + n
    }
}
