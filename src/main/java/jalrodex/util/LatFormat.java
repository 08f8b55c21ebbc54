package jalrodex.util;

import java.text.FieldPosition;

/**
 * This class may be used to specially format a latitude number to be displayed to a human being
 *
 */
public class LatFormat extends LatLongFormat
{
    private static long serialVersionUID = -2021425344356567043L;

    /**
     * Delegates straight to formatAbsolute of LatLongFormat and adds no latitude-specific
     * handling.
     */
    @Override
    public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos)
    {
        return super.formatAbsolute(number, toAppendTo, pos);
    }
}
