package com.wm.g11n.io.charset;

import com.wm.g11n.ui.DEBUG;
import com.wm.g11n.util.RWLock;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.spi.CharsetProvider;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The superclass for the custom charset providers
 *
 */
public class wmCharsetProvider extends CharsetProvider {
	/**
	 * The name of the main charsets mapping directory (wmb files)
	 */
	public final static String MAPPINGDIR = "data/mappings";

	/**
	 * Lock guarding the index while directories are being scanned
	 */
	private static RWLock m_IndexLock = new RWLock();

	/**
	 * The indexed charsets, keyed by their formatted canonical name
	 */
  private static Hashtable<String, Charset> m_Charsets=new Hashtable<String,Charset>();
	/**
	 * Formats the name to upper case and concatenates the "wm_" prefix to the
	 * beginning
	 *
	 * @param csName
	 *            encoding sequence name
	 *
	 * @return the formatted canonical name
	 */
	private static String formatName(String csName) {
		// The name is prefixed and upper-cased; "abc" becomes "WM_ABC".
		return (wmCharset.PREFIX + csName).toUpperCase();
	}

	/**
	 * Forces a reset of the index by refreshing "all" available directories
	 * the context class loader is aware of, so that newly imported charsets
	 * are picked up.
	 */
	public final static synchronized void scanForCharsets() {
		try {
			// A fresh table replaces the old one, so an iterator already obtained from charsets()
			// keeps walking the previous table. Lookups wait on the class lock until the scan ends.
			m_Charsets=new Hashtable<String,Charset>();
			Enumeration<URL> enumCharsetDirs = Thread.currentThread()
					.getContextClassLoader().getResources(
							wmCharsetProvider.MAPPINGDIR);
			while (enumCharsetDirs.hasMoreElements()) {
				URL currURL = enumCharsetDirs.nextElement();
				// File URLs are scanned as directories; jar URLs are indexed from the jar file,
				// limited to entries under MAPPINGDIR.
				if (currURL.getProtocol().equals("file")) {
					indexDirectory(currURL.getPath());
				} else if (currURL.getProtocol().equals("jar")) {
					JarURLConnection urlcon = (JarURLConnection) currURL
							.openConnection();
					// The prefix keeps everything up to and including "!", e.g.
					// "jar:file:/a.jar!/data/mappings" gives "jar:file:/a.jar!".
					indexJar(urlcon.getJarFile(), currURL.toString().substring(
							0, currURL.toString().lastIndexOf("!") + 1), true);
				}
			}
		} catch (Exception e) {
			// A failure ends the scan silently, keeping whatever was indexed so far.
			if (DEBUG.VALUE()) e.printStackTrace();
		}
	}

	public wmCharsetProvider() {

	}

	/*
	 * Static block is executed when the class is first accessed. It builds the
	 * list of all available charset items based on the directories the class
	 * loader is aware of.
	 */
	static{
		scanForCharsets();
	}

	/**
	 * Method returns a charset that is assigned to the passed canonical name
	 *
	 * @param canonicalName
	 *            the name of the charset to find
	 *
	 * @return a charset assigned to the passed canonical name if present
	 * and null otherwise
	 */
	public Charset charsetForName(String canonicalName) {
		// Lookup is case-insensitive and the prefix is added when absent, so "abc" and "wm_abc"
		// find the same entry.
		canonicalName = canonicalName.toUpperCase();
		String prefix = formatName("");
		if (!canonicalName.startsWith(prefix))
			canonicalName = prefix + canonicalName;

		synchronized (wmCharsetProvider.class) {
			Charset ins = m_Charsets.get(canonicalName);

			// Every miss triggers a full rescan, so repeated lookups of unknown names are costly.
			if (ins == null) {
				// Re-scan
				scanForCharsets();
				ins = m_Charsets.get(canonicalName);
			}
			return ins;
		}
	}
	
	
	/**
	 * Attempts to determine a custom encoding equivalent to the supplied
	 * Java character encoding name.
	 * 
	 * @param aJavaEncodingName
	 *            the name of the Java encoding we are interested in
	 * 
	 * @return the name of the custom encoding equivalent, or null if none
	 */
	public static String getCustomEncodingEquivalent( String aJavaEncodingName) {
		String aCustomEncoding = null;

			try {
				// The Java name is first resolved to its canonical name; an unknown charset or
				// missing key gives null.
				aCustomEncoding = ResourceBundle.getBundle("com.wm.g11n.resources.JavaToCustom").getString(Charset.forName(aJavaEncodingName).name());
			} catch (Exception e) {
			}

		return aCustomEncoding;
	}

