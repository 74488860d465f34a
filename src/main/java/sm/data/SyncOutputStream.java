package sm.data;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * Writes semicolon separated fields to a text stream, escaping
 * non-ASCII chars as backslash-u hex sequences.
 */
 
public final class SyncOutputStream
{
	private OutputStream out;
		
	public SyncOutputStream(OutputStream o) throws IOException
	{
		if (o == null)
			throw new IOException();
		out = o;
	}

    private void writeChar(char c) throws IOException
    {
		// Write the char, escaping non-ASCII ones as UCS-2 hex sequences
        if (c < 0x80)
            out.write(c);
        else
        {
            out.write('\\');
            out.write('u');
            out.write(hexDigit(c >> 12));
            out.write(hexDigit(c >> 8));
            out.write(hexDigit(c >> 4));
            out.write(hexDigit(c >> 0));
        }
    }

    /**
     * Only the lowest four bits are used, so callers can pass c >> 12 without masking.
     */
    private static final char hexDigit(int i)
    {
		// Hex digit of the lowest four bits
        i &= 0xf;
        if (i < 10)
            return (char)('0' + i);
        return (char)('A' + (i - 10));
    }

	private void writeString(String s) throws IOException
	{
		// Write the string as a non-ucs string
		int len = s.length();
		for (int i = 0; i < len; i++)
		{
			writeChar(s.charAt(i));
		}
	}

	public final void print(String s) throws IOException
	{
		// Send string
		writeString(s);
		// Every value ends with ';', the separator SyncInputStream reads fields by.
		writeChar(';');
	}

	public final void print(StringBuffer sb) throws IOException
	{
		// Send string
		print(sb.toString());
	}

	public final void print(Date d) throws IOException
	{
		// Send the date in the string form dd/mm/yy
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Month +1 matches the -1 applied by the reader; numbers are not zero padded and the year
		// is written in full.
		print(new StringBuffer().append(c.get(Calendar.DATE)).append('/').append(c.get(Calendar.MONTH)+1).append('/').append(c.get(Calendar.YEAR)));
	}

    public final void print(int i) throws IOException
    {
		// Send integer
        print(String.valueOf(i));
    }

	public final void print(boolean b) throws IOException
	{
		// Send boolean
		print(String.valueOf(b));
	}

	public final void print(Object o) throws IOException
	{
		// Send object
		print(String.valueOf(o));
	}

    public final void println(String s) throws IOException
    {
		// Send string followed with new line
        print(s);
        // The reader treats both CR and LF as line breaks.
        writeString("\r\n");
    }

    public final void println(int i) throws IOException
    {
		// Send integer followed with new line
        print(i);
        writeString("\r\n");
    }

    public final void println() throws IOException
    {
		// Send string cr and new line
        writeString("\r\n");
    }    
    
    //////////////////////////////////////////////////////
    
    public final void close() throws IOException
    {
		// Clear I/O streams
        out.close();
        // Any later call on this object throws NullPointerException.
        out = null;
    }
}
