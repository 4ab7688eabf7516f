/*
 * Runs the WeCorrect plug-in end to end: each test may write a config.yml, builds a Server over a
 * fresh temporary folder, enables the plug-in and then feeds console lines whose printed output
 * lands in one buffer. Configuration tests read the saved file back from disk. The suggest tests
 * point the JVM's HTTP proxy at a local port, so CorrectionGoogle's request reaches SuggestServer
 * or a closed port.
 */
package de.alrinex.bukkit.wecorrect;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import standin.SuggestServer;

/**
 * Each test starts the stand-in server in a temporary folder and enables the plug-in through its
 * real plugin.yml, then talks to it by console lines, as a user of that server would.
 */
class WeCorrectTest {

	@TempDir
	Path folder;

	/**
	 * Console and player messages both print here, and console() resets it, so each call returns
	 * only its own lines.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private Path configFile() {
		return folder.resolve("plugins/WeCorrect/config.yml");
	}

	/**
	 * A null config writes no file, so the plug-in starts from its defaults; any given text is
	 * written before enable, so onEnable already finds it.
	 */
	private Server start(String config) throws Exception {
		if (config != null) {
			Files.createDirectories(configFile().getParent());
			Files.writeString(configFile(), config);
		}
		Server server = new Server(folder.toFile(), new PrintStream(out, true, UTF_8));
		server.enable(getClass().getClassLoader());
		return server;
	}

