/*
 * Pairs a ProcessModelInput with the start-state and test-flag counts that StateModelInputParser
 * reads and validates for each graph.
 */
package business.input_domain;

public class StateModelInput {
    /**
     * Accessed through getUgInput and setUgInput. The setters store values unchecked, so a
     * replaced instance does not go through the parser's validation.
     */
    private ProcessModelInput processModelInput;
    // all other as in user input
    private int startStatesCount;
    private int testStartsCount;
    private int testEndsCount;
    private int testStartsAndEndsCount;

    /**
     * When the parser builds this object, the counts have already passed validateInput. For
     * example, there is at least one start state, and the test flags fit into nodes - ends - 1.
     */
    public StateModelInput(ProcessModelInput processModelInput, int startStatesCount, int testStartsCount, int testEndsCount, int testStartsAndEndsCount) {
        this.processModelInput = processModelInput;
        this.startStatesCount = startStatesCount;
        this.testStartsCount = testStartsCount;
        this.testEndsCount = testEndsCount;
        this.testStartsAndEndsCount = testStartsAndEndsCount;
    }

    public ProcessModelInput getUgInput() {
        return processModelInput;
    }

    public void setUgInput(ProcessModelInput processModelInput) {
        this.processModelInput = processModelInput;
    }

    public int getStartStatesCount() {
        return startStatesCount;
    }

    public void setStartStatesCount(int startStatesCount) {
        this.startStatesCount = startStatesCount;
    }

    public int getTestStartsCount() {
        return testStartsCount;
    }

    public void setTestStartsCount(int testStartsCount) {
        this.testStartsCount = testStartsCount;
    }

    public int getTestEndsCount() {
        return testEndsCount;
    }

    public void setTestEndsCount(int testEndsCount) {
        this.testEndsCount = testEndsCount;
    }

    public int getTestStartsAndEndsCount() {
        return testStartsAndEndsCount;
    }

    public void setTestStartsAndEndsCount(int testStartsAndEndsCount) {
        this.testStartsAndEndsCount = testStartsAndEndsCount;
    }
}
