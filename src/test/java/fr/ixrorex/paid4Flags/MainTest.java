/*
 * Starts the plug-in from target/classes in a fresh Server for each test, feeds it console lines,
 * and checks the text printed to players and console and the rows left in paid4Flags_main and
 * paid4Flags_loc, read over the test's own JDBC connection. Before each test the tables are
 * dropped, then Main.economy is cleared and the plug-in enabled; afterwards the last server
 * started is disabled and the connection closed.
 */
package fr.ixrorex.paid4Flags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test drives Main through the stand-in server, against the MariaDB that .ci/run starts, from empty tables.
public class MainTest
{
	/**
	 * An operator named admin writes a sign at 1 64 1; Server splits the text after the
	 * coordinates at | into the lines [P4F], 100, PVP and DENY, stored as the row 1 64 1 100 PVP
	 * DENY.
	 */
	private static final String SIGN = "admin sign 1 64 1 [P4F]|100|PVP|DENY";
	/**
	 * Callers append a quoted schema name; a freshly enabled plug-in leaves two matches there,
	 * paid4Flags_loc and paid4Flags_main.
	 */
	private static final String TABLES = "SELECT COUNT(*) FROM information_schema.TABLES WHERE TABLE_NAME LIKE 'paid4Flags%' AND TABLE_SCHEMA = ";

	@TempDir
	File folder;
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private Connection db;

	@BeforeEach
	void start() throws Exception
	{
		db = DriverManager.getConnection("jdbc:mariadb://localhost:3306/P4F", "minecraft", "toor");
		db.createStatement().execute("DROP TABLE IF EXISTS paid4Flags_loc, paid4Flags_main");
		start(true);
	}

	private void start(boolean economy) throws Exception
	{
		// Main.economy is static, and the plug-in's class loader delegates to the loader that
		// already holds Main, so the field outlives each server; clearing it lets every start
		// begin from null.
		Main.economy = null;
		server = new Server(folder, new PrintStream(out, true), economy);
		server.load(new File("target/classes").toURI().toURL());
	}

	@AfterEach
	void stop() throws Exception
	{
		server.disable();
		db.close();
	}

	private String run(String... lines) throws Exception
	{
		out.reset();
		for(String line : lines)
		{
			server.run(line);
		}
		return out.toString();
	}

	private int count(String query) throws SQLException
	{
		ResultSet result = db.createStatement().executeQuery(query);
		result.next();
		return result.getInt(1);
	}

	private String rows(String table) throws SQLException
	{
		ResultSet result = db.createStatement().executeQuery("SELECT * FROM " + table);
		String rows = "";
		while(result.next())
		{
			for(int i = 1; i <= result.getMetaData().getColumnCount(); i++)
			{
				// Each column is followed by a space and each row by ;, so one main region reads
				// "alice farm ;" and an empty table gives "".
				rows += result.getString(i) + " ";
			}
			rows += ";";
		}
		return rows;
	}

	@Test
	void enableWritesTheDefaultConfigCreatesTheTablesAndReadsAChangedConfig() throws Exception
	{
		Path config = folder.toPath().resolve("plugins/paid4Flags/config.yml");
		assertEquals("adresse: localhost\nuser: minecraft\npassword: toor\nport: 3306\ntable: P4F\n", Files.readString(config));
		assertEquals(2, count(TABLES + "'P4F'"));
		server.disable();
		db.createStatement().execute("DROP DATABASE IF EXISTS P4F_other");
		db.createStatement().execute("CREATE DATABASE P4F_other");
		// The table key names the schema the plug-in uses: once it points at P4F_other, the second
		// start creates both tables there.
		Files.writeString(config, Files.readString(config).replace("table: P4F", "table: P4F_other"));
		start(true);
		assertEquals(2, count(TABLES + "'P4F_other'"));
	}

	@Test
	void selectInsertsThenUpdatesTheMainRegion() throws Exception
	{
		assertTrue(run("region home alice", "region farm alice", "alice /P4F select home").contains("Your main region is : §6home"));
		// Lower-case p4f reaches the same command because Server matches labels ignoring case; the
		// single row left shows the second select replaced the first.
		assertTrue(run("alice /p4f select farm").contains("Your main region is now : §6farm"));
		assertEquals("alice farm ;", rows("paid4Flags_main"));
	}

