/*
 * Checks CSVParser reading a file into maps keyed by given column names after skipping leading
 * lines, how it fails on a missing or closed file, and what its main prints.
 */
package com.selbeto.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CSVParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rowsBecomeMapsKeyedByColumn() throws Exception {
		File f = tmp.newFile("users.csv");
		// The second row's quoted field contains a comma and is kept whole, NOTE has surrounding
		// spaces, and a fourth field x exceeds the three column names.
		Files.write(f.toPath(), "NO,NAME,NOTE\n1,\"Budi, S.\", ok ,x\n2,Siti\n".getBytes());
		// The final argument 1 skips the NO,NAME,NOTE header line.
		CSVParser p = new CSVParser(f.getPath(), new String[] {"NO", "NAME", "NOTE"}, 1);

		Map<String, String> row = p.getDataMap();
		// The extra field x is dropped, leaving exactly the three named columns.
		assertEquals(3, row.size());
		assertEquals("Budi, S.", row.get("NAME"));
		assertEquals("ok", row.get("NOTE"));

		row = p.getDataMap();
		assertEquals("Siti", row.get("NAME"));
		// A row shorter than the column list simply lacks the later keys.
		assertFalse(row.containsKey("NOTE"));

		assertNull(p.getDataMap());
	}

	@Test
	public void missingFileThrowsAndClosedFileReadsNoMore() throws Exception {
		CSVParser missing = new CSVParser(new File(tmp.getRoot(), "none.csv").getPath(), new String[] {"NO"}, 0);
		// Construction succeeds on a missing file; the IOException comes only on the first read.
		assertThrows(IOException.class, missing::getDataMap);

		File f = tmp.newFile("open.csv");
		Files.write(f.toPath(), "1\n2\n".getBytes());
		CSVParser closed = new CSVParser(f.getPath(), new String[] {"NO"}, 0);
		closed.close();
		assertNull(closed.getDataMap());
	}

	@Test
	public void mainComparesTimestampWithSixHundredSixtyDays() {
		String out = Stdout.of(() -> CSVParser.main(new String[0]));

		// 660 days times 86,400,000 ms per day is 57,024,000,000; the output expected is two
		// colon-joined numbers, that value, then false.
		assertTrue(out, out.matches("(?s)\\d+:\\d+  \\|  57024000000\\R+false\\R+"));
	}

}
