// Stand-in for the B4A runtime's JSONParser and JSONGenerator over Android's org.json: objects come back
// as Map.MyMap, arrays as java.util.List.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * JSONGenerator here builds only from a Map and has no ToPrettyString or Initialize2, both of
 * which B4A's JSONGenerator offers.
 */
public class JSONParser {
	private String text;

	public void Initialize(String text) {
		this.text = text;
	}

	public List NextArray() throws JSONException {
		List l = new List();
		l.setObject((java.util.List<Object>) convert(new JSONTokener(text).nextValue()));
		return l;
	}

	public Map NextObject() throws JSONException {
		Map m = new Map();
		m.setObject((Map.MyMap) convert(new JSONTokener(text).nextValue()));
		return m;
	}

	private static Object convert(Object o) throws JSONException {
		if (o instanceof JSONObject) {
			JSONObject jo = (JSONObject) o;
			Map.MyMap m = new Map.MyMap();
			for (Iterator<String> keys = jo.keys(); keys.hasNext();) {
				String k = keys.next();
				m.put(k, convert(jo.get(k)));
			}
			return m;
		}
		if (o instanceof JSONArray) {
			JSONArray ja = (JSONArray) o;
			ArrayList<Object> l = new ArrayList<Object>();
			for (int i = 0; i < ja.length(); i++)
				l.add(convert(ja.get(i)));
			return l;
		}
		return o == JSONObject.NULL ? null : o;
	}

	public static class JSONGenerator {
		private JSONObject json;

		public void Initialize(Map map) {
			json = new JSONObject(map.getObject());
		}

		public String ToString() {
			return json.toString();
		}
	}
}
