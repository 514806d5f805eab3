package com.wm.g11n.util;

/**
 * This class defines a simplified class loader framework. It is 
 * used to read in a JAR file and then load the classes contained
 * within that JAR file.
 */
public class JarClassLoader extends MultiClassLoader {
   private JarResources jarResources;

   /**
    * The whole JAR is read here, once, so every later class lookup is served from memory.
    */
   public JarClassLoader(String jarName) {
      // Create the JarResource and suck in the .jar file.
      jarResources = new JarResources(jarName);
   }

   /**
    * Overrides the method in MultiClassLoader.
    * Returns bytes for the given class name
    */
   @Override
   protected byte[] loadClassBytes(String className) {
      // Support the MultiClassLoader's class name munging facility.
      className = formatClassName(className);

      // Attempt to get the class data from the JarResource.
      return jarResources.getResource(className);
   }
}
