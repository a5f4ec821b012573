/*
 * Checks Utility's debug dump, its JSON and XML pretty-printers, and simplify and stringify, which
 * turn a bean into plain maps and values. Person is a fixture whose getters return a string, a
 * number, a set, an XML calendar and a Plain object; Plain offers nothing but toString.
 */
package com.selbeto.webservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeSet;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.junit.Test;

public class UtilityTest {

	public static class Person {
		public String getName() { return "Ann"; }
		public Integer getUserId() { return 7; }
		/**
		 * The TreeSet orders its elements as a, b; simplify is expected to turn that into a
		 * LinkedList in the same order.
		 */
		public TreeSet<String> getTags() { return new TreeSet<String>(Arrays.asList("b", "a")); }
		public XMLGregorianCalendar getBorn() throws Exception {
			// This is midnight UTC on that date, which is 631152000000 ms as a Date.
			return DatatypeFactory.newInstance().newXMLGregorianCalendar("1990-01-01T00:00:00Z");
		}
		public Plain getNote() { return new Plain(); }
	} // EO Person

	public static class Plain {
		public String toString() { return "plain"; }
	} // EO Plain

	@Test
	public void debugIndentsNestedMapsAndLists() {
		Map<String, Object> sub = new LinkedHashMap<String, Object>();
		sub.put("k", null);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", 10);
		m.put("list", Arrays.asList("a", 5L));
		m.put("sub", sub);

		// debug uses CRLF line endings and two spaces per nesting level, prints the long 5 with no
		// suffix and a null value as null, and keeps LinkedHashMap key order.
		assertEquals("{\r\n  \"id\" : 10,\r\n  \"list\" : [\r\n    \"a\",\r\n    5\r\n  ],\r\n"
				+ "  \"sub\" : {\r\n    \"k\" : null\r\n  }\r\n}", Utility.debug(m));

		String withArray = Utility.debug(Collections.singletonMap("arr", new int[] {1}));
		// Arrays are not expanded but shown as a quoted default toString, which starts with [I@
		// for an int array.
		assertTrue(withArray, withArray.startsWith("{\r\n  \"arr\" : \"[I@"));
	}

	@Test
	public void debugShowsComClassesThroughGetters() {
		String out = Utility.debug(new Person());

		// Person's class name starts with com, and its output keys are the getter method names;
		// the Plain value appears through its toString.
		assertTrue(out, out.contains("\"getName\" : \"Ann\"") && out.contains("\"getNote\" : \"plain\""));
	}

	@Test
	public void printJsonAndXmlIndentByNesting() {
		String json = Stdout.of(() -> Utility.printJSON("{\"a\":[1,2],\"b\":{\"c\":3}}"));
		// Each opening brace or bracket ends a line and each closing one starts a line, with two
		// spaces of indent per nesting level.
		assertArrayEquals(new String[] {"{", "  \"a\":[", "    1,", "    2", "  ],", "  \"b\":{", "    \"c\":3", "  }", "}"},
				json.split("\\R"));

		String xml = Stdout.of(() -> Utility.printXml("<?xml version=\"1.0\"?><a><b>1</b><c/><d><e>2</e></d></a>"));
		// An element holding only text stays on one line with its tags, as does a self-closing
		// element; an element with children gets its own lines.
		assertArrayEquals(new String[] {"<?xml version=\"1.0\"?>", "<a>", "  <b>1</b>", "  <c/>", "  <d>", "    <e>2</e>",
				"  </d>", "</a>"}, xml.split("\\R"));
	}

	@Test
	public void simplifyTurnsBeansIntoPlainValues() throws Exception {
		Map<?, ?> m = (Map<?, ?>) Utility.simplify(new Person());

		// Five getters give five keys, each the getter name minus get with its first letter
		// lowercased, for example getUserId becomes userId.
		assertEquals(5, m.size());
		assertEquals("Ann", m.get("name"));
		assertEquals(7, m.get("userId"));
		assertEquals(new LinkedList<String>(Arrays.asList("a", "b")), m.get("tags"));
		assertEquals(new Date(631152000000L), m.get("born"));
		assertEquals("plain", m.get("note"));

		String json = Utility.stringify(Arrays.asList(new Person()));
		// stringify renders the list as an array of objects, and the Date from born comes out as a
		// $date object.
		assertTrue(json, json.startsWith("[ {") && json.contains("\"userId\" : 7") && json.contains("\"$date\""));
	}

	@Test
	public void mainSerializesMapWithList() {
		String out = Stdout.of(() -> Utility.main(new String[0]));

		// main is expected to print a map with a number and a list, using spaces around colons and
		// commas.
		assertTrue(out, out.startsWith("{ \"2\" : 555 , \"coba\" : [ \"Test\" , \"ddd\"]}"));
	}

}
