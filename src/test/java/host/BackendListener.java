package host;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Pattern;

import standin.backend.Backend;

/** Starts the backend stand-in once per test JVM, outside Robolectric's sandbox, before any test runs. */
public class BackendListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        String fork = System.getProperty("backend.fork");
        if (fork != null) {
            ownFork(Integer.parseInt(fork));
        }
        Backend.start();
    }

    /**
     * Test classes run in parallel forks (pom.xml): fork N takes its own loopback address (the backend address
     * with N as its second number), a hosts file of its own that points the hosts there, and its own SMS outbox,
     * so that no run depends on another.
     */
    static void ownFork(int fork) throws Exception {
        String base = Backend.address();
        String[] parts = base.split("\\.");
        String address = parts[0] + "." + fork + "." + parts[2] + "." + parts[3];
        Path dir = Paths.get(System.getProperty("backend.keystore")).getParent();
        List<String> hosts = Files.readAllLines(dir.resolve("hosts"));
        // localhost keeps its address, and so does this machine's own name (the last line)
        for (int i = 0; i < hosts.size() - 1; i++) {
            if (!hosts.get(i).contains("localhost")) {
                hosts.set(i, hosts.get(i).replaceFirst("^" + Pattern.quote(base) + " ", address + " "));
            }
        }
        Files.write(Paths.get(System.getProperty("jdk.net.hosts.file")), hosts);
        System.setProperty("backend.address", address);
        System.setProperty("backend.outbox", dir.resolve("sms-outbox-" + fork + ".txt").toString());
    }
}
