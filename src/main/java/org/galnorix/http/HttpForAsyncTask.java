/*
 * Runs one HTTP request on an AsyncTask background thread and reports to a RequestCallback on the
 * UI thread: showProgress first, onProgress while reading, then showError with a negative status
 * or onSuccess with the parsed result. The first execute argument picks the method, 0 for GET and
 * anything else for POST, and a multipart entity from the second constructor makes the POST
 * multipart. The body is written to filePath or decoded as UTF-8 text and passed to
 * callback.parse.
 */
package org.galnorix.http;

import android.os.AsyncTask;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.util.CharArrayBuffer;
import org.galnorix.http.a.SessionExpiredException;

@SuppressWarnings("rawtypes")
public class HttpForAsyncTask extends AsyncTask<Integer, Integer, Object> {

	RequestCallback callback;
	String url;
	List params;
	MultipartEntity multipartEntity;

	/**
	 * Volatile because it is set on the background thread and aborted from the UI thread in
	 * cancelRequest and onCancelled.
	 */
	volatile HttpRequestBase request;

	//请求的状态码
	public volatile int status = 0;
	//请求资源的保存路径
	String filePath;
	//服务返回的数据内容是否包含Content-Length
	boolean hasContentLength = true;

	/**
	 * GET/POST请求的构造函数
	 * @param url -为绝对路径
	 * @param params -请求参数,GET时参数追加到url后
	 * @param callback
	 */
	public HttpForAsyncTask(String url, List<NameValuePair> params,
			RequestCallback callback) {
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	/**
	 * POST 请求的构造函数
	 * @param url -为绝对路径
	 * @param multipartEntity -POST请求参数
	 * @param callback
	 */
	public HttpForAsyncTask(String url, MultipartEntity multipartEntity, RequestCallback callback){
		this.url = url;
		this.multipartEntity = multipartEntity;
		this.callback = callback;
	}

	//
	protected Object doInBackground(Integer... pt) {
		Log.i(getClass().toString(), "doInBackground");
		try {
			//执行请求
			HttpEntity entity = null;

			// The request object is stored before executing so cancelRequest can abort it while it
			// is in flight.
			if (pt[0] == 0) {
				request = new HttpGet();
				entity = HttpClientHelper.executeGet(url, params, (HttpGet) request);
			} else {
				request = new HttpPost();
				if (multipartEntity != null) {//上传文件
					entity = HttpClientHelper.executeMultipartPost(url, multipartEntity, (HttpPost) request);
				} else {
					entity = HttpClientHelper.executePost(url, params, (HttpPost) request);
				}
			}

			//读取返回内容
			if (entity == null) {
				// This lands in the generic catch below and is reported as status -3.
				throw new IllegalArgumentException("HTTP entity may not be null");
			}

			InputStream instream = entity.getContent();
			if (instream == null) {
				// Returns null with status 0, so the callback's onSuccess receives null.
				return null;
			}
			String content = null;

			if (filePath != null) {
				//保存文件
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(filePath);
					if (entity.getContentLength() > Integer.MAX_VALUE) {
						throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
					}
					int fileSize = (int) entity.getContentLength();
					// getContentLength is -1 when unknown, as GzipHttpEntity reports; then 512 is
					// used and no progress is published.
					if (fileSize < 0) {
						fileSize = 512;
						hasContentLength = false;
					}

					byte[] buff = new byte[512];
					int len = 0;
					int count = 0;
					while ((len = instream.read(buff)) != -1) {
						fos.write(buff, 0, len);
						if (hasContentLength) {
							count += len;
							// Progress is the share of bytes written, e.g. 256 of 1024 gives 25;
							// the float division keeps it from truncating to 0 before the
							// multiply.
							Integer progress = (int) ((float) count / fileSize * 100);
							publishProgress(progress);//返回进度
						}
					}
					content = filePath;
				} finally {
					if (instream != null) {
						try {
							instream.close();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				}
			} else {
				//转成string
				try {
					if (entity.getContentLength() > Integer.MAX_VALUE) {
						throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
					}
					int i = (int) entity.getContentLength();
					if (i < 0) {
						i = 512;
						hasContentLength = false;
					}

					Reader reader = new InputStreamReader(instream, "UTF-8");
					CharArrayBuffer buffer = new CharArrayBuffer(i);
					char[] tmp = new char[512];
					int l;
					int count = 0;
					while ((l = reader.read(tmp)) != -1) {
						buffer.append(tmp, 0, l);
						if (hasContentLength) {
							count += l;
							// The length also presizes the character buffer; e.g. 512 characters
							// read against a length of 2048 publishes 25.
							Integer progress = (int) ((float) count / i * 100);
							publishProgress(progress);//返回进度
						}
					}
					content = buffer.toString();
				} finally {
					instream.close();
				}
			}

			Log.i("http resoult:", content);

			Object obj = null;
			if (content != null) {//转换格式，如json
				obj = callback.parse(content);
			}
			return obj;
		} catch (ClientProtocolException e) {
			// Status codes: -1 protocol error, -2 other I/O error, -4 SessionExpiredException, -3
			// anything else; ClientProtocolException is an IOException, so it is caught first.
			// After a cancel the status stays 0.
			if (!isCancelled()) {
				status = -1;
			}
			e.printStackTrace();
		} catch (IOException e) {
			if (!isCancelled()) {
				status = -2;
			}
			e.printStackTrace();
		} catch(SessionExpiredException e){
			if (!isCancelled()) {
				status = -4;
			}
			e.printStackTrace();
		} catch(Exception e){
			if (!isCancelled()) {
				status = -3;
			}
			e.printStackTrace();
		}
		return null;
	}

	//取消请求
	public final void cancelRequest() {
		Log.i(getClass().toString(), "cancel");
		cancel(true);
		// Besides cancel(true) the request is aborted, since interrupting the thread need not end
		// a blocked socket read.
		if (request != null && !request.isAborted()) {
			try {
				request.abort();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//请求被取消的回调
	@Override
	protected void onCancelled() {
		Log.i(getClass().toString(), "onCancelled");
		super.onCancelled();
		if (request != null && !request.isAborted()) {
			request.abort();
		}
		// AsyncTask skips onPostExecute for a cancelled task, so neither onSuccess nor showError
		// fires; only the progress is dismissed.
		callback.dismissProgress();
	}

	//请求返回数据处理
	@Override
	protected void onPostExecute(Object data) {
		Log.i(getClass().toString(), "onPostExecute");
		super.onPostExecute(data);

		if(status != 0){
			callback.showError(status);
		}else{
			callback.onSuccess(data);
		}
	}

	@Override
	protected void onPreExecute() {
		Log.i(getClass().toString(), "onPreExecute");
		super.onPreExecute();
		callback.showProgress();
	}

	@Override
	protected void onProgressUpdate(Integer... pt) {
		Log.i(getClass().toString(), "onProgressUpdate");
		super.onProgressUpdate(pt);
		// Non-negative values are progress percentages; a negative value goes to showError
		// instead.
		if (pt[0] >= 0) {//返回进度
			callback.onProgress(pt[0]);
		} else {//抛错
			callback.showError(pt[0]);
		}
	}

}
