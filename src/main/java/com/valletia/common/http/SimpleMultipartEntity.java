/*
 * Collects named text and file parts and writes them as a multipart/form-data body.
 * getContentTypeValue gives the header that carries the same boundary writeTo puts between the
 * parts, so both must come from one instance. Parts are written in the order they were added, and
 * a file's bytes are read only inside writeTo.
 */
package com.valletia.common.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data body of text fields and files; files are read when the body is written.
 */
public class SimpleMultipartEntity {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * A hyphen-free random UUID after four dashes, new for each body, so it is unlikely to appear
     * inside a part.
     */
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    /**
     * Each entry is {name, value}, where the value is either a String or a File; writeTo tells
     * them apart by type.
     */
    private final List<Object[]> parts = new ArrayList<Object[]>();

    void addPart(String key, String value) {
        parts.add(new Object[]{key, value});
    }

    void addPart(String key, File file) {
        parts.add(new Object[]{key, file});
    }

    public String getContentTypeValue() {
        return "multipart/form-data; boundary=" + boundary;
    }

    public void writeTo(OutputStream out) throws IOException {
        for (Object[] part : parts) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(part[0]).append('"');
            if (part[1] instanceof File) {
                File file = (File) part[1];
                // Guessed from the file extension, e.g. "a.jpg" gives image/jpeg; an unknown
                // extension falls back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: ")
                        .append(type != null ? type : "application/octet-stream").append("\r\n\r\n");
                out.write(head.toString().getBytes(UTF8));
                // Copied in 8 KB blocks and closed in finally, so a read error still releases the
                // file.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            } else {
                head.append("\r\n\r\n").append(part[1]);
                out.write(head.toString().getBytes(UTF8));
            }
            // Ends each part's content before the next boundary line; the last boundary gets the
            // closing "--".
            out.write("\r\n".getBytes(UTF8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
    }
}
