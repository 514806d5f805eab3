/*
 * Supplies the usage text and the GLX.006-coded error messages of a tool that writes a properties
 * file out as ListResourceBundle source. The {n} placeholders are MessageFormat arguments: file,
 * bundle and package names, an option, and character positions.
 */
package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/**
 * PropertyFileConverterMessages holds the usage text and the messages of the
 * PropertyFileConverter tool.
 */
public class PropertyFileConverterMessages extends ListResourceBundle {
    protected Object[][] getContents() {
        return contents;
    }

    /**
     * Keys are looked up by exact name. Note that badTokenPart puts the package in {2} and the
     * position in {1}, while badTokenStart puts the package in {1}.
     */
    private static final Object[][] contents = {
        {"usage", "Usage: PropertyFileConverter <file.properties> <package> <bundle name> <locale>"
            + " [-convertints] [-pseudo] [-dir <working directory>]\n"
            + "  Writes the properties as the source of a ListResourceBundle <package>.<bundle name>_<locale>."},
        {"errorLoadingProperties", "[GLX.006.0001] The properties file cannot be read."},
        {"noPropFile", "[GLX.006.0002] The properties file {0} does not exist."},
        {"badFilenameStart", "[GLX.006.0003] The bundle name {0} does not start with a Java identifier character."},
        {"badFilenamePart", "[GLX.006.0004] The bundle name {0} has a character at {1} that no Java identifier may hold."},
        {"badTokenStart", "[GLX.006.0005] The part {0} of the package {1} does not start with a Java identifier character."},
        {"badTokenPart", "[GLX.006.0006] The part {0} of the package {2} has a character at {1} that no Java identifier may hold."},
        {"workingDirRequired", "[GLX.006.0007] The option {0} needs a working directory."},
        {"unknownArgument", "[GLX.006.0008] Unknown argument: {0}"},
    };
}
