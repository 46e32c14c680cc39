package net.veltalix.code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class CheckUpdateTest {

    @TempDir
    File folder;

    // Starts the plugin with the update check on, against a local server whose newest version is latest
    String start(String latest) throws Exception {
        // Port 0 picks a free port on the loopback address.
        HttpServer versions = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        versions.createContext("/", exchange -> {
            // Latest comes first. The older 0.1.0 after it must never be reported as newer.
            byte[] body = ("[{\"version_number\":\"" + latest + "\"},{\"version_number\":\"0.1.0\"}]").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        versions.start();
        try {
            // The update check runs during startup, so the server is still up while it is asked.
            return start(versions.getAddress().getPort());
        } finally {
            versions.stop(0);
        }
    }

    // Starts the plugin with the update check on, asking the given port on this machine
    String start(int port) throws Exception {
        File config = new File(folder, "plugins/EnchantmentWorkbench/config.yml");
        config.getParentFile().mkdirs();
        // The handler is bound to "/", so it answers the /version path too.
        Files.writeString(config.toPath(), "config:\n  check-update: true\n  update-url: http://127.0.0.1:"
                + port + "/version\n");
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Starting the server starts the plugin and writes its log into log.
        new StandInServer(folder, new PrintStream(log, true));
        return log.toString();
    }

    @Test
    void startLogsANewerVersionOnlyWhenTheLatestDiffersFromPluginYml() throws Exception {
        String log = start("2.0.0");
        assertTrue(log.contains("A newer version of EnchantmentWorkbench is available"), log);
        // 1.0.0 is the version in plugin.yml.
        assertTrue(log.contains("Current version: 1.0.0") && log.contains("Latest version: 2.0.0"), log);

        assertFalse(start("1.0.0").contains("A newer version"));
    }

    @Test
    void aHostThatNeverAnswersOnlyDelaysTheStartUntilItTimesOut() throws Exception {
        // Connections wait in the backlog: accepted, never answered
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Fails if the plugin's own connect or read timeout does not end the wait within 30
            // seconds.
            String log = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> start(silent.getLocalPort()));
            assertTrue(log.contains("Could not connect to Modrinth API to check updates"), log);
        }
    }

    @Test
    void anErrorAnswerStillClosesTheConnection() throws Exception {
        // Backlog of 1: the task below accepts the plugin's single request.
        try (ServerSocket versions = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Answers one request with a 404, then reads what the plugin's end does: -1 once it closes
            CompletableFuture<Integer> afterAnswer = CompletableFuture.supplyAsync(() -> {
                try (Socket socket = versions.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads the request headers up to the blank line that ends them.
                    while (!request.readLine().isEmpty()) {
                    }
                    // An error status must be reported like an unreachable host.
                    socket.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 9\r\n\r\nNot found".getBytes());
                    // If the plugin leaves the connection open, the read times out, the task
                    // returns 0, and the -1 assertion fails.
                    socket.setSoTimeout(2000);
                    return socket.getInputStream().read();
                } catch (IOException e) {
                    return 0;
                }
            });
            assertTrue(start(versions.getLocalPort()).contains("Could not connect to Modrinth API to check updates"));
            // -1 is end of stream: the plugin closed its side after the 404.
            assertEquals(-1, afterAnswer.get());
        }
    }
}
