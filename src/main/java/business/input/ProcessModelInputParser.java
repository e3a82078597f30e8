/*
 * Reads a graph count and then four integers per graph (nodes, edges, ends, cycles), validates
 * each group and returns one ProcessModelInput per graph in file order. The two parseInput
 * overloads differ only in how the file is given; each optionally attaches a log handler and
 * passes its Scanner to getUgInputs. The first missing or invalid value throws, so a partial array
 * is never returned. ExtendedProcessModelInputParser reads MAX_NODES_COUNT from here and the zone
 * parser calls sumArithmeticSeq.
 */
package business.input;

import business.input_domain.ProcessModelInput;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProcessModelInputParser {

    /**
     * These limits are public and not final, so reassigning them changes validation here;
     * MAX_NODES_COUNT also bounds the extended parser.
     */
    public static int MIN_NODES_COUNT = 5;
    public static int MAX_NODES_COUNT = 500;

    private static final Logger logger = Logger.getLogger(ProcessModelInputParser.class.getName());

    public static ProcessModelInput[] parseInput(String inputFileName, FileHandler fileHandler) throws FileNotFoundException {
        if(fileHandler != null && !Arrays.asList(logger.getHandlers()).contains(fileHandler)) logger.addHandler(fileHandler);

        try (var sc = new Scanner(new File(inputFileName))) {
            return getUgInputs(sc);
        }
    }

    public static ProcessModelInput[] parseInput(File file, FileHandler fileHandler) throws FileNotFoundException {
        if(fileHandler != null && !Arrays.asList(logger.getHandlers()).contains(fileHandler)) logger.addHandler(fileHandler);

        try (var sc = new Scanner(file)) {
            return getUgInputs(sc);
        }
    }

    private static ProcessModelInput[] getUgInputs(Scanner sc) {
        int numberOfGraphs;

        try{
            numberOfGraphs = sc.nextInt();
        }catch (NoSuchElementException noSuchElementException){
            logger.log(Level.INFO, "input file does not contain all values");
            throw noSuchElementException;
        }

        // A graph count of 0 yields an empty array; a negative count makes the array creation
        // throw NegativeArraySizeException.
        var ugInputs = new ProcessModelInput[numberOfGraphs];

        for(int counter = 0; counter < numberOfGraphs; counter++){

            int nodesCount;
            int edgesCount;
            int endsCount;
            int cyclesCount;

            try{
                // Tokens are read strictly in sequence across whitespace, so a graph missing a
                // value takes its last count from the next graph's values.
                nodesCount = sc.nextInt();
                edgesCount = sc.nextInt();
                endsCount = sc.nextInt();
                cyclesCount = sc.nextInt();
            } catch (NoSuchElementException noSuchElementException){
                logger.log(Level.INFO, "input file does not contain all values");
                throw noSuchElementException;
            }
            logger.log(Level.INFO, counter + ". graph");
            logger.log(Level.INFO, "Input parsed =  nodesCount: " + nodesCount + ", edgesCount: " + edgesCount + ", endsCount: " + endsCount + ", cyclesCount: " + cyclesCount);

            // validate the input; throws on invalid values
            validateInput(nodesCount, edgesCount, endsCount, cyclesCount);

            // An entry is stored only after validateInput returns, so each element holds counts
            // that passed every check.
            ugInputs[counter] = new ProcessModelInput(nodesCount, edgesCount, endsCount, cyclesCount);
        }
        return ugInputs;
    }

    static void validateInput(int nodesCount, int edgesCount, int endsCount, int cyclesCount) throws IllegalArgumentException {
        if (nodesCount < MIN_NODES_COUNT) {
            throw new IllegalArgumentException(InputValidatorMsg.MINIMUM_NUMBER_OF_NODES_IS  + MIN_NODES_COUNT + " .");
        }
        if (nodesCount > MAX_NODES_COUNT) {
            throw new IllegalArgumentException(InputValidatorMsg.MAXIMUM_NUMBER_OF_NODES_IS  + MAX_NODES_COUNT + " .");
        }
        // Unlike the extended parser, at least one end node is required; with at least 5 nodes the
        // upper bound nodes - 2 is at least 3.
        if(endsCount < 1) {
            throw new IllegalArgumentException(InputValidatorMsg.MINIMUM_NUMBER_OF_END_NODES_IS_1);
        }
        if(endsCount > nodesCount - 2) {
            throw new IllegalArgumentException(InputValidatorMsg.MAXIMUM_NUMBER_OF_END_NODES_IS_N_2);
        }
        if (cyclesCount < 0) {
            throw new IllegalArgumentException(InputValidatorMsg.MINIMUM_NUMBER_OF_CYCLES_IS_0);
        }
        // number of normal (neither start nor end) nodes
        final int normalNodesCount = nodesCount - endsCount - 1;
        if(cyclesCount > normalNodesCount) {
            throw new IllegalArgumentException(InputValidatorMsg.MAXIMUM_NUMBER_OF_CYCLES_FOR_THE_GIVEN_INPUT_IS  + normalNodesCount + " .");
        }

        // min/max number of edges also depends on the number of cycles

        if(edgesCount < nodesCount - 1 + cyclesCount) {
            // The minimum is nodes - 1 plus one per cycle, so nodes 10 with cycles 2 needs at
            // least 11 edges.
            throw new IllegalArgumentException(InputValidatorMsg.NOT_ENOUGH_EDGES);
        }

        // upper bound of edges for the given nodes, end nodes and cycles
        final int minEdgesCount = nodesCount - 1 + cyclesCount;
        final int maxNewEdgesFromStart = normalNodesCount - 1;
        final int otherNodesMinusCyclesMax = sumArithmeticSeq(normalNodesCount - 2) - sumArithmeticSeq(cyclesCount - 1);
        // Trace for nodes 10, ends 2, cycles 2: normal 7, minEdgesCount 11, maxNewEdgesFromStart 6
        // and 15 - 1 = 14, so at most 31 edges. The extended parser adds its incEdges on top of
        // this.
        final int edgesLimit = minEdgesCount + maxNewEdgesFromStart + otherNodesMinusCyclesMax;
        if(edgesCount > edgesLimit) {
            throw new IllegalArgumentException(InputValidatorMsg.TOO_MANY_EDGES_TRY_TO_INCREASE_NUMBER_OF_NODES_OR_DECREASE_NUMBER_OF_CYCLES_END_NODES);
        }
    }

    /**
     * Same formula as the copy in ExtendedProcessModelInputParser; with nodes capped at 500 the
     * product stays far below the int limit.
     */
    public static int sumArithmeticSeq(int n) {
        if(n <= 0) {
            return 0;
        }
        // get the arithmetic sum of 1 + 2 + ... + n
        return (1 + n) * n / 2;
    }
}
