/*
 * Holds the line-break text area's minimum size as the Integer 420, read with getObject.
 */
package com.wm.g11n.resources;

import java.util.ListResourceBundle;

public class LineBreakTextAreaMessagesNXL extends ListResourceBundle {
	
		Object[][] content = {
			{"minimum.size", new Integer(420)}
		};
   	   protected Object [][] getContents() { return content; }
}
