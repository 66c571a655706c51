/*
 * A single-method contract that turns a response string into an object. JsonParser implements it.
 */
package org.galnorix.http.d;

/**
 * 数据解析接口
 */
public interface Parser {
	

	public Object parse(String str);
}
