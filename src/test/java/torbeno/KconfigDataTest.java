/*
 * Builds a temporary git repository whose tags hold different Kconfig files, writes a settings
 * file for the project "demo", then drives KconfigData.main with each command and checks what it
 * prints. run swaps System.out and System.err for buffers and saves their text in the shared
 * static out and err, which the assertion helpers read. Each run overwrites them, so a check must
 * follow its own run. After every test the repository must be back on master, so any command that
 * checks out releases has to restore the branch.
 */
package torbeno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import torbeno.common.FeatureInfo;
import torbeno.common.KconfigInfo;
import torbeno.common.ProjectInfo;

/**
 * Runs the commands through KconfigData.main on a small repository tagged v1-rc1 (no features),
 * v1, v2-rc1, v2 and v3, with stubs/bin/kconfig_info on the PATH (see pom.xml).
 */
public class KconfigDataTest
{
	/**
	 * V1 has A, OLD and NET; V2 drops OLD and adds WLAN, WLAN_X, the FAST/SLOW choice and
	 * promptless HIDDEN. v3 renames HIDDEN to LATE, so v2→v3 loses HIDDEN and gains LATE, as the
	 * range tests expect.
	 */
	private static final String V1 = """
			config A
				bool "A"
			config OLD
				bool "old"
			menu "Networking"
			config NET
				bool "Net"
			endmenu
			""";
	
	private static final String V2 = """
			config A
				bool "A"
			menu "Networking"
			config NET
				bool "Net"
			menuconfig WLAN
				bool "WLAN"
				depends on NET
			config WLAN_X
				bool "X"
				depends on WLAN
			endmenu
			choice MODE
				prompt "Mode"
			config FAST
				bool "fast"
			config SLOW
				bool "slow"
			endchoice
			config HIDDEN
				bool
			""";
	
	@TempDir
	static Path repo;
	
	private static String out;
	private static String err;
	
	@BeforeAll
	static void makeRepository() throws Exception
	{
		// The branch is named explicitly so the "* master" check holds whatever default branch git
		// is set up with.
		git("init", "-q", "-b", "master");
		// This release declares no config at all, which gives the "No features found" error below.
		tag("v1-rc1", "mainmenu \"Demo\"\n");
		tag("v1", V1);
		// RC exists only in v2-rc1, so it must never appear in the stable-range results.
		tag("v2-rc1", V1 + "config RC\n\tbool \"rc\"\n");
		tag("v2", V2);
		tag("v3", V2.replace("HIDDEN", "LATE"));
		
		// Spaces after the commas, and a first release that is not stable, as in a kernel repository.
		Path settings = Path.of(System.getProperty("user.home"), ".kconfig_info", "etc");
		Files.createDirectories(settings);
		// path points at the temporary repository, and the file name matches the project argument
		// "demo" used by every command.
		Files.writeString(settings.resolve("demo.properties"),
				"path=" + repo + "\nname=demo\n"
				+ "ordered.releases=v1-rc1, v1, v2-rc1, v2, v3\n"
				+ "ordered.stable.releases=v1, v2, v3\n"
				+ "ordered.unstable.releases=v1-rc1, v2-rc1\n");
	}
	
	private static void tag(String release, String kconfig) throws Exception
	{
		// Each release overwrites the whole Kconfig, so a tag holds exactly the string passed in.
		Files.writeString(repo.resolve("Kconfig"), kconfig);
		git("add", "Kconfig");
		git("commit", "-q", "-m", release);
		git("tag", release);
	}
	
	private static String git(String... args) throws Exception
	{
		// The identity is set per call so commits work where git has no user configured.
		List<String> command = new ArrayList<>(List.of("git", "-c", "user.name=torbeno", "-c", "user.email=torbeno@localhost"));
		command.addAll(Arrays.asList(args));
		// Merging stderr into stdout puts a failing git's message into the assertion text below.
		Process process = new ProcessBuilder(command).directory(repo.toFile()).redirectErrorStream(true).start();
		// All output is read before waitFor, so a full pipe cannot stall the process.
		String output = new String(process.getInputStream().readAllBytes()).trim();
		assertEquals(0, process.waitFor(), output);
		return output;
	}
	
