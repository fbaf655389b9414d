// Stand-in for the sign-in library's DialogError (the real service can't be had here): a dialog
// that failed to show or load.
package com.facebook.android;

public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
