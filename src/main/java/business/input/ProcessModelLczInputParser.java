/*
 * Reads a graph count, then for each graph five integers (nodes, edges, ends, cycles, zone count)
 * followed by five integers per zone (nodes, edges, cycles, in nodes, out nodes) that fill Lcz
 * objects. validateZones checks each zone on its own, then valideSlices checks the graph counts
 * against the zones' summed in and out nodes, and only then is an LczModelInput stored. A missing
 * or non-integer token is logged and rethrown, and any broken rule throws
 * IllegalArgumentException, so one bad graph stops the whole parse. Edge upper bounds reuse
 * ProcessModelInputParser.sumArithmeticSeq.
 */
package business.input;

import business.input_domain.LczModelInput;
import business.model_domain.Lcz;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProcessModelLczInputParser {

    /**
     * Per-zone messages are built as ZONE + index + ARROW_STRING + text, giving for example "Zone:
     * 0. -> Minimum number of nodes in lc zone is 3.".
     */
    public static final String ARROW_STRING = ". -> ";
    public static final String ZONE = "Zone: ";
    /**
     * These limits are separate from ProcessModelInputParser's and are not final; the zone bounds
     * should match the 3 and 50 written in InputValidatorMsg.
     */
    public static int MAX_NODES_COUNT = 500;
    public static int MIN_NODES_COUNT_LCZ = 3;
    public static int MAX_NODES_COUNT_LCZ = 50;

    private static final Logger logger = Logger.getLogger(ProcessModelLczInputParser.class.getName());

    public static LczModelInput[] parseInput(File file, FileHandler fileHandler) throws FileNotFoundException {
        // There is no null check here, and Logger.addHandler rejects null with
        // NullPointerException, so callers must pass a handler.
        if (!Arrays.asList(logger.getHandlers()).contains(fileHandler)) logger.addHandler(fileHandler);

        try (var sc = new Scanner(file)) {

            int numberOfGraphs;

            try{
                numberOfGraphs = sc.nextInt();
            }catch (NoSuchElementException noSuchElementException){
                logger.log(Level.INFO, "input file does not contain all values");
                throw noSuchElementException;
            }

            var inputs = new LczModelInput[numberOfGraphs];

            for(int counter = 0; counter < numberOfGraphs; counter++) {

                int nodesCount;
                int edgesCount;
                int endsCount;
                int cyclesCount;
                int zonesCount;

                try {
                    nodesCount = sc.nextInt();
                    edgesCount = sc.nextInt();
                    endsCount = sc.nextInt();
                    cyclesCount = sc.nextInt();
                    zonesCount = sc.nextInt();
                } catch (NoSuchElementException noSuchElementException) {
                    logger.log(Level.INFO, "input file does not contain all values");
                    throw noSuchElementException;
                }

                logger.log(Level.INFO, "Input parsed =  nodesCount: " + nodesCount + ", edgesCount: " + edgesCount + ", endsCount: " + endsCount + ", cyclesCount: " + cyclesCount + ", zonesCount: " + zonesCount);

                // The zone count is range-checked only later in valideSlices. A count of 0 gives an
                // empty array, which validateZones accepts and valideSlices then rejects; a negative
                // count throws NegativeArraySizeException here.
                var zones = new Lcz[zonesCount];
                for (int i = 0; i < zonesCount; i++) {
                    var zone = new Lcz();
                    try {
                        // The zone values come in this fixed order, directly after the graph's own
                        // five values in the token stream.
                        zone.setNodesCount(sc.nextInt());
                        zone.setEdgesCount(sc.nextInt());
                        zone.setCyclesCount(sc.nextInt());
                        zone.setInNodesCount(sc.nextInt());
                        zone.setOutNodesCount(sc.nextInt());
                    } catch (NoSuchElementException noSuchElementException) {
                        logger.log(Level.INFO, "input file does not contain all values");
                        throw noSuchElementException;
                    }
                    logger.log(Level.INFO, "Zone + " + i + ". parsed =  nodesCount: " + zone.getNodesCount() + ", edgesCount: " + zone.getEdgesCount() + ", cyclesCount: " + zone.getCyclesCount() + ", inNodesCount: " + zone.getInNodesCount() + ", outNodesCount: " + zone.getOutNodesCount());
                    zones[i] = zone;
                }

                // Zones are validated first, so an error in a zone is reported before any error about
                // the graph totals.
                validateZones(zones);
                valideSlices(nodesCount, edgesCount, endsCount, cyclesCount, zonesCount, zones);
                inputs[counter] = new LczModelInput(nodesCount, edgesCount, endsCount, cyclesCount, zonesCount, zones);
            }
            return inputs;
        }
    }

    static void valideSlices(int nodesCount, int edgesCount, int endsCount, int cyclesCount, int zonesCount, Lcz[] zones) {

        // Worked case used below: two zones with 1 in and 2 out nodes each give totalInNodes 2,
        // totalOutNodes 4 and totalInOutNodes 6, so the graph needs at least 7 nodes.
        int totalInNodes = 0;
        int totalOutNodes = 0;
        for (Lcz zone : zones) {
            totalInNodes += zone.getInNodesCount();
            totalOutNodes += zone.getOutNodesCount();
        }

        int totalInOutNodes = totalInNodes + totalOutNodes;

        if (nodesCount < totalInOutNodes + 1) {
            throw new IllegalArgumentException(InputValidatorMsg.MINIMUM_NUMBER_OF_NODES_IS_TOTAL_IN_NODES_COUNT_TOTAL_OUT_NODES_COUNT_1);
        }
        if (nodesCount > MAX_NODES_COUNT) {
            throw new IllegalArgumentException(InputValidatorMsg.MAXIMUM_NUMBER_OF_NODES_IS + ProcessModelLczInputParser.MAX_NODES_COUNT);
        }
        if (endsCount < 1) {
            throw new IllegalArgumentException(InputValidatorMsg.MINIMUM_NUMBER_OF_END_NODES_IS_1);
        }
        // The end-node bound is nodes - 1 - totalInNodes, so nodes 20 with totalInNodes 2 allows
        // up to 17 ends.
        if (endsCount > nodesCount - 1 - totalInNodes) {
            throw new IllegalArgumentException(InputValidatorMsg.MAXIMUM_NUMBER_OF_END_NODES_IS_NODES_COUNT_1_TOTAL_IN_NODES_COUNT);
        }
        if (cyclesCount < 0) {
            throw new IllegalArgumentException(InputValidatorMsg.MINIMUM_NUMBER_OF_CYCLES_IS_0);
        }
        // Cycles may not exceed nodes - 3, so 20 nodes allow up to 17 cycles.
        if (cyclesCount > nodesCount - 3) {
            throw new IllegalArgumentException(InputValidatorMsg.MAXIMUM_NUMBER_OF_CYCLES_IS_NODES_COUNT_3);
        }
        if (zonesCount < 1) {
            throw new IllegalArgumentException(InputValidatorMsg.MINIMUM_NUMBER_OF_LC_ZONES_IS_1);
        }

        // Continuing the example with nodes 20 and 2 zones, 20 - 1 - 2 + 6 gives 23 edges before
        // the cycles, each of which adds one, so 2 cycles need at least 25.
        var minEdgesCount = nodesCount - 1 - zonesCount + totalInOutNodes;
        if (edgesCount < minEdgesCount + cyclesCount) {
            throw new IllegalArgumentException("Too few edges.");
        }

        var otherNodes = nodesCount - endsCount - 1;
        var otherNodesMinusCyclesMax = ProcessModelInputParser.sumArithmeticSeq(otherNodes - 2) - ProcessModelInputParser.sumArithmeticSeq(cyclesCount - 1);
        // With ends 3 and cycles 2, otherNodes is 16 and sum(14) - sum(1) = 105 - 1 = 104, so the
        // limit is 23 + 15 + 104 = 142 edges.
        var edgesLimit = minEdgesCount + otherNodes - 1 + otherNodesMinusCyclesMax;

        if (edgesCount > edgesLimit) {
            throw new IllegalArgumentException(InputValidatorMsg.TOO_MANY_EDGES_TRY_TO_INCREASE_NUMBER_OF_NODES_OR_DECREASE_NUMBER_OF_CYCLES_END_NODES);
        }
    }

    /**
     * zoneCounter is the zero-based array position shown in every message, and it advances only
     * after a zone passes all its checks.
     */
    static void validateZones(Lcz[] zones) {
        var zoneCounter = 0;
        for (Lcz zone : zones) {
            var zoneNodesCount = zone.getNodesCount();
            var zoneInNodesCount = zone.getInNodesCount();
            var zoneOutNodesCount = zone.getOutNodesCount();
            var zoneEdgesCount = zone.getEdgesCount();
            var zoneCyclesCount = zone.getCyclesCount();

            if (zoneNodesCount < MIN_NODES_COUNT_LCZ) {
                throw new IllegalArgumentException(ZONE + zoneCounter + ARROW_STRING + InputValidatorMsg.MINIMUM_NUMBER_OF_NODES_IN_LC_ZONE_IS);
            }
            if (zoneNodesCount > MAX_NODES_COUNT_LCZ) {
                throw new IllegalArgumentException(ZONE + zoneCounter + ARROW_STRING + InputValidatorMsg.MAXIMUM_NUMBER_OF_NODES_IN_LC_ZONE_IS);
            }

            // Each zone needs at least one in node and one out node, and each count may be at most
            // the zone's node count.
            if (zoneInNodesCount < 1) {
                throw new IllegalArgumentException(ZONE + zoneCounter + ARROW_STRING + "je 1");
            }
            if (zoneOutNodesCount < 1) {
                throw new IllegalArgumentException(ZONE + zoneCounter + ARROW_STRING + "je 1");
            }
            if (zoneInNodesCount > zoneNodesCount) {
                throw new IllegalArgumentException(ZONE + zoneCounter + ARROW_STRING + InputValidatorMsg.IN_NODES_COUNT_MUST_NOT_BE_MORE_THAN_TOTAL_NODES_COUNT);
            }
            if (zoneOutNodesCount > zoneNodesCount) {
                throw new IllegalArgumentException(ZONE + zoneCounter + ARROW_STRING + InputValidatorMsg.OUT_NODES_COUNT_MUST_NOT_BE_MORE_THAN_TOTAL_NODES_COUNT);
            }
            // The chain needs nodes - 1 edges and each cycle adds one.
            if (zoneEdgesCount < zoneNodesCount - 1 + zoneCyclesCount) {
                throw new IllegalArgumentException(ZONE + zoneCounter + ARROW_STRING + InputValidatorMsg.MINIMUM_NUMBER_OF_EDGES_IN_LC_ZONE_IS_N_1);
            }
            if (zoneCyclesCount < 0) {
                throw new IllegalArgumentException(ZONE + zoneCounter + ARROW_STRING + InputValidatorMsg.MINIMUM_NUMBER_OF_CYCLES_IN_LC_ZONE_IS_0);
            }
            // Cycles range from 0 to nodes - 1, so a 3-node zone allows up to 2 cycles.
            if (zoneCyclesCount > zoneNodesCount - 1) {
                throw new IllegalArgumentException(ZONE + zoneCounter + ARROW_STRING + InputValidatorMsg.MAXIMUM_NUMBER_OF_CYCLES_IN_LC_ZONE_IS_N_1);
            }
            var nodesMinusCyclesMax = ProcessModelInputParser.sumArithmeticSeq(zoneNodesCount - 2) - ProcessModelInputParser.sumArithmeticSeq(zoneCyclesCount - 1);
            // Example: a zone with 5 nodes and 1 cycle gives sum(3) - sum(0) = 6 and a limit of 6
            // + 4 + 1 = 11 edges, against a minimum of 4.
            var edgesLimit = nodesMinusCyclesMax + zoneNodesCount - 1 + zoneCyclesCount;
            if (zoneEdgesCount > edgesLimit) {
                throw new IllegalArgumentException(ZONE + zoneCounter + ARROW_STRING + InputValidatorMsg.TOO_MANY_EDGES_TRY_TO_INCREASE_NUMBER_OF_NODES_OR_DECREASE_NUMBER_OF_CYCLES_END_NODES);
            }
            zoneCounter++;
        }
    }
}