	private String console(Server server, String... lines) throws Exception {
		out.reset();
		// All lines go into one reader, so joins and the tabs after them run in order within a
		// single call.
		server.console(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString(UTF_8);
	}

	/**
	 * Loads the file from disk anew, so it shows what the plug-in saved, not its config in memory.
	 */
	private FileConfiguration saved() throws Exception {
		return FileConfiguration.load(configFile().toFile());
	}

	/** Points the JVM's HTTP proxy, and so CorrectionGoogle's request, at this machine's port. */
	private static void proxy(int port) {
		// These properties belong to the whole JVM and stay set after the test that set them.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@Test
	void enablingWritesTheFiveDefaults() throws Exception {
		start(null);
		FileConfiguration config = saved();
		assertTrue(config.getBoolean("use-metrics"));
		assertEquals("de", config.getString("language"));
		assertTrue(config.getBoolean("prefer-playernames"));
		assertTrue(config.getBoolean("use.google"));
		assertTrue(config.getBoolean("use.wikipedialist"));
	}

	@Test
	void enablingSwitchesGoogleOnWhenBothSourcesAreOff() throws Exception {
		start("use:\n  google: false\n  wikipedialist: false\n");
		assertTrue(saved().getBoolean("use.google"));
		assertFalse(saved().getBoolean("use.wikipedialist"));
	}

	@Test
	void enablingSwitchesTheListOffForALanguageWithoutOne() throws Exception {
		// The file names no list setting, so wikipedialist ends false for French, and google, the
		// only source left, is switched on.
		start("language: fr\nuse:\n  google: false\n");
		assertFalse(saved().getBoolean("use.wikipedialist"));
		assertTrue(saved().getBoolean("use.google"));
		assertEquals("fr", saved().getString("language"));
	}

	@Test
	void wecShowsTheVersionToTheConsoleAndRefusesAPlayerWithoutThePermission() throws Exception {
		Server server = start(null);
		// The console holds every permission and sees the version; alex holds only
		// wecorrect.correct, which the assertions show is not enough for wec.
		String output = console(server, "wec", "join alex wecorrect.correct", "as alex wec");
		assertTrue(output.contains("§6[§2WeCorrect§6] §5Version: §61.0.0\n"));
		assertTrue(output.contains("[alex] §6[§2WeCorrect§6] §cYou don't have access to this command!"));
		assertFalse(output.contains("[alex] §6[§2WeCorrect§6] §5Version"));
	}

	@Test
	void reloadPicksUpAnEditAndAsksForARestartOnlyWhenMetricsChanged() throws Exception {
		Server server = start(null);
		// This file leaves use-metrics true, as the saved defaults had it, so the first reload
		// must not ask for a restart.
		Files.writeString(configFile(), "use-metrics: true\nlanguage: en\n");
		String unchanged = console(server, "wec reload");
		assertEquals("EN", WeCorrect.getLanguage());
		Files.writeString(configFile(), "use-metrics: false\nlanguage: en\n");
		String changed = console(server, "wec reload");
		assertTrue(unchanged.contains("Config has been reloaded!"));
		assertFalse(unchanged.contains("restart"));
		assertTrue(changed.contains("You've to restart your server"));
	}

	@Test
	void tabOffersTheGermanCorrectionToAPlayerWithThePermissionUnlessAPlayerNameMatches() throws Exception {
		Server server = start("language: de\nuse:\n  google: false\n");
		// Expected lines: alex gets the correction twice, bea without the permission gets an empty
		// list, and once Abhaengling is online, the server's match of that name against abhaeng,
		// ignoring case, is all alex gets.
		String output = console(server, "join alex wecorrect.correct", "join bea", "tab alex ich bin abhaeng",
				"tab bea ich bin abhaeng", "join Abhaengling", "tab alex ich bin abhaeng");
		assertEquals(List.of("[Abhängigkeit, Abhängigkeit]", "[]", "[Abhaengling]"), output.lines().toList());
	}

	@Test
	void tabOffersTheEnglishCorrection() throws Exception {
		Server server = start("language: en\nuse:\n  google: false\n");
		assertEquals("[receipt, receive, received]\n", console(server, "join alex wecorrect.correct", "tab alex i will recie"));
	}

	@Test
	void tabAddsTheSuggestServicesOneWordEntriesForTheLastWord() throws Exception {
		// Of these, recipe, recipe book and Recital start with reci ignoring case; the expected
		// answer drops recipe book, the entry with a space.
		HttpServer suggest = SuggestServer.start(0, List.of("recipe", "banana", "recipe book", "Recital"));
		try {
			// Port 0 took a free port, which is read back from the bound address.
			proxy(suggest.getAddress().getPort());
			Server server = start("language: en\nuse:\n  google: true\n  wikipedialist: false\n");
			assertEquals("[recipe, Recital]\n", console(server, "join alex wecorrect.correct", "tab alex my reci"));
		} finally {
			suggest.stop(0);
		}
	}

	@Test
	void tabKeepsTheListsCorrectionsWhenNoSuggestServiceAnswers() throws Exception {
		// The socket closes at the end of this try, so the port refuses the plug-in's later
		// request.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			proxy(closed.getLocalPort());
		}
		// No use section, so both sources keep their defaults; the answer must still equal the
		// list-only one.
		Server server = start("language: en\n");
		assertEquals("[receipt, receive, received]\n", console(server, "join alex wecorrect.correct", "tab alex i will recie"));
	}

	@Test
	void getWebsiteStringReturnsTheFirstLineOnlyAndClosesTheConnection() throws Exception {
		try (ServerSocket page = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			String url = "http://127.0.0.1:" + page.getLocalPort() + "/";
			// Runs on another thread because the call blocks until the socket accepted below
			// answers.
			CompletableFuture<String> line = CompletableFuture.supplyAsync(() -> CorrectionGoogle.getWebsiteString(url));
			try (Socket socket = page.accept()) {
				socket.getOutputStream().write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\nfirst line\nsecond line\n".getBytes(UTF_8));
				// Only the body's first line comes back; the five-second limit stops a hang from
				// stalling the test.
				assertEquals("first line", line.get(5, SECONDS));
				// the request, then the end of the stream, which comes only when the client closes
				socket.setSoTimeout(5000);
				InputStream request = socket.getInputStream();
				while (request.read() != -1) {
				}
			}
		}
	}
}
