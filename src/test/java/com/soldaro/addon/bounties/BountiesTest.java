package com.soldaro.addon.bounties;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Drives the plug-in, loaded from target/classes, through the stand-in server's console lines.
 */
class BountiesTest {
	
	@TempDir
	File dir;
	
	private Console start() throws Exception {
		Console server = new Console(new File("target/classes"), dir);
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
	
	@Test
	void startRegistersBothCommandsAndTheConsoleIsRefused() throws Exception {
		Console server = start();
		assertEquals("[Steve] Usage: /bounty <player> <amount>.\n", run(server, "join Steve", "chat Steve /bounty"));
		String refusal = "[console] You cannnot use this command in console.\n";
		assertEquals(refusal + refusal, run(server, "/bounty Steve 100", "/bounties"));
	}

}
