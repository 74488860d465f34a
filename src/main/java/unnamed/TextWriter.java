/*
 * Writes semicolon-terminated text fields and CRLF line ends to an output stream. Every char above
 * ASCII is escaped as a backslash, a u and four uppercase hex digits.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class TextWriter
{
    private OutputStream out;

    public TextWriter(OutputStream out)
        throws IOException
    {
        // A null stream fails here rather than at the first write.
        if((this.out = out) == null)
            throw new IOException();
    }

    private void
    writeChar(char c)
        throws IOException
    {
        // Non ASCII characters are written as \\uXXXX escapes
        out.write(c < 128 ?
                      c :
                      92);
        if(c >= 128)
        {
            out.write(117);  // u
            out.write(hexDigit((int)(c >> 12)));
            out.write(hexDigit((int)(c >> 8)));
            out.write(hexDigit((int)(c >> 4)));
            out.write(hexDigit((int)c));
        }
    }

    private static final char
    hexDigit(int i)
    {
        // Keeps the low four bits, so each shifted char gives one hex digit from 0-9 then A-F.
        i = i & 0xF;

        return (char)((i < 10) ?
                          i+'0':
                          'A'+i-10);
    }

    private void
    writeRaw(String s)
        throws IOException
    {
        int max = s.length();

        for(int k = 0; k < max; k += 1)
            writeChar(s.charAt(k));
    }

    public final void
    writeField(String s)
        throws IOException
    {
        writeRaw(s);
        writeChar(';');
    }

    public final void
    writeInt(int v)
        throws IOException
    {
        writeField(String.valueOf(v));
    }

    public final void
    writeLine(String s)
        throws IOException
    {
        // A line ends with its field's ';' then CRLF, so writeLine("abc") gives abc;\r\n.
        writeField(s);
        writeRaw("\r\n");
    }

    public final void
    writeIntLine(int v)
        throws IOException
    {
        writeInt(v);
        writeRaw("\r\n");
    }

    public final void
    newLine()
        throws IOException
    {
        writeRaw("\r\n");
    }

    public final void
    close()
        throws IOException
    {
        out.close();
        out = null;
    }
}
