// Starts the program here: the REST server stand-in, then the app in its host, Robolectric,
// which launches MainActivity as a phone's launcher would.
package apphost;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

public class Start {
    public static void main(String[] args) {
        StubServer server = StubServer.start(Integer.parseInt(System.getProperty("stubserver.port", "8080")));
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
