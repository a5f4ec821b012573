/*
 * Checks StreamParser's splitting and its two ways of naming fields: by separator with names taken
 * from a column line, and by fixed end offsets with given names.
 */
package com.selbeto.webservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class StreamParserTest {

	@Test
	public void smartSplitKeepsEmptyFields() {
		// When the line has a doubled separator, fields are trimmed and every empty field is kept,
		// including the two at the end.
		assertArrayEquals(new String[] {"a", "", "b", "", ""}, StreamParser.smartSplit("a || b||", "\\|"));
		// with no doubled separator the line is split as it is, and a trailing empty field is lost
		assertArrayEquals(new String[] {"a", "b"}, StreamParser.smartSplit(" a| b |", "\\|"));
		// Both null and empty input give an empty array rather than null.
		assertEquals(0, StreamParser.smartSplit(null, "\\|").length);
		assertEquals(0, StreamParser.smartSplit("", "\\|").length);
	}

	@Test
	public void parseLineBySeparatorNamesFieldsFromColumnLine() {
		// Column names are trimmed out of the column line, so keys are ID, NAME and CITY.
		StreamParser p = new StreamParser("ID | NAME | CITY", "\\|");

		// The fourth field, extra, has no name and is dropped; the empty NAME field is kept as "".
		Map<String, String> m = p.parseLine("1|| Jakarta |extra");
		assertEquals(3, m.size());
		assertEquals("1", m.get("ID"));
		assertEquals("", m.get("NAME"));
		assertEquals("Jakarta", m.get("CITY"));

		// A line with fewer fields than names yields only the names it reaches.
		assertEquals(1, p.parseLine("2").size());
		assertNull(p.parseLine(null));
	}

	@Test
	public void parseLineByFixedWidthReadsEndOffsets() {
		// Offsets are end positions; the expected values fit each later field starting one past
		// the previous end, so A is 0 to 3, B is 4 to 7 (" ef" trimmed to "ef"), and C is 8 to 12.
		StreamParser p = new StreamParser(new String[] {"A", "B", "C"}, new int[] {3, 7, 12});

		Map<String, String> m = p.parseLine("abc| ef|ghij");
		assertEquals("abc", m.get("A"));
		assertEquals("ef", m.get("B"));
		assertEquals("ghij", m.get("C"));

		// B ends past the line, so it is null; C starts past it and is left out
		m = p.parseLine("abc|de");
		assertEquals("abc", m.get("A"));
		assertTrue(m.containsKey("B"));
		assertNull(m.get("B"));
		assertFalse(m.containsKey("C"));
	}

	@Test
	public void mismatchedNamesAndLengthsAreCutToTheShorter() {
		// Three names but two offsets yield two fields; B spans positions 2 to 3 of a|b|c, giving
		// b.
		Map<String, String> m = new StreamParser(new String[] {"A", "B", "C"}, new int[] {1, 3}).parseLine("a|b|c");
		assertEquals(2, m.size());
		assertEquals("b", m.get("B"));

		// One name with two offsets yields only the first field.
		m = new StreamParser(new String[] {"A"}, new int[] {1, 3}).parseLine("a|b|c");
		assertEquals(1, m.size());
		assertEquals("a", m.get("A"));
	}

	@Test
	public void mainPrintsSplitFieldsAndDebugMap() {
		String out = Stdout.of(() -> StreamParser.main(new String[0]));

		// main is expected to print 16 split fields, with empty ones at indexes 5 and 15, followed
		// by a debug dump of a map.
		assertTrue(out, out.contains("Split length=16") && out.contains("data[5]=[]") && out.contains("data[15]=[]"));
		assertTrue(out, out.contains("\"content\" : \"hello Boss..!\"") && out.contains("\"id\" : 10"));
	}

}
