/*
 * Plain mutable holder for a process graph's node, edge, end and cycle counts, and the base class
 * of LczModelInput.
 */
package business.input_domain;

public class ProcessModelInput {
    private int nodesCount ;
    private int edgesCount;
    private int endsCount;
    private int cyclesCount;

    /**
     * Stores the values without checks. StateModelInputParser runs validateInput before
     * constructing one, but direct callers and the setters bypass that validation.
     */
    public ProcessModelInput(int nodesCount, int edgesCount, int endsCount, int cyclesCount) {
        this.nodesCount = nodesCount;
        this.edgesCount = edgesCount;
        this.endsCount = endsCount;
        this.cyclesCount = cyclesCount;
    }

    public int getNodesCount() {
        return nodesCount;
    }

    public void setNodesCount(int nodesCount) {
        this.nodesCount = nodesCount;
    }

    public int getEdgesCount() {
        return edgesCount;
    }

    public void setEdgesCount(int edgesCount) {
        this.edgesCount = edgesCount;
    }

    public int getEndsCount() {
        return endsCount;
    }

    public void setEndsCount(int endsCount) {
        this.endsCount = endsCount;
    }

    public int getCyclesCount() {
        return cyclesCount;
    }

    public void setCyclesCount(int cyclesCount) {
        this.cyclesCount = cyclesCount;
    }
}
