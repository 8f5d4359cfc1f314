package com.soldaro.addon.bounties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.earth2me.essentials.api.Economy;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Drives the plug-in, loaded from target/classes, through the stand-in server's console lines.
 */
class BountiesTest {
	
	/**
	 * JUnit gives each test a new empty folder, so no config.yml carries over, unlike the static
	 * Economy balances.
	 */
	@TempDir
	File dir;
	
	private Console start() throws Exception {
		Console server = new Console(new File("target/classes"), dir);
		// An empty line does nothing, so this run only returns what the constructor printed while
		// enabling.
		assertEquals("[console] Enabling Bounties v1.0\n", server.run(""));
		return server;
	}
	
	private static String run(Console server, String... lines) {
		String printed = "";
		for(String line : lines) {
			printed += server.run(line);
		}
		return printed;
	}
	
	/**
	 * Steve, Alex and Bob online, with Steve's 250 and Bob's 600 on Alex and Bob's 300 on Steve.
	 */
	private Console placed() throws Exception {
		Console server = start();
		// The bounty money comes out of the placer's balance when it is placed, and Bob places
		// two, 900 in all.
		run(server, "join Steve", "join Alex", "join Bob", "eco give Steve 1000", "eco give Bob 1000",
				"chat Steve /bounty Alex 250", "chat Bob /bounty Alex 600", "chat Bob /bounty Steve 300");
		return server;
	}
	
	/**
	 * The Console's line for a bounty skull: slot, material:data, name, lore lines joined by " |
	 * ", then the skull owner.
	 */
	private static String head(int slot, String target, int worth, String placer) {
		String rule = " | -------------------------";
		return "  " + slot + " SKULL_ITEM:3 " + target + rule + " | Worth: $" + worth + ".0 | Placed By: " + placer + rule + " | owner " + target + "\n";
	}
	
	private static String record(String target, String placer) {
		return "Bounties." + id(target) + "." + id(placer);
	}
	
