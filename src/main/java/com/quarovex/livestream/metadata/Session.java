package com.quarovex.livestream.metadata;

import java.io.Serializable;

/**
 * The signed-in user's credentials. A Facebook session, and one restored on the next start with
 * its saved access token, has no password.
 */
public class Session implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String m_email;
	private final String m_password;

	public Session(String email, String password) {
		m_email = email;
		m_password = password;
	}

	public String email() {
		return m_email;
	}

	public String password() {
		return m_password;
	}
}
