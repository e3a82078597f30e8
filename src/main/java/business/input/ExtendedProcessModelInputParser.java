/*
 * Reads four integers (nodes, edges, ends, cycles) from a file, logs them, and wraps them in an
 * extended input tagged with a generator option. If nodes and ends are both zero, only edges and
 * cycles are range-checked and the result is ONLY_RG. A positive node count runs the full graph
 * check in validateInput and gives ONLY_UG, and every other combination is rejected. The
 * validators return nothing and throw IllegalArgumentException at the first broken rule; the node
 * maximum comes from ProcessModelInputParser.
 */
package business.input;

import business.generator.ExtendedProcessModelGenerator;
import business.input_domain.ExtenedProcessModelInput;
import business.input_domain.UserExtendedProcessModelInput;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExtendedProcessModelInputParser {

    /**
     * Zero is both the lower bound for every count here and the value that selects the ONLY_RG
     * branch.
     */
    public static final int MIN_NODES_COUNT = 0;
    private static final Logger logger = Logger.getLogger(ExtendedProcessModelInputParser.class.getName());

    /**
     * A missing file makes the Scanner constructor throw FileNotFoundException. A missing or
     * non-integer token throws NoSuchElementException, which also covers its subclass
     * InputMismatchException, and it is logged and rethrown unchanged.
     */
    public static ExtenedProcessModelInput parseInput(File file, FileHandler fileHandler) throws FileNotFoundException {
        if(fileHandler != null && !Arrays.asList(logger.getHandlers()).contains(fileHandler)) logger.addHandler(fileHandler);

        var sc = new Scanner(file);

        int newNodesCount;
        int newEdgesCount;
        int newEndsCount;
        int newCyclesCount;

        // The Scanner is closed once the four values are read or a read fails.
        try (sc) {
            newNodesCount = sc.nextInt();
            newEdgesCount = sc.nextInt();
            newEndsCount = sc.nextInt();
            newCyclesCount = sc.nextInt();
        }catch (NoSuchElementException noSuchElementException){
            logger.log(Level.INFO, "input file does not contain all values");
            throw noSuchElementException;
        }


        logger.log(Level.INFO, "Input parsed =  nodesCount: " + newNodesCount + ", edgesCount: " + newEdgesCount + ", endsCount: " + newEndsCount + ", cyclesCount: " + newCyclesCount);

        // create RG input for user
        var userRgInput = new UserExtendedProcessModelInput(newNodesCount, newEdgesCount, newEndsCount, newCyclesCount);

        //if some of the attributes are equal to zero
        if(newNodesCount == MIN_NODES_COUNT && newEndsCount == MIN_NODES_COUNT){
            // Example: nodes 0, ends 0, edges 5, cycles 2 passes, while nodes 0 with ends 1
            // matches neither branch and reaches the final throw.
            validateInputNodesZero(newEdgesCount, newCyclesCount);
            return new ExtenedProcessModelInput(userRgInput, newEdgesCount, newCyclesCount, ExtendedProcessModelGenerator.Option.ONLY_RG);
        }else if(newNodesCount>MIN_NODES_COUNT){
            validateInput(newNodesCount, newEdgesCount, newEndsCount, newCyclesCount);
            return new ExtenedProcessModelInput(userRgInput, 0, 0, newNodesCount, newEdgesCount, newEndsCount, newCyclesCount, ExtendedProcessModelGenerator.Option.ONLY_UG);
        }
        else throw new IllegalArgumentException("Not valid input.");
    }

    //if nodes and ends are equal to zero
    static void validateInputNodesZero(int newEdgesCount, int newCyclesCount) throws IllegalArgumentException{
        // Both counts must lie in 0..1000 inclusive and edges may not be fewer than cycles, so
        // edges 3 with cycles 4 is rejected.
        if (newCyclesCount < MIN_NODES_COUNT || newCyclesCount > 1000) {
            throw new IllegalArgumentException("Cycles count must be from 0 to 1000.");
        }
        if(newEdgesCount < MIN_NODES_COUNT || newEdgesCount > 1000) {
            throw new IllegalArgumentException("Edges count must be from 0 to 1000.");
        }
        if(newEdgesCount < newCyclesCount) {
            throw new IllegalArgumentException("Edges count must not be smaller than cycles count.");
        }
    }

    //if nodes count is greater than zero
    static void validateInput(int nodesCount, int edgesCount, int endsCount, int cyclesCount) throws IllegalArgumentException {
        if (nodesCount < MIN_NODES_COUNT) {
            throw new IllegalArgumentException(InputValidatorMsg.MINIMUM_NUMBER_OF_NODES_IS + MIN_NODES_COUNT + " .");
        }
        if (nodesCount > ProcessModelInputParser.MAX_NODES_COUNT) {
            throw new IllegalArgumentException(InputValidatorMsg.MAXIMUM_NUMBER_OF_NODES_IS + ProcessModelInputParser.MAX_NODES_COUNT + " .");
        }
        if(endsCount < MIN_NODES_COUNT) {
            throw new IllegalArgumentException(InputValidatorMsg.MINIMUM_NUMBER_OF_END_NODES_IS_0);
        }
        // With nodes 5 at most 3 ends are allowed. With nodes 1 the bound is -1, so no ends value
        // passes.
        if(endsCount > nodesCount - 2) {
            throw new IllegalArgumentException(InputValidatorMsg.MAXIMUM_NUMBER_OF_END_NODES_IS_N_2);
        }
        if (cyclesCount < MIN_NODES_COUNT) {
            throw new IllegalArgumentException(InputValidatorMsg.MINIMUM_NUMBER_OF_CYCLES_IS_0);
        }
        // number of normal (neither start nor end) nodes
        final int normalNodesCount = nodesCount - endsCount - 1;
        // Nodes 10 with ends 2 leaves 7 normal nodes, so at most 7 cycles.
        if(cyclesCount > normalNodesCount) {
            throw new IllegalArgumentException(InputValidatorMsg.MAXIMUM_NUMBER_OF_CYCLES_FOR_THE_GIVEN_INPUT_IS  + normalNodesCount + " .");
        }

        // min/max number of edges also depends on the number of cycles

        // one extra edge when end nodes are given, two otherwise
        final int incEdges = endsCount > 0 ? 1 : 2;
        // Example: nodes 10, cycles 2, ends 0 gives incEdges 2 and needs at least 13 edges; with
        // ends 2 it needs 12.
        if(edgesCount < nodesCount - 1 + cyclesCount + incEdges) {
            throw new IllegalArgumentException(InputValidatorMsg.NOT_ENOUGH_EDGES);
        }

        // upper bound of edges for the given nodes, end nodes and cycles
        final int minEdgesCount = nodesCount - 1 + cyclesCount;
        final int maxNewEdgesFromStart = normalNodesCount - 1;
        final int otherNodesMinusCyclesMax = sumArithmeticSeq(normalNodesCount - 2) - sumArithmeticSeq(cyclesCount - 1);
        // Trace for nodes 10, ends 2, cycles 2: normal 7, minEdgesCount 11, maxNewEdgesFromStart
        // 6, otherNodesMinusCyclesMax 15 - 1 = 14 and incEdges 1, so at most 32 edges.
        final int edgesLimit = minEdgesCount + maxNewEdgesFromStart + otherNodesMinusCyclesMax + incEdges;
        if(edgesCount > edgesLimit) {
            throw new IllegalArgumentException(InputValidatorMsg.TOO_MANY_EDGES_TRY_TO_INCREASE_NUMBER_OF_NODES_OR_DECREASE_NUMBER_OF_CYCLES_END_NODES);
        }
    }

    /**
     * Returns 0 for n of zero or below, so the subtractions above treat that case as an empty sum;
     * n 4 gives 10. (1 + n) * n is always even, so halving it is exact.
     */
    public static int sumArithmeticSeq(int n) {
        if(n <= 0) {
            return 0;
        }
        // get the arithmetic sum of 1 + 2 + ... + n
        return (1 + n) * n / 2;
    }
}
