package org.galnorix.http.c;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.galnorix.baby.R;
import org.galnorix.http.RequestCallback;
import org.galnorix.http.SessionManager;

/**
 * 请求方法切入点
 */
public abstract class BaseRequest {
	
	/**
	 * 发送请求
	 * @param context 当前activity对象
	 * @param data 数据
	 * @param callback 回调处理
	 */
	protected final void sendRequest(Context context,Map data,RequestCallback callback){
		// The URL is built before the data, so it is needed even when data is null.
		String url = getUrl(context);
		
		List<NameValuePair> values = null;
		// With null data the list stays null and send receives null, not an empty list.
		if(data != null){
			values = new ArrayList<NameValuePair>();
			Set<Entry<String, Object>> set = data.entrySet();
			for(Entry<String, Object> entry : set){
				String key = entry.getKey();
				Object val = entry.getValue();
				// Null or empty keys are skipped; null values become "" so the key is still sent.
				if (key == null || "".equals(key)) {
					continue;
				}
				NameValuePair pair = new BasicNameValuePair(key,
						val == null ? "" : val.toString());
				values.add(pair);
			}
		}
		
		send(context,url,values, getMethod(), callback);
	}
	
	public static String getUrl(Context context){
		
		// The server's address is put in front of the API path; e.g. "http://host" and "/x" give
		// "http://host/x".
		String serverAddress = SessionManager.getServerAddress();
		String base_url = context.getString(R.string.base_url);
		
		return serverAddress + base_url;
	}
	
	/**
	 * 根据具体实例类，创建不同的请求方法
	 * @param context 当前activity对象
	 * @param url 请求地址
	 * @param nameValuePairs 请求数据
	 * @param method 请求方法
	 * @param callback 回调
	 */
	protected abstract void send(Context context, String url,
			List<NameValuePair> nameValuePairs, int method,RequestCallback callback);
	
	/**
	 * 请求方法
	 */
	protected abstract int getMethod();
	
}
