package com.wm.g11n.util;

import com.wm.g11n.ui.DEBUG;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Collects typed key/value entries and emits them as ListResourceBundle Java source, one file per
 * locale level.
 */
public class wmResourceBundleWriter {
	private String mLocale = null;
	private String mPackage = null;
	private String mBaseName = null;
	private String mWDname = null;


	/**
	 * Each type has its own table, so the same key may appear in several tables and be written
	 * more than once to one file.
	 */
	private Hashtable<String, String> strTable = new Hashtable<String, String>();
	private Hashtable<String, Font> fontTable = new Hashtable<String, Font>();
	private Hashtable<String, Dimension> dimTable = new Hashtable<String, Dimension>();
	private Hashtable<String, Integer> intTable = new Hashtable<String, Integer>();
	private Hashtable<String, Long> longTable = new Hashtable<String, Long>();	
	private Hashtable<String, Double> doubleTable = new Hashtable<String, Double>();
	private Hashtable<String, Float> floatTable = new Hashtable<String, Float>();
	private Hashtable<String, Color> colTable = new Hashtable<String, Color>();
	private Hashtable<String, Insets> insetsTable = new Hashtable<String, Insets>();

	public wmResourceBundleWriter(String baseName) {
		mBaseName = baseName;
	}

	public wmResourceBundleWriter(String baseName, String locale) {
		mBaseName = baseName;
		mLocale = locale;
	}

	public wmResourceBundleWriter(String packageName, String baseName,
			String locale) {
		mPackage = packageName;
		mBaseName = baseName;
		mLocale = locale;
	}

	public void setLocale(String locale) {
		mLocale = locale;
	}

	public void setPackage(String packageName) {
		mPackage = packageName;
	}

	public void setPath(String path) {
		mWDname = path;
	}

	/**
	 * <code>addString</code> adds a String to the resource bundle.
	 * 
	 * @param key
	 *            a String value
	 * @param value
	 *            a String value
	 */
	public void addString(String key, String value) {
		strTable.put(key, value);
	}

	/*
	 * addInteger adds an Integer object to the resource bundle @param key the
	 * object key @param val the Integer object to add
	 */
	public void addInteger(String key, Integer val) {
		intTable.put(key, val);
	}

	/*
	 * addLong adds a Long object to the resource bundle @param key the object
	 * key @param val the Long object to add
	 */
	public void addLong(String key, Long val) {
		longTable.put(key, val);
	}

	/*
	 * addFloat adds a Float object to the resource bundle @param key the object
	 * key @param val the Float object to add
	 */
	public void addFloat(String key, Float val) {
		floatTable.put(key, val);
	}

	/*
	 * addDouble adds a Double object to the resource bundle @param key the
	 * object key @param val the Double object to add
	 */
	public void addDouble(String key, Double val) {
		doubleTable.put(key, val);
	}

	/*
	 * addInsets adds an Insets object to the resource bundle @param key the
	 * object key @param val the Insets object to add
	 */
	public void addInsets(String key, Insets val) {
		insetsTable.put(key, val);
	}

	/**
	 * <code>addFont</code> adds a Font to the resource bundle.
	 * 
	 * @param key
	 *            a String value
	 * @param font
	 *            a Font value
	 */
	public void addFont(String key, Font font) {
		fontTable.put(key, font);
	}

	/**
	 * <code>addColor</code> adds a Color object to the resource bundle.
	 * 
	 * @param key
	 *            the key
	 * @param color
	 *            the Color
	 */
	public void addColor(String key, Color color) {
		colTable.put(key, color);
	}

	/**
	 * <code>addDimension</code> adds a Dimension to the resource bundle.
	 * 
	 * @param key
	 *            a String value
	 * @param dim
	 *            a Dimension value
	 */
	public void addDimension(String key, Dimension dim) {
		dimTable.put(key, dim);
	}

