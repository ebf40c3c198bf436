/*
 * A lazily created singleton that turns HTTP response text into an object. It looks up a Parser
 * from the factory by parserType, cleans up the text, builds a JSONObject and hands it to that
 * parser. The HttpEntity overload reads the whole body into a string and then delegates to the
 * String overload. Empty input, an unknown parserType or any parse exception gives null, and
 * exceptions are only printed.
 */
package com.renmelin.toothin.parser.parsertool;

import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.parser.Parser;
import com.renmelin.toothin.parser.ParserTool;
import com.renmelin.toothin.util.UnicodeUtil;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JsonParserTool implements ParserTool{
	private static volatile JsonParserTool jsonPaserTool;
	public static JsonParserTool getJsonPaserTool(){
		if(jsonPaserTool==null){
			synchronized(JsonParserTool.class){
				if(jsonPaserTool==null)
					jsonPaserTool = new JsonParserTool();
			}
		}
		return jsonPaserTool;
	}
	private JsonParserTool(){}
	
	private final String KEY_DATA = "";
	public Object paserObj(String json,int parserType,YSHttpFactory factory) {
		Object obj = null;
		// Null or whitespace-only text returns null before the factory is ever asked for a parser.
		if (json == null || json.trim().toString().equals(""))
			return obj;
		Parser parser = factory.getParser(parserType);
		if (parser == null)
			return obj;
		try {
			JSONObject jsonObject = null;
			// A leading byte-order mark is removed, since the JSON parser would reject it. Because
			// this is an else-if, text that has a BOM and also outer quotes only loses the BOM.
			if(json!=null && json.startsWith("\ufeff")){
				json = json.substring(1);
			}else if(json.startsWith("\"") && json.endsWith("\"")){
				json = json.substring(1);
				json = json.substring(0,json.length()-1);
			}
			jsonObject = new JSONObject(UnicodeUtil.decodeUnicode(json));
			if(jsonObject==null) return obj;
			obj = parser.paser(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	private String isErr(JSONObject jsonObject) { // result不为0时表示请求数据失败，返回msg
		int status = jsonObject.optInt("result");
		if (status != 0) {
			return jsonObject.optString("msg", "");
		}
		return "";
	}

	private boolean isNull(JSONObject jsonObject) {
		String datastr = jsonObject.optString(KEY_DATA, null);
		if (datastr == null || datastr.equals("{}") || datastr.equals("[]")) {
			return true;
		}
		return false;
	}

	public Object paserObj(HttpEntity entity, int parserType, YSHttpFactory factory) {
		if (entity == null)
			return null;
		try {
			return paserObj(EntityUtils.toString(entity),parserType,factory);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
