/*
 * Runs the recording backend as a separate Java process, shared by every test in the JVM. It reads
 * back the requests the backend appends to the record file, one JSON object per line. start
 * launches it once and blocks until its port accepts connections, and clear empties the record.
 * requests and last parse the file again on every call.
 */
package com.example.yimu.tdfdoc.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the backend stand-in (stubs/server) once, in its own JVM, and reads back what it recorded.
 */
public final class Backend {

    public static final int PORT = 8443;
    /**
     * Record file: each non-empty line is one JSON request with its path, method, headers and
     * fields.
     */
    private static final File RECORD = new File("target/backend-requests.jsonl");
    /**
     * The backend.ip system property can override the loopback address that is passed to the
     * process and probed on.
     */
    private static final String ADDRESS = System.getProperty("backend.ip", "127.0.0.1");
    private static Process process;

    private Backend() {
    }

    public static synchronized void start() throws Exception {
        // A live process from an earlier test is reused, so only the first call pays the startup
        // wait.
        if (process != null && process.isAlive()) {
            return;
        }
        // Truncated before launch so the new process starts from an empty record.
        Files.write(RECORD.toPath(), new byte[0]);
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/server/BackendStandIn.java", String.valueOf(PORT),
                "target/backend.p12", "changeit", RECORD.getPath(), ADDRESS)
                .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
        // The shutdown hook ends the child process when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls the port every 200 ms with 200 ms connect timeouts for up to 30 seconds; the first
        // accepted connection returns.
        long until = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < until) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(ADDRESS, PORT), 200);
                return;
            } catch (IOException notYet) {
                Thread.sleep(200);
            }
        }
        // Reached only when no connection succeeded within the 30 seconds; the process output is
        // in target/backend.log.
        throw new IllegalStateException("backend stand-in did not start; see target/backend.log");
    }

    /** Forgets what was recorded so far. */
    public static void clear() throws IOException {
        Files.write(RECORD.toPath(), new byte[0]);
    }

    /** The requests recorded since the last clear, oldest first. */
    public static List<JSONObject> requests() throws IOException {
        List<JSONObject> list = new ArrayList<>();
        for (String line : Files.readAllLines(RECORD.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                list.add(JSON.parseObject(line));
            }
        }
        return list;
    }

    /** The last recorded request whose path ends with the operation, or null. */
    public static JSONObject last(String operation) throws IOException {
        JSONObject found = null;
        for (JSONObject request : requests()) {
            // Later matches overwrite earlier ones, so the newest request for the path is
            // returned.
            if (request.getString("path").endsWith(operation)) {
                found = request;
            }
        }
        return found;
    }
}
