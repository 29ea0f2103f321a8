/*
 * Stand-in for the board's API (Constants.BASE_URL + "insertuser"), a server that can't be had
 * here. It takes the form's multipart POST /Api/Login/insertuser, checks the parts that the form
 * requires, keeps each record in memory and prints it. Own code, on the JDK's HTTP server.
 *
 * Run: java stubs/board/BoardApiServer.java PORT   (listens on 127.0.0.1)
 */
package board;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoardApiServer {
    private static final String[] REQUIRED = {"cname", "fname", "age", "mobileno", "aadhar", "city",
            "district", "pincode", "imgpath", "signpath", "geolocation"};
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    /** One part of a request: a text value, or a file with its name. */
    public static class Part {
        public final String filename;
        public final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** The records kept, record N at index N - 1: each part by its name. */
    public final List<Map<String, Part>> records = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public BoardApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Api/Login/insertuser", this::insertuser);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void insertuser(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        Map<String, Part> parts = parse(exchange.getRequestHeaders().getFirst("Content-Type"),
                exchange.getRequestBody().readAllBytes());
        String answer = null;
        for (String name : REQUIRED) {
            Part part = parts.get(name);
            if (part == null || part.data.length == 0) {
                answer = "{\"status\":0,\"message\":\"" + name + " is required\"}";
                break;
            }
        }
        if (answer == null) {
            int number;
            synchronized (records) {
                records.add(parts);
                number = records.size();
            }
            StringBuilder line = new StringBuilder("Record " + number + ":");
            parts.forEach((name, part) -> line.append(' ').append(name).append('=').append(part.filename == null
                    ? part.text() : part.filename + " (" + part.data.length + " bytes)"));
            System.out.println(line);
            answer = "{\"status\":1,\"message\":\"Record inserted\",\"data\":[{\"Column1\":" + number + "}]}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The parts of a multipart/form-data body; none where the content type names no boundary. */
    static Map<String, Part> parse(String contentType, byte[] body) {
        Map<String, Part> parts = new LinkedHashMap<>();
        Matcher boundary = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            return parts;
        }
        // ISO-8859-1 maps each byte to one char and back, so file bytes survive the split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : text.split(Pattern.quote("--" + boundary.group(1)))) {
            int headersEnd = chunk.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(headersEnd < 0 ? "" : chunk.substring(0, headersEnd));
            if (!name.find() || !chunk.endsWith("\r\n")) {
                continue;
            }
            Matcher filename = FILENAME.matcher(chunk.substring(0, headersEnd));
            String data = chunk.substring(headersEnd + 4, chunk.length() - 2);
            parts.put(name.group(1), new Part(filename.find() ? filename.group(1) : null,
                    data.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return parts;
    }

    public static void main(String[] args) throws IOException {
        new BoardApiServer(Integer.parseInt(args[0]));
        System.out.println("Board API stand-in: http://127.0.0.1:" + args[0] + "/Api/Login/insertuser");
    }
}
