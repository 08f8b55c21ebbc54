package jalrodex.util;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Base of LatFormat and LongFormat: writes an angle as whole degrees and decimal minutes, so 48.1173
 * becomes 48°07.04'. The sign is dropped; the caller adds the hemisphere letter.
 */
public abstract class LatLongFormat extends NumberFormat
{

    protected StringBuffer formatAbsolute(double number, StringBuffer toAppendTo, FieldPosition pos)
    {
        // Rounded to hundredths of a minute before splitting, so 59.999' carries into the degrees.
        long hundredths = Math.round(Math.abs(number) * 6000);
        return toAppendTo.append(String.format(Locale.ROOT, "%d°%05.2f'", hundredths / 6000, (hundredths % 6000) / 100.0));
    }

    @Override
    public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos)
    {
        return format((double) number, toAppendTo, pos);
    }

    /**
     * Text is not read back into angles; null tells NumberFormat that nothing was parsed.
     */
    @Override
    public Number parse(String source, ParsePosition parsePosition)
    {
        return null;
    }
}
