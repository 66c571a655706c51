package org.galnorix.http.a;

/**
 * session过期时抛出的异常.
 */
public final class SessionExpiredException extends Exception {

}
