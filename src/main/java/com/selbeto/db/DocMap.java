package com.selbeto.db;

import java.util.HashMap;
import java.util.Map;

import org.bson.Document;

@SuppressWarnings("serial")
public class DocMap extends HashMap<String, Object>{

	public DocMap() {
		super();
	} // EO Constructor
	
	

	public DocMap(int initialCapacity) {
		super(initialCapacity);
	} // EO Constructor
	

	public DocMap(Map<String, Object> m) {
		super(m);
	} // EO Constructor

	
	/**
	 * Copies every entry of the BSON document into this map. Nested documents and lists are added
	 * as they are, so they are shared with the source.
	 */
	public DocMap(Document d) {
		super.putAll(d);
	} // EO Constructor
	
	public DocMap(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
	} // EO Constructor
	
	public static void main(String[] args) {
	}

} // EO Class
