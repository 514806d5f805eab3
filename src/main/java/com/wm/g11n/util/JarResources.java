package com.wm.g11n.util;

import com.wm.g11n.ui.DEBUG;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads every entry of a jar once into a map from entry name to bytes.
 */
public class JarResources {
   private Hashtable<String, byte[]> m_Contents = new Hashtable<String, byte[]>();

   public JarResources(String jarPath) {
      try (ZipInputStream zis = new ZipInputStream(new FileInputStream(jarPath))) {
         ZipEntry entry;
         byte[] buffer = new byte[4096];
         while ((entry = zis.getNextEntry()) != null) {
            // Directory entries are not stored.
            if (entry.isDirectory()) continue;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The read loop ends at the end of the current entry.
            int n;
            while ((n = zis.read(buffer)) > 0) out.write(buffer, 0, n);
            // If a name appears twice, the later entry replaces the earlier one.
            m_Contents.put(entry.getName(), out.toByteArray());
         }
      }
      catch (IOException exception) {
         DEBUG.println("JarResources: cannot read " + jarPath + ": " + exception.getMessage());
      }
   }

   /**
    * The bytes of the named entry, or null when the jar has no such entry.
    */
   public byte[] getResource(String entryName) {
      return m_Contents.get(entryName);
   }
}
