package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class TextReader {
	private InputStream in;

	public TextReader(InputStream in) throws IOException {
		if (in == null)
			throw new IOException();
		this.in = in;
	}

	/**
	 * Reads one character, turning a backslash-u escape into its 16-bit value plus 0x10000, so an
	 * escaped ';' or '#' is never taken for a terminator or a comment; any other backslash is
	 * returned unchanged after resetting the stream.
	 */
	public final int readChar() throws IOException {
		int i = in.read();
		if ((char)i != '\\')
			return i;
		// Needs a stream that supports mark and reset, otherwise the lookahead after a backslash
		// is lost.
		in.mark(1);
		if (in.read() == 'u') {
			int r = 0; 
			// Four hex digits combine high to low, so an escape with digits 0, 0, 4 and 1 yields
			// 0x0041; bad digits count as zero.
			r |= hexValue(in.read()) << 12;
			r |= hexValue(in.read()) << 8;
			r |= hexValue(in.read()) << 4;
			r |= hexValue(in.read());
			return r | 0x10000;
		} else
			in.reset();
		return i;
	}

	private final static int hexValue(int c) {
		if (c >= '0' && c <= '9') return c - '0';
		if (c >= 'A' && c <= 'F') return c - 'A' + 10;  
		if (c >= 'a' && c <= 'f') return c - 'a' + 10;  
		return 0;
	}

	private int skipLine() throws IOException {
		int c;
		while ((c = in.read()) != -1 && (char)c != '\n' && (char)c != '\r');
		return c;
	}

	private String readField() throws IOException {
		return readUntil(';');
	}

	/**
	 * Skips blank lines and lines starting with '#', then collects characters up to the stop char;
	 * end of stream or a newline inside a field raises IOException.
	 */
	private String readUntil(char stop) throws IOException {
		StringBuffer b = new StringBuffer();
		int c;
		do {
			c = readChar();
			if (c == '#') //it is a comment start
				c = skipLine();
		} while (c == '\n' || c == '\r');
		if (c == -1)
			throw new IOException();

		while (c != stop) {
			if ((char)c == '\n' || c == -1)
				throw new IOException();
			b.append((char)c);
			c = readChar();
		}
		return b.toString();
	}

	/**
	 * Fields longer than maxLength are cut down to it, not rejected.
	 */
	public final String readString(int maxLength) throws IOException {
		String s = readField();
		if (s.length() > maxLength)
			s = s.substring(0, maxLength);
		return s;
	}

	public final int readInt() throws IOException {
		return readIntUntil(';');
	}

	private int readIntUntil(char stop) throws IOException {
		String s = readUntil(stop);
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new IOException();
		}
	}

	public final void close() throws IOException {
		in.close();
		in = null;
	}
}
