/*
 * Runs the plugin end to end. Each run builds a Server on the JUnit temporary folder, feeds it
 * console lines, stops it and returns everything it printed. Each test then checks that text and
 * the YAML files under plugins/. All runs in one test share the folder, so the config.yml,
 * data.yml, applicant files and players.txt left by one run are what the next run loads; the
 * restart, allowFailed and finished-trial tests depend on that. Files for the other plugins are
 * written before a run because the server registers those plugins only when their folders exist at
 * start.
 */
package minecraft.jack9515.iwannabemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

//Drives the stand-in server as its runner does, in a temporary folder.
class IWannaBeModTest {

	/**
	 * JUnit gives each test method a new empty folder, so nothing carries over from one test to
	 * another.
	 */
	@TempDir
	File dir;

	//Start the server, type the lines, stop it; what it printed.
	private String run(String... lines) throws Exception {
		// Autoflush is on, so each println lands in the buffer at once.
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Server server = new Server(dir, new PrintStream(printed, true));
		for (String line : lines) {
			server.line(line);
			// Each line gets at least 5 ms, so time online grows with the lines typed between join
			// and quit. The second visit in trialLogsChatCursesAndOnlineTime has two pauses before
			// its quit, hence the firstVisit + 10 check.
			Thread.sleep(5);
		}
		// The closing Disabled line that the first test expects comes out at this stop.
		server.stop();
		return printed.toString();
	}

	private File file(String name) {
		return new File(dir, "plugins/" + name);
	}

	private YamlConfiguration yml(String name) {
		return YamlConfiguration.loadConfiguration(file(name));
	}

	private void write(String name, String text) throws Exception {
		file(name).getParentFile().mkdirs();
		Files.writeString(file(name).toPath(), text);
	}

	//The count of the last run's plugin that its metrics report.
	private int metric(String name) throws Exception {
		// The server's own class loader defines the plugin's package afresh, so the test's copy of
		// IWBMMetrics is a separate class. Loading it through the running plugin's loader reads
		// the static counter that plugin really changed. Bukkit.getServer() is the latest Server,
		// since each constructor sets it.
		return Bukkit.getServer().getPlugin("IWANNABEMOD").getClass().getClassLoader()
				.loadClass("minecraft.jack9515.iwannabemod.util.IWBMMetrics").getField(name).getInt(null);
	}

	private String apply(String name) {
		// The lines are newline-joined so they can sit among other lines in lines(). The player is
		// op'd before joining and answers yes to the prompt.
		return "op " + name + "\njoin " + name + "\nchat " + name + " /iwannabemod\nchat " + name + " yes";
	}

	private String[] lines(String... lines) {
		// Splits again on newlines, so each apply() block becomes four separate console lines.
		return String.join("\n", lines).split("\n");
	}

	@Test
	void enableWritesFilesAndAnswersTheCommand() throws Exception {
		String out = run("iwannabemod");
		assertTrue(out.contains("IWANNABEMOD v1.0: Enabled."), out);
		assertTrue(out.contains("Accepted: 0; Denied: 0;"), out);
		assertTrue(out.contains("IWANNABEMOD help\n/iwannabemod - Submits you as a mod applicant."), out);
		assertTrue(out.endsWith("IWANNABEMOD v1.0: Disabled.\n"), out);
		assertEquals(200, yml("IWANNABEMOD/config.yml").getInt("testing.passscore"));
		assertTrue(file("IWANNABEMOD/data.yml").exists());
		assertTrue(yml("IWANNABEMOD/languageFilter.yml").getStringList("simple").contains("damn"));
	}

	@Test
	void consoleChecks() throws Exception {
		String out = run("iwannabemod apps", "iwannabemod passed", "iwannabemod Zed");
		// None of these three checks finds anyone, since nobody has applied in this folder.
		assertTrue(out.contains("No-one is being tested!\nNo-one has passed!\nZed has not taken the test.\n"), out);
	}

