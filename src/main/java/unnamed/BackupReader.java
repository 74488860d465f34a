package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads ';' terminated fields from a stream, decoding backslash-u unicode escapes
 * and skipping '#' comment lines. This class is a decorator for an InputStream.
 */
public final class BackupReader {
	/**
	 * Underlying stream where the data are read. Should be buffered in order to avoid speed decrease
	 */
	private InputStream input;

	/**
	 * Create a new reader working on a stream
	 * @param input the InputStream to read data for
	 * @exception IOException stream to read is invalid
	 */
	public BackupReader(InputStream input) throws IOException {
		// A null stream is rejected at construction, so later reads need no null check.
		if(input == null) throw new IOException();
		this.input = input;
	}

	/**
	 * Read one character, decoding unicode escapes. Lookahead one step.
	 * @return -1 if no more value, the character read otherwise
	 */
	public final int readChar() throws IOException {
		// Read a character
		int head = input.read();
		// Detect non unicode encodings
		if(head != (int)'\\') return head;
		// On such a message, detect unicode marker
		input.mark(1);
		// Classic character
		if(input.read() != (int)'u') {
			// Any character other than 'u' is pushed back to be read next, and the lone backslash
			// is returned.
			input.reset();
			return head;
		}
		// In other case, decode the four hexadecimal digits
		else {
			int c1 = hexValue(input.read()) << 12;
			int c2 = hexValue(input.read()) << 8;
			int c3 = hexValue(input.read()) << 4;
			int c4 = hexValue(input.read()) << 0;
			// #A#B#C#D
			int v = c1 | c2 | c3 | c4;
			return v;
		}
	}
	
	/**
	 * Get the actual characters' value from an hexadecimal digits of any kind.
	 * @param digit character in either "0" to "9" or "a" to "f" or "A" to "F"
	 * @return 0 if the char is malformed, otherwise an integer between 0 (included) to 16 (excluded)
	 */
	private static final int hexValue(int digit) {
		// Number
		if(digit >= '0' && digit <= '9') return digit - '0';
		// Capital lettter
		if(digit >= 'A' && digit <= 'F') return digit - 'A' + 10;
		// Lower case letters
		if(digit >= 'a' && digit <= 'f') return digit - 'a' + 10;
		// Malformed digit
		return 0;
	}

	/**
	 * Just throw away the rest of the line
	 * @return the end of line character read or -1 at the end of the stream
	 * @exception IOException if an error occurs
	 */
	private int skipLine() throws IOException {
		// Skip all characters before a line or EOF is passed
		int c;
		while((c = input.read()) != -1 && (char)c != '\n' && (char)c != '\r');
		// The terminator is returned so that readUntil treats a comment line like an empty line.
		return c;
	}
	
	/**
	 * Read a ';' terminated field
	 * @return the field read
	 * @exception IOException if an error occurs
	 */
	private String readField() throws IOException {
		return readUntil(';');
	}

	/**
	 * Return a string if some characters have been read until the specified
	 * end. Leading empty lines and '#' comments are skipped. It is an exception
	 * if the stream or the line ends before the ending character
	 * @param endChar the ending character
	 * @return the string without separator
	 * @exception IOException in any I/O error
	 */
	private String readUntil(char endChar) throws IOException {
		// A field consisting only of ";" returns the empty string. A '#' starts a comment only
		// before the field's first character.
		StringBuffer buffer = new StringBuffer();
		int c;
		// Skip comments and empty lines
		do {
			// Fetch a character from the stream
			c = readChar();
			// Detect a comment
			if(c == (int)'#') c = skipLine();
		}
		while(c == (int)'\n' || c == (int)'\r');
		// Detect end of file
		if(c == -1) throw new IOException();
		// Read until an end or an invalid characters
		while((char)c != endChar) {
			// Detect end of line or stream
			if((char)c == '\n' || c == -1) throw new IOException();
			// Add a character to the buffer
			buffer.append((char)c);
			// Read a value
			c = readChar();
		}
		// Return the string built
		return buffer.toString();
	}

	/**
	 * Use to read a string entry from the stream terminated by the ';' character
	 * @param maxLength field to read with no more than max_length
	 * @return the string without separator
	 * @exception IOException end of stream or an error detected
	 */
	public final String readString(int maxLength) throws IOException {
		String token = readField();
		// Truncate the input
		if(token.length() > maxLength) {
			// Longer values are truncated without error.
			token = token.substring(0, maxLength);
		}
		return token;
	}

	/**
	 * Perform the same operation as readString, but return an integer
	 * @return a Java integer numerical ("1234") terminated by ';'
	 * @exception IOException end of stream or an error detected
	 * @see #readString
	 * @see #readIntUntil(char)
	 */
	public final int readInt() throws IOException {
		return readIntUntil(';');
	}

	/**
	 * Perform the same operation as readUntil, but return an integer
	 * @param endChar the ending character
	 * @return a Java integer numerical ("1234") terminated by endChar
	 * @exception IOException end of stream or an error detected
	 */
	private int readIntUntil(char endChar) throws IOException {
		// An empty or non-numeric field becomes an IOException, so callers handle a single
		// exception type.
		String token = readUntil(endChar);
		try {
			return Integer.parseInt(token);
		}
		// And an exception if an error has occured
		catch(NumberFormatException ex) {
			throw new IOException();
		}
	}

	/**
	 * Close the underlying stream.
	 */
	public final void close() throws IOException {
		input.close();
		// The reference is cleared, so any read after close throws NullPointerException.
		input = null;
	}
}
