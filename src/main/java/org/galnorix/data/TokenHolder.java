/*
 * Holds one process-wide token in a mutable static field, null until assigned.
 */
package org.galnorix.data;

public final class TokenHolder {
    public static String token;
}
