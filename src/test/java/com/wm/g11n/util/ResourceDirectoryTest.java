/*
 * Tests resource lookup from directories added at run time, through two static registries:
 * wmResourceBundleLoader for resource bundles and ResourceManager for raw items, including entries
 * inside zip files. Because the registries are static and shared by every test, each test uses its
 * own temporary directory and its own bundle names. Further tests cover the watcher picking up
 * edits and the order of directories after a reindex. Others cover directories whose paths share a
 * prefix, the read/write lock under interrupts, the release of threads waiting on a failed load,
 * cache clean-up, and the string sort.
 */
package com.wm.g11n.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class ResourceDirectoryTest {

    /**
     * Writes the text as ISO-8859-1, one byte per char of the ASCII test text, and first creates
     * any parent folders, so names with subpaths work.
     */
    private static File write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    /** Fails when this process still holds the file open; needs /proc, as on Linux. */
    static void assertNotOpen(File file) throws Exception {
        // Each entry of /proc/self/fd links to a file the process holds open; where that listing
        // is unavailable, the test is skipped rather than failed.
        File[] fds = new File("/proc/self/fd").listFiles();
        org.junit.Assume.assumeNotNull((Object) fds);
        for (File fd : fds) {
            try {
                // readSymbolicLink gives the path of an open file; an entry closed after the
                // listing was taken throws IOException, which is skipped.
                assertNotEquals(file.getCanonicalPath(), Files.readSymbolicLink(fd.toPath()).toString());
            } catch (java.io.IOException closedMeanwhile) {
            }
        }
    }

    @Test
    public void watchedBundleGivesItsNewValue() throws Exception {
        File dir = Files.createTempDirectory("watched").toFile();
        File file = write(dir, "Watched.properties", "greeting=old\n");
        // Unlike the other tests, this one passes 1, and afterwards removes the directory's change
        // listener from ResDirMonitor.
        wmResourceBundleLoader.addResourceDirectory(dir.getPath(), 1);
        try {
            assertEquals("old", wmResourceBundleLoader.getBundle("Watched", Locale.ITALY).getString("greeting"));
            write(dir, "Watched.properties", "greeting=new\n");
            // The modification time is set ten seconds ahead, so the rewritten file counts as
            // newer even where file times are coarse.
            file.setLastModified(System.currentTimeMillis() + 10000);
            String value = "old";
            // Polls up to 50 times at 100 ms intervals, about five seconds in all; a
            // MissingResourceException while the directory is being reindexed counts as not ready
            // yet.
            for (int i = 0; i < 50 && !value.equals("new"); i++) {
                Thread.sleep(100);
                try {
                    value = wmResourceBundleLoader.getBundle("Watched", Locale.ITALY).getString("greeting");
                } catch (java.util.MissingResourceException whileReindexing) {
                }
            }
            assertEquals("new", value);
        } finally {
            // Stops the directory's change listener whether or not the assertions passed.
            ResDirMonitor.getInstance().removeDirChangeListener(dir.getPath());
        }
    }

    @Test
    public void unloadListAndSupportedLocales() throws Exception {
        File dir = Files.createTempDirectory("listed").toFile();
        write(dir, "pkg/Listed.properties", "greeting=hello\n");
        write(dir, "pkg/Listed_de.properties", "greeting=hallo\n");
        write(dir, "pkg/Listed_fr.properties", "greeting=salut\n");
        wmResourceBundleLoader.addResourceDirectory(dir.getPath(), 0);
        // getBundleList must return every file under "pkg"; both lists are sorted first, so their
        // order does not matter.
        assertEquals(Arrays3.sorted("pkg/Listed.properties", "pkg/Listed_de.properties", "pkg/Listed_fr.properties"),
            Arrays3.sorted(Collections.list(wmResourceBundleLoader.getBundleList("pkg"))));
        assertEquals("hallo", wmResourceBundleLoader.getBundle("pkg.Listed", Locale.GERMAN).getString("greeting"));
        write(dir, "pkg/Listed_de.properties", "greeting=servus\n");
        // The file was changed, and unloadBundle drops the cached German bundle, so the next
        // getBundle reads the new value.
        wmResourceBundleLoader.unloadBundle("pkg.Listed", Locale.GERMAN);
        assertEquals("servus", wmResourceBundleLoader.getBundle("pkg.Listed", Locale.GERMAN).getString("greeting"));
        // isLocaleSupported returns 3 for a locale that has its own file and 0 for a locale with
        // none.
        assertEquals(3, wmResourceBundleLoader.isLocaleSupported("pkg.Listed", Locale.GERMAN));
        assertEquals(0, wmResourceBundleLoader.isLocaleSupported("pkg.Listed", Locale.JAPANESE));
        // With null as the second argument, the German and French locales found from the files
        // must still be listed.
        assertTrue(wmResourceBundleLoader.getSupportedLocales("pkg.Listed", null).containsAll(java.util.Arrays.asList(Locale.GERMAN, Locale.FRENCH)));
    }

    @Test
    public void resourceManagerReadsDirectoryAndZip() throws Exception {
        File dir = Files.createTempDirectory("resources").toFile();
        write(dir, "docs/plain.txt", "from the directory");
        // The zip holds an item that exists nowhere else, so reading it shows that items are
        // served from inside archives.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "archive.zip")))) {
            zip.putNextEntry(new ZipEntry("docs/zipped.txt"));
            zip.write("from the zip".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        ResourceManager.addResourceDirectory(dir.getPath(), 0);
        assertEquals("from the directory", ResourceManager.getAsString("docs/plain.txt").trim());
        assertEquals("from the zip", ResourceManager.getAsString("docs/zipped.txt").trim());
        assertTrue(Collections.list(ResourceManager.getBundleList("docs")).containsAll(java.util.Arrays.asList("docs/plain.txt", "docs/zipped.txt")));
        assertTrue(ResourceManager.isItemIndexed("docs/zipped.txt"));
        // Indexing and reading must leave neither the zip nor the plain file open.
        assertNotOpen(new File(dir, "archive.zip"));
        assertNotOpen(new File(dir, "docs/plain.txt"));
    }

    @Test
    public void directoriesSharingAPrefixStaySeparate() throws Exception {
        File parent = Files.createTempDirectory("siblings").toFile();
        // 'sib' is a prefix of 'sib2', so matching paths by string prefix would mix the two
        // directories.
        String sib = new File(parent, "sib").getPath();
        String sib2 = new File(parent, "sib2").getPath();
        write(new File(sib), "SibOne.properties", "greeting=one\n");
        write(new File(sib2), "SibTwo.properties", "greeting=two\n");
        for (String dir : new String[] {sib, sib2}) {
            wmResourceBundleLoader.addResourceDirectory(dir, 0);
            ResourceManager.addResourceDirectory(dir, 0);
        }
        // Reindexing 'sib' must leave the items of 'sib2' in place in both registries.
        wmResourceBundleLoader.reindexDirectory(sib);
        ResourceManager.reindexDirectory(sib);
        assertEquals("two", wmResourceBundleLoader.getBundle("SibTwo", Locale.ROOT).getString("greeting"));
        assertTrue(ResourceManager.isItemIndexed("SibTwo.properties"));
        assertTrue(Collections.list(ResourceManager.getBundleList()).contains("SibTwo.properties"));
        // 'sibX' begins with an added path but was never added itself, so it is not indexed, and
        // removing it must not throw.
        assertFalse(ResourceManager.isDirectoryIndexed(sib + "X"));
        assertFalse(wmResourceBundleLoader.isDirectoryCached(sib + "X"));
        wmResourceBundleLoader.removeResourceDirectory(sib + "X");
        ResourceManager.removeResourceDirectory(sib + "X");
    }

    @Test
    public void reindexedDirectoryWinsOverLaterOnes() throws Exception {
        File parent = Files.createTempDirectory("ordered").toFile();
        File first = new File(parent, "first");
        File second = new File(parent, "second");
        first.mkdirs();
        // 'first' starts empty, so at first the bundle is found only in 'second'.
        write(second, "Ordered.properties", "greeting=second\n");
        for (File dir : new File[] {first, second}) {
            wmResourceBundleLoader.addResourceDirectory(dir.getPath(), 0);
            ResourceManager.addResourceDirectory(dir.getPath(), 0);
        }
        assertEquals("second", wmResourceBundleLoader.getBundle("Ordered", Locale.ROOT).getString("greeting"));
        write(first, "Ordered.properties", "greeting=first\n");
        wmResourceBundleLoader.reindexDirectory(first.getPath());
        ResourceManager.reindexDirectory(first.getPath());
        // Once its file exists and it is reindexed, 'first' must win over the later-added 'second'
        // in both registries.
        assertEquals("first", wmResourceBundleLoader.getBundle("Ordered", Locale.ROOT).getString("greeting"));
        assertEquals("greeting=first", ResourceManager.getAsString("Ordered.properties").trim());
    }

    /**
     * Waits until the thread is parked in a wait, so the interrupt that follows reaches it while
     * it is blocked on the lock.
     */
    private static void awaitWaiting(Thread thread) throws InterruptedException {
        while (thread.getState() != Thread.State.WAITING)
            Thread.sleep(10);
    }

    @Test(timeout = 10000)
    public void lockWaitsThroughInterrupts() throws Exception {
        RWLock lock = new RWLock();
        java.util.concurrent.atomic.AtomicBoolean inside = new java.util.concurrent.atomic.AtomicBoolean();
        // One read is held, so the writer below must block, and then the reader must block behind
        // the waiting writer.
        lock.readRequest();
        Thread writer = new Thread(() -> { lock.writeRequest(); inside.set(true); lock.writeDone(); });
        writer.start();
        awaitWaiting(writer);
        // The interrupt must not end the writer's wait: the join times out after 300 ms and the
        // flag stays false.
        writer.interrupt();
        writer.join(300);
        assertFalse(inside.get());
        Thread reader = new Thread(() -> { lock.readRequest(); lock.readDone(); });
        reader.start();
        awaitWaiting(reader);
        reader.interrupt();
        reader.join(300);
        assertFalse(inside.get());
        // Releasing the only read lets both waiting threads finish, and the writer sets the flag.
        lock.readDone();
        writer.join();
        reader.join();
        assertTrue(inside.get());
    }

    @Test(timeout = 10000)
    public void failedLoadReleasesItsWaiters() throws Exception {
        // Loading this bundle signals 'entered' and then waits for 'release', as the latches used
        // below show; any error it ends with is swallowed, so the thread ends normally.
        Runnable load = () -> {
            try {
                wmResourceBundleLoader.getBundle("com.wm.g11n.util.testdata.Failing", Locale.ROOT);
            } catch (Throwable expected) {
            }
        };
        Thread first = new Thread(load);
        first.start();
        com.wm.g11n.util.testdata.Failing.entered.await();
        Thread second = new Thread(load);
        second.start();
        // The second thread must block on the first one's load of the same bundle; releasing the
        // first must free the second too, or the joins hang until the timeout.
        awaitWaiting(second);
        com.wm.g11n.util.testdata.Failing.release.countDown();
        first.join();
        second.join();
    }

    @Test
    public void cleanUpKeepsBundlesReadSinceTheLastOne() {
        // A bundle read after the last clean-up must stay cached, so the same object comes back.
        ResourceBundle kept = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.AceMessages", Locale.KOREA);
        wmResourceBundleLoader.cleanUpCache();
        assertSame(kept, wmResourceBundleLoader.getBundle("com.wm.g11n.resources.AceMessages", Locale.KOREA));
        // The bundle was read again after the first clean-up, so the second clean-up keeps it, and
        // unloading a different bundle must not evict it.
        wmResourceBundleLoader.cleanUpCache();
        wmResourceBundleLoader.unloadBundle("com.wm.g11n.resources.Base32Messages", Locale.KOREA);
        assertSame(kept, wmResourceBundleLoader.getBundle("com.wm.g11n.resources.AceMessages", Locale.KOREA));
    }

    @Test
    public void qSortSortsStrings() {
        String[] words = {"pear", "apple", "fig", "banana"};
        QSort.sort(words);
        assertArrayEquals(new String[] {"apple", "banana", "fig", "pear"}, words);
    }

    /** Sorted copies, so lists compare whatever their order. */
    private static class Arrays3 {
        static java.util.List<String> sorted(String... items) {
            return sorted(java.util.Arrays.asList(items));
        }

        static java.util.List<String> sorted(java.util.List<String> items) {
            // Copies the list, so the caller's list keeps its own order.
            java.util.List<String> copy = new java.util.ArrayList<String>(items);
            Collections.sort(copy);
            return copy;
        }
    }
}
