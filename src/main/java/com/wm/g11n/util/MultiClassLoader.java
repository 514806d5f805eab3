package com.wm.g11n.util;

public abstract class MultiClassLoader extends ClassLoader {

	/**
	 * Please use the binary view of jars and classes.
	 */
	protected abstract byte[] loadClassBytes(String className);
	
	/**
	 * Resolves by default.
	 */
	public Class loadClass(String className) throws ClassNotFoundException {
		return (loadClass(className, true));
	}
	
	/**
	 * A class this loader has defined already is returned again. Otherwise system classes take
	 * precedence, and anything else comes from loadClassBytes.
	 */
	public synchronized Class loadClass(String className, boolean resolveIt) 
		throws ClassNotFoundException {
		
		Class result = findLoadedClass(className);
		if (result != null) {
			return result;
		}
		
		try {
			result = super.findSystemClass(className);
			return result;
		} catch (ClassNotFoundException e) {
			// not a system class, load the bytes ourselves
		}
		
		byte[] classBytes = loadClassBytes(className);
		if (classBytes == null) {
			throw new ClassNotFoundException();
		}
		
		result = defineClass(className, classBytes, 0, classBytes.length);
		
		if (result == null) {
			throw new ClassFormatError();
		}
		
		if (resolveIt) {
			resolveClass(result);
		}
	
		return result; 
	
	}
	
	/**
	 * Example: "a.b.C" becomes "a/b/C.class".
	 */
	protected String formatClassName(String className) {
		return className.replace('.', '/') + ".class";
	
	}
	
}
