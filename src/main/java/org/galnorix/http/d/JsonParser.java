/*
 * Turns JSON text into an object of the class given at construction, using fastjson.
 */
package org.galnorix.http.d;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * JSON解析器
 */
public final class JsonParser implements Parser {

	Class type = null;
	
	public JsonParser(Class target){
		this.type = target;
	}
	
	@Override
	public final Object parse(String js){
		// Calling type.toString() here means a null target class fails before parsing.
		Log.i(this.getClass().toString(), this.getClass().toString()+"--"+type.toString());
		Object resp = JSON.parseObject(js, type);
		return resp;
	}
}
