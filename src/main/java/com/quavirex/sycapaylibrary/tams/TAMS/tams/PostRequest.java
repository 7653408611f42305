package com.quavirex.sycapaylibrary.tams.TAMS.tams;

import com.quavirex.sycapaylibrary.tams.utils.GtmsKeyProcessor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One form POST to the payment host at http://ip:port. The body is "termid=" and the terminal ID,
 * then the caller's form parameters. With a key (the clear session key) the body is signed with
 * it in the "Sign" header, so the host can tell that the terminal holds the session key it gave.
 */
public class PostRequest {

    private final String ipAddress;
    private final int port;
    private final String key;

    public PostRequest(String ipAddress, int port) {
        this(ipAddress, port, null);
    }

    public PostRequest(String ipAddress, int port, String key) {
        this.ipAddress = ipAddress;
        this.port = port;
        this.key = key;
    }

    /**
     * Returns the host's XML reply.
     */
    public String post(String terminalID, String path, String params) throws Exception {
        String body = "termid=" + terminalID + (params.isEmpty() ? "" : "&" + params);
        HttpURLConnection connection = (HttpURLConnection) new URL("http", ipAddress, port, path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (key != null) {
                connection.setRequestProperty("Sign", GtmsKeyProcessor.hashMessage(body, key));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
