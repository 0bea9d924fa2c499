/*
 * Opens connections for the URLs it handles by sending a plain HTTP/1.0 GET over a raw socket. It
 * accepts either an ICY or an HTTP/1.x 200 status line. connect stores the header block in a
 * lower-cased map and leaves the stream at the first body byte. getInputStream connects on first
 * use, so getHeaderField sees headers only after connect or getInputStream has run.
 */
package com.cyvenix.app.icy;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.HashMap;
import java.util.Map;

/**
 * Handler of icy:// URLs, whose servers answer "ICY 200 OK"
 */
public class IcyURLStreamHandler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL url) {
        return new URLConnection(url) {
            private Map<String, String> headers = new HashMap<>();
            private DataInputStream in;

            @Override
            public void connect() throws IOException {
                if (connected) return;
                Socket socket = new Socket(url.getHost(), url.getPort() == -1 ? 80 : url.getPort());
                // Icy-MetaData: 1 asks the server to interleave metadata into the audio, and
                // nothing here strips it from the returned stream.
                socket.getOutputStream().write(("GET " + url.getFile() + " HTTP/1.0\r\nIcy-MetaData: 1\r\n\r\n").getBytes());
                in = new DataInputStream(socket.getInputStream());
                String status = in.readLine();
                // Accepts for example "ICY 200 OK" or "HTTP/1.1 200 OK". Any other status closes
                // the socket and throws with the status line as the message.
                if (!status.matches("(ICY|HTTP/1\\.[01]) 200.*")) {
                    socket.close();
                    throw new IOException(status);
                }
                // Reads lines until the first one without a colon, normally the blank line that
                // ends the headers, which leaves in at the body.
                for (String line; (line = in.readLine()).contains(":"); ) {
                    String[] header = line.split(":", 2);
                    // Keys are trimmed and lower-cased, and getHeaderField lower-cases its
                    // argument, so lookups ignore case; a repeated header keeps its last value.
                    headers.put(header[0].trim().toLowerCase(), header[1].trim());
                }
                // Set only after the headers parse, so a connect that throws leaves the connection
                // unconnected.
                connected = true;
            }

            @Override
            public String getHeaderField(String name) {
                // Gives null for every name until connect has run.
                return headers.get(name.toLowerCase());
            }

            @Override
            public InputStream getInputStream() throws IOException {
                connect();
                return in;
            }
        };
    }
}
