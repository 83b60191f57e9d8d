package com.velnemex.test;

import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.host.BackendServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/**
 * The backend stand-in, in-process on a free port with a fresh data folder, and the app pointed
 * at it through api.base. Tests write replies with reply() and read what the app sent with
 * requests(). ToolsUser keeps its store in a static across tests, so each test starts logged out.
 */
public class BackendRule extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;

    @Override
    protected void before() throws Throwable {
        folder.create();
        server = new BackendServer(folder.getRoot(), 0).start();
        System.setProperty("api.base", "http://127.0.0.1:" + server.getPort());
        ToolsUser.clear();
    }

    @Override
    protected void after() {
        System.clearProperty("api.base");
        server.stop();
        folder.delete();
    }

    public File getRoot() {
        return folder.getRoot();
    }

    /** Writes the reply file for /Api/path. */
    public void reply(String path, String json) {
        write(path + ".json", json.getBytes(StandardCharsets.UTF_8));
    }

    public void write(String name, byte[] content) {
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), content);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every request line the server logged so far. */
    public String requests() {
        File log = new File(folder.getRoot(), "requests.log");
        try {
            return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void await(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ShadowLooper.idleMainLooper();
    }
}
