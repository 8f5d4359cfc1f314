/* Stand-in for the Essentials exception for a name that has never joined. */
package com.earth2me.essentials.api;

public class UserDoesNotExistException extends Exception {

	public UserDoesNotExistException(String name) {
		super("User does not exist: " + name);
	}
}
