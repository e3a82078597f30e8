/*
 * Read-only view of a named graph, giving its nodes and edges as arrays.
 */
package business.model_domain;

public interface Graph {

    String getName();
    NodeBase[] getNodes();
    Edge[] getEdges();

}
