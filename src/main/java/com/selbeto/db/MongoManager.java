/*
 * Static facade over the MongoDB Java driver that keeps one shared client and a default database.
 * init parses a "name|host|port|db" string, opens a MongoClient and records the connection and
 * database names. Every accessor calls init first, so whichever call runs first, with or without a
 * config, fixes the setup for the whole process. The CRUD and query helpers look up a collection
 * by name in the default database of the default connection, hand the call to the driver, and wrap
 * update fields in $set. Query results come back as Document objects typed as maps.
 */
package com.selbeto.db;

import com.mongodb.MongoClient;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.model.FindOneAndReplaceOptions;
import com.mongodb.client.model.FindOneAndUpdateOptions;
import com.mongodb.client.model.InsertManyOptions;
import com.mongodb.client.model.UpdateOptions;
import com.selbeto.webservice.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bson.Document;

@SuppressWarnings("unused")
public class MongoManager {

	/**
	 * Maps a connection name to its client. Only init fills it, and it holds at most one entry;
	 * null means init has not run yet.
	 */
	private static Map<String, MongoClient> dbMgr = null;

	/**
	 * Set by init from the fourth config field. The single-argument getCollection and all CRUD
	 * helpers resolve their collection in this database.
	 */
	private static String defaultDBName = null;

	private static String defaultConnName = null;

	// Format: connName|host|port|defaultDbName
	private static String connCfgDEFAULT = "DEFAULT|localhost|27017|local";

	/**
	 * Applies the built-in default config, or does nothing if a config has already been applied.
	 */
	public static void init() {
		init(null);
	} // EO init

	public static synchronized void init(String connCfg) {
		
		// The first call wins: once the map exists, later calls return at once and ignore any
		// different config passed then. The map is assigned before parsing, so if parsing or
		// connecting throws, later calls still return early and the client lookup finds nothing.
		if (dbMgr != null) return;
		dbMgr = new HashMap<String, MongoClient>();

		if (connCfg == null) 
			connCfg = connCfgDEFAULT;

		// split takes a regex, so the pipe must be escaped. The default config gives DEFAULT,
		// localhost, 27017 and local. Fewer than four fields throws
		// ArrayIndexOutOfBoundsException, and a non-numeric port throws NumberFormatException.
		String[] dbCfg = connCfg.split("\\|"); 

		if (!dbMgr.containsKey(dbCfg[0])) {

			System.out.println("Initializing MongoDB with [" + connCfg + "]");

			MongoClient mc = new MongoClient(dbCfg[1], Integer.parseInt(dbCfg[2]));
			defaultDBName = dbCfg[3];
			defaultConnName = dbCfg[0];

			System.out.println("defaultDBName =" + defaultDBName);

			if (mc != null) 
				dbMgr.put(dbCfg[0], mc);

		} // EO if; 

		return;

	} // EO init



	private static MongoClient getMongoClient() {
		return getMongoClient(null);
	} // EO getMongoClient


	/**
	 * Calls init so that a lookup made before any explicit init connects with the default config.
	 */
	private static MongoClient getMongoClient(String conn) {

		init();

		// A null connection name means the connection that init set up, whatever its name.
		if (conn == null) return dbMgr.get(defaultConnName);
		return dbMgr.get(conn);

	} // EO getMongoClient


	/**
	 * Uses the default connection but the named database.
	 */
	public static MongoDatabase getDb(String dbName) throws NullPointerException {
		
		init();
		
		return getMongoClient().getDatabase(dbName);
	} // EO getDb


	public static MongoDatabase getDb() throws NullPointerException {
		
		init(); 

		// A null connection name selects the connection that init set up.
		return getDb(null, defaultDBName);
	} // EO getDb


	public static MongoDatabase getDb(String conn, String dbName) throws NullPointerException {

		init();
		
		return getMongoClient(conn).getDatabase(dbName);

	} // EO getDb


	public static MongoCollection<Document> getCollection(String collectionName) throws NullPointerException {

		init();

		// Stays null only when init threw before the database name was read.
		if (defaultDBName == null)
			throw new NullPointerException("Default DB name never been setup.. ");

		return getDb().getCollection(collectionName);

	} // EO getCollection


	public static MongoCollection<Document> getCollection(String dbName, String collectionName) throws NullPointerException {
		
		init();

		return getCollection(null, dbName, collectionName);

	} // EO getCollection


	public static MongoCollection<Document> getCollection(String conn, String dbName, String collectionName) throws NullPointerException {

		init();

		return getDb(conn, dbName).getCollection(collectionName);

	} // EO getCollection

	public static void insertOne(String collectionName, Document newDoc) throws NullPointerException {
		
		getCollection(collectionName).insertOne(newDoc);

		return;

	} // EO insertOne

