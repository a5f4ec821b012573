/*
 * Checks FileParser over one six-line pipe-separated file: skipping leading lines, reading fields
 * by line count or by line prefix, reading raw lines, and producing maps through an attached
 * StreamParser.
 */
package com.selbeto.webservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File f;

	@Before
	public void writeFile() throws Exception {
		f = tmp.newFile("data.txt");
		// The file holds a comment line, a header, then four data rows, the second of which has
		// only empty fields.
		Files.write(f.toPath(), "# export\nID|NAME\n1|Ann\n2||\n3|Cid\nX|end\n".getBytes());
	}

	@Test
	public void readsSeparatedFileAfterHeaderLines() throws Exception {
		// The final 2 skips the comment and header lines, so the first read is 1|Ann.
		FileParser fp = new FileParser(f, "\\|", 2);

		assertArrayEquals(new String[] {"1", "Ann"}, fp.getData());
		// The cursor sits on 2||, and a count of 2 passes that line and returns the second one,
		// 3|Cid.
		assertArrayEquals(new String[] {"3", "Cid"}, fp.getData(2));
		assertArrayEquals(new String[] {"X", "end"}, fp.getData("X"));
		// At end of file getData returns an empty array, not null.
		assertEquals(0, fp.getData().length);
		fp.close();
	}

	@Test
	public void getLineCountsFromCursorAndConsumesUpToPrefix() throws Exception {
		FileParser fp = new FileParser(f, "\\|");

		// Counting from the start, the second line is ID|NAME; the prefix lookup then consumes
		// lines up to the first one beginning with 3.
		assertEquals("ID|NAME", fp.getLine(2));
		assertEquals("3|Cid", fp.getLine("3"));
		assertEquals("X|end", fp.getLine(0));
		// No remaining line starts with Z, so the search runs to the end and yields null.
		assertNull(fp.getLine("Z"));
		fp.close();
	}

	@Test
	public void getDataMapGoesThroughStreamParser() throws Exception {
		FileParser fp = new FileParser(f, new StreamParser("ID|NAME", "\\|"), 2);

		assertEquals("Ann", fp.getDataMap().get("NAME"));
		// Skipping one line from the cursor lands on 2||, whose empty NAME field is kept as "".
		assertEquals("", fp.getDataMap(1).get("NAME"));
		assertEquals("end", fp.getDataMap("X").get("NAME"));
		assertNull(fp.getDataMap());
		fp.close();
	}

	@Test
	public void getDataMapIsNullWithoutStreamParser() throws Exception {
		FileParser fp = new FileParser(f, "\\|", 2);

		// With no StreamParser attached, every getDataMap variant gives null even while lines
		// remain.
		assertNull(fp.getDataMap());
		assertNull(fp.getDataMap(1));
		assertNull(fp.getDataMap("3"));
		fp.close();
	}

	@Test(expected = FileNotFoundException.class)
	public void missingFileIsNotFound() throws Exception {
		// The file is opened at construction, so a missing file fails here rather than on the
		// first read.
		new FileParser(new File(tmp.getRoot(), "none.txt"), new StreamParser("ID", "\\|"));
	}

}
