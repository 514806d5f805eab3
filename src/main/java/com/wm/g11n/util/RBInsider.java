/*
 * Makes ResourceBundle's protected setParent and parent field usable from outside, and holds no
 * entries of its own.
 */
package com.wm.g11n.util;

import java.util.Enumeration;
import java.util.ResourceBundle;

public class RBInsider extends ResourceBundle {

    public void setParent(ResourceBundle rb) {
        super.setParent(rb);
    }


    public boolean isParentNull() {
        return (parent == null);
    }


    protected Object handleGetObject(String key) {
	return null;
    }


	public Enumeration getKeys() {
		return null;
	}
}
