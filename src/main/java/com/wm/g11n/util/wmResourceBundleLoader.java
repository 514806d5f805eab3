/*
 * Loads ResourceBundles by base name and locale. The class loader is searched first; then an index
 * of .class and .properties files built from the registered resource directories and from the jar
 * or zip archives inside them. A lookup runs getBundle, then getFromCache, and on a miss
 * storeInCache, getBundleImpl, findBundle and loadBundle; found bundles are wrapped and chained to
 * their parents. Results sit in two caches: a bounded map keyed by makeKey and stamped with an
 * access counter, pruned by eviction and by a timer task, and a SoftCache of per-name results that
 * also coordinates threads loading the same name. init sets the cache size and starts the clean-up
 * timer; two RWLocks guard the cache map and the index.
 */
package com.wm.g11n.util;

import com.wm.g11n.ui.DEBUG;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class wmResourceBundleLoader {
    // Marks a missing bundle when no class loader is available as the sentinel.
    private static final Integer DEFAULT_NOT_FOUND = new Integer(-1);
    /**
     * Sizes the candidate-name vectors: a locale adds at most a language, a country and a variant
     * name.
     */
    private static final int MAX_BUNDLES_SEARCHED = 3;
    private static final int INITIAL_CACHE_SIZE = 25;
    private static final float CACHE_LOAD_FACTOR = 1.0f;
 
    /**
     * Consulted by getBundleImpl when no bundle specific to the requested locale is found;
     * setFallbackLocale resets both caches when this changes.
     */
    private static Locale m_FallbackLocale = null;
    /**
     * Per-name results of getBundleImpl, holding found bundles or the not-found sentinel. Its
     * monitor also guards underConstruction and the shared cacheKey, and is where threads wait for
     * a name another thread is loading.
     */
    private static SoftCache cacheList = new SoftCache(INITIAL_CACHE_SIZE,
            CACHE_LOAD_FACTOR);
	/**
	 * Maps a cloned key to the thread loading that name, so that a second thread waits instead of
	 * loading the same bundle twice.
	 */
	private static final Hashtable<Object, Thread> underConstruction = new Hashtable<Object, Thread>(MAX_BUNDLES_SEARCHED,
			CACHE_LOAD_FACTOR);

    /**
     * One mutable key shared by every lookup. It is only touched while holding the cacheList
     * monitor, is cleared after each use and is cloned before being stored, because the next
     * caller overwrites it.
     */
    private static final ResourceCacheKey cacheKey = new ResourceCacheKey();

    /**
     * Entry of the makeKey cache; the stamp is the access counter value at the last load or read,
     * used by eviction and by cleanUpCache.
     */
    private static class TimeStampedBundle {
        public TimeStampedBundle(ResourceBundle i_RB, long i_lTimeStamp) {
            m_RB = i_RB;
            m_lTimeStamp = i_lTimeStamp;
        }
        public ResourceBundle m_RB;
        public long m_lTimeStamp;
    }

    private static int m_nCacheSize = INITIAL_CACHE_SIZE;
    /**
     * The bounded cache keyed by makeKey strings; it is only used while m_nCacheSize is above
     * zero.
     */
    private static Map<String, TimeStampedBundle> m_Cache = new HashMap<String, TimeStampedBundle>(m_nCacheSize, CACHE_LOAD_FACTOR);
    /**
     * Maps an entry path inside an archive, such as "com/x/Msgs.properties", to the archive's
     * path; the first archive indexed for a name keeps it.
     */
    private static Map<String, String> m_BundlesInJar = new HashMap<String, String>(50, 1.0F);
    /**
     * Maps a path relative to its resource directory, written with '/', to the full file path; as
     * with the archive index, the first directory indexed for a name keeps it.
     */
    private static Map<String, String> m_BundlesInResDir = new HashMap<String, String>(50, 1.0F);
    /**
     * Registration order sets priority: names indexed from an earlier directory hide the same
     * names in later ones.
     */
    private static Vector<String> m_ResDirectories = new Vector<String>(25);
    /**
     * Guards m_Cache; the index maps and directory rebuilds use m_IndexLock instead.
     */
    private static RWLock m_CacheLock = new RWLock();
    private static RWLock m_IndexLock = new RWLock();
    /**
     * Raised on each cache store and each cache hit. cleanUpCache copies it into
     * m_OldAccessCounter, so the next run can tell which entries were not read in between.
     */
    private static long m_AccessCounter = 0;
    private static long m_OldAccessCounter = 0;
    private static Timer m_Timer = null;
    /**
     * Interval in seconds; zero means no periodic clean-up.
     */
    private static int m_lCacheCleanUpInterval = 0;
    private static CleanUpTask m_ActiveCleanUpTask = null;
    private static boolean m_bIsInitialized = false;
    // Counts the cache resets, so a bundle loaded across a reset is not kept.
    private static long m_CacheGeneration = 0;

    /**
     * On the first call every part is set up; later calls only redo a part whose argument changed.
     * A new cache size resets and recreates the map, and a size of zero or less disables that
     * cache, because storeInCache then returns before storing. The interval is in seconds: 60
     * schedules cleanUpCache after 60000 ms and every 60000 ms after that.
     */
    public static void init(int nCacheSize, int lCacheCleanUpInterval) throws Exception {
        if ((false == m_bIsInitialized) || (nCacheSize != m_nCacheSize)) {
            m_nCacheSize = (nCacheSize > 0) ? nCacheSize : 0;
            resetCache();
            m_Cache = new HashMap<String, TimeStampedBundle>(m_nCacheSize, CACHE_LOAD_FACTOR);
        }

        if ((false == m_bIsInitialized) || (null == m_Timer)) {
            // A daemon timer, so the clean-up schedule does not keep the JVM running.
            m_Timer = new Timer(true);
        }

        if ((false == m_bIsInitialized) || (m_lCacheCleanUpInterval != lCacheCleanUpInterval)) {
            m_lCacheCleanUpInterval = (lCacheCleanUpInterval > 0) ?
                                      lCacheCleanUpInterval : 0;
            // The previous task is cancelled so two clean-up schedules never overlap.
            if (null != m_ActiveCleanUpTask) m_ActiveCleanUpTask.cancel();
            if (m_lCacheCleanUpInterval > 0) {
                m_ActiveCleanUpTask = new CleanUpTask();
                m_Timer.schedule(m_ActiveCleanUpTask, m_lCacheCleanUpInterval * 1000,
                                 m_lCacheCleanUpInterval * 1000);
            }
        }

        m_bIsInitialized = true;
    }

    /**
     * Cancels the clean-up task and the timer while holding the index write lock. The finally
     * block empties the directory list and clears the initialized flag, so the next init creates a
     * new Timer instead of scheduling on the cancelled one.
     */
    public static void shutdown() {
        try {
            DEBUG.println("shutdown: started");
            m_IndexLock.writeRequest();

            for (Iterator i = m_Cache.keySet().iterator(); i.hasNext(); ) {
                TimeStampedBundle tsb = m_Cache.get(i.next());
                tsb = null;
            }

            m_ActiveCleanUpTask.cancel();
            m_Timer.cancel();
        }
        catch (Exception exception) {
            DEBUG.println("shutdown: failure: " + exception.getMessage());
            return;
        }
        finally {
            m_IndexLock.writeDone();
            m_ResDirectories = new Vector<String>(25);
            m_bIsInitialized = false;
            DEBUG.println("shutdown: finished");
        }
    }

    public static int getCacheSize() {
        return m_nCacheSize;
    }

    public static int getCacheCleanUpInterval() {
        return m_lCacheCleanUpInterval;
    }

    public static boolean isInitialized() {
        return m_bIsInitialized;
    }

    /**
     * Resets the caches only when the value really changes: two equal locales do nothing, while
     * null to non-null, the reverse, or two different locales reset. Cached results were resolved
     * against the old fallback.
     */
    public static void setFallbackLocale (Locale i_fallbackLocale) {
        if (((null != i_fallbackLocale) && (null != m_FallbackLocale) && (!i_fallbackLocale.equals(m_FallbackLocale))) ||
            (((null == i_fallbackLocale) || (null == m_FallbackLocale)) && (i_fallbackLocale != m_FallbackLocale)))
            resetCache();
        m_FallbackLocale = i_fallbackLocale;
    }

    /**
     * A null directory is ignored; a missing path or a non-directory throws FileNotFoundException;
     * the literal "." and ".." are accepted but not registered. Any previous change listener is
     * dropped first, so a repeated call replaces the timeout, given in seconds; zero or less
     * leaves the directory unmonitored. A new directory is appended with the lowest priority and
     * indexed; a known one is reindexed in place.
     */
    public static void addResourceDirectory(String i_directory, long lTimeOut) throws FileNotFoundException {
        if (null == i_directory) return;
        File file = new File(i_directory);
        if (false == file.exists()) throw new FileNotFoundException();
        if (false == file.isDirectory()) throw new FileNotFoundException();
        if (0 == i_directory.length()) throw new FileNotFoundException();
        if ((true == i_directory.equals(".")) || (true == i_directory.equals(".."))) return;

        DEBUG.println("addResourceDirectory: starting");
        ResDirMonitor rdm = ResDirMonitor.getInstance();
        rdm.removeDirChangeListener(i_directory);
        if (lTimeOut > 0) rdm.addDirChangeListener(i_directory, lTimeOut * 1000);
        if (false == m_ResDirectories.contains(i_directory)) {
            DEBUG.println("addResourceDirectory: index");
            m_ResDirectories.add(i_directory);
            indexDirectory(i_directory);
        }
        else {
            DEBUG.println("addResourceDirectory: reindex");
            reindexDirectory(i_directory);
        }
        DEBUG.println("addResourceDirectory: finished");
    }

    public static Enumeration<String> getDirectoryList() {
        return m_ResDirectories.elements();
    }

    /**
     * Compares upper-cased strings, so "/RES/x" counts as lying under "/res". A path that is
     * neither existing nor a directory gives false before any comparison.
     */
    public static boolean isDirectoryCached(String i_directory) {
        File file = new File(i_directory);
        if ((false == file.exists()) && (false == file.isDirectory())) return false;
        if (true == m_ResDirectories.contains(file)) return true;
        Enumeration enu = m_ResDirectories.elements();
        String cmp = i_directory.toUpperCase();
        while (enu.hasMoreElements())
            if (true == isInDirectory(cmp, ((String)enu.nextElement()).toUpperCase())) return true;
        return false;
    }

    /**
     * True when the path is the directory itself or lies under it: "/res2/x" is not under "/res".
     */
    static boolean isInDirectory(String path, String directory) {
        if (!path.startsWith(directory)) return false;
        // A directory given with a trailing separator, such as "/res/", matches any path with that
        // prefix without checking the next character.
        if (path.length() == directory.length() || directory.endsWith("/") || directory.endsWith(File.separator)) return true;
        char next = path.charAt(directory.length());
        return next == '/' || next == File.separatorChar;
    }

    /**
     * Copies the keys of both indexes under the read lock, archive entries first; a name present
     * in both appears twice. Entries are index keys such as "com/x/Msgs.properties".
     */
    public static Enumeration<String> getBundleList() {
        Vector<String> Bundles = new Vector<String>();
        try {
            m_IndexLock.readRequest();

            String entry = null;
            for (Iterator i = m_BundlesInJar.keySet().iterator(); i.hasNext(); ) {
                entry = (String)i.next();
                Bundles.add(entry);
            }
            for (Iterator i2 = m_BundlesInResDir.keySet().iterator(); i2.hasNext(); ) {
                entry = (String)i2.next();
                DEBUG.println("wmRBL: getBundleList: try: "+entry);
                Bundles.add(entry);
            }
        }
        finally {
            m_IndexLock.readDone();
        }

        return Bundles.elements();
    }

    /**
     * Matches case-insensitively anywhere in the key, not only as a prefix, and the HashSet drops
     * names found in both indexes. A null or empty argument gives null, not an empty iterator.
     */
    public static Iterator<String> getBundlePackageNames(String i_packageName) {
           if ((null == i_packageName) || (0 == i_packageName.length())) return null;

           HashSet<String> bundles = new HashSet<String>();
           try {
               m_IndexLock.readRequest();
               String bundle = null;
               for (Iterator i1 = m_BundlesInJar.keySet().iterator(); i1.hasNext(); ) {
                   bundle = (String)i1.next();
                   if (0 <= bundle.toUpperCase().indexOf(i_packageName.toUpperCase())) {
                       bundles.add(bundle);
                       DEBUG.println("+" + bundle);
                   }
               }
               for (Iterator i2 = m_BundlesInResDir.keySet().iterator(); i2.hasNext(); ) {
                   bundle = (String)i2.next();
                   if (0 <= bundle.toUpperCase().indexOf(i_packageName.toUpperCase())) {
                       bundles.add(bundle);
                       DEBUG.println("+" + bundle);
                   }
               }
           } finally {
               m_IndexLock.readDone();
           }
           DEBUG.println("wmResourceBundleLoader: getBundlePackageNames: returning " + bundles.size());
           return bundles.iterator();
    }

    /**
     * Dots become slashes and the match is a case-sensitive string prefix: "com.x" selects
     * "com/x/Msgs.class". A null or empty name gives null; a name in both indexes is listed twice.
     */
    public static Enumeration<String> getBundleList(String i_packageName) {
        if ((null == i_packageName) || (0 == i_packageName.length())) return null;

        Vector<String> Bundles = new Vector<String>();
        try {
            m_IndexLock.readRequest();

            String compName = i_packageName.replace('.', '/');
            String jarClass = null;
            for (Iterator jarIterator = m_BundlesInJar.keySet().iterator(); jarIterator.hasNext(); )
                if (true == (jarClass = (String)jarIterator.next()).startsWith(compName)) Bundles.add(jarClass);
            for (Iterator resIterator = m_BundlesInResDir.keySet().iterator(); resIterator.hasNext(); ) {
                jarClass = (String)resIterator.next();
                if (true == jarClass.startsWith(compName)) Bundles.add(jarClass);
            }
        }
        finally {
            m_IndexLock.readDone();
        }

        return Bundles.elements();
    }

    /**
     * Drops every index entry whose stored file or archive path lies under the directory, then
     * resets both caches, since cached bundles may have come from those files. Callers hold the
     * index write lock.
     */
    private static void cleanIndex(String i_directory) {
        Object obj = null;

        DEBUG.println("in cleanIndex");
        for (Iterator i = m_BundlesInResDir.keySet().iterator(); i.hasNext();) {
            obj = i.next();
            if (isInDirectory(m_BundlesInResDir.get(obj), i_directory)) i.remove();
        }
        DEBUG.println("cleanIndex: now on Jars iterator");
        for (Iterator i = m_BundlesInJar.keySet().iterator(); i.hasNext(); ) {
            obj = i.next();
             if (isInDirectory(m_BundlesInJar.get(obj), i_directory)) i.remove();
         }
        DEBUG.println("cleanIndex: iterator finished");
        resetCache();
    }

    /**
     * Entries from this directory and the later ones are dropped first. The directories from this
     * one onward are then indexed again, so that a name this directory now holds wins over a later
     * directory and names it had hidden can be filled from later directories.
     */
    public static void reindexDirectory(String i_directory) {
        if (false == m_ResDirectories.contains(i_directory)) return;
        try {
            DEBUG.println("reindexDirectory: starting");
            // The write lock is held across the whole rebuild; the nested indexDirectoryImpl calls
            // pass false so they do not request it again.
            m_IndexLock.writeRequest();
            int index = m_ResDirectories.indexOf(i_directory);
            for (int i = index; i < m_ResDirectories.size(); i++)
                 cleanIndex(m_ResDirectories.elementAt(i));
            indexDirectoryImpl(i_directory, "", false);
            for (int i = index; i < m_ResDirectories.size(); i++)
                 indexDirectoryImpl(m_ResDirectories.elementAt(i), "", false);
            // A lookup made while the index was rebuilt may have cached a miss.
            resetCache();
        }
        finally {
            m_IndexLock.writeDone();
            DEBUG.println("reindexDirectory: finished");
        }
    }

    /**
     * Later directories are indexed again after the removal, so names the removed directory had
     * hidden become visible. cleanIndex resets the caches along the way.
     */
    public static void removeResourceDirectory(String i_directory) {
        if (false == m_ResDirectories.contains(i_directory)) return;
        try {
            m_IndexLock.writeRequest();

            cleanIndex(i_directory);
            int index = m_ResDirectories.indexOf(i_directory);
            m_ResDirectories.remove(index);
            for (int i = index; i < m_ResDirectories.size(); i++)
                 indexDirectoryImpl(m_ResDirectories.elementAt(i), "", false);
        }
        finally {
            m_IndexLock.writeDone();
        }
    }

    /**
     * Public entry that takes the index write lock itself, unlike the calls made by the rebuild
     * methods.
     */
    public static void indexDirectory(String i_directory) {
        DEBUG.println("indexDirectory: starting");
        indexDirectoryImpl(i_directory, "", true);
        DEBUG.println("indexDirectory: finished");
    }

    /**
     * Scans one level, then recurses. Loose .class and .properties files are recorded first, then
     * every .jar or .zip at this level, then subdirectories with the package prefix extended.
     * TreeSet ordering makes archives and subdirectories run alphabetically, which decides which
     * of them keeps a duplicate name. An exception ends this level's scan and is only logged.
     */
    protected static void indexDirectoryImpl(String i_directory, String i_packageName, boolean i_bUseLock) {

        String[] files = null;
        try {
            String entry = null;
            TreeSet<String> Jars = new TreeSet<String>();
            TreeSet<String> Dirs = new TreeSet<String>();
            if ((null == i_directory) || (0 == i_directory.length())) return;
            DEBUG.println("indexDirectoryImpl: starting");
            if (i_bUseLock == true) m_IndexLock.writeRequest();
            File dir = new File(i_directory);
            if (false == dir.exists()) {
                DEBUG.println("indexDirectoryImpl: returning: directory doesn't exist");
                return;
            }
            files = dir.list();
            if (null == files) {
                DEBUG.println("indexDirectoryImpl: returning: not a directory or no files");
                return;
            }
            for (int i = 0; i < files.length; i++) {
                // Paths are joined with "/" on every platform; index values carry this form.
                dir = new File (i_directory + "/" + files[i]);
                entry = dir.getName();
                if (true == dir.isDirectory())
                    Dirs.add(entry);
                else if ((true == entry.regionMatches(true, (entry.length() - 4), ".jar", 0, 4)) ||
                         (true == entry.regionMatches(true, (entry.length() -4), ".zip", 0, 4)))
                    Jars.add(entry);
                else if ((true == entry.regionMatches(true, entry.length() - 6, ".class", 0, 6)) ||
                         (true == entry.regionMatches(true, (entry.length() - 11), ".properties", 0, 11))) {
                    // The key is the path relative to the registered directory: with i_packageName
                    // "com/x" and file "Msgs.properties" it becomes "com/x/Msgs.properties".
                    String packageName = "";
                    if ((null != i_packageName) && (0 < i_packageName.length()))
                        packageName = i_packageName + "/" + entry;
                    else
                packageName = entry;
                    // An existing key is never replaced, so the first directory or subdirectory
                    // scanned keeps the name.
                    if (false == m_BundlesInResDir.containsKey(packageName))
                        m_BundlesInResDir.put(packageName, i_directory + "/" + entry);
                }
            }
            for(Iterator i = Jars.iterator(); i.hasNext(); ) {
                String jarName = (String)i.next();
                // Each archive is opened and every .class or .properties entry is recorded under
                // its own entry path, mapped to the archive file.
                ZipFile AJar = new ZipFile(i_directory + "/" + jarName);
                for (Enumeration enu = AJar.entries(); enu.hasMoreElements(); ) {
                    entry = ((ZipEntry)enu.nextElement()).getName();
                    if ((true == entry.regionMatches(true, entry.length() - 6, ".class", 0, 6)) ||
                        (true == entry.regionMatches(true, (entry.length() - 11), ".properties", 0, 11)))
                    if (false == m_BundlesInJar.containsKey(entry)) m_BundlesInJar.put(entry, i_directory + "/" + jarName);
                }
                AJar.close();
            }
            for (Iterator i = Dirs.iterator(); i.hasNext(); ) {
                DEBUG.println("indexDirectoryImpl: recurse");
                entry = (String)i.next();
                String packageName = "";
                if ((null != i_packageName) && (0 != i_packageName.length())) {
                    packageName = i_packageName + "/";
                }
                // Builds the prefix level by level: "" with "com" gives "com", and inside it "x"
                // gives "com/x".
                packageName+=entry;
                indexDirectoryImpl(i_directory + "/" + entry, packageName, false);
            }
        }
        catch (Exception exception) {
            DEBUG.println("indexDirectoryImpl: exception: " + exception.getMessage());
            return;
        }
        finally {
            if (i_bUseLock == true) m_IndexLock.writeDone();
            DEBUG.println("indexDirectoryImpl: finished");
        }
    }

    public static Locale getFallbackLocale () {
        return m_FallbackLocale;
    }

    /**
     * Empties the makeKey map and the SoftCache. It also increases m_CacheGeneration, so a
     * storeInCache call that began before the reset will not store its result.
     */
    public static void resetCache() {
        try {
            m_CacheLock.writeRequest();
            DEBUG.println("starting cache recovery.");

            for (Iterator i = m_Cache.keySet().iterator(); i.hasNext(); ) {
                TimeStampedBundle tsb = m_Cache.get(i.next());
                tsb = null;
            }
            System.gc();
            DEBUG.println("ending cache recovery.");
            m_Cache.clear();
            m_CacheGeneration++;
            synchronized (cacheList) {
                cacheList.clear();
            }
        }
        finally {
            m_CacheLock.writeDone();
        }
    }

    /**
     * Run by CleanUpTask. For example, with m_OldAccessCounter at 10 and m_AccessCounter at 25,
     * entries stamped 10 or lower are removed and the baseline becomes 25.
     */
    public static void cleanUpCache() {
        try {
            m_CacheLock.writeRequest();
            // Only the entries not read since the last clean-up are dropped.
            for (Iterator i = m_Cache.keySet().iterator(); i.hasNext(); ) {
                String key = (String)i.next();
                if (m_Cache.get(key).m_lTimeStamp <= m_OldAccessCounter) {
                    TimeStampedBundle tsb = m_Cache.get(key);
                    tsb = null;
                    i.remove();
                }
            }
            m_OldAccessCounter = m_AccessCounter;
        }
        finally {
            m_CacheLock.writeDone();
        }
    }

    /**
     * Loads through the given loader. On a RuntimeException, including MissingResourceException,
     * it retries with getLoader(), unless that loader's class has the same canonical name as the
     * given loader's class, in which case the exception propagates. From here getLoader sees
     * another method of this class as its caller and returns this class's loader.
     */
    private static ResourceBundle storeInCache(String i_basename, Locale i_locale, ClassLoader i_ldr) {
        ResourceBundle rb = null;
        long generation = m_CacheGeneration;
        try {
            rb = getBundleImpl(i_basename, i_locale, i_ldr);
        }
        catch (RuntimeException exception) {
            ClassLoader ldr = getLoader();
            if (ldr != null) {
                if (i_ldr != null) {
                    if (ldr.getClass().getCanonicalName().equals(i_ldr.getClass().getCanonicalName())) 	throw exception;
                }
                rb = getBundleImpl(i_basename, i_locale, ldr);
            }
            else throw exception;
        }

        // With caching disabled the bundle is returned without taking the lock.
        if (m_nCacheSize <= 0) return rb;
        TimeStampedBundle tsb = new TimeStampedBundle(rb, ++m_AccessCounter);
        try {
            m_CacheLock.writeRequest();
            // When full, the counter is stepped back by one to serve as a threshold, and one key
            // stamped below it is removed; when several qualify, the last in iteration order goes.
            if (m_Cache.size() >= m_nCacheSize) {
                long lMinAccessCount = --m_AccessCounter;
                String lookupKey = null;
                for (Iterator i = m_Cache.keySet().iterator(); i.hasNext(); ) {
                    String key = (String)i.next();
                    if (m_Cache.get(key).m_lTimeStamp < lMinAccessCount) lookupKey = key;
                }
                if (null != lookupKey) m_Cache.remove(lookupKey);
            }
            // The key comes from makeKey. getFromCache must build it the same way or lookups will
            // never hit.
            // A bundle that was loaded while the cache was reset may be stale; it is not kept.
            if (generation == m_CacheGeneration)
                m_Cache.put(makeKey(i_basename, i_locale, i_ldr), tsb);
	    }
	    finally { m_CacheLock.writeDone(); }
        return rb;
    }

    /**
     * getLoader is called here, so the loader belongs to the class that called getBundle.
     */
    public static ResourceBundle getBundle(String i_basename) {

        ClassLoader ldr = getLoader();
        ResourceBundle rb = getFromCache(i_basename, Locale.getDefault(), ldr);
        return (null != rb) ? rb : storeInCache(i_basename, Locale.getDefault(), ldr);
	}

    public static ResourceBundle getBundle(String i_basename, Locale i_locale) {
        ResourceBundle rb = getFromCache(i_basename, i_locale, getLoader());
        return (null != rb) ? rb : storeInCache(i_basename, i_locale, getLoader());
    }

    /**
     * Tries the locales in order and returns the first bundle whose own locale has the requested
     * language; otherwise it returns the first bundle loaded, or null for an empty enumeration.
     * The lookups go through the two-argument getBundle, whose getLoader sees this method as its
     * caller and so uses this class's loader.
     */
    public static ResourceBundle getBundle(String i_basename, Enumeration enu) {
        ResourceBundle rbE = null;
        while (enu.hasMoreElements()) {
             Locale locale = (Locale)enu.nextElement();
             ResourceBundle rb = getBundle(i_basename, locale);
             if (rb.getLocale().getLanguage().equalsIgnoreCase(locale.getLanguage())) return rb;
             else if (null == rbE) rbE = rb;
        }
        return rbE;
    }

    /**
     * Scores how closely the resolved bundle's locale matches: -1 when none loads, 0 for a
     * different language, 1 for the same language, 2 with the same country, 3 with the same
     * variant too. Asking for de_DE when only a "de" bundle exists gives 1. Comparisons ignore
     * case.
     */
    public static int isLocaleSupported(String i_basename, Locale i_locale) {
        try {
            ResourceBundle rb = getBundle(i_basename, i_locale);
            if (null == rb) return -1;
            int support = 0;
            Locale locale = rb.getLocale();
            if (!i_locale.getLanguage().equalsIgnoreCase(locale.getLanguage())) return support;
            ++support;
            if (!i_locale.getCountry().equalsIgnoreCase(locale.getCountry())) return support;
            ++support;
            if (i_locale.getVariant().equalsIgnoreCase(locale.getVariant())) ++support;
            return support;
        }
        catch (MissingResourceException misRE) {
        }
        return -1;
    }


    /**
     * Walks Locale.getAvailableLocales() and keeps those scored 3. At the first locale it also
     * adds i_locale when non-null, and it returns at once on the first -1, so a missing bundle
     * gives an empty or short list.
     */
    public static Vector<Locale> getSupportedLocales(String i_basename, Locale i_locale) {
        Vector<Locale> Locales = new Vector<Locale>();
        Locale locales[] = Locale.getAvailableLocales();
        for (int index = 0; index < locales.length; ++index) {
             int support = isLocaleSupported(i_basename, locales[index]);
             if (support == -1) return Locales;
             else {
                 if (index == 0 && i_locale!=null) Locales.add(i_locale);
                 if (support == 3) Locales.add(locales[index]);
             }
        }

        return Locales;
    }

    public static ResourceBundle getBundle(String i_basename, Locale i_locale, ClassLoader i_ldr) {
        // Unlike the other overloads, this one needs the loader from the caller and rejects null.
        if (i_ldr == null) throw new NullPointerException();
        ResourceBundle rb = null;
        return (rb = getFromCache(i_basename, i_locale, i_ldr)) != null ? rb : storeInCache(i_basename, i_locale, i_ldr);
    }

	/**
	 * A hit refreshes the entry's stamp, so eviction and cleanUpCache treat it as recently used.
	 */
	private static final ResourceBundle getFromCache(String i_basename, Locale i_locale, ClassLoader i_loader) {
	    try {
            m_CacheLock.readRequest();
            TimeStampedBundle tsb = m_Cache.get(makeKey(i_basename, i_locale, i_loader));
            if (tsb == null) return null;
            tsb.m_lTimeStamp = ++m_AccessCounter;
            return tsb.m_RB;
	    }
	    finally {
	        m_CacheLock.readDone();
	    }
	}

	/**
	 * The key is a plain concatenation: base "com.x.Msgs", locale de_DE and a loader hash of 123
	 * give "com.x.Msgsde_DE123".
	 */
	private static final String makeKey(String i_basename, Locale i_locale, ClassLoader i_loader) {
	    return i_basename + (i_locale != null ? i_locale.toString() : "") +
                (i_loader != null ? i_loader.hashCode() : 0);
	}

    /**
     * Builds the chain from the base name toward the most specific locale, then returns the most
     * specific bundle found. With base Msgs and locale de_DE, where only Msgs and Msgs_de exist:
     * Msgs_de gets Msgs as parent, Msgs_de_DE is missing and is cached as Msgs_de, and Msgs_de is
     * returned. Missing names are cached as the sentinel or as their nearest found ancestor, so
     * repeated lookups skip loading.
     */
    private static ResourceBundle getBundleImpl(String baseName, Locale locale, ClassLoader loader) {
        if (baseName == null) throw new NullPointerException();
        // The sentinel is the loader itself, or DEFAULT_NOT_FOUND when there is none; a cached
        // sentinel means the name is known to be missing.
        Object returnVal = (loader != null) ? loader : DEFAULT_NOT_FOUND;
        String bundleName = baseName;
        String localeName = locale.toString();
        // de_DE gives "Msgs_de_DE"; a locale with only a variant gives three underscores before
        // it, matching calculateBundleNames.
        if (localeName.length() > 0) bundleName =  bundleName + "_" + localeName;
        else if (locale.getVariant().length() > 0)  bundleName =  bundleName + "___" + locale.getVariant();

        Locale fallbackLocale = m_FallbackLocale;

        Object result = findBundleInCache(loader, bundleName, fallbackLocale);
        // A name cached as missing fails at once, without a new search.
        if (result == returnVal) {
            throwMissingResourceException(baseName, locale);
        } else if (result != null) {
            return (ResourceBundle) result;
        }

        result = returnVal;

        try {
            Object baseBundle = findBundle(loader,
                    baseName, fallbackLocale, baseName, null, returnVal);
            // A missing base is cached as the sentinel and then serves as the root parent, so
            // findBundle sets no parent below it.
            if (baseBundle == null) {
                putBundleInCache(loader, baseName, fallbackLocale, returnVal);
                baseBundle = returnVal;
            }

            Vector newBundleNames = calculateBundleNames(baseName, locale);
            Vector constructedBundles = new Vector(MAX_BUNDLES_SEARCHED);
            // A found base and a locale with no parts, such as the root locale, make the base the
            // final answer.
            boolean lastBaseFound = (baseBundle != returnVal) && (newBundleNames.size() == 0);

            if (!lastBaseFound) {
                result = baseBundle;
                for (int i = 0; i < newBundleNames.size(); i++) {
                    String currentName = (String) newBundleNames.elementAt(i);
                    // Each name found becomes the parent for the next, more specific name; the
                    // results, nulls included, are kept in order for propagate.
                    Object curBundle = findBundle(loader, currentName, fallbackLocale, baseName, result, returnVal);

                    constructedBundles.addElement(curBundle);
                    if (curBundle != null) {
                        result = curBundle;
                        lastBaseFound = true;
                    }
                }
            }

            // The fallback chain is parented from the base, not from the requested-locale results,
            // which were all misses when it runs.
            result = baseBundle;
            // The fallback is only used when nothing more specific than the base was found, and
            // never for requests in English.
            if (!lastBaseFound && fallbackLocale != null && !locale.getLanguage().equalsIgnoreCase("en")) {
                Vector fallbackNames = calculateBundleNames(baseName, fallbackLocale);

                for (int i = 0; i < fallbackNames.size(); i++) {
                    String currentName = (String) fallbackNames.elementAt(i);

                    // Names shared with the requested chain end the fallback walk: with requested
                    // de_CH and fallback de_DE, "Msgs_de" stops it at once.
                    if (newBundleNames.contains(currentName)) {
                        break;
                    }

                    Object curBundle = findBundle(loader, currentName, fallbackLocale,
                            baseName, result, returnVal);
                    if (curBundle != null) {
                        result = curBundle;
                    } else {
                        // A missing fallback name is cached as the bundle resolved so far, not as
                        // a miss.
                        putBundleInCache(loader, currentName, fallbackLocale, result);
                    }
                }
            }

            result = propagate(loader, newBundleNames, constructedBundles, fallbackLocale, result);
        } catch (Exception except) {
            // This thread's claims in underConstruction are released before failing, so waiting
            // threads wake and load the names themselves.
            cleanUpConstructionList();
            throwMissingResourceException(baseName, locale);
        } catch (Error error) {
            cleanUpConstructionList();
            throw error;
        }

        if (result == returnVal) {
            throwMissingResourceException(baseName, locale);
        }
        return (ResourceBundle) result;
    }

	/**
	 * Walks the requested names in order. A name that was not found is cached as the current
	 * result, so a later lookup of, say, Msgs_de_DE is answered directly with its nearest found
	 * ancestor. A found name becomes the new current result, which is finally returned.
	 */
	private static Object propagate(ClassLoader loader, Vector newBundleNames,
            Vector constructedBundles, Locale fallbackLocale, Object result) {

        for (int i = 0; i < newBundleNames.size(); i++) {
            String currentName = (String) newBundleNames.elementAt(i);
            Object curBundle = constructedBundles.elementAt(i);

            if (curBundle == null) {
                putBundleInCache(loader, currentName, fallbackLocale, result);
            } else {
                result = curBundle;
            }
        }

        return result;
    }

    private static void throwMissingResourceException(String baseName, Locale locale)
                    throws MissingResourceException {
        throw new MissingResourceException ("[GLX.000.0000] Unable to load ResourceBundle, basename=" +
               baseName + ", locale=" + locale, baseName + "_" + locale, "");
    }

	/**
	 * Removes every key claimed by this thread, looping because the values view removes one match
	 * per call, then wakes all waiters.
	 */
	private static void cleanUpConstructionList() {
        synchronized (cacheList) {
            Collection collection = underConstruction.values();
            Thread thread = Thread.currentThread();

            while (collection.remove(thread)) ;
            cacheList.notifyAll();
        }
    }

    /**
     * Returns a cached result, which may be the sentinel, when present. Otherwise it waits while
     * another thread builds the same key, claims the key for this thread and loads outside the
     * monitor. A miss returns null and leaves the claim; getBundleImpl later caches that name,
     * which releases it.
     */
    private static Object findBundle(ClassLoader loader, String bundleName, Locale locale, String baseName,
            Object parent, Object notFoundSentinel) {
        synchronized (cacheList) {
            cacheKey.setKeyValues(loader, bundleName, locale);

            Object result = cacheList.get(cacheKey);
            if (result != null) {
                cacheKey.clear();
                return result;
            }

            Thread thread = underConstruction.get(cacheKey);
            // A thread that already holds the claim does not wait, since it would be waiting on
            // itself.
            boolean wait = thread != null && thread != Thread.currentThread();
            if (wait) {
                while (wait) {
                    // The shared key is cleared before waiting because wait releases the monitor
                    // and other threads overwrite it; it is set again after waking.
                    cacheKey.clear();
                    try {
                        cacheList.wait();
                    } catch (InterruptedException ex) {
                        // Re-wait if interrupted
                    } catch (IllegalMonitorStateException ex) {
                        DEBUG.println("Monitor state exception encountered");
                        ex.printStackTrace();
                    }
                    cacheKey.setKeyValues(loader, bundleName, locale);
                    wait = underConstruction.containsKey(cacheKey);
                }
                result = cacheList.get(cacheKey);
                if (result != null) {
                    cacheKey.clear();
                    return result;
                }
            }

            // A clone is stored because the shared key changes with the next lookup.
            Object clone = cacheKey.clone();
            underConstruction.put(clone, Thread.currentThread());
            cacheKey.clear();
        }

        Object result = loadBundle(loader, bundleName, locale);
        if (result != null) {
            boolean ours;
            synchronized (cacheList) {
                cacheKey.setKeyValues(loader, bundleName, locale);
                // Only the claiming thread wraps and caches the bundle; otherwise the raw result
                // is returned without caching.
                ours = (underConstruction.get(cacheKey) == Thread.currentThread());
                cacheKey.clear();
            }
            if (ours) {
                wmResourceBundle bundle = new wmResourceBundle((ResourceBundle) result);
                // The parent is only set when it is a real bundle and the loaded bundle has none
                // of its own.
                if (parent != notFoundSentinel && bundle.isParentNull()) {
                    bundle.setParent_((ResourceBundle) parent);
                }
                bundle.setLocale_(baseName, bundleName);
                putBundleInCache(loader, bundleName, locale, bundle);
                return bundle;
            }
        }

        return result;
    }

    /**
     * Lists the candidate names from the most generic to the most specific: Msgs with de_DE gives
     * [Msgs_de, Msgs_de_DE], and Msgs with en_US_POSIX adds Msgs_en_US_POSIX. A missing language
     * keeps its empty slot, so country US alone gives [Msgs__US]. The root locale gives an empty
     * list.
     */
    private static Vector<String> calculateBundleNames(String baseName, Locale locale) {
        Vector<String> result = new Vector<String>(MAX_BUNDLES_SEARCHED);
        String language = locale.getLanguage();
        int languageLength = language.length();
        String country = locale.getCountry();
        int countryLength = country.length();
        String variant = locale.getVariant();
        int variantLength = variant.length();
        if (languageLength + countryLength + variantLength == 0) {
            return result;
        }
        StringBuffer temp = new StringBuffer(baseName);
        temp.append('_').append(language);
        if (languageLength > 0)
            result.addElement(temp.toString());

        if (countryLength + variantLength == 0) {
            return result;
        }
        temp.append('_').append(country);
        if (countryLength > 0)
            result.addElement(temp.toString());

        if (variantLength == 0) {
            return result;
        }
        temp.append('_').append(variant);
        result.addElement(temp.toString());

        return result;
    }

    private static Object findBundleInCache(ClassLoader loader, String bundleName, Locale locale) {
        synchronized (cacheList) {
            cacheKey.setKeyValues(loader, bundleName, locale);
            Object result = cacheList.get(cacheKey);
            cacheKey.clear();
            return result;
        }
    }

	/**
	 * Stores a clone of the key, drops this name's construction claim and wakes waiting threads,
	 * which check the cache again.
	 */
	private static void putBundleInCache(ClassLoader loader, String bundleName, Locale locale, Object bundle) {
        synchronized (cacheList) {
            cacheKey.setKeyValues(loader, bundleName, locale);
            cacheList.put(cacheKey.clone(), bundle);
            underConstruction.remove(cacheKey);
            cacheKey.clear();
            cacheList.notifyAll();
        }
    }

    /**
     * Tries six sources in order: a ResourceBundle class through the loader, a .properties
     * resource through the loader, a class file from the resource directories, a .properties file
     * there, a class inside an indexed archive, and a .properties entry inside an archive. Every
     * failure falls through to the next source, and null means all of them missed. For
     * "com.x.Msgs_de" the resource tried is "com/x/Msgs_de.properties".
     */
    private static Object loadBundle(ClassLoader i_ldr, String i_name, Locale i_locale) {
	    Class c = null;
	    String className = i_name.replace('/', '.');

        try {
            if (i_ldr != null) c = i_ldr.loadClass(className);
            else  c = Class.forName(className);

            if (ResourceBundle.class.isAssignableFrom(c)) {
                Object obj = c.newInstance();
                // If this name has been cached since loading began, the cached value is returned
                // instead of the new instance.
                Object result = findBundleInCache(i_ldr, i_name, i_locale);
                return (result == null) ? obj : result;
            }
        }
        catch (Exception exception) {}
		catch (LinkageError linkage) {}

        className = i_name.replace('.', '/') + ".properties";
        final String finalName = className;
        InputStream stream = AccessController.doPrivileged( new PrivilegedAction<InputStream>() {
            public InputStream run() {
                return (i_ldr != null) ? i_ldr.getResourceAsStream(finalName) : ClassLoader.getSystemResourceAsStream(finalName);
            }
        });

        if (null != stream){
            InputStream bs = new BufferedInputStream(stream);
            try {
                return new PropertyResourceBundle(bs);
            }
            catch (Exception exception) {}
            finally {
                try {
                    bs.close();
                }
                catch (Exception exception) {}
            }
        }

        className = i_name.replace('.', '/') + ".class";
        String ResFileName = null;
        // The index keys use '/' and keep the suffix, so the class name is rebuilt in that form
        // before the lookup.
        if ((ResFileName = m_BundlesInResDir.get(className)) != null) {
            try {
                FileClassLoader fileClassLoader = new FileClassLoader();
                c = fileClassLoader.loadClass(i_name, ResFileName);
                if (ResourceBundle.class.isAssignableFrom(c)) {
                    Object obj = c.newInstance();
                    Object result = findBundleInCache(i_ldr, i_name, i_locale);
                    return (result == null) ? obj : result;
                }
            }
            catch (Exception exception) {}
            catch (LinkageError linkage) {}
        }

        className = i_name.replace('.', '/') + ".properties";
        if ((ResFileName = m_BundlesInResDir.get(className)) != null) {
            final String finalResFileName = ResFileName;
            InputStream input = AccessController.doPrivileged( new PrivilegedAction<InputStream>() {
                public InputStream run() {
                    try {
                        return new FileInputStream(finalResFileName);
                    }
                    catch (Exception exception) {}
                    return null;
                }
            });
            if (null != input){
                try {
                    InputStream bs = new BufferedInputStream(input);
                    try {
                        return new PropertyResourceBundle(bs);
                    }
                    catch (Exception exception) {}
                    finally {
                        try {
                            bs.close();
                        }
                        catch (Exception exception) {}
                    }
                }
            catch (Exception exception) {}
            }
        }

        className = i_name.replace('.', '/') + ".class";
        String Jar;
        if ((Jar = m_BundlesInJar.get(className)) != null) {
            JarClassLoader jClassLoader = new JarClassLoader(Jar);
            try {
                if (ResourceBundle.class.isAssignableFrom((c = jClassLoader.loadClass(i_name, true)))) {
                    Object obj = c.newInstance();
                    Object result = findBundleInCache(i_ldr, i_name, i_locale);
                    return (result == null) ? obj : result;
                }
            }
            catch (Exception exception) {}
            catch (LinkageError linkage) {}
        }

        className = i_name.replace('.', '/') + ".properties";
        if ((Jar = m_BundlesInJar.get(className)) != null) {
            try {
                final ZipFile zipFile = new ZipFile(Jar);
                final ZipEntry zipEntry = zipFile.getEntry(className);
                InputStream inputStream = AccessController.doPrivileged( new PrivilegedAction<InputStream>() {
                    public InputStream run() {
                        try {
                            return  zipFile.getInputStream(zipEntry);
                        }
                        catch (Exception exception) {}
                        return null;
                    }
                });
                if (null != inputStream) {
                    InputStream bs = new BufferedInputStream(inputStream);
                    try {
                        return new PropertyResourceBundle(bs);
                    }
                    catch (Exception exception) {}
                    finally {
                        try {
                            bs.close();
                            zipFile.close();
                        }
                        catch (Exception exception) {}
                    }
                }
            }
            catch (Exception exception) {}
        }
        return null;
    }

    /**
     * Removes the makeKey entry for the caller's loader, since getLoader sees the outside caller
     * here.
     */
    public static void unloadBundle(String i_basename, Locale i_locale) {
        try {
            m_CacheLock.writeRequest();
            m_Cache.remove(makeKey(i_basename, i_locale, getLoader()));
            // The bundles behind it are loaded again too.
            synchronized (cacheList) {
                cacheList.clear();
            }
        }
        finally {
            m_CacheLock.writeDone();
        }
    }

    /**
     * Frame 0 is DummySM.context and frame 1 is getLoader itself, so frame 3 is the caller of the
     * method that called getLoader. When that caller is another method of this class, the result
     * is this class's loader. A null loader becomes the system class loader, so the result is
     * never null.
     */
    private static ClassLoader getLoader() {
        // Uses the call stack to find the class loader of the class that
        // called into this loader.
        DummySM dsm = new DummySM();
        Class[] classes = dsm.context();
        // The hardcoded number below will access the caller of the caller.
        ClassLoader ldr = classes[3] == null ? null : classes[3].getClassLoader();
        if (null == ldr)
            ldr = ClassLoader.getSystemClassLoader();
        return ldr;
    }

    /**
     * Scheduled by init at the configured interval.
     */
    public static class CleanUpTask extends TimerTask {
        public void run() {
            wmResourceBundleLoader.cleanUpCache();
        }
    }

    /**
     * Exposes SecurityManager's protected getClassContext, which lists the class of each frame on
     * the current stack.
     */
    private static class DummySM extends SecurityManager {
        public Class[] context() { return getClassContext(); }
    }

    /**
     * Key of the SoftCache and underConstruction. Keys are equal when the name and the locale are
     * equal and both refer to the same loader object. The loader is held through a SoftReference,
     * so a key does not keep the loader reachable. The hash is computed once in setKeyValues as
     * the XOR of the name, locale and loader hashes.
     */
    private static final class ResourceCacheKey implements Cloneable {

		private String searchName;

		private Locale FallbackLocale;

		private SoftReference loaderRef;

		private int hashCodeCache;

		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			try {
				final ResourceCacheKey key = (ResourceCacheKey) obj;

				// Unequal cached hashes reject quickly before the string and locale comparisons.
				if (hashCodeCache != key.hashCodeCache) {
					return false;
				}
				if (!searchName.equals(key.searchName)) {
					return false;
				}
				if (FallbackLocale == null) {
					if (key.FallbackLocale != null) {
						return false;
					}
				} else if (!(FallbackLocale.equals(key.FallbackLocale))) {
					return false;
				}

				if (loaderRef == null) {
					return key.loaderRef == null;
				}

				// Loaders are compared by identity, through the referents of the two soft
				// references.
				return key.loaderRef != null && loaderRef.get() == key.loaderRef.get();

			} catch (NullPointerException e) {
				return false;
			} catch (ClassCastException e) {
				return false;
			}
		}

		public int hashCode() {
			return hashCodeCache;
		}

		/**
		 * A shallow copy is enough, because setKeyValues replaces the SoftReference instead of
		 * changing the one a clone shares.
		 */
		public Object clone() {
			try {
				ResourceCacheKey clone = (ResourceCacheKey) super.clone();
				return clone;
			} catch (CloneNotSupportedException e) {
				throw new InternalError();
			}
		}

		public void setKeyValues(ClassLoader loader, String searchName, Locale locale) {

			this.searchName = searchName;
			hashCodeCache = searchName.hashCode();

			this.FallbackLocale = locale;

			if (this.FallbackLocale != null) {
				hashCodeCache ^= this.FallbackLocale.hashCode();
			}

			if (loader == null) {
				this.loaderRef = null;
			} else {
				loaderRef = new SoftReference(loader);
				hashCodeCache ^= loader.hashCode();
			}
		}

		/**
		 * Drops the loader reference and the name so that the shared key keeps nothing between
		 * lookups.
		 */
		public void clear() {
			setKeyValues(null, "", null);
		}
	}
}
