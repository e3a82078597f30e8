/*
 * Draws a generated graph as a PNG picture: each node a box labelled with its id, each edge an
 * arrow, laid out in layers from the start at the top.
 */
package business.service;

import business.model_domain.Edge;
import business.model_domain.Graph;
import business.model_domain.NodeBase;

import com.mxgraph.layout.hierarchical.mxHierarchicalLayout;
import com.mxgraph.util.mxCellRenderer;
import com.mxgraph.view.mxGraph;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

class GraphImage {

    static void write(Graph graph, File file) throws IOException {
        mxGraph drawing = new mxGraph();
        Object parent = drawing.getDefaultParent();
        Map<Integer, Object> vertices = new HashMap<>();
        drawing.getModel().beginUpdate();
        try {
            for (NodeBase node : graph.getNodes()) {
                vertices.put(node.getId(), drawing.insertVertex(parent, null, node.getId(), 0, 0, 40, 40));
            }
            for (Edge edge : graph.getEdges()) {
                drawing.insertEdge(parent, null, null, vertices.get(edge.getSource()), vertices.get(edge.getTarget()));
            }
            new mxHierarchicalLayout(drawing).execute(parent);
        } finally {
            drawing.getModel().endUpdate();
        }
        ImageIO.write(mxCellRenderer.createBufferedImage(drawing, null, 1, Color.WHITE, true, null), "png", file);
    }
}
