// The README's example: reads a pipe-separated file whose first line names the columns, stores
// each row in a collection of MongoManager's default connection and lists them back.
// Arguments: the file, then the collection name.
import com.selbeto.db.MongoManager;
import com.selbeto.webservice.FileParser;
import com.selbeto.webservice.StreamParser;

import java.io.File;
import java.util.Map;

import org.bson.Document;

public class Example {

	public static void main(String[] args) throws Exception {
		FileParser fp = new FileParser(new File(args[0]), "\\|");
		// The first line names the columns, so it must reach the StreamParser before any row is
		// read. getDataMap then keys each row by those names and gives null at the end.
		fp.setParser(new StreamParser(fp.getLine(), "\\|"));

		Map<String, String> row;
		while ((row = fp.getDataMap()) != null) {
			Document doc = new Document();
			doc.putAll(row);
			MongoManager.insertOne(args[1], doc);
		} // EO loop
		fp.close();

		System.out.println("Stored " + MongoManager.listOut(args[1]).size() + " documents in " + args[1]);
	} // EO main

} // EO Example
