/*
 * Tests the container-memory job against an SSH server started inside the test on loopback. The
 * server accepts a single user and password pair and runs each command through /bin/sh with stubs/
 * first on PATH, so the job's remote commands find the stubs before any system binary. Each test
 * points the service's two server strings at this server, runs the job, and reads back either the
 * packed rows of group 1 or the models the service returns. After each test both strings are reset
 * to port 22, so no later test reaches this server by accident.
 */
package com.soltavia.iship.iot;

import com.soltavia.iship.iot.common.model.TagCodeModel;
import com.soltavia.iship.iot.service.impl.IotServiceImpl;
import com.soltavia.iship.iot.task.IotScheduler;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Container memory over SSH, from an SSH server on loopback whose PATH starts with stubs/.
 */
class ContainerMemoryJobTest extends IotTestBase {

    /**
     * Shared by the whole class: started once before the first test and stopped after the last, so
     * its port stays the same throughout.
     */
    private static SshServer sshServer;

    @Autowired
    private IotServiceImpl iotService;

    @Autowired
    private IotScheduler iotScheduler;

    @BeforeAll
    static void startSshServer() throws Exception {
        // Resolved against the working directory, so the tests must run from the directory that
        // holds stubs/.
        String stubs = new File("stubs").getAbsolutePath();
        sshServer = SshServer.setUpDefaultServer();
        sshServer.setHost("127.0.0.1");
        // Port 0 lets the operating system choose a free port; the tests read it back with getPort
        // once the server has started.
        sshServer.setPort(0);
        sshServer.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // Only this one pair logs in, so a server string with any other password, as in the second
        // test, is refused.
        sshServer.setPasswordAuthenticator((user, password, session) -> "iot".equals(user) && "secret".equals(password));
        // Each exec request runs in a shell whose PATH starts with stubs/, so a command the job
        // sends resolves to the stub of the same name.
        sshServer.setCommandFactory((channel, command) ->
                new ProcessShellFactory(command, "/bin/sh", "-c", "PATH=" + stubs + ":$PATH; " + command).createShell(channel));
        sshServer.start();
    }

    @AfterAll
    static void stopSshServer() throws Exception {
        sshServer.stop();
    }

    @AfterEach
    void restoreServers() {
        // Both fields are public and overwritten by the tests; restoring them here keeps one
        // test's server strings from leaking into the next.
        iotService.serverInfoA = "iot:CHANGE_ME@127.0.0.1:22";
        iotService.serverInfoB = "iot:CHANGE_ME@127.0.0.1:22";
    }

    @Test
    void containerMemoryOfBothServersIsPacked() {
        iotService.serverInfoA = "iot:secret@127.0.0.1:" + sshServer.getPort();
        iotService.serverInfoB = iotService.serverInfoA;

        // Runs through the scheduler entry, which stores packed rows; they are read back below as
        // the rows of group 1.
        iotScheduler.connectServerGetContainerMemoryInfo();

        Map<String, List<String>> points = points(rows(1));
        // Point keys are "tagCode/tagType", so a code ending in 01 comes from server A and one
        // ending in 02 from server B.
        assertTrue(points.keySet().stream().anyMatch(code -> code.endsWith("01/A")));
        assertTrue(points.keySet().stream().anyMatch(code -> code.endsWith("02/A")));
        // Every first value must be made only of digits and dots; the message supplier prints the
        // list when it is not.
        points.values().forEach(values -> assertTrue(values.get(0).matches("[0-9.]+"), values::toString));
    }

    @Test
    void aServerThatRefusesOrIsNotReachedAddsNothing() {
        iotService.serverInfoA = "iot:secret@127.0.0.1:" + sshServer.getPort();
        iotService.serverInfoB = "iot:wrong@127.0.0.1:" + sshServer.getPort();

        // Calls the service directly, which returns the models rather than storing rows; server
        // B's login is refused, so only server A's tags remain.
        List<TagCodeModel> models = iotService.connectServerGetContainerMemoryInfo();
        assertFalse(models.isEmpty());
        models.forEach(model -> assertTrue(model.getTagCode().endsWith("01")));

        // without a port the job tries port 22, where no login of this test is taken
        iotService.serverInfoA = "iot:secret@127.0.0.1";
        // An empty list rather than an exception is expected when neither server yields data.
        assertEquals(0, iotService.connectServerGetContainerMemoryInfo().size());
    }
}
