package com.selbeto.webservice;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Test helper: runs a piece of code and returns what it printed to System.out.
 */
public class Stdout {

	public static String of(Runnable r) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			r.run();
		} finally {
			// System.out is restored even when r throws, so later output is not captured.
			System.setOut(old);
		} // EO finally
		return buf.toString();
	} // EO of

} // EO Stdout
