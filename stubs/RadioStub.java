/*
 * Stand-in for the radio's server on 127.0.0.1:80: the API from radio.txt (radio link, adverts),
 * its PNGs and an ICY stream.
 */
package stubs;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Collectors;

public class RadioStub {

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
            while (!in.readLine().isEmpty()) {
            }
            List<String> data = Files.readAllLines(Path.of("stubs/radio.txt"));
            String ok = "HTTP/1.0 200 OK\r\n\r\n";
            if (path.equals("/mobile/api/option/get")) {
                out.write((ok + "{\"data\":{\"radiolink\":\"" + data.get(0) + "\"}}").getBytes());
            } else if (path.equals("/mobile/api/adv/list")) {
                out.write(data.stream().skip(1)
                        .map(advert -> advert.replaceAll("(.+) (.+)", "{\"imageUrl\":\"$1\",\"clickedUrl\":\"$2\"}"))
                        .collect(Collectors.joining(",", ok + "{\"data\":[", "]}")).getBytes());
            } else if (path.endsWith(".png")) {
                out.write(ok.getBytes());
                out.write(Files.readAllBytes(Path.of("stubs", path)));
            } else if (path.equals(URI.create(data.get(0)).getPath())) {
                out.write("ICY 200 OK\r\nicy-name: Stub Radio\r\n\r\n".getBytes());
                byte[] frame = Arrays.copyOf(new byte[] {-1, -5, -112, 100}, 417); // silent MP3, 128 kbit/s
                while (true) {
                    out.write(frame);
                    Thread.sleep(26);
                }
            } else {
                out.write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes());
            }
        } catch (Exception clientGone) {
        }
    }
}
