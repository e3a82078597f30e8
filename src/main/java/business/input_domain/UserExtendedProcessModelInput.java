/*
 * Mutable holder for the node, edge, end and cycle counts of the process model to be extended.
 * ExtenedProcessModelInput keeps one and returns it from getOriginalRgInput.
 */
package business.input_domain;

public class UserExtendedProcessModelInput {
    private int originalNodesCount;
    private int originalEdgesCount;
    private int originalEndsCount;
    private int originalCyclesCount;

    /**
     * Values are stored unchecked, and no validation runs here, so any limits on them must be
     * enforced by whoever builds the object.
     */
    public UserExtendedProcessModelInput(int originalNodesCount, int originalEdgesCount, int originalEndsCount, int originalCyclesCount) {
        this.originalNodesCount = originalNodesCount;
        this.originalEdgesCount = originalEdgesCount;
        this.originalEndsCount = originalEndsCount;
        this.originalCyclesCount = originalCyclesCount;
    }

    public int getOriginalNodesCount() {
        return originalNodesCount;
    }

    public void setOriginalNodesCount(int originalNodesCount) {
        this.originalNodesCount = originalNodesCount;
    }

    public int getOriginalEdgesCount() {
        return originalEdgesCount;
    }

    public void setOriginalEdgesCount(int originalEdgesCount) {
        this.originalEdgesCount = originalEdgesCount;
    }

    public int getOriginalEndsCount() {
        return originalEndsCount;
    }

    public void setOriginalEndsCount(int originalEndsCount) {
        this.originalEndsCount = originalEndsCount;
    }

    public int getOriginalCyclesCount() {
        return originalCyclesCount;
    }

    public void setOriginalCyclesCount(int originalCyclesCount) {
        this.originalCyclesCount = originalCyclesCount;
    }
}