	private static UUID id(String name) {
		// The name-based UUID that offline-mode servers give a player, under which the records are
		// kept.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}
	
	@Test
	void startRegistersBothCommandsAndTheConsoleIsRefused() throws Exception {
		Console server = start();
		// A usage reply from /bounty shows that the command reached its executor.
		assertEquals("[Steve] Usage: /bounty <player> <amount>.\n", run(server, "join Steve", "chat Steve /bounty"));
		String refusal = "[console] You cannnot use this command in console.\n";
		assertEquals(refusal + refusal, run(server, "/bounty Steve 100", "/bounties"));
	}

	@Test
	void placingTakesTheMoneySavesTheRecordAndBroadcastsFrom500() throws Exception {
		Console server = start();
		run(server, "join Steve", "join Alex", "join Bob", "eco give Steve 1000");
		// Read first, since earlier tests may have left money in the static map.
		double balance = Economy.getMoney("Steve");
		assertEquals("[Steve] You've placed a bounty on Alex worth $250.0.\n", server.run("chat Steve /bounty Alex 250"));
		assertEquals(balance - 250, Economy.getMoney("Steve"));
		// The 600 bounty is broadcast to every online player in join order, and the 250 one above
		// was not.
		String broadcast = "[BOUNTY] Steve has placed a bounty on Alex worth $600.0.\n";
		assertEquals("[Steve] You've placed a bounty on Alex worth $600.0.\n[Steve] " + broadcast + "[Alex] " + broadcast + "[Bob] " + broadcast,
				server.run("chat Steve /bounty Alex 600"));
		// The new Console reads config.yml from the same folder, so 850 shows that Steve's 250 and
		// 600 on Alex were summed into one saved record.
		server.run("stop");
		start();
		assertEquals(850, Main.get().getCustomData().getDouble(record("Alex", "Steve")));
	}
	
	@Test
	void refusalsTakeNoMoneyAndSaveNothing() throws Exception {
		Console server = start();
		run(server, "join Sam", "join Alex", "eco give Sam 20");
		String usage = "[Sam] Usage: /bounty <player> <amount>.\n";
		assertEquals(usage + usage, run(server, "chat Sam /bounty", "chat Sam /bounty Alex"));
		assertEquals("[Sam] No player matching Nobody is connected to this server.\n", server.run("chat Sam /bounty Nobody 100"));
		assertEquals("[Sam] You cannot place a bounty on yourself.\n", server.run("chat Sam /bounty Sam 100"));
		String number = "[Sam] Error: must be a number.\n";
		assertEquals(number + number, run(server, "chat Sam /bounty Alex 1.2.3", "chat Sam /bounty Alex abc"));
		// Sam has 20, so 50 fails on funds first; with 80 more he has 100, and 50 then fails the
		// $100 minimum.
		assertEquals("[Sam] You don't have $50.0.\n", server.run("chat Sam /bounty Alex 50"));
		server.run("eco give Sam 80");
		assertEquals("[Sam] You must place a bounty that is worth at least $100.\n", server.run("chat Sam /bounty Alex 50"));
		// Still 100, so no refusal took money.
		assertEquals(100, Economy.getMoney("Sam"));
		assertNull(Main.get().getCustomData().get("Bounties"));
	}

	@Test
	void mainMenuOpensTheFullListAndBackReturns() throws Exception {
		Console server = placed();
		String menu = "[Steve] Opening Bounty GUI.\n[Steve] opens \"Bounties\"\n";
		// 45 slots of panes with data 7, and the two list buttons in 21 and 23.
		for(int slot = 0; slot < 45; slot++) {
			menu += slot == 21 ? "  21 EMPTY_MAP:0 List Bounties | List all bounties that | are currently placed.\n"
					: slot == 23 ? "  23 LEASH:0 List your Bounties | List all bounties that | you've placed.\n" : "  " + slot + " STAINED_GLASS_PANE:7  \n";
		}
		assertEquals(menu, server.run("chat Steve /bounties"));
		// A pane's click prints nothing; an uncancelled click would have made the Console print
		// the pane being taken.
		assertEquals("", server.run("click Steve 22"));
		String list = "[Steve] opens \"Bounties\"\n  0 ARROW:0 Back\n" + head(1, "Alex", 250, "Steve") + head(2, "Alex", 600, "Bob") + head(3, "Steve", 300, "Bob");
		// Back sits in slot 0, then one skull per record from slot 1, target by target.
		assertEquals(list, server.run("click Steve 21"));
		assertEquals("", server.run("click Steve 1"));
		assertEquals(menu, server.run("click Steve 0"));
		// An offline placer whose name begins another online player's name
		assertEquals(list, run(server, "join Bobby", "quit Bob", "click Steve 21"));
	}
	
	@Test
	void ownListHoldsOnlyTheViewersRecordsWhileAnotherPlacerIsOffline() throws Exception {
		Console server = placed();
		run(server, "chat Steve /bounties", "quit Bob");
		assertEquals("[Steve] opens \"List Bounties\"\n  0 ARROW:0 Back\n" + head(1, "Alex", 250, "Steve"), server.run("click Steve 23"));
	}
	
	@Test
	void aListLongerThanAPageTurnsPages() throws Exception {
		Console server = start();
		server.run("join Alex");
		// 46 skulls after Back fill slots 1 to 46, so the last slot is 46 and 46 / 45 + 1 gives 2
		// pages: P0 to P43 on page one, and P44 and P45 in slots 0 and 1 of page two.
		for(int i = 0; i < 46; i++) {
			run(server, "join P" + i, "eco give P" + i + " 100", "chat P" + i + " /bounty Alex 100");
		}
		String first = run(server, "chat Alex /bounties", "click Alex 21");
		assertTrue(first.endsWith(head(44, "Alex", 100, "P43") + "  53 ARROW:0 Next Page\n"));
		assertEquals("[Alex] opens \"Bounties\"\n" + head(0, "Alex", 100, "P44") + head(1, "Alex", 100, "P45") + "  45 ARROW:0 Previous Page\n",
				server.run("click Alex 53"));
		// Page one is drawn again, the same as the first opening from its last "opens" line on.
		assertEquals(first.substring(first.lastIndexOf("[Alex] opens")), server.run("click Alex 45"));
	}

	@Test
	void killerClaimsTheSumAndTheRecordsAreRemoved() throws Exception {
		Console server = placed();
		double balance = Economy.getMoney("Bob");
		String claim = "[BOUNTY] Bob has killed Alex and has claimed $850.0.\n";
		// Both bounties on Alex are paid to Bob, 250 + 600 = 850.
		assertEquals("[Steve] " + claim + "[Alex] " + claim + "[Bob] " + claim, server.run("kill Alex Bob"));
		assertEquals(balance + 850, Economy.getMoney("Bob"));
		// Re-read from config.yml, so the asserts see what was saved.
		Main.get().reloadConfig();
		assertNull(Main.get().getCustomData().get("Bounties." + id("Alex")));
		assertEquals(300, Main.get().getCustomData().getDouble(record("Steve", "Bob")));
		// A second kill finds no records and pays nothing.
		assertEquals("", server.run("kill Alex Bob"));
		assertEquals(balance + 850, Economy.getMoney("Bob"));
	}
	
	@Test
	void fallVoidAndSelfDeathsPayNothingAndKeepTheRecords() throws Exception {
		Console server = placed();
		double balance = Economy.getMoney("Bob");
		// None of these deaths pays or prints anything, Steve being offline included.
		assertEquals("", run(server, "kill Alex Bob FALL", "kill Alex Bob VOID", "kill Alex Alex", "quit Steve", "kill Alex Bob FALL"));
		assertEquals(balance, Economy.getMoney("Bob"));
		assertEquals(250, Main.get().getCustomData().getDouble(record("Alex", "Steve")));
		assertEquals(600, Main.get().getCustomData().getDouble(record("Alex", "Bob")));
	}

}
