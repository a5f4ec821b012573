/*
 * Checks that a DocMap built from a Document exposes the same entry count and values, returning a
 * nested Document as the very same object.
 */
package com.selbeto.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.bson.Document;
import org.junit.Test;

public class DocMapTest {

	@Test
	public void holdsTheDocumentsEntries() {
		Document inner = new Document("x", 2);
		DocMap m = new DocMap(new Document("a", 1).append("n", inner));

		assertEquals(2, m.size());
		assertEquals(1, m.get("a"));
		assertSame(inner, m.get("n"));
	}

}