	/**
	 * <code>write</code> takes the hashtables and writes them as java
	 * files in the desired output locations based on user-defined parameters
	 * 
	 * @exception java.io.IOException
	 *                if an error occurs
	 */
	public void write() throws IOException {
		String path;
		if (mWDname != null) {
			// An empty path means the current directory.
			if (mWDname.length() == 0)
				mWDname = ".";
			if (mPackage != null)
				path = mWDname + "/" + mPackage.replace('.', '/');
			else
				path = mWDname + "/";
		} else {
			if (mPackage != null)
				path = mPackage.replace('.', '/');
			else
				path = ".";
		}

		File OutputPath = new File(path);

		// mkdirs result is not checked; a failure shows up later when the file is opened.
		if (!OutputPath.exists()) {
			OutputPath.mkdirs();
		} else if (OutputPath.isFile()) {
			DEBUG
					.println("wmResourceBundleWriter: write: package path is a file");
			throw new IOException();
		}

		if ((mLocale != null) && !(mLocale.equals(""))) {
			// Writes one file per locale prefix, e.g. locale "de_DE_win" gives base_de, base_de_DE
			// and base_de_DE_win, all with the same entries.
			StringTokenizer strTok = new StringTokenizer(mLocale, "_");
			int numTokens = strTok.countTokens();
			StringBuffer locTokens = new StringBuffer();
			locTokens.append("_");
			for (int j = 0; j < numTokens; j++) {
				locTokens.append(strTok.nextToken());
				String outputFile = mBaseName + locTokens.toString() + ".java";
				writeBundle(path, outputFile);
				locTokens.append("_");
			}
		}
		// no locale in this bundle - default.
		else {
			String outputFile = mBaseName + ".java";
			writeBundle(path, outputFile);
		}
	}

	/**
	 * <code>writeBundle</code> actually writes the resource bundle java
	 * file.
	 * 
	 * @param pathname
	 *            path to the bundle location
	 * @param fileName
	 *            a filename
	 * @exception java.io.IOException
	 *                if an error occurs
	 */
	private void writeBundle(String pathname, String fileName)
			throws IOException {
		DEBUG.println("wmResourceBundleWriter: writeBundle: writing " + fileName
				+ " on path " + pathname);

		if (pathname.length() == 0)
			pathname = ".";

		File jOut = new File(pathname + "/" + fileName);

		// Existing files are never overwritten, so rewriting needs the old file deleted first.
		if (jOut.exists()) {
			DEBUG.println("File exists! Skipping write operation.");
			return;
		}

		// The writer uses the platform default charset; values are escaped by cvt2ascii so the
		// text is meant to be ASCII.
		FileOutputStream ffos = new FileOutputStream(pathname + "/" + fileName);
		OutputStreamWriter fos = new OutputStreamWriter(ffos);
		BufferedWriter bwrite = new BufferedWriter(fos);

		writeHeader(bwrite, fileName);

		if (!strTable.isEmpty())
			writeString(bwrite);

		if (!fontTable.isEmpty())
			writeFont(bwrite);

		if (!dimTable.isEmpty())
			writeDimension(bwrite);

		if (!intTable.isEmpty())
			writeInteger(bwrite);

		if (!longTable.isEmpty())
			writeLong(bwrite);

		if (!floatTable.isEmpty())
			writeFloat(bwrite);

		if (!doubleTable.isEmpty())
			writeDouble(bwrite);

		if (!colTable.isEmpty())
			writeColor(bwrite);

		if (!insetsTable.isEmpty())
			writeInsets(bwrite);

		writeFooter(bwrite);
		bwrite.flush();
		// Streams are not closed if a write throws before this point.
		bwrite.close();
		fos.close();
	}

	/**
	 * <code>writeHeader</code> writes out the java file header.
	 * 
	 * @param output
	 *            <code>Writer</code>
	 * @param baseName
	 *            the file name
	 * @exception java.io.IOException
	 *                if an error occurs
	 */
	private void writeHeader(Writer output, String baseName)
			throws IOException {
		Date now = new Date();

		output.write("/*\n");
		output.write(" * " + baseName + "\n *\n");
		output.write(" * Created by wmResourceBundleWriter\n *\n");
		output.write(" * Created on " + now.toString() + '\n');
		output.write(" */\n\n");

		if (!((mPackage == null) || (mPackage.equals("")))) {
			output.write("package ");
			output.write(mPackage);
			output.write(";\n\n");
		}

		// java.lang is imported implicitly anyway; this line is harmless.
		if (!intTable.isEmpty() || !longTable.isEmpty()
				|| !floatTable.isEmpty() || !doubleTable.isEmpty())
			output.write("import java.lang.*;\n");
		if (!fontTable.isEmpty())
			output.write("import java.awt.Font;\n");
		if (!dimTable.isEmpty())
			output.write("import java.awt.Dimension;\n");
		if (!colTable.isEmpty())
			output.write("import java.awt.Color;\n");
		if (!insetsTable.isEmpty())
			output.write("import java.awt.Insets;\n");

		output.write("\n");

		output.write("public class ");
		// The class name is the file name up to ".java", so baseName and locale must form a valid
		// Java identifier.
		output.write(baseName.substring(0, baseName.indexOf(".java")));
		output.write(" extends java.util.ListResourceBundle {\n\n");
		output.write("\tpublic Object[][] getContents() {\n");
		output.write("\t\treturn contents;\n");
		output.write("\t}\n\n");
		output.write("\tstatic Object[][] contents = {\n");
	}

