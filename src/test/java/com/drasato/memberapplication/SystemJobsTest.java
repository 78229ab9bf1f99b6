/*
 * Covers two background entry points. The boot-completed receiver named in the manifest starts the
 * dashboard as a new task. The messaging token service reports a failed token send with a toast
 * through the context it is given, and once the server is back it stores the new token on the
 * member.
 */
package com.drasato.memberapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.drasato.memberapplication.data.common.DataFunctions;
import com.drasato.memberapplication.data.model.Member;
import com.drasato.memberapplication.data.remote.Firebase.MyFirebaseInstanceIdService;
import com.drasato.memberapplication.data.system.BootUpReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

public class SystemJobsTest extends ServerTestBase {

    @Test
    public void bootBroadcastOpensDashboard() throws Exception {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        // The first receiver the package manager resolves for the boot action must be
        // BootUpReceiver.
        assertEquals(BootUpReceiver.class.getName(), receivers.get(0).activityInfo.name);

        // The host delivers the broadcast to the receiver the manifest names.
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, boot);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from a receiver's application context needs FLAG_ACTIVITY_NEW_TASK,
        // so the flag must be set on the started intent.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void tokenRefreshRunsAndFailedTokenSendToastsThroughGivenContext() throws Exception {
        MyFirebaseInstanceIdService service = Robolectric.setupService(MyFirebaseInstanceIdService.class);
        // onTokenRefresh is only required to run without throwing; none of its effects are
        // checked.
        service.onTokenRefresh();

        Member member = login("ravi", "ravi123");
        // With the server stopped, the send below can only fail.
        server.stop();
        new MyFirebaseInstanceIdService().SendTokenToServer("token-1", member, app);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error in MyFirebaseInstanceIdService.SendTokenToServer.onFailure"));
        // After the failed send, the session's token stays empty, as the login returned it.
        assertEquals("", DataFunctions.GetUserDetailsFromSession(app).getMemberFCMToken());

        // A new server on the same port takes over, and the field is reassigned so that stopServer
        // in the base class stops this one.
        server = StubServer.start(8080);
        new MyFirebaseInstanceIdService().SendTokenToServer("token-2", member, app);
        // The token has to reach member 2's stored record, which is read straight from the server.
        waitUntil(() -> "token-2".equals(server.member(2).get("MemberFCMToken").getAsString()));
    }
}