	@Test
	void operatorSignIsStoredAndRecoloured() throws Exception
	{
		assertTrue(run("op admin", SIGN).contains("sign: §a[paid4Flags] | §fPRIX: 100 | §9PVP | §cDENY"));
		assertEquals("1 64 1 100 PVP DENY ;", rows("paid4Flags_loc"));
	}

	@Test
	void secondClickPaysAndSetsTheFlagOnTheMainRegion() throws Exception
	{
		run("op admin", SIGN, "region home alice", "region farm alice", "alice /P4F select farm", "money alice 150");
		// The first click only asks; the second one below pays, and money alice 0 then prints the
		// balance unchanged: 150 - 100 = 50.
		assertTrue(run("alice click 1 64 1").contains("Do you want to pay : §c100.0§6 for the flag : §cPVP : DENY§6?"));
		assertTrue(run("alice click 1 64 1", "money alice 0").contains("Your flag was added !\nalice has 50.0"));
		String regions = Files.readString(folder.toPath().resolve("plugins/WorldGuard/regions.yml"));
		assertTrue(regions.contains("farm:\n  flags:\n    PVP: DENY\n") && regions.contains("home:\n  flags: {}"), regions);
	}

	@Test
	void breakingASignDeletesItsRow() throws Exception
	{
		run("op admin", SIGN);
		assertTrue(run("admin break 1 64 1").contains("Sign removed successfully !"));
		assertEquals("", rows("paid4Flags_loc"));
	}

	@Test
	void disableClosesTheConnection() throws Exception
	{
		String others = "SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER = 'minecraft' AND ID <> CONNECTION_ID()";
		assertTrue(count(others) > 0);
		server.disable();
		// Waits up to 100 × 20 ms = 2 s for the plug-in's connections to leave the process list
		// before asserting none remain.
		for(int i = 0; i < 100 && count(others) > 0; i++)
		{
			Thread.sleep(20);
		}
		assertEquals(0, count(others));
	}

	@Test
	void selectOfARegionOwnedByAnotherIsRefused() throws Exception
	{
		assertTrue(run("region shop bob", "alice /P4F select shop").contains("You're Not the owner of this region !"));
		assertEquals("", rows("paid4Flags_main"));
	}

	@Test
	void badSignsBreakWithARedMessage() throws Exception
	{
		run("op admin");
		// Refused in turn: a sign by a non-operator, an unknown flag FOO, a price that is not a
		// number, and an empty state; Server prints the sign broke only when the block is air
		// afterwards.
		for(String sign : new String[] {"alice sign 1 64 1 [P4F]|100|PVP|DENY", "admin sign 1 64 1 [P4F]|100|FOO|DENY",
				"admin sign 1 64 1 [P4F]|abc|PVP|DENY", "admin sign 1 64 1 [P4F]|100|PVP|"})
		{
			String said = run(sign);
			assertTrue(said.contains("§c[paid4Flags] sign not created !") && said.endsWith("the sign broke\n"), said);
		}
		assertEquals("", rows("paid4Flags_loc"));
	}

	@Test
	void clicksAreRefused() throws Exception
	{
		run("op admin", SIGN, "region home alice", "region shop bob", "bob /P4F select shop", "money bob 50");
		assertTrue(run("carol click 1 64 1").contains("You haven't any region !"));
		assertTrue(run("alice click 1 64 1").contains("you have not defined your main region"));
		assertTrue(run("bob click 1 64 1", "bob click 1 64 1", "money bob 0").contains("You haven't enough money !\nbob has 50.0"));
		// Re-adding shop under carol replaces bob's region of that id, so bob owns only barn while
		// his stored main region is still shop; topped up to 150, he is refused and nothing is
		// taken.
		String said = run("region shop carol", "region barn bob", "money bob 100", "bob click 1 64 1", "bob click 1 64 1", "money bob 0");
		assertTrue(said.contains("you have not defined your main region") && said.endsWith("bob has 150.0\n"), said);
		server.disable();
		// No Economy service is registered this time, so the same clicks meet the no-economy
		// message.
		start(false);
		run("op admin", SIGN, "region shop bob");
		assertTrue(run("bob click 1 64 1", "bob click 1 64 1").contains("Sorry, no economy have been set up on your server !"));
	}
}
