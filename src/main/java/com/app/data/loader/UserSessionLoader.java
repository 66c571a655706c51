/*
 * Persists a UserSession to LocalStore with one string key per field, and copies it back into a
 * session that presents the same token. save writes all eight fields, the token included. load
 * reads the stored token first and fills the other seven fields only on a match. A session with a
 * null or different token, or a store that holds no token, comes back unchanged.
 */
package com.app.data.loader;

import com.app.data.model.UserSession;
import com.base.store.local.LocalStore;

import org.galnorix.App;

/**
 * Keeps the signed-in session in the app's LocalStore.
 */
public class UserSessionLoader<T extends UserSession> {
    /**
     * Built from App.getInstance() when the loader is constructed, so the App instance must
     * already exist. Every loader reads and writes the same local_store preferences file.
     */
    private final LocalStore store = new LocalStore(App.getInstance());

    public void save(T session) {
        store.putString("userId", session.getUserId());
        store.putString("userType", session.getUserType());
        store.putString("userLevel", session.getUserLevel());
        store.putString("userStatus", session.getUserStatus());
        store.putString("token", session.getToken());
        store.putString("phone", session.getPhone());
        store.putString("redirect", session.getRedirect());
        store.putString("permission", session.getPermission());
    }

    /**
     * Fills the given session from the stored one when their tokens match.
     */
    public T load(T session) {
        String token = store.getString("token");
        // The token itself is not copied back: it already equals the stored one, and it is the key
        // showing that the stored fields belong to this session.
        if (token != null && token.equals(session.getToken())) {
            session.setUserId(store.getString("userId"));
            session.setUserType(store.getString("userType"));
            session.setUserLevel(store.getString("userLevel"));
            session.setUserStatus(store.getString("userStatus"));
            session.setPhone(store.getString("phone"));
            session.setRedirect(store.getString("redirect"));
            session.setPermission(store.getString("permission"));
        }
        return session;
    }
}