	@Test
	void applying() throws Exception {
		// 'maybe' is not in the prompt's fixed set, so the prompt is sent a second time, as the
		// expected text shows. The lowercase 'alice' lookup still finds Alice.
		String out = run("op Alice", "join Alice", "chat Alice /iwannabemod", "chat Alice maybe", "chat Alice yes", "iwannabemod apps", "iwannabemod alice");
		String prompt = "[Alice] Do you want to apply to be a mod? (yes/no)\n";
		// The applied notice appears twice: first sent to Alice, then on the console, in the order
		// broadcast prints them.
		assertTrue(out.contains(prompt + prompt + "[Alice] [IWANNABEMOD] Alice has just applied to be mod successfully.\n"
				+ "[IWANNABEMOD] Alice has just applied to be mod successfully.\n[Alice] You have applied to be a mod. Your trial has begun.\n"
				+ "Alice\nAlice is currently applying to be a mod.\n"), out);
		assertTrue(yml("IWANNABEMOD/Alice.yml").getLong("beginTime") > 0);
	}

	@Test
	void applyingTwiceOrAnsweringNo() throws Exception {
		String out = run(lines(apply("Alice"), "chat Alice /iwannabemod", "chat Alice /iwannabemod", "chat Alice yes",
				"join Bob", "chat Bob /iwannabemod", "chat Bob no", "iwannabemod apps", "iwannabemod Bob"));
		// The second /iwannabemod is refused while the first one's prompt is open. The yes to that
		// prompt then meets Alice's existing application.
		assertTrue(out.contains("[Alice] You must not be conversing!\n[Alice] You are already an applicant, or have already taken the test.\n"), out);
		assertTrue(out.contains("\nAlice\nBob has not taken the test.\n"), out);
		// Bob answered no, so no applicant file was made for him.
		assertFalse(file("IWANNABEMOD/Bob.yml").exists());
	}

	@Test
	void deniedByEachPlugin() throws Exception {
		// Writing the file also creates plugins/MCBans, which is what makes the server register
		// that plugin at start.
		write("MCBans/reputation.yml", "Carol: 2\n");
		write("AntiCheat/levels.yml", "Dave: 6\n");
		write("NoCheatPlus/violations.yml", "Erin: {fly: 40, speed: 12.5}\n");
		String out = run(lines(apply("Carol"), apply("Dave"), apply("Erin"), "iwannabemod Carol", "iwannabemod apps"));
		for (String name : new String[] { "Carol", "Dave", "Erin" }) {
			assertTrue(out.contains("[" + name + "] Your application was denied."), out);
		}
		assertTrue(out.contains("Carol has failed the test.\nNo-one is being tested!\n"), out);
		// The names are listed in the order the three applied.
		assertEquals(List.of("Carol", "Dave", "Erin"), yml("IWANNABEMOD/data.yml").getStringList("failed"));
		assertEquals(3, metric("denied"));
	}

	@Test
	void allowFailed() throws Exception {
		write("MCBans/reputation.yml", "Carol: 2\n");
		run(lines(apply("Carol")));
		write("MCBans/reputation.yml", "Carol: 8\n");
		// A fresh start with a better reputation is still refused, since Carol is already in
		// data.yml's failed list and allowFailed is false.
		assertTrue(run(lines(apply("Carol"))).contains("[Carol] You are already an applicant, or have already taken the test."));
		// Edits the text of the config.yml that the first run copied out, flipping the switch the
		// next run reads.
		Files.writeString(file("IWANNABEMOD/config.yml").toPath(), Files.readString(file("IWANNABEMOD/config.yml").toPath()).replace("allowFailed: false", "allowFailed: true"));
		assertTrue(run(lines(apply("Carol"))).contains("[Carol] You have applied to be a mod."));
	}

	@Test
	void applicantTakenUpAgainAfterRestart() throws Exception {
		run(lines(apply("Alice")));
		long beginTime = yml("IWANNABEMOD/Alice.yml").getLong("beginTime");
		assertTrue(run("iwannabemod apps").contains("\nAlice\n"));
		// The restart took Alice up as an applicant again without resetting her trial clock.
		assertEquals(beginTime, yml("IWANNABEMOD/Alice.yml").getLong("beginTime"));
	}