	/**
	 * Will return a iterator which iterates over all avaliable Charsets based
	 * on the scans that have already been performed to date
	 *
	 * @return the iterator for the current list of active/avaliable charsets
	 */
	public Iterator<Charset> charsets() {
		synchronized (wmCharsetProvider.class) {
			return m_Charsets.values().iterator();
		}
	}

	/**
	 * Indexes the wmb mapping files contained in a jar or zip file
	 *
	 * @param zf
	 *            the jar or zip file to scan
	 * @param JarPath
	 *            the URL prefix of the jar file
	 * @param subDir
	 *            if true, only entries below the mapping directory are indexed
	 */
	protected final static void indexJar(ZipFile zf, String JarPath,
			boolean subDir) {
		Enumeration<? extends ZipEntry> z = zf.entries();
		while (z.hasMoreElements()) {
			ZipEntry currEntry = z.nextElement();
			String name = currEntry.getName();
			// Grab the wmb files
			if (name.regionMatches(true, name.length() - ".wmb".length(),
					".wmb", 0, ".wmb".length())
					&& (!subDir || name.startsWith(MAPPINGDIR))) {
				int delim = name.lastIndexOf("/");
				String cName = name.substring(0, name.length()
						- ".wmb".length());
				// The directory part is dropped, so "data/mappings/foo.wmb" is indexed as
				// "WM_FOO".
				cName = cName.substring(delim > 0 ? delim + 1 : 0);
				cName = formatName(cName);
				wmCharset newCS = new wmCharset(cName, JarPath + "/" + name);
				// The first resource found for a name wins; later duplicates are ignored.
				if (!m_Charsets.containsKey(cName))
					m_Charsets.put(cName,newCS);
			}
		}
	}

	protected final static void indexDirectory(String path) {
		String decodedPath = "";
		try {
			// The URL path is percent-decoded, e.g. "%20" becomes a space, before use as a file
			// path. A plus sign stays as it is.
			decodedPath = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
			indexDirectoryImpl(decodedPath, true);
		} catch (UnsupportedEncodingException e) {
			DEBUG.println("wmCharsetProvider: indexDirectory: " + e.toString());
		}

	}

	/**
	 * Scans and maps the directories/files that provide custom charset
	 * implementations. If one has already been defined, it will not be
	 * overwritten by subsequently located resources.
	 * <ol>
	 * <li>index any files ending in <i>wmb</i></li>
	 * <li>index any jar or zip files found</li>
	 * <li>recurse over any sub-directories</li>
	 * </ol>
	 *
	 *
	 * @param argPath
	 *            string representing the directory to scan
	 * @param acquireIndexLock
	 *            whether the index lock should be acquired for the scan
	 */
	protected final static void indexDirectoryImpl(String argPath,
			boolean acquireIndexLock) {
		try {

			TreeSet<String> zips = new TreeSet<String>();
			TreeSet<String> dirs = new TreeSet<String>();

			if (argPath == null || argPath.length() == 0)
				return;

			// Only the top-level call takes the lock; recursive calls pass false.
			if (acquireIndexLock)
				m_IndexLock.writeRequest();
			String[] sub = (new File(argPath)).list();
			for (int i = 0; i < sub.length; i++) {
				File newF = new File(argPath + "/" + sub[i]);
				String name = newF.getName();
				if (newF.isDirectory()) { // If it's a directory
					dirs.add(name);
				}// Scan for jar and zip files
				else if (name.regionMatches(true, name.length() - ".jar"
						.length(), ".jar", 0, ".jar".length())
						|| name.regionMatches(true, name.length() - ".zip"
								.length(), ".zip", 0, ".zip".length())) {
					zips.add(name);
				} else {
					// Scan through wmb files
					if (name.regionMatches(true, name.length() - ".wmb"
							.length(), ".wmb", 0, ".wmb".length())) {
						String cName = name.substring(0, name.length()
								- ".wmb".length());
						String uri = argPath + "/" + name;

						cName = formatName(cName);
						wmCharset newCS = new wmCharset(cName, new File(uri).toURI().toString());
						if (!m_Charsets.containsKey(cName))
							m_Charsets.put(cName,newCS);

					}
				}
			}

			// Files in this directory are indexed before its archives and subdirectories, so their
			// names take precedence. The TreeSets give sorted order, so among archives and
			// subdirectories the alphabetically first wins.
			for (String zName : zips) {
				ZipFile zipFile = new ZipFile(argPath + "/" + zName);
				try {
					indexJar(zipFile, "jar:" + new File(argPath + "/" + zName).toURI() + "!", false);
				} finally {
					zipFile.close();
				}
			}

			// recurse into the sub-directories after the files
			for (String dName : dirs) {
				indexDirectoryImpl(argPath + "/" + dName, false);
			}
		} catch (Exception e) {
		} finally {
			if (acquireIndexLock)
				m_IndexLock.writeDone();
		}
	}

}
