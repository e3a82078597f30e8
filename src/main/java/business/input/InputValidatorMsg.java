/*
 * Holds the error texts that the three input parsers pass to IllegalArgumentException. Constants
 * whose text ends in "is " are prefixes to which callers append a number and " ."; the others are
 * complete sentences.
 */
package business.input;

public class InputValidatorMsg {

    public static final String MINIMUM_NUMBER_OF_NODES_IS = "Minimum number of nodes is ";
    public static final String MAXIMUM_NUMBER_OF_NODES_IS = "Maximum number of nodes is ";
    /**
     * The minimum of 1 end node is used by ProcessModelInputParser and the zone parser; the
     * extended parser allows 0 and uses the next constant.
     */
    public static final String MINIMUM_NUMBER_OF_END_NODES_IS_1 = "Minimum number of end nodes is 1.";
    public static final String MINIMUM_NUMBER_OF_END_NODES_IS_0 = "Minimum number of end nodes is 0.";
    public static final String MAXIMUM_NUMBER_OF_END_NODES_IS_N_2 = "Maximum number of end nodes is nodesCount - 2.";
    public static final String MINIMUM_NUMBER_OF_CYCLES_IS_0 = "Minimum number of cycles is 0.";
    public static final String MAXIMUM_NUMBER_OF_CYCLES_FOR_THE_GIVEN_INPUT_IS = "Maximum number of cycles for the given input is ";
    public static final String NOT_ENOUGH_EDGES = "Not enough edges.";
    public static final String TOO_MANY_EDGES_TRY_TO_INCREASE_NUMBER_OF_NODES_OR_DECREASE_NUMBER_OF_CYCLES_END_NODES = "Too many edges. Try to increase number of nodes or decrease number of cycles/end nodes.";
    public static final String MAXIMUM_NUMBER_OF_CYCLES_IS_NODES_COUNT_3 = "Maximum number of cycles is nodes count - 3.";
    /**
     * This message and the next state the graph bounds checked against the zones' summed in and
     * out node counts.
     */
    public static final String MAXIMUM_NUMBER_OF_END_NODES_IS_NODES_COUNT_1_TOTAL_IN_NODES_COUNT = "Maximum number of end nodes is nodesCount - 1 - total In nodes count.";
    public static final String MINIMUM_NUMBER_OF_NODES_IS_TOTAL_IN_NODES_COUNT_TOTAL_OUT_NODES_COUNT_1 =  "Minimum number of nodes is total In nodes count + total Out nodes count + 1.";
    /**
     * The per-zone messages from here on, apart from the zone-count one, get a label such as
     * "Zone: 0. -> " put in front by ProcessModelLczInputParser. The 3 and 50 repeat
     * MIN_NODES_COUNT_LCZ and MAX_NODES_COUNT_LCZ, so changing those limits means changing these
     * texts too.
     */
    public static final String MINIMUM_NUMBER_OF_NODES_IN_LC_ZONE_IS = "Minimum number of nodes in lc zone is 3.";
    public static final String MAXIMUM_NUMBER_OF_NODES_IN_LC_ZONE_IS = "Maximum number of nodes in lc zone is 50.";
    public static final String MINIMUM_NUMBER_OF_EDGES_IN_LC_ZONE_IS_N_1 = "Minimum number of edges in lc zone is zNodesCount - 1 +z CyclesCount.";
    public static final String MINIMUM_NUMBER_OF_CYCLES_IN_LC_ZONE_IS_0 = "Minimum number of cycles in lc zone is 0.";
    public static final String MAXIMUM_NUMBER_OF_CYCLES_IN_LC_ZONE_IS_N_1 = "Maximum number of cycles in lc zone is zNodesCount - 1.";
    public static final String MINIMUM_NUMBER_OF_LC_ZONES_IS_1 = "Minimum number of lc zones is 1.";
    public static final String IN_NODES_COUNT_MUST_NOT_BE_MORE_THAN_TOTAL_NODES_COUNT = "In nodes count must not be more than total nodes count.";
    public static final String OUT_NODES_COUNT_MUST_NOT_BE_MORE_THAN_TOTAL_NODES_COUNT = "Out nodes count must not be more than total nodes count.";

}
