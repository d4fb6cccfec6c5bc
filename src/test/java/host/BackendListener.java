package host;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import standin.backend.Backend;

/** Starts the backend stand-in once per test JVM, outside Robolectric's sandbox, before any test runs. */
public class BackendListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Backend.start();
    }
}