	public static void insertMany(String collectionName, List<Document> docList) throws NullPointerException {
		
		getCollection(collectionName).insertMany(docList);

		return;

	} // EO insertMany

	public static void insertMany(String collectionName, List<Document> docList, InsertManyOptions opt) throws NullPointerException {

		getCollection(collectionName).insertMany(docList, opt);

		return;

	} // EO insertMany

	public static void deleteOne(String collectionName, Document query) throws NullPointerException {

		getCollection(collectionName).deleteOne(query);

		return;

	} // EO deleteOne

	public static void deleteMany(String collectionName, Document query) throws NullPointerException {

		getCollection(collectionName).deleteMany(query);

		return;

	} // EO deleteMany

	/**
	 * The fields of updateDoc are wrapped in $set, so only those fields change and the rest of the
	 * matched document is kept. The arguments come as update then query, the reverse of the
	 * driver's order.
	 */
	public static void updateOne(String collectionName, Document updateDoc, Document query) throws NullPointerException {

		getCollection(collectionName).updateOne(query, new Document("$set", updateDoc));

		return;

	} // EO updateOne

	public static void updateOne(String collectionName, Document updateDoc, Document query, UpdateOptions opt) throws NullPointerException {

		getCollection(collectionName).updateOne(query, new Document("$set", updateDoc), opt);

		return;

	} // EO updateOne


	public static void updateMany(String collectionName, Document updateDoc, Document query) throws NullPointerException {

		getCollection(collectionName).updateMany(query, new Document("$set", updateDoc));

		return;

	} // EO updateMany

	public static void updateMany(String collectionName, Document updateDoc, Document query, UpdateOptions opt) throws NullPointerException {

		getCollection(collectionName).updateMany(query, new Document("$set", updateDoc), opt);

		return;

	} // EO updateMany


	/**
	 * Only the first query is used; with none, the whole collection is listed. Each document is
	 * also printed through Utility.debug as it is read.
	 */
	public static List<Map<String, Object>> listOut(String collectionName, Document ... query) throws NullPointerException {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();


		FindIterable<Document> docItr; 

		if (query.length == 0) 
			docItr = getCollection(collectionName).find();

		else
			docItr = getCollection(collectionName).find(query[0]);

		for (MongoCursor<Document> itr = docItr.iterator(); itr.hasNext();) {
			Document doc = itr.next();
			System.out.println(Utility.debug(doc));
			list.add(doc);
		} // EO loop

		return list;

	} // EO listOut 


	public static FindIterable<Document> find(String collectionName, Document query) throws NullPointerException {

		return getCollection(collectionName).find(query);

	} // EO find 


	public static List<Map<String, Object>> findList(String collectionName, Document query) throws NullPointerException {

		return toList(getCollection(collectionName).find(query));

	} // EO findList 

	
	/**
	 * Reads the cursor to its end and holds every result in memory.
	 */
	public static List<Map<String, Object>> toList(FindIterable<Document> docItr) {
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		for (MongoCursor<Document> itr = docItr.iterator(); itr.hasNext();) {
			list.add(itr.next());
		} // EO loop

		return list;

	} // EO toList 
	
	
	/**
	 * Returns null when nothing matches.
	 */
	public static Map<String, Object> findFirstBy(String collectionName, Document query) throws NullPointerException {
		return  getCollection(collectionName).find(query).first();
	} // EO findFirstBy 
	

	/**
	 * Returns the removed document, or null when nothing matched.
	 */
	public static Map<String, Object> findOneAndDelete(String collectionName, Document query) throws NullPointerException {
		return getCollection(collectionName).findOneAndDelete(query);
	} // EO findOneAndDelete
	

	/**
	 * With the driver's default options, the document returned is the one from before replacement,
	 * so an upsert that inserts returns null.
	 */
	public static Map<String, Object> findOneAndReplace(String collectionName, Document query, Document replaceDoc, boolean upsert) throws NullPointerException {
		return getCollection(collectionName).findOneAndReplace(query, replaceDoc, 
				new FindOneAndReplaceOptions().upsert(upsert));
	} // EO findOneAndReplace


	public static Map<String, Object> findOneAndUpdate(String collectionName, Document query, 
			Document updateDoc, boolean upsert) throws NullPointerException {
		
		// As with findOneAndReplace, the pre-update document is returned, and null when an upsert
		// inserts; only the fields of updateDoc are set.
		return getCollection(collectionName).findOneAndUpdate(query, new Document("$set", updateDoc), 
			new FindOneAndUpdateOptions().upsert(upsert));

	} // EO findOneAndUpdate
	

} // EO MongoManager
