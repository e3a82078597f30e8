/*
 * A directed edge between two node ids, with the limited connection probability that
 * ModelConverter writes as limitedConnectionProbability.
 */
package business.model_domain;

public class Edge {

    private int source;
    private int target;
    private float lcp;

    public Edge() {
    }

    public Edge(int source, int target, float lcp) {
        this.source = source;
        this.target = target;
        this.lcp = lcp;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public float getLcp() {
        return lcp;
    }

    public void setLcp(float lcp) {
        this.lcp = lcp;
    }
}
