package business.service;

import business.oxygen_model.ModelConverter.Type;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import static org.junit.jupiter.api.Assertions.*;

class ModelServiceTest {

    private Set<File> earlierOutput;

    private static List<File> outputDirectories() {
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
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }

    private File[] build(ModelService service, String example, Type type, boolean createImage) throws Exception {
        return build(service, new File("examples", example), type, createImage);
    }

    private File[] build(ModelService service, File input, Type type, boolean createImage) throws Exception {
        String directory = service.build(input, createImage, type);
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
        assertCounts(xml[0], 10, 15);
        assertCounts(xml[1], 8, 10);
    }

    @Test
    void zopModelAddsZoneNodesAndEdges() throws Exception {
        File[] xml = build(new ProcessModelLczServiceImpl(), "process-model-zop.txt", Type.DIRECTED, false);
        assertEquals(2, xml.length);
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
        assertCounts(xml[0], 10 + 5, 12 + 10);
    }

    @Test
    void zopSingleNodeFirstSliceLinksStartOnce(@TempDir Path dir) throws Exception {
        Path input = Files.writeString(dir.resolve("small.txt"), "20\n" + "3 3 1 0 1\n3 3 0 1 1\n".repeat(20));
        File[] xml = build(new ProcessModelLczServiceImpl(), input.toFile(), Type.DIRECTED, false);
        assertEquals(20, xml.length);
        for (File file : xml) assertCounts(file, 6, 6);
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
        for (File origin : new File[]{new File("examples/origin-process.xml"), zop}) {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(origin);
            int nodes = document.getElementsByTagName("node").getLength();
            int edges = document.getElementsByTagName("edge").getLength();
            String directory = service.build(new File("examples/extended-edges-cycles.txt"), false, Type.DIRECTED, origin);
            assertCounts(new File(directory, "N_0_E_4_EN_0_C_1.xml"), nodes, edges + 4);
            directory = service.build(new File("examples/extended-subgraph.txt"), false, Type.ACTIVITY, origin);
            assertCounts(new File(directory, "N_6_E_8_EN_1_C_1.xml"), nodes + 6, edges + 8);
        }
    }

    @Test
    void imageFlagWritesOneReadablePngPerGraph() throws Exception {
        for (File xml : build(new StateModelServiceImpl(), "state-model.txt", Type.STATE, true)) {
            File png = new File(xml.getPath().replace(".xml", ".png"));
            assertTrue(ImageIO.read(png).getHeight() > 40);
        }
        File directory = build(new ProcessModelServiceImpl(), "process-model.txt", Type.DIRECTED, false)[0].getParentFile();
        assertEquals(0, directory.listFiles((dir, name) -> name.endsWith(".png")).length);
    }

    @Test
    void errorsReachTheDialogAsThrown(@TempDir Path dir) throws Exception {
        Path shortInput = Files.writeString(dir.resolve("short.txt"), "2\n10 15 2 2\n8 10\n");
        assertThrows(NoSuchElementException.class,
                () -> new ProcessModelServiceImpl().build(shortInput.toFile(), false, Type.DIRECTED));
        Path invalid = Files.writeString(dir.resolve("invalid.txt"), "1\n10 8 2 2\n");
        var error = assertThrows(IllegalArgumentException.class,
                () -> new ProcessModelServiceImpl().build(invalid.toFile(), false, Type.DIRECTED));
        assertEquals("Not enough edges.", error.getMessage());
        error = assertThrows(IllegalArgumentException.class, () -> new ExtendedProcessModelServiceImpl()
                .build(new File("examples/extended-subgraph.txt"), false, Type.DIRECTED, null));
        assertTrue(error.getMessage().contains("Origin model"));
    }
}
