/*
 * Stand-in for the radio's server: the API (option/get, adv/list) made from stubs/radio.txt (the
 * radio link, then an advert a line: image URL, link), the advert images (PNG files in stubs/) and,
 * at the radio link, an ICY stream of silent MP3 frames. Start: java stubs/RadioStub.java
 */
package stubs;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Collectors;

public class RadioStub {

    public static void main(String[] args) throws IOException {
        start();
    }

    /** Listens on 127.0.0.1:80 until the returned socket is closed. */
    public static ServerSocket start() throws IOException {
        ServerSocket server = new ServerSocket(80, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                }
            } catch (IOException closed) {
            }
        }).start();
        return server;
    }

    private static void serve(Socket socket) {
        try (socket; OutputStream out = socket.getOutputStream()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String path = in.readLine().split(" ")[1];
            while (!in.readLine().isEmpty()) { // the request's headers
            }
            List<String> data = Files.readAllLines(Path.of("stubs/radio.txt"));
            if (path.equals("/mobile/api/option/get")) {
                answer(out, "200 OK", "{\"data\":{\"radiolink\":\"" + data.get(0) + "\"}}");
            } else if (path.equals("/mobile/api/adv/list")) {
                answer(out, "200 OK", data.stream().skip(1).map(advert -> advert.split(" "))
                        .map(urls -> "{\"imageUrl\":\"" + urls[0] + "\",\"clickedUrl\":\"" + urls[1] + "\"}")
                        .collect(Collectors.joining(",", "{\"data\":[", "]}")));
            } else if (path.endsWith(".png")) {
                answer(out, "200 OK", "");
                out.write(Files.readAllBytes(Path.of("stubs", path)));
            } else if (path.equals(URI.create(data.get(0)).getPath())) {
                out.write("ICY 200 OK\r\nicy-name: Stub Radio\r\n\r\n".getBytes());
                byte[] frame = Arrays.copyOf(new byte[] {-1, -5, -112, 100}, 417); // MPEG-1 Layer III, 128 kbit/s
                while (true) {
                    out.write(frame);
                    Thread.sleep(26);
                }
            } else {
                answer(out, "404 Not Found", "");
            }
        } catch (Exception clientGone) {
        }
    }

    private static void answer(OutputStream out, String status, String body) throws IOException {
        out.write(("HTTP/1.0 " + status + "\r\n\r\n" + body).getBytes());
    }
}
