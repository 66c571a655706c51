/*
 * Owns one shared Apache HttpClient, built once in the static initializer with timeouts, a
 * 15-connection pool, http and https schemes and request and response interceptors. It exposes
 * three blocking calls, for GET, form POST and multipart POST. Each sets the URI on a request
 * object the caller supplies, so the caller can abort it, and returns the response entity unread;
 * the caller must consume or close its content so the pooled connection returns to the manager.
 */
package org.galnorix.http;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpClientHelper {

	private static AbstractHttpClient client;

	static {
		HttpParams params = new BasicHttpParams();

		//设置使用HTTP/1.1协议
		//HttpProtocolParams中定义了HTTP协议中需要的版本号、字符集等参数
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params,"UTF-8");
		//超时设置，向连接池请求超时1秒，超过1秒抛出ConnectionPoolTimeoutException
		ConnManagerParams.setTimeout(params,1000);

		//设置连接超时和读取超时时间
		HttpConnectionParams.setConnectionTimeout(params,30000);
		HttpConnectionParams.setSoTimeout(params,30000);

		//设置最大连接个数
		ConnManagerParams.setMaxTotalConnections(params, 15);

		//设置常用的HTTP和HTTPS协议端口
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		
		SSLSocketFactory sslSocketFactory;
		try {
			// This unloaded key store goes only to the superclass constructor;
			// SystemTrustSocketFactory builds its own TLS context.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			sslSocketFactory = new SystemTrustSocketFactory(trustStore);
			// Strict hostname checking is enforced by SystemTrustSocketFactory in its layered
			// createSocket.
			sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		//使用线程安全的连接管理器来创建HttpClient
		ClientConnectionManager connMgr = new ThreadSafeClientConnManager(params, schemeRegistry);
		client = new DefaultHttpClient(connMgr,params);
		//添加请求拦截器
		client.addRequestInterceptor(new RequestInterceptor());
		//添加返回拦截器
		client.addResponseInterceptor(new ResponseInterceptor());
	}

	/**
	 * Appends params as a URL-encoded query and executes a GET; e.g. a=1 and b="x y" give
	 * url?a=1&b=x+y, since URLEncoder turns a space into +. A null or empty list leaves the url
	 * untouched.
	 */
	public static HttpEntity executeGet(String url,List<NameValuePair> params,
			HttpGet httpGet) throws IOException {
		
		//GET添加参数
		if(params != null && params.size() > 0){
			NameValuePair p = params.get(0);
			String param = URLEncoder.encode(p.getName(), "UTF-8") + "=" + URLEncoder.encode(p.getValue(), "UTF-8");
			for(int i = 1 ; i < params.size() ; i++){
				NameValuePair p2 = params.get(i);
				param += "&" + URLEncoder.encode(p2.getName(), "UTF-8") + "=" + URLEncoder.encode(p2.getValue(), "UTF-8");
			}
			url += "?" + param;
		}
		
		// URI.create throws IllegalArgumentException for a malformed url before any connection is
		// made.
		URI uri = URI.create(url);

		httpGet.setURI(uri);
		// Blocks until the response headers arrive or a 30-second timeout expires; aborting the
		// request from another thread ends the wait.
		HttpResponse response = client.execute(httpGet);
		HttpEntity entity = response.getEntity();
		
		return entity;
	}

	/**
	 * Sends params as a UTF-8 application/x-www-form-urlencoded body; with a null or empty list
	 * the POST has no body.
	 */
	public static HttpEntity executePost(String url,List<NameValuePair> params,
			HttpPost httpPost) throws IOException {
		URI uri = URI.create(url);

		httpPost.setURI(uri);
		if(params != null && params.size() > 0){
			httpPost.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
		}
		HttpResponse response = client.execute(httpPost);
		HttpEntity entity = response.getEntity();
		
		return entity;
	}
	
	/**
	 * Posts a prepared multipart body; a null entity sends a POST without a body.
	 */
	public static HttpEntity executeMultipartPost(String url,MultipartEntity multipartEntity,
			HttpPost httpPost) throws IOException {
		URI uri = URI.create(url);

		httpPost.setURI(uri);
		if(multipartEntity != null){
			httpPost.setEntity(multipartEntity);
		}
		HttpResponse response = client.execute(httpPost);
		HttpEntity entity = response.getEntity();
		
		return entity;
	}

}
