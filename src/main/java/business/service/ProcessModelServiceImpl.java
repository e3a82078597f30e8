/*
 * "New Process Model": one ModelGenerator graph per group of counts in the input file.
 */
package business.service;

import business.generator.ModelGenerator;
import business.input.ProcessModelInputParser;
import business.input_domain.ProcessModelInput;
import business.oxygen_model.ModelConverter;

import java.io.File;
import java.io.IOException;

public class ProcessModelServiceImpl implements ModelService {

    @Override
    public String build(File input, boolean createImage, ModelConverter.Type type) throws IOException {
        try (ModelOutput output = new ModelOutput()) {
            // Each group gives one graph, written as soon as it is built; a name already taken
            // gets a number added rather than overwriting the earlier file.
            for (ProcessModelInput modelInput : ProcessModelInputParser.parseInput(input, output.logHandler)) {
                output.write(new ModelGenerator(modelInput, output.logHandler).buildModel(), type, createImage);
            }
            // Reached only when every group succeeds; a failing group throws past it, leaving the
            // files already written.
            return output.directory.getPath();
        }
    }
}
