/*
 * Holds the server address and login token as process-wide statics; the first init loads the token
 * from the package-named SharedPreferences, and setToken writes it back.
 */
package org.galnorix.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.store.local.LocalStore;

public class SessionManager{

	private static SessionManager instance;

	private static String serverAddress;
	private static String token;

	private static LocalStore store;

	private static Context context;
	
	private SessionManager(Context context, String address) {
		// The constructor assigns static fields, so the single instance only marks that init has
		// run.
		this.context = context;
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		String value = sp.getString("token", "");
		token = value;

		store = new LocalStore(context);
		serverAddress = address;
	}

	public static String getServerAddress() {
		return serverAddress != null ? serverAddress : "";
	}

	public static void init(Context context, String address) {
		// Double-checked locking: only the first init sets the context and server address; later
		// calls are ignored.
		if(instance == null){
			synchronized (SessionManager.class) {
				if(instance == null){
					instance = new SessionManager(context, address);
				}
			}
		}
	}
	//设置登录的token
	public static void setToken(String token) {
		SessionManager.token = token;
		// Uses the context saved by init, so init must run first; commit writes synchronously, so
		// the stored token is updated on return.
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("token", token);
		edit.commit();
	}
	
	public static String getToken() {
		return token != null ? token : "";
	}



}
