package org.galnorix.standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/** Part of the server stand-in: splits a multipart/form-data body into fields and files. */
final class Multipart {
    static void parse(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // past the CRLF
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2); // less the CRLF
                String name = attribute(headers, "name");
                if (attribute(headers, "filename") != null) {
                    files.put(name, content);
                } else if (name != null) {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf("; " + key + "=\"");
        if (at < 0) return null;
        int from = at + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
