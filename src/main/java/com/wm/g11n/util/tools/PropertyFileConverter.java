/*
 * Converts a Java properties file into a generated resource bundle written by
 * wmResourceBundleWriter. main first calls processArgs, which checks the command line and stores
 * the source file, package, bundle name, locale and options in static fields. Only then does run
 * read those fields, load the properties and hand each entry to the writer, so run depends on
 * processArgs having succeeded first.
 */
package com.wm.g11n.util.tools;

import com.wm.g11n.ui.DEBUG;
import com.wm.g11n.util.encodingUtils;
import com.wm.g11n.util.iContext;
import com.wm.g11n.util.wmResourceBundleLoader;
import com.wm.g11n.util.wmResourceBundleWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.CharacterIterator;
import java.text.MessageFormat;
import java.text.StringCharacterIterator;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class PropertyFileConverter
{
	static File propfile;
	static String workDir;
	static String resName;
	static String resPackage;
	static Locale resLocale;
	static boolean pseudoTranslate = false;
	static boolean convertInts = false;

	/**
	 * User-facing messages come from this bundle; if it cannot be loaded, the static initializer
	 * prints the trace and exits with status 0.
	 */
	static ResourceBundle resources;

	static{
		try {
			resources = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.PropertyFileConverterMessages");
		}
		catch (MissingResourceException mre) {
			mre.printStackTrace();
			System.exit(0);
		}
	}

	/**
	 * Runs the conversion; prints the usage and exits with 1 when the arguments are wrong, and
	 * exits with 1 when the conversion fails.
	 */
	public static void main(String[] args) {
		if (!processArgs(args)) {
			doUsage();
			System.exit(1);
		}
		if (!run()) System.exit(1);
	}

	public static void doUsage(){
		System.out.println( resources.getString("usage") );
	}


	public static boolean run() {
		Properties props = new Properties();

		try{
			props.load(new FileInputStream(propfile));
		}
		catch (IOException ioe){
			System.out.println( resources.getString("errorLoadingProperties") );
			return false;
		}

		// The locale is passed as its toString form, for example "de_DE".
		final wmResourceBundleWriter writer = new wmResourceBundleWriter(resPackage, resName, resLocale.toString());
		if(workDir != null){ writer.setPath(workDir); }

		String key;
		String value;
		for(Iterator i = props.keySet().iterator(); i.hasNext();){
			key = (String)i.next();
			value = props.getProperty(key);
			// A value such as "42" is written as Integer 42 and skips pseudo-translation; "4.2"
			// throws NumberFormatException and falls through to be written as a string.
			if(convertInts){
				try{
					int integer = Integer.parseInt(value);
					Integer intInteger = new Integer(integer);
					writer.addInteger(key, intInteger);
					continue;
				}
				catch(NumberFormatException nfe){}
			}

			if(pseudoTranslate){
				value = encodingUtils.pseudoTranslate(value, true, false);
			}
			writer.addString(key, value);
		}

		try{
			writer.write();
		}
		catch (IOException e){
			e.printStackTrace();
			return false;
		}

		return true;
	}


	public static boolean processArgs(String[] args){
		// Needs the properties file, package, bundle name and locale code; fewer than four
		// arguments makes main print the usage.
		if(args.length < 4) return false;

		propfile = new File(args[0]);
		if(!propfile.exists()) {
			// The whole args array is passed as format arguments, so {0} in the message is the
			// file path.
			System.out.println( MessageFormat.format( resources.getString("noPropFile"), args ));
			return false;
		}
		else{
			resPackage = args[1];
		}

		resName = args[2];
		// The bundle name must be a Java identifier: "1Msgs" fails here, and "my-msgs" fails in
		// the loop below at index 2.
		if(resName.length() == 0 || !Character.isJavaIdentifierStart(resName.charAt(0))){
			System.out.println( MessageFormat.format( resources.getString("badFilenameStart"), resName));
			return false;
		}
		CharacterIterator scIter = new StringCharacterIterator(resName);
		// next() starts at index 1 because the first character was checked above; a one-character
		// name returns DONE at once.
		while(scIter.next() != CharacterIterator.DONE ){
			if(!Character.isJavaIdentifierPart(scIter.current())){
				System.out.println( MessageFormat.format( resources.getString("badFilenamePart"), resName, new Integer(scIter.getIndex())));
				return false;
			}
		}


		// Slashes become dots, so "com/wm/res" and "com.wm.res" are treated alike; StringTokenizer
		// drops empty tokens, so charAt(0) always has a character and an empty package passes.
		resPackage = resPackage.replaceAll("/", ".");
		StringTokenizer tok = new StringTokenizer(resPackage,".");
		while(tok.hasMoreElements()){
			String token = tok.nextToken();
			if(!Character.isJavaIdentifierStart(token.charAt(0))){
				System.out.println( MessageFormat.format( resources.getString("badTokenStart"), token, resPackage));
				return false;
			}
			scIter = new StringCharacterIterator(token);
			while(scIter.next() != CharacterIterator.DONE ){
				if(!Character.isJavaIdentifierPart(scIter.current())){
					System.out.println( MessageFormat.format( resources.getString("badTokenPart"), token, new Integer(scIter.getIndex()), resPackage));
					return false;
				}
			}
		}


		iContext locale = new iContext(args[3]);
		resLocale = locale.getJavaLocale(false);

		if(args.length > 4){
			int j=4;
			while(j < args.length){
				// A leading dash is stripped so "-pseudo" and "pseudo" match; a lone "-" is kept
				// and rejected as unknown.
				if(args[j].startsWith("-") && args[j].length() > 1) { args[j] = args[j].substring(1); }

				if(args[j].equalsIgnoreCase("convertints")){ convertInts = true; }
				else if(args[j].equalsIgnoreCase("pseudo")){ pseudoTranslate = true; }
				else if(args[j].equalsIgnoreCase("dir")){
					j++;
					// "dir" must be followed by the working directory
					if(j == args.length){
						System.out.println( MessageFormat.format( resources.getString("workingDirRequired"), args[j-1] ));
						return false;
					}
					workDir = args[j];
				}
				else{
					System.out.println( MessageFormat.format( resources.getString("unknownArgument"), args[j] ));
					return false;
				}
				// Moves past the option, or past the directory value consumed for "dir".
				j++;
			}
		}

		DEBUG.println("PropertyFileConverter: processArgs: okay");
		DEBUG.println("   workdir = " + workDir);
		DEBUG.println("   package = " + resPackage);
		DEBUG.println("   bundle  = " + resName);
		DEBUG.println("   source  = " + propfile.getName());
		DEBUG.println("   pseudo  = " + pseudoTranslate);
		DEBUG.println("   ints    = " + convertInts);
		return true;
	}

}
