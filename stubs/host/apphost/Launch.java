// The host's launch of the app: Robolectric starts MainActivity, the user grants the contacts
// permission it asks for, and each screen the app opens is started in turn until one stays.
package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.drasato.memberapplication.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        // A device would show the contacts prompt that MainActivity asks for; here the permission
        // is granted in advance, so the launch never stops at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity screen = Robolectric.setupActivity(MainActivity.class);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        Intent next;
        while ((next = waitForNextScreen(screen)) != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
        }
        System.out.println("Reached: " + screen.getClass().getSimpleName());
    }

    private static Intent waitForNextScreen(Activity screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