	/**
	 * <code>writeFooter</code> writes out the java file closing brackets.
	 * 
	 * @param output
	 *            <code>Writer</code>
	 * @exception java.io.IOException
	 *                if an error occurs
	 */
	private void writeFooter(Writer output) throws IOException {
		output.write("\n\t};\n");
		output.write("}\n");
	}

	/**
	 * <code>writeString</code> writes out String objects.
	 * 
	 * @param output
	 *            <code>Writer</code>
	 * @exception java.io.IOException
	 *                if an error occurs
	 */
	private void writeString(Writer output) throws IOException {
		String tmp;

		Iterator strTableIterator = strTable.keySet().iterator();
		output.write("\n\t\t// Object(s) - added by addString()\n");

		while (strTableIterator.hasNext()) {
			tmp = (String) strTableIterator.next(); // key

			// Keys and values are escaped so quotes, line breaks and non-ASCII text survive in the
			// generated source.
			output.write("\t\t{\"" + cvt2ascii(tmp) + "\", \"");
			output.write(cvt2ascii(strTable.get(tmp)) + "\"},\n");
		}
	}

	/**
	 * <code>writeFont</code> writes out awt.Font objects.
	 * 
	 * @param out
	 *            <code>Writer</code>
	 * @exception java.io.IOException
	 *                if an error occurs
	 */
	private void writeFont(Writer out) throws IOException {
		Font tmp;
		String key;

		Iterator fontTableIterator = fontTable.keySet().iterator();
		out.write("\n\t\t// Font object(s)\n");

		while (fontTableIterator.hasNext()) {
			key = (String) fontTableIterator.next();
			tmp = fontTable.get(key);
			out.write("\t\t{\"" + cvt2ascii(key) + "\", new Font(\"");
			out.write(cvt2ascii(tmp.getName()) + "\", ");

			// Style is rebuilt from flags; any style that is not plain or bold is written as
			// italic.
			if (tmp.isPlain())
				out.write("Font.PLAIN, ");
			else if (tmp.isBold() && tmp.isItalic())
				out.write("Font.BOLD | Font.ITALIC, ");
			else if (tmp.isBold())
				out.write("Font.BOLD, ");
			else
				// must be italic
				out.write("Font.ITALIC, ");

			out.write(tmp.getSize() + ")},\n ");
		}
	}

	/**
	 * <code>writeDimension</code> writes out awt.Dimension objects.
	 * 
	 * @param out
	 *            <code>Writer</code>
	 * @exception java.io.IOException
	 *                if an error occurs
	 */
	private void writeDimension(Writer out) throws IOException {
		Dimension tmp;
		String key;

		Iterator dimTableIterator = dimTable.keySet().iterator();
		out.write("\n\t\t// Dimension object(s)\n");

		while (dimTableIterator.hasNext()) {
			key = (String) dimTableIterator.next();
			tmp = dimTable.get(key);
			out
					.write("\t\t{\"" + cvt2ascii(key) + "\", new Dimension(");

			// Dimension sizes are truncated to int, matching the Dimension(int, int) constructor.
			out.write(((int) tmp.getWidth()) + ", ");
			out.write(((int) tmp.getHeight()) + ")},\n ");
		}
	}

	/**
	 * <code>writeInteger</code> writes out Integer(s).
	 * 
	 * @param out
	 *            <code>Writer</code>
	 * @exception java.io.IOException
	 *                if an error occurs
	 */
	private void writeInteger(Writer out) throws IOException {
		Integer tmp;
		String key;

		Iterator intTableIterator = intTable.keySet().iterator();
		out.write("\n\t\t// Integer object(s)\n");

		while (intTableIterator.hasNext()) {
			key = (String) intTableIterator.next();
			tmp = intTable.get(key);
			out
					.write("\t\t{\"" + cvt2ascii(key) + "\", new Integer(");

			out.write(tmp.intValue() + ")},\n ");
		}
	}