	private static void run(String... args)
	{
		ByteArrayOutputStream stdout = new ByteArrayOutputStream();
		ByteArrayOutputStream stderr = new ByteArrayOutputStream();
		PrintStream originalOut = System.out;
		PrintStream originalErr = System.err;
		System.setOut(new PrintStream(stdout, true));
		System.setErr(new PrintStream(stderr, true));
		try
		{
			KconfigData.main(args);
		}
		finally
		{
			// Restored in finally so that, if main throws, later tests and JUnit still write to
			// the real streams.
			System.setOut(originalOut);
			System.setErr(originalErr);
		}
		// CommandExecutor prints failures to stderr instead of throwing, so errors reach the tests
		// as err text.
		out = stdout.toString();
		err = stderr.toString();
	}
	
	/**
	 * Compares the lines of the output with the expected ones in any order.
	 */
	private static void assertLines(String... expected)
	{
		assertEquals("", err);
		// Both sides are sorted, so feature order is ignored; strip drops the newline that println
		// adds at the end.
		assertEquals(Arrays.stream(expected).sorted().toList(), out.strip().lines().sorted().toList());
	}
	
	private static void assertError(String message, String... args)
	{
		run(args);
		assertEquals(message, err.strip());
	}
	
	@AfterEach
	void repositoryIsBackOnItsBranch() throws Exception
	{
		// git branch prints only "* master" when master is checked out and no other branch is left
		// behind, so a leftover branch or a detached HEAD fails this check.
		assertEquals("* master", git("branch"));
	}
	
	@Test
	void listFeatures()
	{
		run("--list-features", "demo", "v1");
		assertLines("A", "OLD", "NET");
	}
	
	@Test
	void listNewFeatures()
	{
		run("--list-new-features", "demo", "v1", "v2");
		assertLines("WLAN", "WLAN_X", "FAST", "SLOW", "HIDDEN");
	}
	
	@Test
	void listMapped()
	{
		// Only A and NET exist in both v1 and v3; OLD is gone and the rest are new.
		run("--list-mapped", "demo", "v1", "v3");
		assertLines("A", "NET");
	}
	
	@Test
	void listUnmapped()
	{
		run("--list-unmapped", "demo", "v2", "v3");
		assertLines("HIDDEN");
	}
	
	@Test
	void listAllNewFeaturesStable()
	{
		run("--list-all-new-features-stable", "demo", "v1", "v3");
		// Each consecutive pair of stable releases prints as "(first, second)", so v1..v3 yields
		// the pairs (v1, v2) and (v2, v3).
		assertLines("(v1, v2): WLAN", "(v1, v2): WLAN_X", "(v1, v2): FAST", "(v1, v2): SLOW",
				"(v1, v2): HIDDEN", "(v2, v3): LATE");
	}
	
	@Test
	void listAllUnmappedFeaturesStable()
	{
		run("--list-all-unmapped-features-stable", "demo", "v1", "v3");
		assertLines("(v1, v2): OLD", "(v2, v3): HIDDEN");
	}
	
	@Test
	void listStableReleases()
	{
		run("--list-stable-releases", "demo");
		// Exact comparison here: release order matters, and a start of v2 skips v1.
		assertEquals("v1\nv2\nv3\n", out);
		run("--list-stable-releases", "demo", "v2");
		assertEquals("v2\nv3\n", out);
	}
	
	@Test
	void featureInfoAtRelease()
	{
		run("--feature-info", "demo", "WLAN", "-t", "v2");
		// WLAN's parent is NET through "depends on NET", and WLAN_X depends on WLAN, making it
		// WLAN's child.
		assertEquals("Feature: WLAN\nParent: NET\nChoice: N\nIn group: N\nPromptable: Y\nType: bool\nChildren: WLAN_X\n", out);
	}
	
	@Test
	void featureInfoAtCommit() throws Exception
	{
		run("--feature-info", "demo", "FAST", "-c", git("rev-parse", "v2"));
		// The parent of a choice member is the choice's prompt, "Mode".
		assertEquals("Feature: FAST\nParent: Mode\nChoice: N\nIn group: Y\nPromptable: Y\nType: bool\nChildren: \n", out);
	}
	
