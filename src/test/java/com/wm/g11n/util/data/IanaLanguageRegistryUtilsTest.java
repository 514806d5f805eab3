/*
 * Runs the registry tool's main in a child JVM on a small registry file and checks the generated
 * ListResourceBundle source. It then checks that built-in code lookups find variants from both
 * ends and the middle of alphabetical order, and that grandfathered tags match in any case.
 */
package com.wm.g11n.util.data;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

public class IanaLanguageRegistryUtilsTest {

    @Test
    public void mainWritesBundleSource() throws Exception {
        File in = File.createTempFile("registry", ".txt");
        File out = File.createTempFile("IanaRegistryData", ".java");
        try (FileWriter w = new FileWriter(in)) {
            // Input lines are type;code;description;date fields, plus a # comment line, a registry
            // date line and a qaa..qab language range.
            w.write("# comment\ndate;2006-01-02\nlanguage;de;German;2005-10-16\nlanguage;qaa..qab;Private use;2005-10-16\n"
                  + "script;Latn;Latin;2005-10-16\nregion;DE;Germany;2005-10-16\nvariant;1901;Traditional;2005-10-16\n"
                  + "variant;rozaj;Resian;2005-10-16\ngrandfathered;i-klingon;Klingon;1999-05-26\n");
        }
        // main runs in its own JVM on the same class path so its exit status can be checked; error
        // output is merged into standard output.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "-Duser.timezone=America/New_York",
                IanaLanguageRegistryUtils.class.getName(), in.getPath(), out.getPath()).redirectErrorStream(true).start();
        // Output is drained before waitFor so a full pipe cannot stall the child.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        String source = new String(Files.readAllBytes(out.toPath()), "UTF-8");
        assertTrue(source.contains("public class IanaRegistryData extends ListResourceBundle"));
        // The end of the qaa..qab range is expected in the source as a packed long literal, and so
        // is a five-letter variant.
        assertTrue(source.contains(IanaLanguageRegistryUtils.pack("qab") + "L"));
        assertTrue(source.contains(IanaLanguageRegistryUtils.pack("rozaj") + "L"));
        assertTrue(source.contains("\"i-klingon\""));
        assertTrue(source.contains("{\"registry.date\",\"2006-01-02\"}"));
    }

    @Test
    public void checkFindsFirstMiddleAndLastCodes() {
        // 1606nict sorts first, rozaj in the middle and xsistemo last, while zzzzz lies past the
        // end and must not be found.
        assertTrue(IanaLanguageRegistryUtils.check("1606nict", IanaLanguageRegistryUtils.VARIANT));
        assertTrue(IanaLanguageRegistryUtils.check("rozaj", IanaLanguageRegistryUtils.VARIANT));
        assertTrue(IanaLanguageRegistryUtils.check("xsistemo", IanaLanguageRegistryUtils.VARIANT));
        assertFalse(IanaLanguageRegistryUtils.check("zzzzz", IanaLanguageRegistryUtils.VARIANT));
        assertTrue(IanaLanguageRegistryUtils.check("zza", IanaLanguageRegistryUtils.LANGUAGE));
        // A grandfathered tag is matched regardless of case.
        assertTrue(IanaLanguageRegistryUtils.checkGrandfathered("I-KLINGON"));
    }
}
