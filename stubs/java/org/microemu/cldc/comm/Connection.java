package org.microemu.cldc.comm;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the phone's serial port device (the "comm:" protocol), which MicroEmulator lacks;
 * not part of the app. The PC side is a folder on this machine, named by the system property
 * comm.dir: the app reads what the PC sends from PORT.in and writes what the PC receives to
 * PORT.out (replaced at each open), where PORT is the name after "comm:" (options after ';' are
 * ignored). The input supports mark/reset.
 */
public class Connection implements ClosedConnection, StreamConnection {
	private File in, out;
	private InputStream input;
	private OutputStream output;

	public javax.microedition.io.Connection open(String name) throws IOException {
		String dir = System.getProperty("comm.dir");
		if (dir == null)
			throw new IOException("comm.dir is not set");
		String port = name.substring(name.indexOf(':') + 1);
		if (port.indexOf(';') >= 0)
			port = port.substring(0, port.indexOf(';'));
		Connection c = new Connection();
		c.in = new File(dir, port + ".in");
		c.out = new File(dir, port + ".out");
		return c;
	}

	public InputStream openInputStream() throws IOException {
		return input = new BufferedInputStream(new FileInputStream(in));
	}

	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}

	public OutputStream openOutputStream() throws IOException {
		return output = new FileOutputStream(out);
	}

	public DataOutputStream openDataOutputStream() throws IOException {
		return new DataOutputStream(openOutputStream());
	}

	public void close() throws IOException {
		if (input != null)
			input.close();
		if (output != null)
			output.close();
	}
}
