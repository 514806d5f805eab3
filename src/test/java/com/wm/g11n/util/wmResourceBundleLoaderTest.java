/*
 * Tests wmResourceBundleLoader with bundles from the classpath, from a temporary resource
 * directory and from a jar inside that directory. setUp compiles ListResourceBundle sources with
 * the system Java compiler in a separate work directory. It copies one class file and writes a
 * French properties file into the resource directory, and packs another class plus a properties
 * entry into bundles.jar. It then registers the directory once, so every test depends on that
 * shared setup having run first.
 */
package com.wm.g11n.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

public class wmResourceBundleLoaderTest {
    /**
     * Resource directory shared by all tests; assigned once in setUp before any lookup.
     */
    private static File dir;

    /** Writes a ListResourceBundle source, compiles it outside the classpath and returns its class file. */
    static File compileBundle(File work, String name, String value) throws Exception {
        File src = new File(work, name + ".java");
        try (FileWriter w = new FileWriter(src)) {
            w.write("public class " + name + " extends java.util.ListResourceBundle {\n"
                  + "  protected Object[][] getContents() { return new Object[][] {{\"greeting\", \"" + value + "\"}}; }\n}\n");
        }
        // The compiler returns 0 on success, so a compile error fails setup here;
        // getSystemJavaCompiler returns null when run without a JDK.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", work.getPath(), src.getPath()));
        src.delete();
        return new File(work, name + ".class");
    }

    @BeforeClass
    public static void setUp() throws Exception {
        dir = Files.createTempDirectory("rbl").toFile();
        File work = Files.createTempDirectory("rblsrc").toFile();
        // Compiled in the work directory and then copied, so DirBundle is reachable only through
        // the registered resource directory and not through the test classpath.
        Files.copy(compileBundle(work, "DirBundle", "from class").toPath(), new File(dir, "DirBundle.class").toPath());
        try (FileWriter w = new FileWriter(new File(dir, "PropBundle_fr.properties"))) {
            w.write("greeting=Bonjour\n");
        }
        File jarClass = compileBundle(work, "JarBundle", "from jar");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "bundles.jar")))) {
            jar.putNextEntry(new JarEntry("JarBundle.class"));
            jar.write(Files.readAllBytes(jarClass.toPath()));
            jar.closeEntry();
            jar.putNextEntry(new JarEntry("JarProps.properties"));
            jar.write("greeting=from jar properties\n".getBytes());
            jar.closeEntry();
        }
        // Registered last, after every file exists in the directory.
        wmResourceBundleLoader.addResourceDirectory(dir.getPath(), 0);
    }

    @Test
    public void classBundleOnClasspathFallsBackToLanguage() {
        ResourceBundle rb = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.Base32Messages", Locale.GERMANY);
        assertTrue(rb.getString("errorCanonicalLength").startsWith("[GLX.001.0200]"));
    }

    @Test
    public void bundlesInResourceDirectory() {
        assertEquals("Bonjour", wmResourceBundleLoader.getBundle("PropBundle", Locale.FRANCE).getString("greeting"));
        // Only the base DirBundle class was compiled, so the Italian lookup must fall back to it.
        assertEquals("from class", wmResourceBundleLoader.getBundle("DirBundle", Locale.ITALY).getString("greeting"));
    }

    @Test
    public void bundleInJarOfResourceDirectory() throws Exception {
        assertEquals("from jar", wmResourceBundleLoader.getBundle("JarBundle", Locale.US).getString("greeting"));
        JarClassLoader loader = new JarClassLoader(new File(dir, "bundles.jar").getPath());
        // Two loads from one JarClassLoader must yield the identical Class object, not just an
        // equal one.
        assertSame(loader.loadClass("JarBundle"), loader.loadClass("JarBundle"));
        assertEquals("from jar properties", wmResourceBundleLoader.getBundle("JarProps", Locale.US).getString("greeting"));
        ResourceDirectoryTest.assertNotOpen(new File(dir, "bundles.jar"));
    }

    @Test
    public void bundleWithoutBase() {
        ResourceBundle rb = wmResourceBundleLoader.getBundle("com.wm.g11n.util.testdata.OnlyGerman", Locale.GERMANY);
        assertEquals("Hallo", rb.getString("greeting"));
        // The bundle's locale must be German (language only), not Germany.
        assertEquals(Locale.GERMAN, rb.getLocale());
    }

    @Test
    public void repeatedCallComesFromCache() {
        ResourceBundle rb = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.AceMessages", Locale.JAPAN);
        // assertSame requires the very same instance from both calls, not an equal copy.
        assertSame(rb, wmResourceBundleLoader.getBundle("com.wm.g11n.resources.AceMessages", Locale.JAPAN));
    }

    @Test(expected = MissingResourceException.class)
    public void missingBundleThrows() {
        // An unresolvable name must raise MissingResourceException rather than return null.
        wmResourceBundleLoader.getBundle("com.wm.g11n.NoSuchBundle", Locale.US);
    }
}
