/*
 * Round-trips a sample record from a JSON string to XML and back to a JSONObject, printing each
 * stage to standard output.
 */
package org.json.test;

import com.selbeto.webservice.Utility;

import org.json.JSONObject;
import org.json.XML;

public class Tester {

	public static void main(String[] args) {
		// JSON string to XML
		String jsonStr = "{response_message:'success', response_code:'00', ektp:{TMPT_LHR:'SURABAYA', EKTP_STATUS:'BELUM REKAM', NO_KK:'0000000000000000', STATUS_KAWIN:'BELUM KAWIN', NIK:'00000000000000', NAMA_LGKP:'CONTOH PENDUDUK', AGAMA:'ISLAM', TGL_LHR:'1990-01-01', JENIS_KLMIN:'LAKI-LAKI', TGL_KWN:'null'}}";
		System.out
				.println(jsonStr);
		
		// The lenient org.json parser accepts the literal's unquoted keys and single-quoted
		// values.
		JSONObject json = new JSONObject(jsonStr);
		// With no tag name given, each top-level key becomes its own element, with no single root
		// element around them.
		String xml = XML.toString(json);
		System.out.println(xml);

		// XML string back to JSON
		JSONObject js2 = XML.toJSONObject(xml);
		System.out.println(Utility.debug(js2));
		
		
	}

}
