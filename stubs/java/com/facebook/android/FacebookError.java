// Stand-in for the sign-in library's FacebookError (the real service can't be had here): an error
// answered by the service, such as acting without a session.
package com.facebook.android;

public class FacebookError extends Throwable {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
