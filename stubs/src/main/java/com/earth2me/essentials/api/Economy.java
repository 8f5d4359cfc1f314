/*
 * Stand-in for the Essentials economy API: balances kept in memory by player name, ignoring case,
 * opened at 0 when a player first joins the stand-in server.
 */
package com.earth2me.essentials.api;

import java.util.HashMap;
import java.util.Map;

public class Economy {

	private static final Map<String, Double> balances = new HashMap<String, Double>();

	public static void createUser(String name) {
		balances.putIfAbsent(name.toLowerCase(), 0.0);
	}

	public static double getMoney(String name) throws UserDoesNotExistException {
		Double balance = balances.get(name.toLowerCase());
		if (balance == null) {
			throw new UserDoesNotExistException(name);
		}
		return balance;
	}

	public static void add(String name, double amount) throws UserDoesNotExistException, NoLoanPermittedException {
		double balance = getMoney(name) + amount;
		if (balance < 0) {
			throw new NoLoanPermittedException();
		}
		balances.put(name.toLowerCase(), balance);
	}

	public static void subtract(String name, double amount) throws UserDoesNotExistException, NoLoanPermittedException {
		add(name, -amount);
	}
}
