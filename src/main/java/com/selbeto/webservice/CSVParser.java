/*
 * Reads a CSV file row by row with opencsv and returns each row as a map from the column names
 * given at construction to the trimmed cell values. The constructor opens the file and skips the
 * leading rows. getDataMap is then called until it returns null, and close releases the file.
 */
package com.selbeto.webservice;

import com.opencsv.CSVReader;

import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CSVParser {

  //--Privates-----------------------------------
  CSVReader reader = null;
  String[] colArr = null;
  
  //--Conctructors-------------------------------
  public CSVParser( String fileName, String[] columnArr, int startLineNo) {
  	
  	colArr = columnArr;
  	
		// Errors opening the file are printed here. The reader then stays null, and getDataMap
		// throws IOException from the first call.
		try {
			reader = new CSVReader(new FileReader(fileName));

	  	if (startLineNo > 0) {
	  		int x = 0;
	  		// Skips up to startLineNo rows, e.g. 1 to step over a header row, and stops early if
	  		// the file ends first.
	  		while (x < startLineNo && reader.readNext() != null) {
	  			x++;
	  		}
	  		
	  		if (x < startLineNo)
	  			System.out.println("Invalid startLineNo, File contains less line..!");
	  		
	  	} // EO if;
	  	
		} catch (Exception e) {
			e.printStackTrace();
		} // EO catch
  	
  } // EO Constructor
  

  public Map<String, String> getDataMap() throws IOException {
  	
  	if (reader == null)
  		throw new IOException("CSV file could not be opened");
  	
  	String nextLine[] = reader.readNext(); 
  	
  	if (nextLine == null)
  		return null;
  
  	Map<String,String> data = new HashMap<String,String>();
  	
  	// Cells beyond the column names are dropped. Columns beyond the row's cells are left out of
  	// the map, so get returns null for them.
  	for( int i = 0; (i < nextLine.length && i < colArr.length) ;i++) {
  		data.put(colArr[i], nextLine[i].trim());
  	} // EO loop;
  	
  	return data;
  	
	} // EO getDataMap


  public void close() {
    try {
      // Exceptions are swallowed, including the one from a null reader after a failed open.
      reader.close();
    } catch (Exception e) {} // EO catch;
  } // EO close


  private static boolean isNV (Object s) {
  	if (s == null)
  		return true;
  	
  	// Only String values are expected; any other type throws ClassCastException.
  	if (((String)s).length() <= 0)
  		return true;
  	
  	return false;
  } // EO isNV

  
  public static void main2(String[] args) {
  	
  	String fileName = "/Users/someuser/Documents/workspace/project/instance/userList.csv";
  	int startLineNo = 0;

  	Map<String, String> data = null;
  	
  	try {
  		
  		CSVParser fp = new CSVParser(fileName, ("NO,NIK,NAMA PERSONIL,INSTANSI,BANK CABANG,NIP,STATUS,JABATAN,PROPINSI,K"
  				+ "ABUPATEN,KECAMATAN,login_id,user_id,password").split(","), startLineNo);
  		
  		int i = 1;
  		
    	do {
    		
        data = fp.getDataMap();
      	
        System.out.println(i + " " + isNV(data.get("login_id"))+":"+isNV(data.get("user_id"))+":"+isNV(data.get("password")));
      	
    	} while ( ((data != null) && (i++ < 20)));
    	
  	} catch (Exception e) {

  	}
  	
  	
  	
  } // EO main2
  
  
  public static void main(String[] args) {
  	
  	long x = Long.parseLong("1440729658466");
  	long n = System.currentTimeMillis();
  	
  	// 660 days in milliseconds, i.e. 57,024,000,000. The last line prints whether x lies within
  	// that span before now.
  	long v = 660L * 24 * 60 * 60 * 1000; 
  			
  	System.out.println(n + ":" + (n-x) + "  |  " + v);
  	
  	System.out.println(x > (n - v));
  	
  } // EO main
  
  
  
} // EO Class
