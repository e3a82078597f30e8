/*
 * "New State Model": one state diagram from ModelGenerator per group of counts in the input file.
 */
package business.service;

import business.generator.ModelGenerator;
import business.input.StateModelInputParser;
import business.input_domain.StateModelInput;
import business.oxygen_model.ModelConverter;

import java.io.File;
import java.io.IOException;

public class StateModelServiceImpl implements ModelService {

    @Override
    public String build(File input, boolean createImage, ModelConverter.Type type) throws IOException {
        try (ModelOutput output = new ModelOutput()) {
            // Groups come from StateModelInputParser, whose rules differ from the process
            // parser's; the handler is passed so its messages go to this run's log.
            for (StateModelInput modelInput : StateModelInputParser.parseInput(input, output.logHandler)) {
                // ModelGenerator is the same class the process job uses; the trailing true is the
                // one argument that differs between the two jobs.
                output.write(new ModelGenerator(modelInput, output.logHandler, true).buildModel(), type, createImage);
            }
            return output.directory.getPath();
        }
    }
}
