package com.wm.g11n.util;

import com.wm.g11n.ui.DEBUG;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** 
 * This class manages access to Resources. The term "Resource" is used to describe things actually represented as files
 * that can be accessed by the getAsStream method of this class. For example, anything that is stored in a JAR file is
 * considered a resource. This is the only part of the application which concerns itself with where resources physically
 * reside. 
 */

public class ResourceManager
{
	// This Map contains JAR file entry names and path locations of the JAR files
	// containing those entries.
	private static Map<String, String> m_ResourcesInJar = new HashMap<String, String>(50, 1.0f);

	// This Map contains file entry names and path locations for entires of type "resource"
	private static Map<String, String> m_ResourcesInResDir = new HashMap<String, String>(50, 1.0f);

	// This Vector keeps track of the resource directories in the order they were added.
	private static Vector<String> m_ResDirectories = new Vector<String>(25);

	// This RWLock is used to protect access to the index
	private static RWLock m_IndexLock = new RWLock();


   /** 
    * adds a resource directory to the end of the list and builds the index of the
    * file contained therein. If the dir is already listed, a reindex is performed.
    * The paths "." and ".." are ignored.
    *
    * @param dirpath is the directory path to add.
    * @param monitorFrequency how frequently (in seconds)that the dir should monitored for chages.  
    * Set to zero if no directory monitoring is desired.
   */
   public static void addResourceDirectory(String dirpath, long monitorFrequency) throws FileNotFoundException 
   {
      // The order matters: existence is checked before the empty and dot checks, so "" fails as
      // not found only if it resolves to no directory.
      if (dirpath == null) return;
      
      File dirfile = new File(dirpath);
      
      if (!dirfile.exists()) throw new FileNotFoundException();
      if (!dirfile.isDirectory()) throw new FileNotFoundException();
      
      if (dirpath.length() == 0) throw new FileNotFoundException();
      if (dirpath.equals(".") || dirpath.equals("..")) return;

      DEBUG.println("addResourceDirectory: starting");
      //monitor directory for changes with java.util.Timer and add any new files
		ResDirMonitor dirMonitor = ResDirMonitor.getInstance();
		// Always drops the old monitor first, so calling again with a frequency of 0 turns
		// monitoring off.
		dirMonitor.removeDirChangeListener(dirpath);
      if (monitorFrequency > 0)
      {
         // Converts seconds to milliseconds for the timer.
         dirMonitor.addDirChangeListener(dirpath, monitorFrequency*1000);
      }		

		// If the entry already exists in the list, reindex the directory. 

		if (!m_ResDirectories.contains(dirpath))
		{
			DEBUG.println("addResourceDirectory: index");
			// The directory wasnt already in the list
			m_ResDirectories.add(dirpath);
	 		// This is a first-time add, appended last, so its entries only fill names that earlier
	 		// directories have not claimed.
	 		indexDirectory(dirpath);
		}
		else
		{
			DEBUG.println("addResourceDirectory: reindex");	
			// The directory was already in the list, so just reindex the directory
			reindexDirectory(dirpath);
		}
      DEBUG.println("addResourceDirectory: finished");
   }

   /** 
	* returns an Enumeration of the directory list in the order the
	* directories were added, with the most recently added at the end.
   */
   public static Enumeration getDirectoryList()
   {
      return m_ResDirectories.elements();
   }

	/** 
	 * Tests if a given directory has at some point been the subject of a directory
     * add.
     *
     * @return a boolean indicating whether or not the given file was already
     *  indexed.
	*/
	public static boolean isDirectoryIndexed(String filePath)
	{
			File directory = new File(filePath);

			// The condition passes for any existing path, file or directory alike.
			if (directory.exists() || directory.isDirectory())
			{
				// The list holds Strings, so contains with a File never matches; only the prefix
				// loop below can return true.
				if (m_ResDirectories.contains(directory))
					return true;
				else
				{
					Enumeration directories = m_ResDirectories.elements();

					// A case-insensitive test of the path against each indexed directory.
					String filePathToMatch = filePath.toUpperCase();
					
					while (directories.hasMoreElements())
					{
						//This allows for files deeper in a directory to be indexed
						if (wmResourceBundleLoader.isInDirectory(filePathToMatch, ((String)directories.nextElement()).toUpperCase()))
							return true;
					}
				}
			}
		return false;
	}

