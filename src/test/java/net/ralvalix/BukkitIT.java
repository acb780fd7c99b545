package net.ralvalix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.BukkitServer;
import standin.DonationApi;

/** Loads the built jar on the stand-in Bukkit server, as a server loads a plug-in. */
class BukkitIT {
    static final File JAR = new File("target/ralvalix-1.0.jar");
    final PrintStream console = System.out;
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    Path plugins;

    @BeforeEach
    void captureOutput() throws Exception {
        plugins = Files.createTempDirectory(Path.of("target"), "plugins");
        PrintStream both = new PrintStream(output, true);
        System.setOut(both);
        System.setErr(both);
    }

    @AfterEach
    void showOutput() {
        System.setOut(console);
        System.setErr(console);
        console.print(output);
    }

    List<String> lines(String text) {
        return output.toString().lines().filter(line -> line.contains(text)).toList();
    }

    @Test
    void enablingWritesTheDefaultConfig() throws Exception {
        new BukkitServer(JAR, plugins.toFile());
        assertTrue(Files.readString(plugins.resolve("RalvaLix/config.yml")).contains("apikey: enteryourkeyhere"));
    }

    @Test
    void joinsWithThePlaceholderKeyWarnAndStartNoCooldown() throws Exception {
        BukkitServer server = new BukkitServer(JAR, plugins.toFile());
        server.join("Steve");
        server.join("Alex");
        assertEquals(2, lines("[RalvaLix] please set the API key in the config!").size());
        assertEquals(List.of(), lines("Checking for new donations"));
    }

    @Nested
    class DonationCheck {
        Path commands;
        HttpServer api;

        @BeforeEach
        void startApi() throws Exception {
            commands = Files.createFile(plugins.resolve("commands.txt"));
            api = DonationApi.start(0, "K", commands);
        }

        @AfterEach
        void stopApi() {
            api.stop(0);
        }

        BukkitServer start(String key, String... queued) throws Exception {
            Files.write(commands, List.of(queued));
            Path config = Files.createDirectories(plugins.resolve("RalvaLix")).resolve("config.yml");
            Files.writeString(config, "apikey: " + key + "\napiurl: http://127.0.0.1:" + api.getAddress().getPort() + "/api/\n");
            return new BukkitServer(JAR, plugins.toFile());
        }

        /** Waits, at most ten seconds, for the plug-in's async checks to end. */
        void awaitChecks() throws InterruptedException {
            for (int i = 0; Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("Async task")); i++) {
                assertTrue(i < 200, "the donation check did not end");
                Thread.sleep(50);
            }
        }

        @Test
        void joinRunsTheQueuedCommandsInOrderOnTheServerThread() throws Exception {
            BukkitServer server = start("K", "say thanks Steve", "give Steve diamond 1", "say bye");
            server.join("Steve");
            awaitChecks();
            assertEquals(List.of(), lines("Console ran:"));
            server.getScheduler().tick();
            assertEquals(List.of("Console ran: /say thanks Steve", "Console ran: /give Steve diamond 1", "Console ran: /say bye"),
                    lines("Console ran:"));
            assertEquals(List.of(), Files.readAllLines(commands));
        }

        @Test
        void oneCheckRunsAtMost25Commands() throws Exception {
            BukkitServer server = start("K", IntStream.range(0, 30).mapToObj(i -> "say " + i).toArray(String[]::new));
            server.join("Steve");
            awaitChecks();
            server.getScheduler().tick();
            assertEquals(25, lines("Console ran:").size());
            assertEquals(5, Files.readAllLines(commands).size());
        }

        @Test
        void joinsInsideTheCooldownMakeNoRequest() throws Exception {
            BukkitServer server = start("K", "say first");
            server.join("Steve");
            awaitChecks();
            Files.write(commands, List.of("say second"));
            for (int tick = 1; tick < 2400; tick++) {
                server.getScheduler().tick();
            }
            server.join("Alex");
            awaitChecks();
            assertEquals(1, lines("Checking for new donations").size());
            server.getScheduler().tick();
            server.join("Alex");
            awaitChecks();
            server.getScheduler().tick();
            assertEquals(List.of("Console ran: /say first", "Console ran: /say second"), lines("Console ran:"));
        }

        @Test
        void aWrongKeyRunsNothingAndThrowsNothing() throws Exception {
            start("wrong", "say thanks Steve").join("Steve");
            awaitChecks();
            assertEquals(1, lines("/api/wrong -> 404").size());
            assertEquals(List.of(), lines("Console ran:"));
            assertEquals(List.of(), lines("Exception"));
        }
    }
}
