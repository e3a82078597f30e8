/*
 * "New Process Model with ZOP": one ProcessModelLczGenerator graph, with its limited connectivity
 * zones, per group of counts in the input file.
 */
package business.service;

import business.generator.ProcessModelLczGenerator;
import business.input.ProcessModelLczInputParser;
import business.input_domain.LczModelInput;
import business.oxygen_model.ModelConverter;

import java.io.File;
import java.io.IOException;

public class ProcessModelLczServiceImpl implements ModelService {

    @Override
    public String build(File input, boolean createImage, ModelConverter.Type type) throws IOException {
        try (ModelOutput output = new ModelOutput()) {
            for (LczModelInput modelInput : ProcessModelLczInputParser.parseInput(input, output.logHandler)) {
                output.write(new ProcessModelLczGenerator(modelInput, output.logHandler).build(), type, createImage);
            }
            return output.directory.getPath();
        }
    }
}
