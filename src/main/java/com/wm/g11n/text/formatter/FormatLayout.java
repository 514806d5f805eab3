package com.wm.g11n.text.formatter;

import java.util.Vector;

/**
 * This represents the Format Layout information in a Style.
 * It could be extended to add more information, such as cached transformed
 * values etc..
 * 
 */
public class FormatLayout 
{
    /**
     * This array is separate from the vector returned by getFormatLayoutAttributes.
     */
    protected FormatLayoutAttribute formatLayoutAttributes[];
    /**
     * The int fields start at 0 until they are set.
     */
    private int _rank;
    private String _selectionCondition;
    private int _variationNumber;
    private Vector<Object> _fmtLayoutAttrbutes;
    /**
    * default constructor
    */
    protected FormatLayout()
    {
    }
    /**
    * constructor taking layout information; the vector is not used
    */
    protected FormatLayout(Vector layoutInfoVector)
    {
    }
    /**
    * method to return the format layout rank as int
    */
    public final int getRank()
    {
        return _rank;
    }
    /**
    * method to return the format layout selection condition
    */
    public final String getSelectionCondition()
    {
        return _selectionCondition;
    }
    /**
    * method to return the format layout variation number
    */
    public final int getVariationNumber()
    {
        return _variationNumber;
    }

    /**
    * method to return the format layout attributes
    */
    public Vector<Object> getFormatLayoutAttributes()
    {
        // Returns the stored vector itself, so changes made by the caller are visible here. It is
        // null until set.
        return _fmtLayoutAttrbutes;
    }
    
    /**
    * method to set the format layout attributes
    */
    public void setFormatLayoutAttributes(Vector<Object> layoutAttributesVector)
    {
        // Stores the reference as given, without copying.
        _fmtLayoutAttrbutes = layoutAttributesVector;
    }

    
    /**
    * method to set the (current) format layout's selection condition
    */
    public void setSelectionCondition(String condition)
    {
        _selectionCondition = condition;
    }
    /**
    * method to set the (current) format layout's variation number
    */
    public void setVariationNumber(int variationNumber)
    {
        _variationNumber = variationNumber;
    }

    /**
    * method to set the (current) format layout's rank
    */
    public void setRank(int rank)
    {
        _rank = rank;
    }
}
