/*
 * Builds a multipart upload and runs it the same way GetRequest.send does, but hands the task a
 * MultipartEntity instead of name-value pairs and always starts with call id 1. Text values become
 * UTF-8 string parts. Each files entry becomes a file part under its key, with the entry's value
 * used as the file path. The class keeps its own targetClass, separate from GetRequest's private
 * field, and only upload sets it.
 */
package org.galnorix.http.c;

import android.content.Context;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.HTTP;
import org.galnorix.http.HttpForAsyncTask;
import org.galnorix.http.RequestCallback;
import org.galnorix.http.RequestRunner;
import org.galnorix.http.b.DefaultCallback;
import org.galnorix.http.d.JsonParser;
import org.galnorix.http.d.Parser;

/**
 * 包含文件上传切入点
 */
public final class MultipartRequest extends GetRequest {

	@Override
	protected final int getMethod() {
		return 1;
	}
	
	private Class targetClass;
	
	/**
	 * 文件上传请求
	 * @param context 当前activity对象
	 * @param values K,V 集合
	 * @param files K,File集合
	 * @param target 请求结果所要解析的实体Class
	 * @param callback 回调
	 */
	public final void upload(Context context,Map values,Map files,Class target,RequestCallback callback){
		this.targetClass = target;
		String url = getUrl(context);
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
	    if(values != null){
		    Set<Entry<String, String>> set = values.entrySet();
		    for (Entry<String, String> entry : set) {
		    	StringBody body = null;
		    	// An entry that fails here, for example one with a null value whose toString
		    	// throws, is logged and skipped, so the remaining parts are still added.
		    	try {
					body = new StringBody(entry.getValue().toString(), Charset.forName(HTTP.UTF_8));
					entity.addPart(entry.getKey(), body);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	    }
	    
		if(files != null){
			Set<Entry<String, String>> set = files.entrySet();
		    for (Entry<String, String> entry : set) {
		    	// The value must be a path string, because the entry set is read as String
		    	// entries.
		    	File file = new File(entry.getValue());
			    FileBody bin = new FileBody(file);
				entity.addPart(entry.getKey(), bin);
			}
		}
		
		// The substituted callback and the parser are set up exactly as in GetRequest.send,
		// because upload does not go through send.
		if (callback == null) {
			callback = new DefaultCallback();
		}
		
		Parser parser = new JsonParser(targetClass);
		HttpForAsyncTask task = new HttpForAsyncTask(url, entity, callback);
		RequestRunner runner = new RequestRunner(context, task,callback, parser);

		// The literal 1 matches this class's getMethod, which the inherited send path would
		// otherwise pass on.
		runner.start(1);
	}
}
