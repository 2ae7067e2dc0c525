// Plain stand-in for the app's backend, which can't be had: an HTTPS server on loopback (JDK only).
// It answers each operation (the path after the host) from the data file data/<path>.json beside this
// file, or, for one item, from data/<path>/<name>=<value>.json where the request has a form field
// name=value and that file exists (the first such field wins), 404 where there is none; it appends
// each request it gets (path, method, headers, form fields, file parts) as one JSON line to the
// record file. It holds no app logic.
// Run: java stubs/server/BackendStandIn.java <port> <keystore.p12> <password> <record file> [address, 127.0.0.1]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStandIn {

    private static Path dataDir;
    private static Path recordFile;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        char[] password = args[2].toCharArray();
        recordFile = Paths.get(args[3]);
        dataDir = Paths.get("stubs/server/data").toAbsolutePath().normalize();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(args.length > 4 ? args[4] : "127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", BackendStandIn::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("backend stand-in listening on " + server.getAddress());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            Path file = dataDir.resolve(path.substring(1) + ".json").normalize();
            for (String[] field : record(exchange, path, body)) {
                Path item = dataDir.resolve(path.substring(1) + "/" + field[0] + "=" + field[1] + ".json").normalize();
                if (item.startsWith(dataDir) && Files.isRegularFile(item)) {
                    file = item;
                    break;
                }
            }
            byte[] answer;
            int status;
            if (file.startsWith(dataDir) && Files.isRegularFile(file)) {
                answer = Files.readAllBytes(file);
                status = 200;
            } else {
                answer = "{\"statusCode\":404,\"message\":\"no such operation\"}".getBytes(StandardCharsets.UTF_8);
                status = 404;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } finally {
            exchange.close();
        }
    }

    private static synchronized List<String[]> record(HttpExchange exchange, String path, byte[] body) throws IOException {
        StringBuilder line = new StringBuilder("{");
        line.append("\"path\":").append(quote(path));
        line.append(",\"method\":").append(quote(exchange.getRequestMethod()));
        line.append(",\"headers\":{");
        boolean first = true;
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            line.append(first ? "" : ",").append(quote(header.getKey().toUpperCase())).append(':')
                    .append(quote(String.join(",", header.getValue())));
            first = false;
        }
        line.append("},\"fields\":{");
        List<String[]> fields = new ArrayList<>();
        List<String[]> files = new ArrayList<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, fields);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), fields, files);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        for (int i = 0; i < fields.size(); i++) {
            line.append(i == 0 ? "" : ",").append(quote(fields.get(i)[0])).append(':').append(quote(fields.get(i)[1]));
        }
        line.append("},\"files\":[");
        for (int i = 0; i < files.size(); i++) {
            line.append(i == 0 ? "" : ",").append("{\"name\":").append(quote(files.get(i)[0]))
                    .append(",\"filename\":").append(quote(files.get(i)[1]))
                    .append(",\"size\":").append(files.get(i)[2]).append('}');
        }
        line.append("]}\n");
        try (FileOutputStream out = new FileOutputStream(recordFile.toFile(), true)) {
            out.write(line.toString().getBytes(StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void parseForm(String form, List<String[]> fields) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.add(new String[]{URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8)});
        }
    }

    private static void parseMultipart(byte[] body, String boundary, List<String[]> fields, List<String[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            if (filename != null) {
                files.add(new String[]{name, filename, String.valueOf(content.length())});
            } else if (name != null) {
                fields.add(new String[]{name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)});
            }
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String quote(String s) {
        StringBuilder q = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                q.append('\\').append(c);
            } else if (c < 0x20) {
                q.append(String.format("\\u%04x", (int) c));
            } else {
                q.append(c);
            }
        }
        return q.append('"').toString();
    }
}
