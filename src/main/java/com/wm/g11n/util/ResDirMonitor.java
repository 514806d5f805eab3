package com.wm.g11n.util;

import com.wm.g11n.ui.DEBUG;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

/**
 * Creates a task which runs at specified intervals and checks
 * if file in a given directory has changed.
 * If so, it triggers a reindexing of all the files in the directory
 * by calling wmResourceBundleLoader.reindexDirectory
 *
 * <p>
 * Uses a Timer to spawn a helper thread that calls the relevant
 * files timestamps at the specified intervals.
 * <p>
 * A separate timer task is scheduled for each resource directory.
 * A helper method is called to remove directory values from the
 * list of monitored directories, and consequently from the timer.
 *
 */

public class ResDirMonitor {

/**
 * Eagerly created singleton. The protected constructor still allows subclasses to create more
 * instances.
 */
private static final ResDirMonitor instance = new ResDirMonitor();

/**
 * Daemon timer thread, so pending scans do not keep the JVM alive.
 */
private Timer timer = new java.util.Timer(true);

private Hashtable<String, ResDirMonitorTask> timerEntries = new Hashtable<String, ResDirMonitorTask>();

    /**
    * get only instance of this class
    *
    */
	public static ResDirMonitor getInstance() {
		return instance;
	}


   /**
    * trivial factory method wrapper for timer scheduling
    * allows class to maintain control of timer ...
    *
    */
	protected ResDirMonitor() {
	}


   /**
    *  add a listener that monitors a resource directory for changes
    *  and adjusts the resource indexing when a file has been modified
    *
    *
    *  @param directoryPath  filepath of the resource directory to monitor
    *  @param intervalMilliseconds time intervel in milliseconds between scans of directory
    *
    */
	public void addDirChangeListener(String directoryPath, long intervalMilliseconds)
	throws FileNotFoundException
	{

      if (directoryPath == null || directoryPath.length() <1)
          return;

      // Cancels any existing task for the path first, so adding a path again replaces its schedule
      // instead of running two scans.
      removeDirChangeListener(directoryPath);

      // Throws FileNotFoundException before anything is stored or scheduled, so a missing
      // directory leaves no entry.
      ResDirMonitorTask resDirMonitor = new ResDirMonitorTask(directoryPath);
      timerEntries.put(directoryPath, resDirMonitor);
      // The first scan runs one interval after registration. A zero or negative interval makes
      // Timer.schedule throw IllegalArgumentException after the map entry was already stored.
      timer.schedule(resDirMonitor, intervalMilliseconds, intervalMilliseconds);
   }

   /**
    *  Remove the specified directory from being monitored for changes to be noted
    *
    *
    *  @param directoryPath  Path of directory to remove from being monitored
    *
    */
   public void removeDirChangeListener(String directoryPath)
   {
      if (directoryPath == null || directoryPath.length() <1)
          return;

      // TimerTask.cancel only prevents future runs; a scan already in progress finishes.
      ResDirMonitorTask entry = timerEntries.remove(directoryPath);
      if (entry != null)
         entry.cancel();
   }

	/**
	 * Inner class that is used to provide a timer-activated check for the last
	 * modified time for a directory.  On each execution, the current last
	 * modified time is compared with that which was previously stored.  If
	 * newer, the last recorded modified time is updated, and a signal is sent
	 * to reindex the directory that the inner class represents.
	 *
	 *
	 * @see java.util.TimerTask
	 *
	 *
	 */
	 class ResDirMonitorTask extends TimerTask {
		String fileName;
		File monitoredFile;
		long lastModified;

      public ResDirMonitorTask(String dirName)
      throws FileNotFoundException
      {
          fileName = dirName;
          lastModified = 0;
          monitoredFile = new File(dirName);
          //check the file path passed in to verify if it exists - throw error if not
          if (!monitoredFile.exists())
          {
            throw new FileNotFoundException("File Not Found: " + dirName);
          }
          //get the directories last modified and set accordingly
          lastModified = monitoredFile.lastModified();
          // The baseline covers both the directory's own time and its newest resource file, so
          // existing files do not trigger a reindex on the first run.
          long temp = checkAllFiles(monitoredFile);
          if (lastModified < temp) lastModified = temp;
      }


		/**
		 * Directory mtime changes when entries are added or removed, while file edits only show in
		 * the file scan, so both checks are needed. They can trigger two reindexes in one run. A
		 * failed run is traced and leaves the shared timer running for the next one.
		 */
		public void run() {
			try {
				//check the file modified time and if it has been modified
				long recentModifiedTime = monitoredFile.lastModified();
				if (recentModifiedTime > this.lastModified) {
					//signal the ResourceBundle to reindex directory
					this.lastModified = recentModifiedTime;
					wmResourceBundleLoader.reindexDirectory(fileName);
					ResourceManager.reindexDirectory(fileName);
				}
				recentModifiedTime = checkAllFiles(monitoredFile);
				if (recentModifiedTime > this.lastModified) {
					this.lastModified = recentModifiedTime;
					wmResourceBundleLoader.reindexDirectory(fileName);
					ResourceManager.reindexDirectory(fileName);
				}
			}
			catch (RuntimeException e) {
				DEBUG.println("ResDirMonitor: " + fileName + ": " + e);
			}
		}

		/**
		 * Returns the latest modification time of the resource files in the
		 * given directory and its subdirectories.
		 */
		protected long checkAllFiles(File dirFile)
		{
           // Returns 0 on any failure, such as an unreadable directory where list() returns null,
           // which then never looks newer than the baseline.
           long latest = 0;
           try {

            TreeSet childDirectories = new TreeSet();
            String[] fileList = dirFile.list();
            File temp;
            for (int i = 0; i < fileList.length; i++)
            {
               temp = new File(dirFile + "/" + fileList[i]);
               String Name = temp.getName();
               if (temp.isDirectory())
               {
                  // TreeSet of File orders subdirectories by path, so the recursion is
                  // deterministic.
                  childDirectories.add(temp);
				}
               else {
//				check for common resource packaging mechanisms
                 if ( Name.regionMatches(true,Name.length()-4,".jar",0,4)
                 || Name.regionMatches(true,Name.length()-4,".zip",0,4)
                 || Name.regionMatches(true,Name.length()-6,".class",0,6)
                 || Name.regionMatches(true,Name.length()-11,".properties",0,11))
                       if (latest < temp.lastModified() )
                            latest = temp.lastModified();
				}
            }

            long checker ;
            Iterator i = childDirectories.iterator() ;
            while (i.hasNext()) {
               checker = checkAllFiles((File)i.next());
               if (checker > latest)
                  latest = checker ;
            }

          } catch (Exception e) {
         }

         return latest;
	  }
   }
}
