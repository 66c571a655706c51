/*
 * Sends a request whose JSON result is parsed into a given class. request stores the target class
 * and goes through BaseRequest.sendRequest, which builds the URL and the form pairs and then calls
 * send. send substitutes a DefaultCallback when none is given, wires a JsonParser, a task and a
 * RequestRunner, and starts the runner with getMethod's value.
 */
package org.galnorix.http.c;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.galnorix.http.HttpForAsyncTask;
import org.galnorix.http.RequestCallback;
import org.galnorix.http.RequestRunner;
import org.galnorix.http.b.DefaultCallback;
import org.galnorix.http.d.JsonParser;
import org.galnorix.http.d.Parser;

/**
 * 普通请求切入点
 */
public class GetRequest extends BaseRequest {
	
	private Class targetClass;

	@Override
	protected int getMethod() {
		// This value reaches the task as the call id through runner.start, and MultipartRequest
		// returns 1 instead.
		return 0;
	}
	@Override
	protected final void send(Context context, String url,
			List<NameValuePair> nameValuePairs, int method, RequestCallback callback) {
		//默认callback
		if(callback == null){
			callback = new DefaultCallback();
	    }
		
		//创建解析器
		Parser parser = new JsonParser(targetClass);
		HttpForAsyncTask task = new HttpForAsyncTask(url, nameValuePairs, callback);
		RequestRunner runner = new RequestRunner(context, task,callback,parser);
		
		runner.start(method);
	}
	
	public final void request(Context context,Map data,Class target,RequestCallback callback){
		// This must be set before sendRequest, because send reads it when it builds the parser.
		this.targetClass = target;
		sendRequest(context, data, callback);
	}
}
