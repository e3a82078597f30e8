/*
 * One generator job of the window: reads the counts from the input text file, generates each
 * graph and writes it as XML of the given type into a new output directory, whose name is
 * returned.
 */
package business.service;

import business.oxygen_model.ModelConverter;

import java.io.File;
import java.io.IOException;

public interface ModelService {

    String build(File input, boolean createImage, ModelConverter.Type type) throws IOException;
}
