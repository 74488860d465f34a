package sm.data;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * Reads semicolon separated fields from a text stream, decoding
 * backslash-u hex escapes and skipping lines starting with #.
 */
 
public final class SyncInputStream
{
	private InputStream in;
		
	/**
	 * A null stream is refused at once with IOException.
	 */
	public SyncInputStream(InputStream i) throws IOException
	{
		if (i == null)
			throw new IOException();
		in = i;
	}

	//////////////////////////////////////////////////////
	// Input Stream related functions
	
    public final int read() throws IOException
    {
		// Parse UCS-2 from Mobile Phone communication terminal stream
        int i = in.read();
        if (i != '\\')
            return i;
        // The wrapped stream must support mark and reset, or reset throws IOException when a
        // backslash is not followed by 'u'.
        in.mark(1);
        if (in.read() != 'u') 
        {
            in.reset();
            return i;
        }
        int value = 0;
        value |= hexValue(in.read()) << 12;
        value |= hexValue(in.read()) << 8;
        value |= hexValue(in.read()) << 4;
        value |= hexValue(in.read()) << 0;
        return value;
    }

    private static final int hexValue(int c)
    {
		// Parse single char according to hex values
        if (c >= '0' && c <= '9')
            return (c - '0');
        if (c >= 'A' && c <= 'F')
            return (c - 'A') + 10;
        if (c >= 'a' && c <= 'f')
            return (c - 'a') + 10;
        // Any other char, including -1 at end of stream, counts as 0 instead of raising an error.
        return 0;
    }

    private int skipLine() throws IOException
    {
		// Skip the rest of the line, returning the char that ended it
        int i;
        // For a CR LF ending only the CR is consumed; readUntil then skips the LF as an empty
        // line.
        while (((i = in.read()) != -1) && ((char)i != '\n') && ((char)i != '\r'))
            ;
        return i;
    }

    private String readField() throws IOException
    {
		// Read a field until a semicolon
        return readUntil(';');
    }

    private String readUntil(char sep) throws IOException
    {
		// Read the string until the separator, skipping empty and comment lines
        StringBuffer b = new StringBuffer();
        int c;
        // A '#' is treated as a comment only where a field starts, and leading line breaks are
        // skipped.
        do
        {
			// Skip comment lines starting with #
            c = read();
            if (c == '#')
                c = skipLine();
        }
        while (c == '\n' || c == '\r');
        // End of data before a field starts is an error, not an empty field.
        if (c == -1)
			// Check for end of data trasmission
            throw new IOException();

        // A field may not span lines: a LF or end of stream before the separator throws.
        while ((char)c != sep)
        {
			// Read the field until the separator
            if ((char)c == '\n' || c == -1)
                throw new IOException();
            b.append((char)c);
            c = read();
        }
        return b.toString();
    }    

	public final String getNextString(int max) throws IOException
	{
		// Get a string up to length
		String s = readField();
		// Longer fields are cut to max chars without error.
		if (s.length() > max) s = s.substring(0, max);
		return s;
	}


	public final int getNextInteger() throws IOException
	{
		// Parse next integer
		return readInteger(';');
	}

	private int readInteger(char sep) throws IOException
	{
		// Parse an integer from a transmission stream
		String s = readUntil(sep);
        try
        {
            return Integer.parseInt(s);
        }
        catch (NumberFormatException e)
        {
            throw new IOException();
        }
    }

    public final int getNextPositiveInteger() throws IOException
    {
		// Parse next integer
		int ret = getNextInteger();
		// Negative values become positive, but Integer.MIN_VALUE stays negative because its
		// absolute value overflows int.
		return Math.abs(ret);
	}
	
    public final byte getNextByte(int min, int max) throws IOException
    {
		// Parse next integer
		String s = getNextString(15);
		int val;
		try
		{
			val = Integer.parseInt(s);
			// Out of range values are clamped, e.g. "300" with max 127 gives 127; a max above 127
			// wraps in the byte cast, e.g. 200 becomes -56.
			if (val > max) val = max;
			if (val < min) val = min;
		}
		catch (NumberFormatException e)
		{
			throw new IOException();
		}
		return (byte)val;
	}

	public final String getNextPhoneNumber() throws IOException
	{
		// Parse next phone number and check for validity
        String s = readField();
        int len = s.length();
        // A '+' is allowed only as the first char; an empty field passes.
        for (int i = 0; i < len; i++)
        	if (i != 0 || s.charAt(0) != '+')
            	if (!Character.isDigit(s.charAt(i)))
                	throw new IOException();
		return s;
	}

	public final Date getNextDate() throws IOException
	{
		// Parse next date dd/mm/yy
        Calendar c = Calendar.getInstance();
        // Expects "d/m/year;" with a 1-based month; the Calendar is lenient, so day 32 rolls into
        // the next month.
        c.set(Calendar.DATE, readInteger('/'));
        c.set(Calendar.MONTH, readInteger('/') - 1);
        // The year is used as written, so a two-digit year gives a year in the first century.
        c.set(Calendar.YEAR, getNextInteger());
        // Time is fixed at 01:00:00.000 so two equal dates give equal Date values.
        c.set(Calendar.HOUR_OF_DAY, 1);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
	}

	//////////////////////////////////////////////////////
    
    public final void close() throws IOException
    {
		// Clear I/O streams
        in.close();
        in = null;
    }    
}
