/*
 * Abstract base for graph nodes: an id, start and end flags, separate test-start and test-end
 * flags, and an outgoing-edge count, all exposed through plain accessors. ModelConverter reads
 * these to choose node styles and, for state diagrams, writes the test flags as attributes.
 */
package business.model_domain;

public abstract class NodeBase {

    protected int id;
    protected boolean isEnd;
    protected boolean isStart;
    /**
     * Both test flags default to false. They are independent of isStart and isEnd.
     */
    protected boolean testStart = false;
    protected boolean testEnd = false;

    protected int numberOfOutgoingEdges;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public int getNumberOfOutgoingEdges() {
        return numberOfOutgoingEdges;
    }

    public void setNumberOfOutgoingEdges(int numberOfOutgoingEdges) {
        this.numberOfOutgoingEdges = numberOfOutgoingEdges;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public boolean isTestStart() {
        return testStart;
    }

    public void setTestStart(boolean testStart) {
        this.testStart = testStart;
    }

    public boolean isTestEnd() {
        return testEnd;
    }

    public void setTestEnd(boolean testEnd) {
        this.testEnd = testEnd;
    }
}
