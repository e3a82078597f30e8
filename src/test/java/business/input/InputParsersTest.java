/*
 * Exercises the input side: OriginModelParser on a small hand-written XML, and the validation
 * rules of the process, state, ZOP and extended parsers. Validators are called directly with
 * counts, and each rejected case pins the exact IllegalArgumentException message the user sees, so
 * rewording a message breaks its test.
 */
package business.input;

import business.generator.ExtendedProcessModelGenerator.Option;
import business.model_domain.Lcz;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class InputParsersTest {

    private static void assertRejected(String message, Executable validation) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, validation).getMessage());
    }

    /**
     * Sets the five counts in the order nodes, edges, cycles, in nodes, out nodes; the node array
     * stays null, as these validators receive it.
     */
    private static Lcz zone(int nodes, int edges, int cycles, int in, int out) {
        var zone = new Lcz();
        zone.setNodesCount(nodes);
        zone.setEdgesCount(edges);
        zone.setCyclesCount(cycles);
        zone.setInNodesCount(in);
        zone.setOutNodesCount(out);
        return zone;
    }

    @Test
    void originXmlGivesStartEndsZoneNodesAndLinks(@TempDir Path dir) throws Exception {
        String edge = "<edge id=\"%d\" limitedConnectionProbability=\"%s\" source=\"%d\" target=\"%d\"/>";
        var xml = new StringBuilder("<model>");
        // Elements come in the order 2, 0, 3, 1, so the checks below hold only if each node lands
        // at the array index of its id.
        for (int id : new int[]{2, 0, 3, 1}) {
            xml.append("<node id=\"").append(id).append("\" style=\"").append(id == 2 ? "STYLE_ACTIVITY_START" : "STYLE_NODE").append("\"/>");
        }
        // The edges form the chain 2>0>1>3; only 0>1 has a positive probability, so 0 and 1 become
        // zone nodes while 2 and 3 stay outside.
        xml.append(edge.formatted(4, "0.0", 2, 0)).append(edge.formatted(5, "0.5", 0, 1)).append(edge.formatted(6, "0.0", 1, 3));
        var origin = OriginModelParser.parseInput(Files.writeString(dir.resolve("origin.xml"), xml + "</model>").toFile());

        var nodes = origin.getNodes();
        // Node 2 is the only one with a start style, so startIndex is 2.
        assertEquals(2, origin.getStartIndex());
        assertEquals(1, origin.getEndNodesCount());
        assertEquals(List.of(true, false, false, false), List.of(nodes[3].isEnd(), nodes[0].isEnd(), nodes[1].isEnd(), nodes[2].isEnd()));
        assertEquals(List.of(true, true, false, false), List.of(nodes[0].isInnerLcz(), nodes[1].isInnerLcz(), nodes[2].isInnerLcz(), nodes[3].isInnerLcz()));
        assertEquals(Map.of(nodes[1], 0.5f), nodes[0].getLimitedConnectivityNodes());
        assertEquals(List.of(nodes[3]), nodes[1].getNextNodes());
        assertEquals(List.of(nodes[2]), nodes[0].getPreviousNodes());
        // An unclosed root is not well formed, and the SAX error reaches the caller as an
        // IOException.
        assertThrows(java.io.IOException.class, () -> OriginModelParser.parseInput(Files.writeString(dir.resolve("bad.xml"), "<model>").toFile()));
    }

    @Test
    void processInputRules() {
        // 31 edges pass for 10 nodes, 2 end nodes and 2 cycles, and 32 fail at the end, so 31 is
        // the edge bound for these counts.
        ProcessModelInputParser.validateInput(10, 31, 2, 2);
        assertRejected("Minimum number of nodes is 5 .", () -> ProcessModelInputParser.validateInput(4, 5, 1, 0));
        assertRejected("Minimum number of end nodes is 1.", () -> ProcessModelInputParser.validateInput(10, 15, 0, 0));
        assertRejected("Maximum number of end nodes is nodesCount - 2.", () -> ProcessModelInputParser.validateInput(10, 15, 9, 0));
        // For 10 nodes and 2 end nodes the message reports a limit of 7 cycles, so 8 is refused.
        assertRejected("Maximum number of cycles for the given input is 7 .", () -> ProcessModelInputParser.validateInput(10, 20, 2, 8));
        assertRejected("Not enough edges.", () -> ProcessModelInputParser.validateInput(10, 10, 2, 2));
        assertRejected(InputValidatorMsg.TOO_MANY_EDGES_TRY_TO_INCREASE_NUMBER_OF_NODES_OR_DECREASE_NUMBER_OF_CYCLES_END_NODES,
                () -> ProcessModelInputParser.validateInput(10, 32, 2, 2));
    }

    @Test
    void stateInputRules() {
        // State validation takes eight counts; with 10, 2, 2 and one start state around it, 23
        // edges pass and 24 fail below.
        StateModelInputParser.validateInput(10, 23, 2, 2, 1, 0, 0, 0);
        assertRejected("Too few nodes.", () -> StateModelInputParser.validateInput(5, 10, 2, 0, 1, 1, 1, 0));
        assertRejected("Minimum number of start states is 1.", () -> StateModelInputParser.validateInput(10, 14, 2, 2, 0, 0, 0, 0));
        assertRejected("Maximum number of cycles for the given input is 6 .", () -> StateModelInputParser.validateInput(10, 20, 2, 7, 1, 0, 0, 0));
        assertRejected("Too few edges.", () -> StateModelInputParser.validateInput(10, 11, 2, 2, 2, 0, 0, 0));
        assertRejected(InputValidatorMsg.TOO_MANY_EDGES_TRY_TO_INCREASE_NUMBER_OF_NODES_OR_DECREASE_NUMBER_OF_CYCLES_END_NODES,
                () -> StateModelInputParser.validateInput(10, 24, 2, 2, 1, 0, 0, 0));
    }

    @Test
    void zopSliceAndZoneRules() {
        // Two zones, each with one cycle, one in node and two out nodes: five nodes with six
        // edges, and four nodes with four edges.
        Lcz[] zones = {zone(5, 6, 1, 1, 2), zone(4, 4, 1, 1, 2)};
        // These slice counts pass with 142 edges and fail with 143 below, so 142 is the edge bound
        // for 20 nodes with these zones.
        ProcessModelLczInputParser.valideSlices(20, 142, 3, 2, 2, zones);
        assertRejected(InputValidatorMsg.MINIMUM_NUMBER_OF_NODES_IS_TOTAL_IN_NODES_COUNT_TOTAL_OUT_NODES_COUNT_1,
                () -> ProcessModelLczInputParser.valideSlices(6, 10, 1, 0, 2, zones));
        assertRejected(InputValidatorMsg.MAXIMUM_NUMBER_OF_END_NODES_IS_NODES_COUNT_1_TOTAL_IN_NODES_COUNT,
                () -> ProcessModelLczInputParser.valideSlices(20, 30, 18, 2, 2, zones));
        assertRejected("Minimum number of lc zones is 1.", () -> ProcessModelLczInputParser.valideSlices(20, 30, 3, 2, 0, zones));
        assertRejected("Too few edges.", () -> ProcessModelLczInputParser.valideSlices(20, 24, 3, 2, 2, zones));
        assertRejected(InputValidatorMsg.TOO_MANY_EDGES_TRY_TO_INCREASE_NUMBER_OF_NODES_OR_DECREASE_NUMBER_OF_CYCLES_END_NODES,
                () -> ProcessModelLczInputParser.valideSlices(20, 143, 3, 2, 2, zones));

        // Both zones pass on their own; each case below breaks a single rule in one zone, and the
        // message names that zone by its array index.
        ProcessModelLczInputParser.validateZones(zones);
        assertRejected("Zone: 1. -> Minimum number of nodes in lc zone is 3.",
                () -> ProcessModelLczInputParser.validateZones(new Lcz[]{zones[0], zone(2, 2, 0, 1, 1)}));
        assertRejected("Zone: 0. -> je 1", () -> ProcessModelLczInputParser.validateZones(new Lcz[]{zone(4, 4, 1, 0, 1)}));
        assertRejected("Zone: 0. -> " + InputValidatorMsg.MINIMUM_NUMBER_OF_EDGES_IN_LC_ZONE_IS_N_1,
                () -> ProcessModelLczInputParser.validateZones(new Lcz[]{zone(5, 4, 1, 1, 1)}));
        // Twelve edges are too many for five nodes; the service test shows that ten are accepted
        // for five nodes with no cycles.
        assertRejected("Zone: 0. -> " + InputValidatorMsg.TOO_MANY_EDGES_TRY_TO_INCREASE_NUMBER_OF_NODES_OR_DECREASE_NUMBER_OF_CYCLES_END_NODES,
                () -> ProcessModelLczInputParser.validateZones(new Lcz[]{zone(5, 12, 1, 1, 1)}));
    }

    @Test
    void extendedInputChoosesOptionOrRejects(@TempDir Path dir) throws Exception {
        // The first count decides the option here: 0 gives ONLY_RG and 6 gives ONLY_UG; the
        // handler may be null.
        assertEquals(Option.ONLY_RG, ExtendedProcessModelInputParser.parseInput(Files.writeString(dir.resolve("rg"), "0 4 0 1").toFile(), null).getOption());
        assertEquals(Option.ONLY_UG, ExtendedProcessModelInputParser.parseInput(Files.writeString(dir.resolve("ug"), "6 8 1 1").toFile(), null).getOption());
        // A third count of 1 alongside a first count of 0 matches no option.
        assertRejected("Not valid input.", () -> ExtendedProcessModelInputParser.parseInput(Files.writeString(dir.resolve("a"), "0 4 1 1").toFile(), null));
        assertRejected("Edges count must not be smaller than cycles count.",
                () -> ExtendedProcessModelInputParser.parseInput(Files.writeString(dir.resolve("b"), "0 3 0 4").toFile(), null));
    }
}
