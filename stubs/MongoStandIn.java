// Stand-in for a MongoDB server, for trying the library where none can be had: starts the
// in-memory server of de.bwaldvogel:mongo-java-server on localhost, port 27017 unless the first
// argument gives another, and keeps it running until stopped. Its data is gone when it stops.
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {

	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 27017;
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("localhost", port);
		Runtime.getRuntime().addShutdownHook(new Thread(server::shutdownNow));
		System.out.println("MongoDB stand-in (in memory) on localhost:" + port + ", Ctrl+C stops it");
		Thread.currentThread().join();
	} // EO main

} // EO MongoStandIn