	@Test
	void noArgumentListsTheCommands()
	{
		run();
		assertTrue(out.startsWith("Usage: torbeno <command> <arguments>\n"), out);
		for (String name : List.of("--list-features", "--list-new-features", "--list-mapped", "--list-unmapped",
				"--list-all-new-features-stable", "--list-all-unmapped-features-stable", "--list-stable-releases",
				"--feature-info"))
		{
			// describe prints the name and then the usage, so each line holds "  name <project>".
			assertTrue(out.contains("  " + name + " <project>"), name);
		}
	}
	
	@Test
	void wrongArgumentsPrintTheUsage()
	{
		for (String[] args : List.of(new String[] { "--list-features", "demo" },
				new String[] { "--list-mapped", "demo", "v1" },
				new String[] { "--list-all-new-features-stable", "demo", "v1" },
				new String[] { "--list-stable-releases" },
				new String[] { "--feature-info", "demo", "A", "-t" },
				new String[] { "--feature-info", "demo", "A", "-x", "v1" }))
		{
			run(args);
			// An IncorrectUsageException prints the single command's usage on stdout, not the full
			// list.
			assertTrue(out.startsWith("Usage: torbeno " + args[0] + " <project>"), out);
		}
	}
	
	@Test
	void releasesThatAreUnknownUnstableOrOutOfOrderAreRefused()
	{
		assertError("v9 is not supported", "--list-features", "demo", "v9");
		assertError("Release v9 is not supported v1-rc1", "--list-new-features", "demo", "v1", "v9");
		assertError("Release v9 is not supported v1-rc1", "--feature-info", "demo", "A", "-t", "v9");
		assertError("Release v2-rc1 is not supported v1", "--list-all-new-features-stable", "demo", "v2-rc1", "v3");
		assertError("Release v2-rc1 is not stable or does not exist", "--list-stable-releases", "demo", "v2-rc1");
		assertError("Incorrect release order", "--list-new-features", "demo", "v2", "v1");
		assertError("Incorrect release order", "--list-mapped", "demo", "v2", "v2");
		assertError("Incorrect release order", "--list-all-unmapped-features-stable", "demo", "v3", "v1");
		// An equal start and end make a stable range of one release, with no pair.
		run("--list-all-unmapped-features-stable", "demo", "v2", "v2");
		assertEquals("\n", out);
		assertEquals("", err);
	}
	
	@Test
	void failuresAfterTheCheckoutStillRestoreTheRepository() throws Exception
	{
		// These fail after a release is checked out; the @AfterEach check proves that the branch
		// still comes back.
		assertError("Feature not found - NOPE", "--feature-info", "demo", "NOPE", "-t", "v2");
		assertError("No features found in v1-rc1", "--list-features", "demo", "v1-rc1");
	}
	
	@Test
	void detachedHeadIsRestored() throws Exception
	{
		// Starting detached at v2, the command must return to that same detached commit, not to
		// master.
		git("checkout", "-q", "v2");
		run("--list-features", "demo", "v1");
		assertEquals("", git("branch", "--show-current"));
		assertEquals(git("rev-parse", "v2"), git("rev-parse", "HEAD"));
		// Returns to master so that the @AfterEach check passes.
		git("checkout", "-q", "master");
	}
	
	@Test
	void featureInfoIsParsedFromKconfigInfo() throws Exception
	{
		ProjectInfo project = new ProjectInfo("demo");
		// Whole FeatureInfo values are compared, so every field, the flags included, must match.
		assertEquals(new FeatureInfo("A", "", "bool", List.of(), false, false, true),
				KconfigInfo.getFeatureInfo(project, "A"));
		assertEquals(new FeatureInfo("NET", "Networking", "bool", List.of("WLAN"), false, false, true),
				KconfigInfo.getFeatureInfo(project, "NET"));
		assertEquals(new FeatureInfo("MODE", "", "bool", List.of("FAST", "SLOW"), true, false, true),
				KconfigInfo.getFeatureInfo(project, "MODE"));
		assertEquals(new FeatureInfo("LATE", "", "bool", List.of(), false, false, false),
				KconfigInfo.getFeatureInfo(project, "LATE"));
	}
}
