/*
 * The output of one build: a new directory under the working directory, the run's log written
 * there through the FileHandler that the services hand to the parsers and generators, and one XML
 * file per graph, with a PNG picture beside it when asked for, named from the graph's name with a number added when the name is taken.
 */
package business.service;

import business.model_domain.Graph;
import business.oxygen_model.ModelConverter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.logging.FileHandler;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

class ModelOutput implements AutoCloseable {

    final File directory;
    final FileHandler logHandler;

    ModelOutput() throws IOException {
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss"));
        directory = unusedFile(new File(System.getProperty("user.dir")), "models_" + time, "");
        Files.createDirectory(directory.toPath());
        logHandler = new FileHandler(new File(directory, "log.txt").getPath());
        logHandler.setFormatter(new SimpleFormatter());
    }

    void write(Graph graph, ModelConverter.Type type, boolean createImage) throws IOException {
        File file = unusedFile(directory, graph.getName(), ".xml");
        Files.writeString(file.toPath(), new ModelConverter(graph, type).convertToXml());
        if (createImage) {
            GraphImage.write(graph, new File(directory, file.getName().replace(".xml", ".png")));
        }
    }

    private static File unusedFile(File parent, String name, String extension) {
        File file = new File(parent, name + extension);
        for (int i = 1; file.exists(); i++) {
            file = new File(parent, name + "_" + i + extension);
        }
        return file;
    }

    @Override
    public void close() {
        logHandler.close();
        // The parsers and generators attach the handler to their static loggers; the build's end releases it.
        Collections.list(LogManager.getLogManager().getLoggerNames()).forEach(name -> Logger.getLogger(name).removeHandler(logHandler));
    }
}
