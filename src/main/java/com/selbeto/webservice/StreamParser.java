package com.selbeto.webservice;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Maps a line to column values. It works either by a separator regex or by fixed-width end
 * offsets.
 */
@SuppressWarnings("rawtypes")
public class StreamParser {

  //--Privates-----------------------------------
  String separator = null;
  String[] colArr = null;
  int[] colLen = null;

  //--Conctructors-------------------------------
  public StreamParser(String[] colArr, int[] colLen) {
    
  	int len = colArr.length;
  	
  	// On a length mismatch, both arrays are cut to the shorter length. For example, 5 names with 3
  	// lengths keeps 3 of each.
  	if (len != colLen.length) {
  		
  		System.out.println("Invalid column number configuration !, Will take shorthest one !");
  		if (len > colLen.length)
  			len = colLen.length;
  		
  	} // EO if;
        
    this.colArr = truncStringArr(colArr, len);
    this.colLen = truncIntArr(colLen, len);
    
  } // EO Constructor
  
  
  public StreamParser(String columnLine, String separator) {
  	this.separator = separator;
    colArr = smartSplit(columnLine, separator);
  } // EO Constructor

  
  
  /**
   * separator is a regex, so a literal pipe must be passed as "\\|". A null or empty line yields
   * an empty array.
   */
  public static String[] smartSplit(String line, String separator) {
  	
  	if (line != null && line.length() > 0) {
  		
  		String[] result;
  		
  		// pad empty fields so consecutive separators still yield entries
    	if (line.matches(".*" + separator + separator + ".*")) {
    		// Adds a space after every separator. This keeps the empty fields between doubled
    		// separators from being lost, trailing ones too, since each now holds a space; trim then
    		// turns them into "". So "a|b||" gives a, b, "" and "".
    		line = line.replaceAll(separator, separator + " ");
    		result = line.split(separator);
    		
    	} else { 
        result = line.split(separator);	
      } // EO else;
      
      for (int i = 0; i < result.length; i++) {
      	result[i] = result[i].trim();
      }
      
      return result;
      
    } else
    	return new String[]{}; 
    
		
  } // EO smartSplit
  
  
  private String[] truncStringArr(String[] arr, int len) {
  	
  	if (arr == null) return null;
  	
  	if (arr.length > len) {
  		
  		String[] result = new String[len];
  		for (int i = 0; i < len; i++) 
  			result[i] = arr[i];
  		
  		return result;
  		
  	} else
  		return arr;
  	
  } // EO truncStringArr
  
  
  private int[] truncIntArr(int[] arr, int len) {
  	
  	if (arr == null) return null;
  	
  	if (arr.length > len) {
  		
  		int[] result = new int[len];
  		for (int i = 0; i < len; i++) 
  			result[i] = arr[i];
  		
  		return result;
  		
  	} else
  		return arr;
  	
  } // EO truncIntArr
  
  
  private List<String> arrayToList(String[] arr) {
  	List<String> result = new LinkedList<String>();
  	if (arr != null && arr.length > 0) {
  		for (int i = 0; i < arr.length; i++)
  			result.add(arr[i]);
  	} else
  		return result;
  	
  	return result;
  } // EO array ToList
  
  
  public Map<String, String> parseLine(String line) {
  	
  	if (line == null) return null;
  	
  	Map<String, String> result = new HashMap<String, String>();

  	if (separator != null) {
  		
  		// A single pass only pads alternate gaps in a run. For example, "a|||b" becomes "a| ||
  		// |b", and its split, after trimming, yields a, "", "", b.
  		line = line.replaceAll(separator+separator, separator+" "+separator);
  		String val[] = line.split(separator);
  		
  		// Fields beyond the configured columns are ignored.
  		int len = val.length > colArr.length ? colArr.length : val.length;
  		for (int i = 0; i < len; i++) {
        result.put(colArr[i], val[i].trim());
  		} // EO loop
  		
  		return result;
  		
  	} // EO if
  	
  	// fixed-width mode: colLen holds the end offset of each column
  	int st = 0;
  	int end = 0;
  	
    String[] val = new String[colArr.length];
    
  	// Each colLen entry is an absolute end offset. The next column starts one character after it,
  	// so one delimiter character is assumed between columns. Stops once the line runs out, and a
  	// column whose end passes the line length is put as null.
  	for(int i=0; i < colLen.length && st < line.length(); i++) {
  		
  		end = colLen[i];
  		if (end <= line.length())
  			val[i] = line.substring(st, end).trim();
  		  		
  		result.put(colArr[i], val[i]);
  		
  		st = end + 1;
  		
  	} // EO for loop
  	
  	return result;
  	
	} // EO parseLine
  
  
  public static void main(String[] args) {
    
  	String data  = "0|1|2||||3|4|5|6|7|8|9|||";
  	
  	String[] dArr = smartSplit(data, "\\|");
  	
  	System.out.println("Split length=" + dArr.length);
  	
  	for (int i = 0; i < dArr.length; i++) 
  		System.out.println("data["+i+"]=["+dArr[i]+"]");
  	
  	
  	Map<Object, Object> result = new HashMap<Object, Object>();
  	
  	result.put("id", 10);
  	result.put("content", "hello Boss..!");
  	List<Object> l = new LinkedList<Object>();
  	result.put("list", l);
  	
  	l.add("man");
  	l.add("woman");
  	l.add("boy");
  	l.add("girl");
  	
  	System.out.println(Utility.debug(result));
    
  } // EO main
  
} // EO Class