	/** 
	 * Compiles a list of all the resources in the system
	 * 
	 * @return an Enumeration of the items in the index.
	 * The returned objects are strings.
   */
   public static Enumeration getBundleList()
   {
      Vector complete = new Vector();
      
      try
      {
         m_IndexLock.readRequest();
         
         for (Iterator iterator = m_ResourcesInJar.keySet().iterator(); iterator.hasNext(); )
			{
				complete.add(iterator.next());
			}

         for (Iterator iterator = m_ResourcesInResDir.keySet().iterator(); iterator.hasNext(); )
			{
				complete.add(iterator.next());
			}
      }
      finally
      {
         m_IndexLock.readDone();
      }
      
      return complete.elements();
   }

   /** 
	 * Compiles a list of all the resources in the system under a particular directory path
	 * 
	 * parameter: the directory under which the search is to take place
	 *
	 * @return an Enumeration of the items in the index. Items returned are stings.
   */
   public static Enumeration getBundleList(String dirpath)
   {
      if (dirpath == null || dirpath.length() == 0) return null;

      Vector complete = new Vector();
      
      try
      {
         m_IndexLock.readRequest();
         
			// Converts a dotted package name to the slash form used by jar entry names.
			String upperdirpath = dirpath.replace('.', '/');
			String str;

         for (Iterator iterator = m_ResourcesInJar.keySet().iterator(); iterator.hasNext(); )
         {
				String fileEntry = (String)iterator.next();

				if (fileEntry.startsWith(upperdirpath))
					complete.add(fileEntry);
         }

			for (Iterator iterator = m_ResourcesInResDir.keySet().iterator(); iterator.hasNext(); )
			{
				str = (String)iterator.next();

				//add it into the map only if the string has "dirpath"
				if (str.startsWith(upperdirpath))
				   complete.add(str);
			}
      }
      finally
      {
         m_IndexLock.readDone();
      }
      
      return complete.elements();
   }

   /** 
	 * Remove all instances of entries indexed from a particular directory as well
     * as any indexed from its subdirectories.
	 *
	 * param directory is the name of the directory to remove.
   */
	private static void cleanIndex(String directory)
	{
		Iterator mapIter = m_ResourcesInResDir.keySet().iterator();
		String key;
		DEBUG.println("in cleanIndex");
		while (mapIter.hasNext())
		{
			key = (String)mapIter.next();
			if (wmResourceBundleLoader.isInDirectory(m_ResourcesInResDir.get(key), directory))
				mapIter.remove();
		}

		DEBUG.println("cleanIndex: now on Jars iterator");
		mapIter = m_ResourcesInJar.keySet().iterator();
		while (mapIter.hasNext())
		{
			key = (String)mapIter.next();
			if (wmResourceBundleLoader.isInDirectory(m_ResourcesInJar.get(key), directory))
				mapIter.remove();
		}
		DEBUG.println("cleanIndex: iterator finished");
	}
		
	/** 
	 * Reindex a directory by removing all entries originating from that directory
     * and its subdirectories and indexing it again.
     *
	 * param directory is the name of the directory to reindex.
	*/
	public static void reindexDirectory(String directory)
	{
		//If the directory to reindex isnt being tracked just return
		if (!m_ResDirectories.contains(directory))
			return;

		try
		{
			DEBUG.println("reindexDirectory: starting");
			m_IndexLock.writeRequest();
			
			// Drops the entries of the changed directory and of every later one, so that the
			// changed directory's names win over later ones. The later directories are then
			// reindexed so names they provide fill any gaps left by the removal.
			int curloc = m_ResDirectories.indexOf(directory);
			for (int i = curloc; i < m_ResDirectories.size(); i++)
			{
				cleanIndex(m_ResDirectories.elementAt(i));
			}
		
			//Add the elements for just the current directory
			indexDirectoryImpl(directory, "", false);
											
			//Now index the directories from the current one to the end of the list

			// Starting at curloc indexes the same directory twice. That is harmless because
			// existing keys are kept.
			for (int i = curloc; i < m_ResDirectories.size(); i++)
			{
				indexDirectoryImpl(m_ResDirectories.elementAt(i), "", false);
			}
		} 
		finally
		{
			m_IndexLock.writeDone();
			DEBUG.println("reindexDirectory: finished");
		}
	}

