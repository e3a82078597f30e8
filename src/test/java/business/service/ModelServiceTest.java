/*
 * Runs each window job end to end and checks the written XML by counting its node and edge
 * elements. Each job creates a models_ directory in the working directory; the names present
 * before a test are recorded and only newer ones are deleted afterwards, so earlier output
 * survives. Timeouts in a separate thread bound the larger and retried generations, and the
 * extended job is also fed small hand-built origins to check which edges it may add.
 */
package business.service;

import business.oxygen_model.ModelConverter.Type;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import static org.junit.jupiter.api.Assertions.*;

class ModelServiceTest {

    private Set<File> earlierOutput;

    private static List<File> outputDirectories() {
        // Matches by name prefix only, so any models_ entry in the working directory counts,
        // including those left by earlier program runs.
        return List.of(new File(System.getProperty("user.dir")).listFiles((dir, name) -> name.startsWith("models_")));
    }

    @BeforeEach
    void listEarlierOutput() {
        earlierOutput = Set.copyOf(outputDirectories());
    }

    @AfterEach
    void deleteOutput() throws IOException {
        for (File directory : outputDirectories()) {
            if (earlierOutput.contains(directory)) continue;
            try (Stream<Path> files = Files.walk(directory.toPath())) {
                // Reverse order puts files before their directories, so each directory is already
                // empty when it is deleted.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }

    private File[] build(ModelService service, String example, Type type, boolean createImage) throws Exception {
        return build(service, new File("examples", example), type, createImage);
    }

    private File[] build(ModelService service, File input, Type type, boolean createImage) throws Exception {
        String directory = service.build(input, createImage, type);
        // Sorted by name, so each index follows the graph names rather than the order listFiles
        // returns.
        File[] xmlFiles = new File(directory).listFiles((dir, name) -> name.endsWith(".xml"));
        Arrays.sort(xmlFiles);
        return xmlFiles;
    }

    private static void assertCounts(File xml, int nodes, int edges) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
        assertEquals(nodes, document.getElementsByTagName("node").getLength(), xml.getName());
        assertEquals(edges, document.getElementsByTagName("edge").getLength(), xml.getName());
    }

    @Test
    void processModelWritesOneGraphPerInputGroup() throws Exception {
        File[] xml = build(new ProcessModelServiceImpl(), "process-model.txt", Type.ACTIVITY, false);
        assertEquals(2, xml.length);
        // Element counts must match exactly, so a generator that adds or drops a node or an edge
        // fails here.
        assertCounts(xml[0], 10, 15);
        assertCounts(xml[1], 8, 10);
    }

    @Test
    void zopModelAddsZoneNodesAndEdges() throws Exception {
        File[] xml = build(new ProcessModelLczServiceImpl(), "process-model-zop.txt", Type.DIRECTED, false);
        assertEquals(2, xml.length);
        // Each graph holds its slice nodes and edges plus those of every zone: 12 + 5 nodes and 20
        // + 6 edges for the first, and two zones of 4 nodes and 4 edges for the second.
        assertCounts(xml[0], 12 + 5, 20 + 6);
        assertCounts(xml[1], 14 + 4 + 4, 22 + 4 + 4);
    }

    @Test
    @Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void zopZoneAtItsEdgeLimitEnds(@TempDir Path dir) throws Exception {
        // 5 nodes and 0 cycles allow sum(3) + 4 = 10 zone edges, the last node's in-edges included.
        Path input = Files.writeString(dir.resolve("limit.txt"), "1\n10 12 1 1 1\n5 10 0 1 1\n");
        File[] xml = build(new ProcessModelLczServiceImpl(), input.toFile(), Type.DIRECTED, false);
        assertEquals(1, xml.length);
        // 10 slice nodes plus 5 zone nodes, and 12 slice edges plus all 10 zone edges.
        assertCounts(xml[0], 10 + 5, 12 + 10);
    }

    @Test
    @Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void zopSmallAndRetriedGraphsKeepTheirCounts(@TempDir Path dir) throws Exception {
        // 3 slice nodes leave a one-node first slice; most 9-node graphs fail their first attempt,
        // and each retry rewires the slices around the zone and allows shorter cycles.
        String graphs = "3 3 1 0 1\n3 3 0 1 1\n".repeat(20) + "9 12 3 3 1\n3 3 0 1 1\n".repeat(20);
        // The leading 40 is the number of graphs; each graph takes two lines, its slice counts and
        // then its one zone.
        File[] xml = build(new ProcessModelLczServiceImpl(), Files.writeString(dir.resolve("zop.txt"), "40\n" + graphs).toFile(), Type.DIRECTED, false);
        assertEquals(40, xml.length);
        for (File file : xml) {
            // Names start with N_ and the node count, so N_3_ picks the small graphs: 3 + 3 nodes
            // and 3 + 3 edges, against 9 + 3 nodes and 12 + 3 edges for the others.
            boolean small = file.getName().startsWith("N_3_");
            assertCounts(file, small ? 6 : 12, small ? 6 : 15);
        }
    }

    @Test
    void stateModelWritesStateDiagrams() throws Exception {
        File[] xml = build(new StateModelServiceImpl(), "state-model.txt", Type.STATE, false);
        assertEquals(2, xml.length);
        assertCounts(xml[0], 10, 14);
        assertCounts(xml[1], 8, 10);
        assertTrue(Files.readString(xml[0].toPath()).contains("type=\"STATE_DIAGRAM\""));
    }

    @Test
    void extendedModelExtendsProcessAndZopOutput() throws Exception {
        // origin-process.xml was written by the process job; a random one may leave no room for a cycle.
        File zop = build(new ProcessModelLczServiceImpl(), "process-model-zop.txt", Type.ACTIVITY, false)[0];
        var service = new ExtendedProcessModelServiceImpl();
        // A stored process-job output and a fresh ZOP-job output both serve as origins, so the
        // parser is tried on what either job writes.
        for (File origin : new File[]{new File("examples/origin-process.xml"), zop}) {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(origin);
            int nodes = document.getElementsByTagName("node").getLength();
            int edges = document.getElementsByTagName("edge").getLength();
            String directory = service.build(new File("examples/extended-edges-cycles.txt"), false, Type.DIRECTED, origin);
            // This input adds edges only: the node count is unchanged, 4 edges are added, and the
            // file is named from the counts.
            assertCounts(new File(directory, "N_0_E_4_EN_0_C_1.xml"), nodes, edges + 4);
            directory = service.build(new File("examples/extended-subgraph.txt"), false, Type.ACTIVITY, origin);
            // This input adds a subgraph of 6 nodes and 8 edges on top of the origin.
            assertCounts(new File(directory, "N_6_E_8_EN_1_C_1.xml"), nodes + 6, edges + 8);
        }
    }

    /** Extends an origin of nodes 0 (start) to nodes - 1, with edges such as "0>1 1>2", and lists the result's edges. */
    private static List<String> extend(Path dir, int nodes, String edges, String counts) throws Exception {
        // Node 0 alone carries a start style; the others have no style, so they are plain nodes.
        var origin = new StringBuilder("<graph><node id=\"0\" style=\"STYLE_START\"/>");
        for (int i = 1; i < nodes; i++) origin.append("<node id=\"").append(i).append("\"/>");
        for (String edge : edges.split(" ")) {
            String[] ends = edge.split(">");
            // Probability 0 keeps every origin edge outside any zone.
            origin.append("<edge limitedConnectionProbability=\"0\" source=\"%s\" target=\"%s\"/>".formatted(ends[0], ends[1]));
        }
        File originFile = Files.writeString(dir.resolve("origin.xml"), origin + "</graph>").toFile();
        File input = Files.writeString(dir.resolve("input.txt"), counts).toFile();
        String directory = new ExtendedProcessModelServiceImpl().build(input, false, Type.DIRECTED, originFile);
        // The job writes one graph, so the first XML file is the result.
        File xml = new File(directory).listFiles((d, name) -> name.endsWith(".xml"))[0];
        NodeList edgeElements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getElementsByTagName("edge");
        List<String> result = new ArrayList<>();
        for (int i = 0; i < edgeElements.getLength(); i++) {
            Element edge = (Element) edgeElements.item(i);
            result.add(edge.getAttribute("source") + ">" + edge.getAttribute("target"));
        }
        return result;
    }

    @Test
    @Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void extendedRgKeepsItsLoopRules(@TempDir Path dir) throws Exception {
        // 30 diamonds in a row give 2^30 paths from the start, too many to walk one by one.
        String diamonds = IntStream.range(0, 90).filter(i -> i % 3 == 0)
                .mapToObj(i -> "%d>%d %d>%d %d>%d %d>%d".formatted(i, i + 1, i, i + 2, i + 1, i + 3, i + 2, i + 3))
                .collect(Collectors.joining(" "));
        // 120 origin edges plus the 1 edge asked for make 121.
        assertEquals(121, extend(dir, 91, diamonds, "0 1 0 1").size());
        // Repeated thirty times because the generator chooses at random, so one passing run would
        // prove little.
        for (int run = 0; run < 30; run++) {
            // 1 and 2 form one component; 3 reaches 5 both directly and through 4, so 3 may not feed a loop closed at 5.
            List<String> edges = extend(dir, 7, "0>1 1>2 2>1 2>3 3>5 3>4 4>5 5>6", "0 1 0 1");
            // 8 origin edges plus the 1 added.
            assertEquals(9, edges.size());
            assertFalse(edges.contains("5>3"), edges.toString());
            // 1 and 2 lie on parallel branches, so plain edges may join them one way only.
            edges = extend(dir, 5, "0>1 0>2 1>3 2>3 3>4", "0 4 0 0");
            // 5 origin edges plus the 4 added.
            assertEquals(9, edges.size());
            assertFalse(edges.containsAll(List.of("1>2", "2>1")), edges.toString());
        }
    }

    @Test
    void imageFlagWritesOneReadablePngPerGraph() throws Exception {
        for (File xml : build(new StateModelServiceImpl(), "state-model.txt", Type.STATE, true)) {
            File png = new File(xml.getPath().replace(".xml", ".png"));
            // Taller than one 40-pixel box, so the layout placed the nodes in more than one layer.
            assertTrue(ImageIO.read(png).getHeight() > 40);
        }
        File directory = build(new ProcessModelServiceImpl(), "process-model.txt", Type.DIRECTED, false)[0].getParentFile();
        // Without the flag the directory holds no PNG at all.
        assertEquals(0, directory.listFiles((dir, name) -> name.endsWith(".png")).length);
    }

    @Test
    void errorsReachTheDialogAsThrown(@TempDir Path dir) throws Exception {
        Path shortInput = Files.writeString(dir.resolve("short.txt"), "2\n10 15 2 2\n8 10\n");
        // The file promises two groups but the second line is short; the parser's
        // NoSuchElementException reaches the caller unwrapped.
        assertThrows(NoSuchElementException.class,
                () -> new ProcessModelServiceImpl().build(shortInput.toFile(), false, Type.DIRECTED));
        Path invalid = Files.writeString(dir.resolve("invalid.txt"), "1\n10 8 2 2\n");
        // 8 edges for 10 nodes fail validation, and the message arrives unchanged for the dialog
        // to show.
        var error = assertThrows(IllegalArgumentException.class,
                () -> new ProcessModelServiceImpl().build(invalid.toFile(), false, Type.DIRECTED));
        assertEquals("Not enough edges.", error.getMessage());
        // The four-argument build is called directly with null, the same value the interface form
        // passes.
        error = assertThrows(IllegalArgumentException.class, () -> new ExtendedProcessModelServiceImpl()
                .build(new File("examples/extended-subgraph.txt"), false, Type.DIRECTED, null));
        assertTrue(error.getMessage().contains("Origin model"));
    }
}
