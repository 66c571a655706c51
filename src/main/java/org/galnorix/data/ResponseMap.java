/*
 * Untyped HashMap for responses, with getters for the respcode and respdesc entries. A non-String
 * value there throws ClassCastException.
 */
package org.galnorix.data;

import java.util.HashMap;

public class ResponseMap extends HashMap {
    public String getErrCode() {
        return (String) this.get("respcode");
    }

    public String getErrMsg() {
        return (String) this.get("respdesc");
    }
}