	/** 
	 * Removes a directory and all within it from the resource index.
     *
	 * param directory is the name of the directory to remove.
	*/
	public static void removeResourceDirectory(String directory)
	{
		if (!m_ResDirectories.contains(directory))
			return;
		try
		{
			m_IndexLock.writeRequest();

			cleanIndex(directory);

			int curloc = m_ResDirectories.indexOf(directory);

			m_ResDirectories.remove(curloc);

			// Later directories are reindexed so their copies of removed names become visible.
			for (int i = curloc; i < m_ResDirectories.size(); i++)
			{
				indexDirectoryImpl(m_ResDirectories.elementAt(i), "", false);
			}
		} 
		finally
		{
			m_IndexLock.writeDone();
		}
	}

	/** 
	 * Public wrapper function for indexing a directory because we need to sort out concurrency 
     * issues.  Any implementation of this class must use indexDirectoryImpl instead of indexDirectory
     * if it is effecting any indexes while another thread is active.
     *
	 * param directory is the name of the directory to add.
	*/
	public static void indexDirectory(String directory)
	{
		DEBUG.println("indexDirectory: starting");
		indexDirectoryImpl(directory, "", true);
		DEBUG.println("indexDirectory: finished");
	}

   /** 
	 * Index all of the resources in a provided directory.
	 *
	 * @param dir the name of the directory to index.
	 * @param relativedir the path of dir relative to the indexed resource directory.
	 * @param lockIndex A boolean indicating use of a write request lock.
   */
   protected static void indexDirectoryImpl(String dir, String relativedir, boolean lockIndex)
   {
      try {
         TreeSet jars = new TreeSet();
         TreeSet directories = new TreeSet();

         if (dir == null || dir.length() == 0) return;
			String compDir; //complete directory

			DEBUG.println("indexDirectoryImpl: starting");
         //take the write lock if requested
	      if (lockIndex) m_IndexLock.writeRequest();

	      File dirfile = new File(dir);
			String[] fileList = dirfile.list();
			String Name;

			// dirfile.list() returns null for an unreadable path; the resulting
			// NullPointerException is swallowed by the catch below and the directory is indexed as
			// empty.
			for (int i = 0; i < fileList.length; i++)
			{
				compDir = dir + "/" + fileList[i];
				File temp = new File(compDir);
				Name = temp.getName();

//				check for java packaging mechanisms
				if (temp.isDirectory())
					directories.add(Name);
				 else if
				 (
					 Name.regionMatches(true,Name.length()-4,".jar",0,4)
					 ||Name.regionMatches(true,Name.length()-4,".zip",0,4)
					 ||Name.regionMatches(true,Name.length()-4,".war", 0, 4)
				 )
					jars.add(Name);
				else
				{
					//add the file names to the index map if they haven't 
					//been added already
					String name;
					// The key is the path relative to the resource root, for example
					// "sub/a.properties", so lookups are independent of where the root lives.
					if (relativedir != null && relativedir.length() > 0)
					{
						name = relativedir + "/" +  Name;
					}
					else
						name = Name;

					// Throwing the first entry found (the most locally present entry for a bundle) into the map

					if (!m_ResourcesInResDir.containsKey(name)) 
						m_ResourcesInResDir.put(name, dir + "/" + Name);
				}
			}
 
			for (Iterator iterator = jars.iterator(); iterator.hasNext(); )
	      {
	        	//Process Jars
		        // We need to add each jar file entry into the Jars map
				String jarName = (String)iterator.next();
				// An unreadable archive aborts the rest of this directory through the catch below.
				ZipFile zipFile = new ZipFile(dir + "/" + jarName);
				Enumeration entryEnum = zipFile.entries();
				String nextElement;

				while (entryEnum.hasMoreElements())
				{
					nextElement = ((ZipEntry)entryEnum.nextElement()).getName();
					if (!m_ResourcesInJar.containsKey(nextElement)) 
						m_ResourcesInJar.put(nextElement, (dir + "/" + jarName));
				}
				zipFile.close();
			}


	      for	(Iterator iterator = directories.iterator(); iterator.hasNext();)
			{
		      //Process Subdirectories
		      DEBUG.println("indexDirectoryImpl: recurse");
		      String subdir = (String)iterator.next();
				// Builds the relative prefix, for example relativedir "a" and subdir "b" give
				// "a/b".
				indexDirectoryImpl(dir + "/" + subdir, ((relativedir == null || relativedir.length() == 0)?"":(relativedir + "/")) + subdir, false);
			}
                
		} catch (Exception e) {
                    return;
                }
                finally
                {
                    // The lock is released only by the call that acquired it, so the recursive
                    // calls, which pass false, do not release it.
                    if (lockIndex) m_IndexLock.writeDone();
                    DEBUG.println("indexDirectoryImpl: finished");
                }
	}

