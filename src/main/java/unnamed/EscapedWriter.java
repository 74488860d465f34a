package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class EscapedWriter {

	private OutputStream out;

	// Constructor and methods.

	public EscapedWriter(OutputStream out) throws IOException {
		// A null stream is refused here, so the write methods can rely on out being set until
		// close.
		if (out == null)
			throw new IOException();
		else
			this.out = out;
	}

	private void writeChar(char car) throws IOException {
		// For ASCII range, but for the terminator, the comment mark and the backslash.
		if (car < 128 && car != ';' && car != '#' && car != '\\')
			out.write(car);
		// Unicode escape.
		else {
			out.write('\\');
			out.write('u');
			out.write(hexDigit(((int) car) >> 12));
			out.write(hexDigit(((int) car) >> 8));
			out.write(hexDigit(((int) car) >> 4));
			out.write(hexDigit((int) car));
		}
	}

	private static final char hexDigit(int x) {
		// Only the low four bits count, so callers can pass the char shifted right without masking
		// it first.
		x &= 0xF;
		if (x < 10)
			return (char) ('0' + x);
		else
			return (char) ('A' + (x - 10));
	}

	private void writeRaw(String s) throws IOException {
		int n = s.length();
		for (int i = 0; i < n; ++i)
			writeChar(s.charAt(i));
	}

	// Write methods.

	public final void writeString(String s) throws IOException {
		writeRaw(s);
		// The terminator is written directly, without the escaping that writeChar would apply to a
		// ';' inside the text.
		out.write(';');
	}

	public final void writeInt(int i) throws IOException {
		writeString(String.valueOf(i));
	}

	public final void writeStringLine(String s) throws IOException {
		writeString(s);
		writeRaw("\r\n");
	}

	public final void writeIntLine(int i) throws IOException {
		writeInt(i);
		writeRaw("\r\n");
	}

	public final void newLine() throws IOException {
		writeRaw("\r\n");
	}

	// Closing writer.

	public final void close() throws IOException {
		out.close();
		// Once out is cleared, any later write or close fails with a NullPointerException.
		out = null;
	}
}
