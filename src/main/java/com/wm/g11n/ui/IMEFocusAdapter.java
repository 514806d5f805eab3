/*
 * On focus gain, turns off input-method composition for the focused Swing component, ignoring
 * input contexts that can't; losing focus does nothing.
 */
package com.wm.g11n.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.im.InputContext;

import javax.swing.JComponent;

public class IMEFocusAdapter extends FocusAdapter
{

    public void focusGained(FocusEvent fe)
    {
       try
       {
          InputContext ctx = ((JComponent)fe.getSource()).getInputContext();

          if (ctx != null)
             ctx.setCompositionEnabled(false);
       }
       catch (UnsupportedOperationException uoe){}
    }

    public void focusLost(FocusEvent e) {}
    
}
