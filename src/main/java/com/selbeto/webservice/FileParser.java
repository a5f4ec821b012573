/*
 * Reads a text file line by line through one BufferedReader and returns each line raw, split into
 * trimmed fields by StreamParser.smartSplit, or as a map built by a StreamParser. Every getter
 * reads forward from the current position, so line numbers and prefix searches count from where
 * the previous call stopped, not from the start of the file. getData uses the separator and
 * getDataMap uses the parser. Constructors that take a parser keep the default separator.
 */
package com.selbeto.webservice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

public class FileParser {
  
  //--Privates-----------------------------------
  BufferedReader br;
  StreamParser parser = null;
  /**
   * A regex, passed on to smartSplit as it is; the default matches a literal pipe.
   */
  String separator = "\\|";

  //--Conctructors-------------------------------
  public FileParser(File f, String separator) throws FileNotFoundException, IOException {
  	
  	if (! f.exists()) throw new FileNotFoundException();
  	
  	br = new BufferedReader(new FileReader(f));
    
    if (br.ready()) br.mark(0);
    
    this.separator = separator;
    
  } // EO Constructor 

  
  public FileParser(File f, String separator, int dataStartLineNo) throws FileNotFoundException, IOException {
  	
  	if (! f.exists()) throw new FileNotFoundException();
  	
  	br = new BufferedReader(new FileReader(f));
    
    // Lines are skipped only when the reader reports input ready, so nothing is read from an empty
    // file.
    if (br.ready()) {
    	
    	if(dataStartLineNo > 0) {
    		
    		for (int i = 0; i < dataStartLineNo; i++)
    			br.readLine();
    		
    	} // EO if
    	
    	br.mark(0);
    	
    } // EO if
    
    this.separator = separator;
  	
  } // EO Constructor 

  
  public FileParser(File f, StreamParser parser) throws FileNotFoundException, IOException {
    	
    if (! f.exists()) throw new FileNotFoundException();
    	
    br = new BufferedReader(new FileReader(f));
        
    if (br.ready()) br.mark(0);
        
    this.parser = parser;
    
	} // EO Constructor

  
  public FileParser(File f, StreamParser parser, int dataStartLineNo) throws FileNotFoundException, IOException {
  	
  	if (! f.exists()) throw new FileNotFoundException();
        
    br = new BufferedReader(new FileReader(f));
        
    if (br.ready()) {
    	
    	if(dataStartLineNo > 0) {
    		
    		for (int i = 0; i < dataStartLineNo; i++)
    			br.readLine();
    		
    	} // EO if
    	
    	br.mark(0);
    	
    } // EO if
        
    this.parser = parser;
     	
  } // EO Constructor

  
  public void setParser(StreamParser parser) {
  	this.parser = parser;
  } // EO setParser
  
  
  public String getLine(int lineNo) throws IOException {
  	// lineNo counts from the current position: getLine(3) discards two lines and returns the
  	// third, and 1 or less returns the next line. Returns null past the end of the file.
  	for (int i = 0; i < lineNo - 1; i++)
  		br.readLine();
  	return br.readLine();
  } // EO getLine
  
  
  public String getLine(String prefix) throws IOException {
  	
  	String line;
  	
  	// Lines that do not start with the prefix are consumed. The first match is returned, or null
  	// if the file ends first.
  	do {
  		line = br.readLine();
  	} while (line != null && !line.startsWith(prefix));
  	
  	return line;
  	
  } // EO getLine
  
  
  public String getLine() throws IOException {
  	return br.readLine();
  } // EO getLine
  
  
  public Map<String,String> getDataMap(int lineNo) throws IOException {
  	
  	// Without a parser, the map getters return null and read nothing.
  	if (parser == null)
  		return null;
  	
  	// parseLine returns null for a null line, so the end of the file yields null.
  	return parser.parseLine(getLine(lineNo));
  	
	} // EO getDataMap
  
  
  public Map<String,String> getDataMap(String prefix) throws IOException {
    
  	if (parser == null)
  		return null;
  	
  	return parser.parseLine(getLine(prefix));
  	
  } // EO getDataMap
  
  
  public Map<String,String> getDataMap() throws IOException {
  	
  	if (parser == null)
  		return null;
  	
  	return parser.parseLine(getLine());
  	
	} // EO getDataMap
  
  
  public String[] getData(int lineNo) throws IOException {
  	// smartSplit returns an empty array for a null or empty line, so the end of the file gives an
  	// empty array, not null.
  	return StreamParser.smartSplit(getLine(lineNo), separator);
	} // EO getData
  
  
  public String[] getData(String prefix) throws IOException {
  	return StreamParser.smartSplit(getLine(prefix), separator);
  } // EO getData
  
  
  public String[] getData() throws IOException {
  	return StreamParser.smartSplit(getLine(), separator);
	} // EO getData
  
  
  public void close() {
    try {
    	// Clears the parser and separator before closing the reader; errors on close are
    	// swallowed.
    	this.parser = null;
    	this.separator = null;
      br.close();
    } catch (Exception e) {} // EO catch;
  } // EO close
  
  
} // EO Class
