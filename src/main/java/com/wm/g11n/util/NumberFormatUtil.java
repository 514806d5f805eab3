package com.wm.g11n.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatUtil {
 	private NumberFormatContext m_context       = null;

	NumberFormatUtil() {
	}

	public NumberFormatUtil(Locale loc) {
      m_context = NumberFormatContext.getNumberFormatContext(loc);
  }
	

	
  public void setNumberFormatContext(NumberFormatContext context) {
      m_context = context;
  }


  public NumberFormatContext getNumberFormatContext() {
      return(m_context);
  }
	
      /**
       * Get an instance of NumberFormat using the current context.
       * @param  whichStyle  Which number style to use.
       * @return  A NumberFormat object, or null if there is no context
       */

    public NumberFormat getNumberFormat(int whichStyle) {

        DecimalFormat decformat = null;

        if(m_context == null) {
                 // no context, no format
        	return(decformat);
        }
	
       switch (whichStyle) {
          case NumberFormatContext.INTEGERSTYLE:
    //
    // for proper integer parsing
    //  1. no decimal point
    //  2. no fraction digits
    //  3. parse integers only
    //
            decformat = new DecimalFormat(m_context.getPattern(NumberFormatContext.NUMBERSTYLE),
        				  m_context.getDecimalFormatSymbols());
            decformat.setMaximumFractionDigits(0);
            decformat.setDecimalSeparatorAlwaysShown(false);
            decformat.setParseIntegerOnly(true);

            break;

          default:
            decformat = new DecimalFormat(m_context.getPattern(whichStyle),
        				  m_context.getDecimalFormatSymbols());
            break;
        }

        return(decformat); 
    }
}
