/*
 * Exercises MongoManager's static insert, update, delete, find and find-and-modify calls against a
 * live in-memory server, checking each call through later reads of the same collection.
 * startServer binds the server, builds one config string from its port, then races four threads
 * through init and a first count, collecting their failures for a later test to inspect. JUnit
 * runs that @BeforeClass step once before any test, so every test shares the one configured
 * manager.
 */
package com.selbeto.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mongodb.client.model.UpdateOptions;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.bson.Document;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MongoManager takes only its first config in a JVM, so every test of it stands in this class,
 * against one in-memory server on a free port. Each test uses a collection of its own. The config
 * is not named DEFAULT, and several threads use the manager first at once.
 */
public class MongoManagerTest {

	private static MongoServer server;

	/**
	 * A Vector is synchronized, so the four startup threads can add failures at the same time; it
	 * is filled only in startServer.
	 */
	private static List<Throwable> firstUseErrors = new Vector<Throwable>();

	@BeforeClass
	public static void startServer() throws InterruptedException {
		server = new MongoServer(new MemoryBackend());
		// bind() with no arguments picks a free port; the config joins a name, host, port and
		// database with pipes, and MAIN and appdb are the names later passed to getDb and
		// getCollection.
		String cfg = "MAIN|localhost|" + server.bind().getPort() + "|appdb";
		List<Thread> threads = new ArrayList<Thread>();
		for (int i = 0; i < 4; i++)
			threads.add(new Thread(() -> {
				try {
					// Each thread runs a real count after init, so a failure to reach the client
					// on first use surfaces here as an exception instead of dying silently with
					// the thread.
					MongoManager.init(cfg);
					MongoManager.getCollection("first").countDocuments();
				} catch (Throwable t) {
					firstUseErrors.add(t);
				}
			}));
		for (Thread t : threads) t.start();
		// Joining every thread before returning guarantees firstUseErrors is complete before any
		// test reads it.
		for (Thread t : threads) t.join();
	}

	@AfterClass
	public static void stopServer() {
		server.shutdownNow();
	}

	private static Document doc(String name, int n) {
		return new Document("name", name).append("n", n);
	}

	@Test
	public void firstUseFromSeveralThreadsFindsTheClient() {
		// Comparing the list's text with "[]" makes a failure print the caught throwables
		// themselves.
		assertEquals("[]", firstUseErrors.toString());
	}

	@Test
	public void insertedDocumentsAreListedOut() {
		MongoManager.insertOne("people", doc("Ann", 1));
		MongoManager.insertMany("people", Arrays.asList(doc("Bob", 2), doc("Cid", 2)));

		// One single insert plus two from insertMany gives 3.
		assertEquals(3, MongoManager.listOut("people").size());
		assertEquals("Bob", MongoManager.listOut("people", new Document("name", "Bob")).get(0).get("name"));
	}

	@Test
	public void updatesSetOnlyTheGivenFields() {
		MongoManager.insertMany("upd", Arrays.asList(doc("Ann", 1), doc("Bob", 1), doc("Cid", 2)));

		MongoManager.updateOne("upd", new Document("n", 5), new Document("name", "Ann"));
		// The update document comes before the filter, and only n changes to 5; withoutId drops
		// the generated _id so Document equality compares just name and n.
		assertEquals(doc("Ann", 5), withoutId(MongoManager.findFirstBy("upd", new Document("name", "Ann"))));

		// With Ann now at 5, the $lt 3 filter matches Bob (1) and Cid (2), so two documents gain
		// tag x while Bob keeps n = 1.
		MongoManager.updateMany("upd", new Document("tag", "x"), new Document("n", new Document("$lt", 3)));
		assertEquals(2, MongoManager.findList("upd", new Document("tag", "x")).size());
		assertEquals(1, MongoManager.findFirstBy("upd", new Document("name", "Bob")).get("n"));

		// No document is named Dan, so the upsert inserts one holding the filter's name and the
		// update's n.
		MongoManager.updateOne("upd", new Document("n", 9), new Document("name", "Dan"), new UpdateOptions().upsert(true));
		assertEquals(doc("Dan", 9), withoutId(MongoManager.findFirstBy("upd", new Document("name", "Dan"))));
	}