	/**
	 * <code>writeLong</code> writes out Long(s).
	 * 
	 * @param out
	 *            <code>Writer</code>
	 * @exception java.io.IOException
	 *                if an error occurs
	 */
	private void writeLong(Writer out) throws IOException {
		Long tmp;
		String key;

		Iterator longTableIterator = longTable.keySet().iterator();
		out.write("\n\t\t// Long object(s)\n");

		while (longTableIterator.hasNext()) {
			key = (String) longTableIterator.next();
			tmp = longTable.get(key);
			out.write("\t\t{\"" + cvt2ascii(key) + "\", new Long(");

			out.write(tmp.longValue() + "L)},\n ");
		}
	}

	/**
	 * <code>writeFloat</code> writes out Float(s).
	 * 
	 * @param out
	 *            <code>Writer</code>
	 * @exception java.io.IOException
	 *                if an error occurs
	 */
	private void writeFloat(Writer out) throws IOException {
		Float tmp;
		String key;

		Iterator floatTableIterator = floatTable.keySet().iterator();
		out.write("\n\t\t// Float object(s)\n");

		while (floatTableIterator.hasNext()) {
			key = (String) floatTableIterator.next();
			tmp = floatTable.get(key);
			out
					.write("\t\t{\"" + cvt2ascii(key) + "\", new Float(\"");

			// The value is written as a string, which also holds NaN and Infinity.
			out.write(tmp.floatValue() + "\")},\n ");
		}
	}

	/**
	 * <code>writeDouble</code> writes out Double(s).
	 * 
	 * @param out
	 *            <code>Writer</code>
	 * @exception java.io.IOException
	 *                if an error occurs
	 */
	private void writeDouble(Writer out) throws IOException {
		Double tmp;
		String key;

		Iterator doubleTableIterator = doubleTable.keySet().iterator();
		out.write("\n\t\t// Double object(s)\n");

		while (doubleTableIterator.hasNext()) {
			key = (String) doubleTableIterator.next();
			tmp = doubleTable.get(key);
			out.write("\t\t{\"" + cvt2ascii(key) + "\", new Double(\"");

			out.write(tmp.doubleValue() + "\")},\n ");
		}
	}

	/**
	 * <code>writeColor</code> writes awt.Color objects.
	 * 
	 * @param out
	 *            <code>Writer</code>
	 * @exception java.io.IOException
	 *                if an error occurs
	 */
	private void writeColor(Writer out) throws IOException {
		Color tmp;
		String key;

		Iterator colTableIterator = colTable.keySet().iterator();
		out.write("\n\t\t// Color object(s)\n");

		while (colTableIterator.hasNext()) {
			key = (String) colTableIterator.next();
			tmp = colTable.get(key);
			out
					.write("\t\t{\"" + cvt2ascii(key) + "\", new Color(");

			out.write(tmp.getRed() + ", ");
			out.write(tmp.getGreen() + ", ");
			out.write(tmp.getBlue() + ", ");
			out.write(tmp.getAlpha() + ")},\n ");
		}
	}

	/**
	 * <code>writeInsets</code> writes out awt.Insets objects.
	 * 
	 * @param out
	 *            <code>Writer</code>
	 * @exception java.io.IOException
	 *                if an error occurs
	 */
	private void writeInsets(Writer out) throws IOException {
		Insets tmp;
		String key;

		Iterator insetsTableIterator = insetsTable.keySet().iterator();
		out.write("\n\t\t// Insets object(s)\n");

		while (insetsTableIterator.hasNext()) {
			key = (String) insetsTableIterator.next();
			tmp = insetsTable.get(key);
			out.write("\t\t{\"" + cvt2ascii(key) + "\", new Insets(");

			// Order follows the Insets(top, left, bottom, right) constructor, not the field order
			// usually listed.
			out.write(tmp.top + ", ");
			out.write(tmp.left + ", ");
			out.write(tmp.bottom + ", ");
			out.write(tmp.right + ")},\n ");
		}
	}

	/**
	 * <code>cvt2ascii</code> returns an ASCII escape sequence corresponding to
	 * the UNICODE string supplied.
	 * 
	 * @param inStr
	 *            a String object
	 * @return a String value
	 */
	private String cvt2ascii(String inStr) {
		// Backslashes, quotes and line breaks are escaped too, so the text is a valid Java string
		// literal.
		String s = inStr.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
		return (encodingUtils.native2ascii(s, false));
	}

}
