/*
 * Runs PropertyFileConverter in a child JVM to turn a properties file into bundle source, compiles
 * that output with the system Java compiler, and loads the class from the output directory alone.
 * Values are checked after escaping, integer conversion and pseudo-translation. It also checks
 * that bad arguments give exit code 1 with the usage text, and that wmResourceBundleWriter output
 * for long, double, float and colour values compiles and reads back.
 */
package com.wm.g11n.util.tools;

import static org.junit.Assert.*;

import com.wm.g11n.util.wmResourceBundleWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.tools.ToolProvider;

import org.junit.Test;

public class PropertyFileConverterTest {

    private static Process start(String... args) throws Exception {
        // Four fixed slots come first: the java launcher, -cp, the class path and the main class;
        // the caller's arguments follow.
        String[] command = new String[args.length + 4];
        command[0] = System.getProperty("java.home") + "/bin/java";
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = PropertyFileConverter.class.getName();
        System.arraycopy(args, 0, command, 4, args.length);
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    /** Compiles the sources under dir and loads the bundle from there alone. */
    private static ResourceBundle compileAndLoad(File dir, String className) throws Exception {
        java.util.List<String> sources = new java.util.ArrayList<String>();
        Files.walk(dir.toPath()).filter(p -> p.toString().endsWith(".java")).forEach(p -> sources.add(p.toString()));
        // Each insert at index 0 pushes earlier ones right, so the options end up as -Xlint:none
        // -d dir ahead of the source files.
        sources.add(0, dir.getPath());
        sources.add(0, "-d");
        sources.add(0, "-Xlint:none");
        // run returns 0 on success; ToolProvider gives a compiler only when the tests run on a
        // JDK.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, sources.toArray(new String[0])));
        // A null parent means only the output directory and the bootstrap classes are visible, so
        // no same-named class on the test class path can be loaded instead.
        URLClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL()}, null);
        return (ResourceBundle) loader.loadClass(className).getDeclaredConstructor().newInstance();
    }

    @Test
    public void convertsPropertiesToCompilableBundles() throws Exception {
        File work = Files.createTempDirectory("converter").toFile();
        File props = new File(work, "messages.properties");
        Properties values = new Properties();
        // The value mixes quotes, a backslash and a newline so that escaping in the generated
        // source is exercised.
        values.setProperty("quote", "say \"hi\"\\now\nnext");
        values.setProperty("umlaut", "Gr\u00fc\u00dfe");
        values.setProperty("count", "42");
        try (FileOutputStream out = new FileOutputStream(props)) {
            values.store(out, null);
        }
        File plain = new File(work, "plain");
        // Positional arguments are the file, package, base name and locale, then flags;
        // -convertints is expected to turn 42 into an Integer.
        Process p = start(props.getPath(), "com.example", "Messages", "de", "-convertints", "-dir", plain.getPath());
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        ResourceBundle rb = compileAndLoad(plain, "com.example.Messages_de");
        assertEquals("say \"hi\"\\now\nnext", rb.getString("quote"));
        assertEquals("Gr\u00fc\u00dfe", rb.getString("umlaut"));
        // The value read back must be an Integer, not the String 42.
        assertEquals(Integer.valueOf(42), rb.getObject("count"));

        File pseudo = new File(work, "pseudo");
        p = start(props.getPath(), "com.example", "Pseudo", "fr", "-pseudo", "-dir", pseudo.getPath());
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        String translated = compileAndLoad(pseudo, "com.example.Pseudo_fr").getString("umlaut");
        // Pseudo-translation is expected to keep the five-character length while changing the
        // text.
        assertEquals(5, translated.length());
        assertNotEquals("Gr\u00fc\u00dfe", translated);
    }

    @Test
    public void badArgumentPrintsUsageAndFails() throws Exception {
        File props = File.createTempFile("bad", ".properties");
        // The unknown flag is reported without its leading dash.
        Process p = start(props.getPath(), "com.example", "Messages", "de", "-loud");
        String output = new String(p.getInputStream().readAllBytes(), "UTF-8");
        assertEquals(1, p.waitFor());
        assertTrue(output, output.contains("Unknown argument: loud") && output.contains("Usage: PropertyFileConverter"));
        // An empty base name is expected to fail with exit code 1, printing the bracketed message
        // code and the usage text.
        p = start(props.getPath(), "com.example", "", "de");
        output = new String(p.getInputStream().readAllBytes(), "UTF-8");
        assertEquals(1, p.waitFor());
        assertTrue(output, output.contains("[GLX.006.0003]") && output.contains("Usage: PropertyFileConverter"));
    }

    @Test
    public void writerKeepsLongValues() throws Exception {
        File dir = Files.createTempDirectory("writer").toFile();
        // An empty locale gives the class com.example.Longs with no locale suffix.
        wmResourceBundleWriter writer = new wmResourceBundleWriter("com.example", "Longs", "");
        writer.setPath(dir.getPath());
        // Extreme values exercise literal output: Long.MAX_VALUE, NaN, negative infinity and a
        // colour with alpha.
        writer.addLong("big", Long.valueOf(Long.MAX_VALUE));
        writer.addDouble("nan", Double.valueOf(Double.NaN));
        writer.addFloat("infinite", Float.valueOf(Float.NEGATIVE_INFINITY));
        writer.addColor("glass", new java.awt.Color(10, 20, 30, 40));
        writer.write();
        ResourceBundle rb = compileAndLoad(dir, "com.example.Longs");
        assertEquals(Long.valueOf(Long.MAX_VALUE), rb.getObject("big"));
        // Double.equals treats NaN as equal to NaN, so this comparison can pass.
        assertEquals(Double.valueOf(Double.NaN), rb.getObject("nan"));
        assertEquals(Float.valueOf(Float.NEGATIVE_INFINITY), rb.getObject("infinite"));
        // The alpha of 40 must survive the round trip, not only the red, green and blue values.
        assertEquals(40, ((java.awt.Color) rb.getObject("glass")).getAlpha());
    }
}
