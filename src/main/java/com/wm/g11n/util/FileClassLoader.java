package com.wm.g11n.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Loads a class from a .class file named by its path, system classes first.
 */
public class FileClassLoader extends MultiClassLoader {
   private String m_FilePath;

   /**
    * Synchronized because m_FilePath is shared state that loadClassBytes reads during the call
    * below. Slashes in the name become dots.
    */
   public synchronized Class loadClass(String name, String filePath) throws ClassNotFoundException {
      m_FilePath = filePath;
      return loadClass(name.replace('/', '.'), true);
   }

   /**
    * Overrides the method in MultiClassLoader: the bytes of the file given to loadClass.
    */
   @Override
   protected byte[] loadClassBytes(String className) {
      // Null when no path has been set.
      if (m_FilePath == null) return null;
      File file = new File(m_FilePath);
      // The buffer is sized from the file's length. If the file ends before the buffer is full,
      // the result is null.
      byte[] bytes = new byte[(int) file.length()];
      try (FileInputStream in = new FileInputStream(file)) {
         int read = 0;
         while (read < bytes.length) {
            int n = in.read(bytes, read, bytes.length - read);
            if (n < 0) return null;
            read += n;
         }
         return bytes;
      }
      catch (IOException exception) {
         return null;
      }
   }
}