	@Test
	public void deletesRemoveOneOrAllMatches() {
		MongoManager.insertMany("del", Arrays.asList(doc("Ann", 1), doc("Bob", 1), doc("Cid", 1), doc("Dan", 2)));

		// Three documents have n = 1; deleteOne removes just one of them, so 4 becomes 3.
		MongoManager.deleteOne("del", new Document("n", 1));
		assertEquals(3, MongoManager.listOut("del").size());

		// deleteMany removes the two remaining n = 1 documents, leaving only Dan.
		MongoManager.deleteMany("del", new Document("n", 1));
		assertEquals("Dan", MongoManager.listOut("del").get(0).get("name"));
		assertEquals(1, MongoManager.listOut("del").size());
	}

	@Test
	public void readsFindMatchesAndNullWhenNone() {
		MongoManager.insertMany("read", Arrays.asList(doc("Ann", 1), doc("Bob", 2), doc("Cid", 2)));
		Document two = new Document("n", 2);

		assertEquals(2, MongoManager.toList(MongoManager.find("read", two)).size());
		assertEquals(2, MongoManager.findList("read", two).size());
		assertEquals("Ann", MongoManager.findFirstBy("read", new Document("n", 1)).get("name"));
		// A filter with no match yields null rather than an exception.
		assertNull(MongoManager.findFirstBy("read", new Document("n", 3)));
	}

	@Test
	public void findAndModifyReturnsTheDocumentBefore() {
		MongoManager.insertMany("fam", Arrays.asList(doc("Ann", 1), doc("Bob", 2)));

		assertEquals("Ann", MongoManager.findOneAndDelete("fam", new Document("name", "Ann")).get("name"));
		assertNull(MongoManager.findFirstBy("fam", new Document("name", "Ann")));

		// With the last argument true and no Cid present, the replacement is inserted and the call
		// returns null, since no document existed before.
		assertNull(MongoManager.findOneAndReplace("fam", new Document("name", "Cid"), doc("Cid", 3), true));
		assertEquals(3, MongoManager.findFirstBy("fam", new Document("name", "Cid")).get("n"));

		// Bob's n was 2 before the update; the call returns that old value while the stored value
		// becomes 7.
		assertEquals(2, MongoManager.findOneAndUpdate("fam", new Document("name", "Bob"), new Document("n", 7), false).get("n"));
		assertEquals(7, MongoManager.findFirstBy("fam", new Document("name", "Bob")).get("n"));
	}

	@Test
	public void namedAccessReachesTheSameCollection() {
		MongoManager.insertOne("named", doc("Ann", 1));

		// The single-argument getCollection resolves to the config's appdb, and the getDb and
		// getCollection overloads below all reach that same data.
		assertEquals("appdb", MongoManager.getCollection("named").getNamespace().getDatabaseName());
		assertEquals(1, MongoManager.getDb().getCollection("named").countDocuments());
		assertEquals(1, MongoManager.getDb("MAIN", "appdb").getCollection("named").countDocuments());
		assertEquals(1, MongoManager.getCollection("MAIN", "appdb", "named").countDocuments());
		assertEquals(1, MongoManager.getCollection("appdb", "named").countDocuments());
		// A different database name opens an empty database, so its same-named collection counts
		// 0.
		assertEquals(0, MongoManager.getDb("otherdb").getCollection("named").countDocuments());
	}

	/**
	 * Removes _id from the given map itself and returns that same map.
	 */
	private static Map<String, Object> withoutId(Map<String, Object> m) {
		m.remove("_id");
		return m;
	}

}
