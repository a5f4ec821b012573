/*
 * Debugging and conversion helpers for object graphs. debug renders lists, maps and scalars as
 * indented JSON-like text; it recurses with a depth that sets the indentation and first turns
 * objects from packages matching traceRegex into a map of their getter results. simplify turns
 * beans, collections, maps and XML calendars into plain lists, maps and values that the MongoDB
 * driver's JSON.serialize can write, and stringify and printSimplify wrap it. printJSON and
 * printXml re-indent an already serialized string by splitting it at brackets or between tags.
 */
package com.selbeto.webservice;

import com.mongodb.util.JSON;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

@SuppressWarnings("unchecked")
public class Utility {
	
  public static String debug(Object o) {
  	return debug(o, 0);
  } // EO debug
  
  /**
   * Matches package names containing a word that starts with tempuri, simas, com or bpc, e.g.
   * com.selbeto.db.
   */
  static String traceRegex = ".*(\\btempuri|\\bsimas|\\bcom|\\bbpc).*";
  
  public static String debug(Object o, int oidx) {
  	
  	String spacer = "                                             ";
  	
  	if (o == null) return "null";
  	 
  	// This is checked before the List and Map cases, so even a map class from a matching package
  	// is shown through its getters.
  	if (o.getClass().getPackageName().matches(traceRegex)) {
  		return debug(traceAsMap(o));
  	} // EO if
  	
		if (o instanceof List<?>) {
  		
  		StringBuffer buff = new StringBuffer("[\r\n");
  		int idx = oidx + 1;
  		for (Iterator<?> iterator = ((List<?>)o).iterator(); iterator.hasNext();) {
  			// Indentation is two spaces per depth level, cut from spacer, so nesting deeper than
  			// half the spacer's length throws StringIndexOutOfBoundsException.
  			buff.append(spacer.substring(0, idx * 2) + 
  					debug(iterator.next(), idx));
  			if (iterator.hasNext()) 
  				buff.append(",\r\n");
  		} // EO loop
  		return buff.toString() + "\r\n" + spacer.substring(0, oidx * 2) + "]";
  		
  	} // EO if List
		
  	
  	if (o instanceof Map<?, ?>) {

  		int idx = oidx + 1;
  		
  		StringBuffer buff = new StringBuffer("{\r\n");
  		Map<?,?> m = (Map<?, ?>)o;
  		for (Iterator<?> iterator = m.keySet().iterator(); iterator.hasNext();) {
  			Object key = iterator.next();
  			// Keys are rendered at depth 0, and values one level deeper than the map.
  			buff.append(spacer.substring(0, idx * 2) + debug(key) + " : " + 
  					debug(m.get(key), idx) + (iterator.hasNext() ? ",\r\n" : "\r\n"));
  		} // EO loop
  		return buff.toString() + spacer.substring(0, oidx * 2) + "}";
  		
  	} // EO if
  	
		
  	if (o == null) return "NULL";
  	
		if (o instanceof Integer)
  		return "" + ((Integer)o).intValue();
  	
		if (o instanceof Long)
  		return "" + ((Long)o).longValue();

		
  	// Any other value is quoted via toString, so strings, doubles and booleans all appear in
  	// quotes.
  	return "\"" + o.toString() + "\"";
		
  } // EO debug
  
  
  @SuppressWarnings("rawtypes")
	private static Object traceAsMap(Object o) {
  	
  	Map<String, Object> map = new HashMap<String, Object>();
  	// getMethods lists public methods, inherited ones included, so getClass is invoked too.
  	Method[] mArr = o.getClass().getMethods();
  	for(int i = 0; i < mArr.length; i++) {
  		
  		if (mArr[i].getName().startsWith("get")) {
  			
  	  	try {
  	  		// Getters that need arguments make invoke throw; the error is printed with the
  	  		// parameter types and the loop goes on. A null result is stored as a single space.
  	  		map.put(mArr[i].getName(), toString(mArr[i].invoke(o)));
  	  	} catch (Exception ex) {
  	  		System.out.println(mArr[i].getName()+"("+printClasses(mArr[i].getParameterTypes())+")");
  	  		ex.printStackTrace();
  	  	} // EO catch
  			
  		} // EO if
  		
  	} // EO loop
  	
  	return map;
  	
  } // EO traceAsMap
  
  
  private static String toString(Object o) {
  	if (o == null) return " ";
  	return o.toString();
  } // EO toString
  
  
  @SuppressWarnings("rawtypes")
  private static String printClasses(Class[] cls) {
  	StringBuffer b = new StringBuffer();
  	for (int i = 0; i < cls.length; i++) {
  		if (i > 0) b.append(",");
  		b.append(cls[i].getName());
  	} // EO loop
  	return b.toString();
  	
  } // EO printClasses
  
  
  public static void printJSON(String j) {
  	// Puts a pipe after each opening bracket and comma and before each closing bracket, then
  	// splits on pipes: "{a:1,b:[2]}" gives "{", "a:1,", "b:[", "2", "]", "}". Depth drops before a
  	// closing line is printed and rises after an opening one. A pipe already in the input also
  	// splits the text.
  	String x = j.replaceAll("\\{", "{|").replaceAll("\\[", "[|").replaceAll("\\}", "|}").replaceAll("\\]", "|]").
  			replaceAll("\\,", ",|");
  	String[] arr = x.split("\\|");
  	String temp = null;
  	String spacer = "                                         ";
  	
  	int idx = 0;
  	
  	for (int i = 0; i < arr.length; i++) {
  		
  		temp = arr[i].trim();
  		if (temp.contains("}") || temp.contains("]")) idx--;
  		System.out.println(spacer.substring(0, idx * 2) + temp);
  		if (temp.contains("{") || temp.contains("[")) idx++;
  		
  	} // EO loop
  	
  	
  } // EO printJSON
	
  
  public static void printXml(String j) {
  	
  	// Breaks only between adjacent tags: "<a><b>x</b></a>" gives "<a>", "<b>x</b>", "</a>". A
  	// closing tag dedents before it is printed. A line indents the lines after it unless it holds
  	// a closing tag, is a "<?" declaration or ends with "/>".
  	String x = j.replaceAll("\\>\\<", ">|<");
  	String[] arr = x.split("\\|");
  	String temp = null;
  	String spacer = "                                                                                 ";
  	
  	int idx = 0;
  	
  	for (int i = 0; i < arr.length; i++) {
  		
  		temp = arr[i].trim();
  		if (temp.startsWith("</")) idx--;
  		System.out.println(spacer.substring(0, idx * 2) + temp);
  		if (!temp.contains("</") && !temp.startsWith("<?") && !temp.endsWith("/>")) idx++;
  		
  	} // EO loop
  	
  } // EO printXml
  
  
  public static void main(String[] args) {
    
  	try {
  		
    	List ls = new LinkedList();
    	ls.add("Test");
    	ls.add("ddd");
    	
    	Map obj = new HashMap();
    	obj.put(2, 555L);
    	obj.put("coba", ls);
    	
    	System.out.println(JSON.serialize(obj));
    	
    	
    	System.out.println("---------------");
  		
  	} catch (Exception e) {
  		
  		e.printStackTrace();
  		
  	}
  	
  } // EO main
  
  
  public static void printDebug(Object o) {
  	printDebug(o, null);
  } // EO printDebug
  
  
  public static void printDebug(Object o, PrintWriter pw) {
  	if (pw != null)
  		pw.print(debug(o));
  	else
  		System.out.println(debug(o));
  } // EO printDebug
  
  
  public static void printSimplify(Object o) {
  	printSimplify(o, null);
  } // EO printSimplify
  
  
  public static void printSimplify(Object o, PrintWriter pw) {
  	
  	try {
    	if (pw != null)
    		pw.print(JSON.serialize(simplify(o)));
    	else
    		System.out.println(JSON.serialize(simplify(o)));
  	} catch (Exception e) {
  		
  		e.printStackTrace();
  		
  	} // EO catch;
  	
  } // EO printSimplify
  
  
  public static String stringify(Object o) throws Exception {
  	
  	return JSON.serialize(simplify(o));
  	
  } // EO stringify
  
  
  @SuppressWarnings("rawtypes")
	public static Object simplify(Object o) throws Exception {
  	
  	if (o == null) return null;
  	
		// Any collection, sets included, becomes a LinkedList of simplified elements.
		if (o instanceof Collection<?>) {
  		
  		List<Object> rList = new LinkedList<Object>();
  		
  		for (Iterator<?> iterator = ((Collection<?>)o).iterator(); iterator.hasNext();) {
  			rList.add(simplify(iterator.next()));
  			
  		} // EO loop
  		
  		return rList;
  		
  	} // EO if List
		
	
  	// The map case and the getter case below both fill this same map.
  	Map<Object, Object> rMap = new HashMap<Object, Object>();
  	
  	if (o instanceof Map<?, ?>) {

  		Map<?, ?> m = (Map<?, ?>)o;
  		
  		for (Iterator<?> iterator = m.keySet().iterator(); iterator.hasNext();) {
  			
  			Object key = iterator.next();
  			rMap.put(simplify(key), simplify(m.get(key)));
  			
  		} // EO loop
  		
  		return rMap;
  		
  	} // EO if
  	
  	if (o instanceof XMLGregorianCalendar) {
  		
  		return xmlCaltoDate((XMLGregorianCalendar)o);
  		
  	} // EO if  
  	
  	
  	String cname = o.getClass().getTypeName();
  	
  	// Types whose name starts with java, such as String, Integer or Date, are returned unchanged.
  	if (cname.startsWith("java")) {
  		return o;
  	} // EO if; 

  	
  	Method[] mArr = o.getClass().getMethods();
  	boolean found = false;
  	
  	for(int i = 0; i < mArr.length; i++) {
  		
  		// Takes public no-argument getters except getClass, and strips each name to a property
  		// key, e.g. getFirstName to firstName.
  		if (mArr[i].getName().startsWith("get") && 
  				(!mArr[i].getName().endsWith("Class")) &&
  				mArr[i].getParameterTypes().length == 0) {
  		
  	  	try {
  	  		found = true;
  	  		Object k = strip(mArr[i].getName());
  	  		// The first getter to produce a key wins, so a later getter with the same key is not
  	  		// invoked.
  	  		if (!rMap.containsKey(k)) {
  	  			Object v = simplify(mArr[i].invoke(o));
  	    		rMap.put(k, v);
  	    		
  	  		} // EO if
  	  		
  	  	} catch (Exception ex) {
  	  		System.out.println(mArr[i].getName()+"("+printClasses(mArr[i].getParameterTypes())+")");
  	  		ex.printStackTrace();
  	  	} // EO catch
  			
  		} // EO if
  		
  	} // EO loop
  	
  	// Objects with no qualifying getter fall back to their toString.
  	if (found) {
  		return rMap;
  		
  	} else
  		return o.toString();
  	
  } // EO simplify
  

  public static Date xmlCaltoDate(XMLGregorianCalendar xcal) {
    return xcal.toGregorianCalendar().getTime();
  } // EO xmlCaltoDate
  
  
  private static String strip(String mname) {
  	// The name must start with "get" and have a fourth character; a bare "get" throws.
  	return mname.substring(3,4).toLowerCase() + mname.substring(4);
  } // EO strip
  
  
} // EO Utility