	@Test
	void trialLogsChatCursesAndOnlineTime() throws Exception {
		run(lines(apply("Alice"), "join Bob", "chat Alice hello there", "chat Alice you d aa m n thing", "chat Alice oh shit", "chat Bob damn", "quit Alice"));
		YamlConfiguration app = yml("IWANNABEMOD/Alice.yml");
		// Only the map's values, in insertion order, are compared, not its keys.
		assertEquals(List.of("hello there", "you d aa m n thing", "oh shit"), List.copyOf(((java.util.Map<?, ?>) app.get("chat")).values()));
		// Two of Alice's three lines count as curses. Bob's line is not counted, since Bob never
		// applied.
		assertEquals(2, app.getInt("curses"));
		assertFalse(file("IWANNABEMOD/Bob.yml").exists());
		long firstVisit = app.getLong("loginTime");
		// Even counted only from the yes answer, six 5 ms pauses (30 ms) pass before the quit,
		// above the 20 asserted.
		assertTrue(firstVisit >= 20, "" + firstVisit);
		run("join Alice", "chat Alice fine", "quit Alice");
		assertTrue(yml("IWANNABEMOD/Alice.yml").getLong("loginTime") >= firstVisit + 10);
	}

	//An applicant whose trial of a week began 10 days ago, online for the given days, with the given curses.
	private void trialOver(double daysOnline, int curses) throws Exception {
		run(lines(apply("Alice")));
		YamlConfiguration app = yml("IWANNABEMOD/Alice.yml");
		// Ten days back at 86400000 ms a day puts the week-long trial past its end for the next
		// run.
		app.set("beginTime", System.currentTimeMillis() - 10 * 86400000L);
		// For 6 days this stores 518400000 ms.
		app.set("loginTime", (long) (daysOnline * 86400000L));
		app.set("curses", curses);
		app.save(file("IWANNABEMOD/Alice.yml"));
	}

	//config.yml: 60 for MCBans' clean 10, 20 for AntiCheat's 0, 60 for NoCheatPlus' 0,
	//10 a percent online over 10, 20 over 50, less 20 a curse.
	private int score() {
		YamlConfiguration app = yml("IWANNABEMOD/Alice.finished.yml");
		// Reads the finished file written when the trial was judged, which holds the endTime set
		// then.
		double percentOn = app.getDouble("loginTime") / (app.getDouble("endTime") - app.getDouble("beginTime")) * 100;
		// For trialOver(6, 1), the trial ends about 10 days after beginTime, so percentOn is about
		// 60 and the score is 140 + 500 + 20 - 20 = 640. For trialOver(0, 1), percentOn is near 0,
		// the cast gives 40 and less 20 leaves the 20 that trialFailed expects. The 140 is the 60
		// + 20 + 60 of the clean plugin results.
		return (int) (140 + (percentOn - 10) * 10) + (percentOn > 50 ? 20 : 0) - app.getInt("curses") * 20;
	}

	@Test
	void trialPassed() throws Exception {
		trialOver(6, 1);
		String out = run("op Alice", "join Alice", "iwannabemod apps", "iwannabemod passed", "iwannabemod Alice");
		int score = score();
		assertTrue(out.contains("[IWANNABEMOD] Alice has just passed their test with a score of " + score + ".\n"
				+ "[Alice] You have passed the test and will be made a mod soon.\nNo-one is being tested!\nAlice\nAlice has passed the test.\n"), out);
		assertTrue(score > 600);
		assertEquals(List.of("Alice"), yml("IWANNABEMOD/data.yml").getStringList("passed"));
		// Once judged, the applicant file is gone, and score() reads Alice.finished.yml instead.
		assertFalse(file("IWANNABEMOD/Alice.yml").exists());
		assertEquals(1, metric("accepted"));
	}

	@Test
	void trialFailed() throws Exception {
		trialOver(0, 1);
		String out = run("join Alice", "iwannabemod Alice");
		assertEquals(20, score());
		assertTrue(out.contains("[IWANNABEMOD] Alice has just failed their test with a score of 20.\n"
				+ "[Alice] You have failed the test.\nAlice has failed the test.\n"), out);
		assertEquals(List.of("Alice"), yml("IWANNABEMOD/data.yml").getStringList("failed"));
		assertEquals(1, metric("denied"));
	}
}
