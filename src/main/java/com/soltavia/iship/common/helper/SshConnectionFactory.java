/*
 * Opens a JSch session with password or keyboard-interactive login and wraps it in an
 * SshConnection. The connect blocks for up to ten seconds and throws JSchException when it fails.
 */
package com.soltavia.iship.common.helper;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

/**
 * Opens password-authenticated SSH sessions; host keys are not checked.
 */
public class SshConnectionFactory {

    /**
     * In milliseconds, as Session.connect expects.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 10000;

    public SshConnection getSshConnection(String host, int port, String user, String password) throws JSchException {
        Session session = new JSch().getSession(user, host, port);
        session.setPassword(password);
        session.setConfig("StrictHostKeyChecking", "no");
        session.setConfig("PreferredAuthentications", "password,keyboard-interactive");
        session.connect(CONNECT_TIMEOUT_MILLIS);
        return new SshConnection(session);
    }
}
