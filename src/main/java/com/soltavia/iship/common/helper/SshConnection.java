/*
 * Runs shell commands over an already connected JSch session and gathers each command's standard
 * output lines. Every command gets its own exec channel. The session stays open and is shared by
 * all calls until closeConnection disconnects it, and the caller is responsible for that close.
 */
package com.soltavia.iship.common.helper;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One SSH session, from SshConnectionFactory.
 */
public class SshConnection {

    private final Session session;

    /**
     * The constructor is package-private, so only SshConnectionFactory in this package creates
     * instances.
     */
    SshConnection(Session session) {
        this.session = session;
    }

    /**
     * Runs the command and returns the lines of its standard output under "msg"; the output is
     * read in the given charset, UTF-8 when null.
     */
    public Map<String, Object> executeCommand(String command, String charset) throws JSchException, IOException {
        ChannelExec channel = (ChannelExec) session.openChannel("exec");
        channel.setCommand(command);
        List<String> lines = new ArrayList<>();
        // The reader wraps the channel's stream before connect, so output that arrives just after
        // the command starts is still captured.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(channel.getInputStream(),
                charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset)))) {
            channel.connect();
            String line;
            // Reads until the remote side closes the stream. Only stdout is gathered, and the exit
            // status is not read.
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            // Runs even when reading throws; it closes only this channel and leaves the session
            // open.
            channel.disconnect();
        }
        Map<String, Object> result = new HashMap<>();
        result.put("msg", lines);
        return result;
    }

    public void closeConnection() {
        session.disconnect();
    }
}
