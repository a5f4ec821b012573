/*
 * Runs Tester's main and checks that its second printed line is XML built from JSON fields and its
 * third is JSON built back from that XML.
 */
package org.json.test;

import static org.junit.Assert.assertTrue;

import com.selbeto.webservice.Stdout;

import org.junit.Test;

public class TesterTest {

	@Test
	public void mainTurnsJsonToXmlAndBack() {
		String[] lines = Stdout.of(() -> Tester.main(new String[0])).split("\\R");

		assertTrue(lines[1], lines[1].contains("<ektp>") && lines[1].contains("<NAMA_LGKP>CONTOH PENDUDUK</NAMA_LGKP>")
				&& lines[1].contains("<response_code>00</response_code>"));
		assertTrue(lines[2], lines[2].contains("\"NAMA_LGKP\":\"CONTOH PENDUDUK\"") && lines[2].contains("\"response_code\":\"00\""));
	}

}
