/*
 * Generates the Java source of RangedNormalizerData from ICU4J's decomposition type sets. main
 * passes the output path from its first argument to storeSetsToProperties, which writes one public
 * String field per row of KCclasses. Each field holds the code points at which set membership
 * switches, as produced by enumerateSet.
 */
package com.wm.g11n.util.data;

import com.ibm.icu.text.UnicodeSet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public class buildData {
	
	/**
	 * Each row pairs a tag name with the UnicodeSet of ICU4J's decomposition type of that name; the
	 * entry with an empty name becomes the "main" field, every character with a compatibility
	 * decomposition of any type.
	 */
	private static Object[][] KCclasses = {
		{"<circle>", new UnicodeSet("[:Decomposition_Type=circle:]")}, 
		{"<compat>", new UnicodeSet("[:Decomposition_Type=compat:]")}, 
		{"<final>", new UnicodeSet("[:Decomposition_Type=final:]")},
		{"<font>", new UnicodeSet("[:Decomposition_Type=font:]")},
		{"<fraction>", new UnicodeSet("[:Decomposition_Type=fraction:]")},
		{"<initial>", new UnicodeSet("[:Decomposition_Type=initial:]")},
		{"<isolated>", new UnicodeSet("[:Decomposition_Type=isolated:]")},
		{"<medial>", new UnicodeSet("[:Decomposition_Type=medial:]")},
		{"<narrow>", new UnicodeSet("[:Decomposition_Type=narrow:]")},
		{"<noBreak>", new UnicodeSet("[:Decomposition_Type=noBreak:]")},
		{"<small>", new UnicodeSet("[:Decomposition_Type=small:]")},
		{"<square>", new UnicodeSet("[:Decomposition_Type=square:]")},
		{"<sub>", new UnicodeSet("[:Decomposition_Type=sub:]")},
		{"<super>", new UnicodeSet("[:Decomposition_Type=super:]")},
		{"<vertical>", new UnicodeSet("[:Decomposition_Type=vertical:]")},
		{"<wide>", new UnicodeSet("[:Decomposition_Type=wide:]")},					
		{"", new UnicodeSet("[[:^Decomposition_Type=None:]-[:Decomposition_Type=Canonical:]]")},
	};
	
	/**
	 * Writes the RangedNormalizerData source to the file named by the first argument.
	 */
	public static void main(String[] args) {
		storeSetsToProperties(new File(args[0]));
	}

	public static void storeSetsToProperties(File outputFile) {
		try {
			FileWriter resultFile = new FileWriter(outputFile);
		
			String line = "package com.wm.g11n.util.data;\n\npublic class RangedNormalizerData {\n";
			resultFile.write(line, 0, line.length());
			line = "/* GENERATED DATA DO NOT MODIFY BY HAND */\n\n";
			resultFile.write(line, 0, line.length());
			line = "public String ";
			for (int i=0; i < KCclasses.length; i++) {
				resultFile.write(line, 0, line.length());
				String key = ((String)KCclasses[i][0]);
				// Reference comparison works here only because the empty name in KCclasses is a
				// string literal and so the same interned object; a name built at runtime would
				// not match.
				if (key == "") key = "main";
				// Angle brackets are stripped, so <circle> becomes R_circle and the empty name
				// becomes R_main.
				if (key.startsWith("<")) key = key.substring(1, key.length()-1);
				key = "R_"+key;
				resultFile.write(key, 0, key.length());
				resultFile.write("=\"", 0, 2);
				key = enumerateSet((UnicodeSet)KCclasses[i][1]);
				resultFile.write(key, 0, key.length());
				resultFile.write("\";\n\n\n", 0, 5);
			}
			resultFile.write("\n}\n", 0, 3);
			// done 
			resultFile.flush();
			resultFile.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// lists the code points at which membership in the set toggles
	private static String enumerateSet(UnicodeSet set) {
		int lastState = 0;
		int currentState = 0;
		
		StringBuffer buffer = new StringBuffer();
		// Only UTF-16 code units below 0xFFFF are scanned. Entries alternate between the first
		// member of a run and the first non-member after it; since lastState starts at 0 the first
		// entry is always a run start. For a set holding exactly 65 to 90 the result is 65|91|.
		for (int i = 0; i < 0xFFFF; i++) {
			if (set.contains((char) i)) {
				currentState = 1;
			} else {
				currentState = 0;
			}
			if (lastState != currentState) {
				lastState = currentState;
				// output
				buffer.append(i);
				buffer.append("|");
			}
		}
		return buffer.toString();
	}
}
