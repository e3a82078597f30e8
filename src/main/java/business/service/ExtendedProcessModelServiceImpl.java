/*
 * "New Extended Model": extends the graph read from an XML file that this program wrote, by the
 * counts in the input file.
 */
package business.service;

import business.generator.ExtendedProcessModelGenerator;
import business.input.ExtendedProcessModelInputParser;
import business.input.OriginModelParser;
import business.input_domain.ExtenedProcessModelInput;
import business.oxygen_model.ModelConverter;

import java.io.File;
import java.io.IOException;

public class ExtendedProcessModelServiceImpl implements ModelService {

    /**
     * Called through ModelService, this form has no origin graph, so it passes null and always
     * ends in the IllegalArgumentException below.
     */
    @Override
    public String build(File input, boolean createImage, ModelConverter.Type type) throws IOException {
        return build(input, createImage, type, null);
    }

    public String build(File input, boolean createImage, ModelConverter.Type type, File originGraph) throws IOException {
        // Checked before ModelOutput is opened, so a null origin leaves no output directory
        // behind.
        if (originGraph == null) {
            throw new IllegalArgumentException("Origin model XML file must not be empty.");
        }
        try (ModelOutput output = new ModelOutput()) {
            // The counts file is parsed before the origin XML, so its errors surface first; either
            // failure still closes the output and releases its log handler.
            ExtenedProcessModelInput modelInput = ExtendedProcessModelInputParser.parseInput(input, output.logHandler);
            var generator = new ExtendedProcessModelGenerator(modelInput, OriginModelParser.parseInput(originGraph));
            output.write(generator.build(), type, createImage);
            return output.directory.getPath();
        }
    }
}