	/** 
	 * Load a resource as a string. The resource is read as UTF-8, falling back
     * to ISO 8859-1 on failure. All returned strings will be UTF16 in format.
     *
     * @param resource the resource to load
	*/
	public static String getAsString(String resource)
	{
		try
		{
			// Only an IOException triggers the fallback. Malformed UTF-8 is usually replaced
			// during decoding rather than thrown, so most bad input never reaches ISO 8859-1.
			return getAsString(resource, "UTF-8");
		} catch (IOException ex) {
			try {
				return getAsString(resource, "8859_1");
			} catch (IOException ex2) {
				return null;
			}
		}
	}

	/** 
	 * Load a resource as a string, decoding it with the given encoding.
     * All returned strings will be UTF16 in format.
     *
     * @param resource the resource to load
     * @param encoding the encoding of the resource
     *
     * @throws IOException due to problems loading resource
     * @throws UnsupportedEncodingException the given encoding is not supported
     *
	*/
	public static String getAsString(String resource, String encoding)
		throws IOException, UnsupportedEncodingException
	{
		StringBuffer resString = new StringBuffer();
		InputStream resInput;

		try {
			resInput = getAsStream(resource);
		} catch (FileNotFoundException fe) {
			return null;
		} catch (IOException ie) {
			return null;
		}

		//if the string isnt found, a null value is returned, not an exception
		if (null == resInput)
			return null;
			
		BufferedReader charInput = new BufferedReader(new InputStreamReader(resInput, encoding));
		char[] charBuf = new char[1024];
		int read;

		while ((read = charInput.read(charBuf, 0, 1024)) != -1)
		{
			resString.append(charBuf, 0, read);
		}
		charInput.close();
		return resString.toString();
	}

	/** 
     * This method locates an appropriate resource and returns an InputStream pointing to the entry.
     *
     * @param resource the name of the resource to locate
	 *
     * @throws FileNotFoundException when the resource file cant be found
     * @throws IOException when there is problems accessing the file
	 *
     * @return an InputStream pointing to the beginning of the resource entry,
     * or null if the resource is not indexed
	 *
	 */
	public static java.io.InputStream getAsStream(String resource) throws FileNotFoundException, IOException
	{
		//We need to check if we have the entry in the resource map; the index is read under
		//the read lock, since a reindex may be writing it.
		try
		{
			m_IndexLock.readRequest();

			String resourcePath = m_ResourcesInResDir.get(resource);

			// The != "" check compares references, so it only catches the interned empty literal.
			if (resourcePath != null && resourcePath != "")
			{
				return new FileInputStream(resourcePath);
			}

			//Scan through the Jar list

			String jarPath = m_ResourcesInJar.get(resource);

			if (jarPath != null && jarPath != "")
			{
				ZipFile zipjar = new ZipFile(jarPath);
				ZipEntry zipentry = zipjar.getEntry(resource);
				
				// If the jar no longer holds the entry, getEntry returns null and getInputStream
				// fails. Closing the returned stream closes the jar too.
				return new FilterInputStream(zipjar.getInputStream(zipentry)) {
					public void close() throws IOException { super.close(); zipjar.close(); }
				};
			}
		
			return null;
		}
		finally
		{
			m_IndexLock.readDone();
		}
	}

	/**
	 * Tests if a resource was found in the system path.
	 * @param resource the name of the resource we are looking for.
	 *
	 * @return True is the resource was found; False otherwise
	 */
	public static boolean isItemIndexed(String resource)
	{
		try
		{
			m_IndexLock.readRequest();
			String resourcePath = m_ResourcesInResDir.get(resource);

			if (resourcePath != null && resourcePath != "")
				return true;
			
			//Scan through the Jar list
			
			resourcePath = m_ResourcesInJar.get(resource);
		
			if (resourcePath == null || resourcePath == "")
				return false;

			// The opened zip is not checked and the getEntry result is ignored. A readable jar
			// counts as found even if the entry is gone.
			ZipFile zipjar = new ZipFile(resourcePath);
			zipjar.getEntry(resource);
			zipjar.close();
		
		} catch	(Exception	e)	{
			return false;
		} finally {
			m_IndexLock.readDone();
		}
		return true;
	}

}
