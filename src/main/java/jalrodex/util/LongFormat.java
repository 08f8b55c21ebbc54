package jalrodex.util;

import java.text.FieldPosition;

/**
 * This class may be used to specially format a longitude number to be displayed to a human being
 *
 */
public class LongFormat extends LatLongFormat
{
    private static long serialVersionUID = -490131286267664175L;

    @Override
    public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos)
    {
        // Delegates straight to formatAbsolute of LatLongFormat and adds no longitude-specific
        // handling.
        return super.formatAbsolute(number, toAppendTo, pos);
    }
}
