package com.drasato.memberapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasato.memberapplication.data.common.DataFunctions;
import com.drasato.memberapplication.data.model.Member;
import com.drasato.memberapplication.data.remote.APIService.IPostData;
import com.drasato.memberapplication.data.remote.RetrofitClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs each test against a freshly seeded server stand-in on the app's default address. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StubServer server;
    protected Application app;
    private HttpServer failing;

    @Before
    public void startServer() {
        server = StubServer.start(8080);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void stopServer() {
        server.stop();
        if (failing != null) {
            failing.stop(0);
        }
    }

    /** Puts a server in the stand-in's place that answers every request with status 500 and no body. */
    protected void answerErrors() throws IOException {
        server.stop();
        failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8080), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
    }

    /** Logs in through the app's own call and keeps the session, as a login does. */
    protected Member login(String userName, String password) throws Exception {
        Member request = new Member();
        request.setUserName(userName);
        request.setPassword(password);
        Member member = RetrofitClient.getRetrofitInstance().create(IPostData.class).Login(request).execute().body();
        DataFunctions.SaveUserDetailsInSession(member, app);
        return member;
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts a form and waits until its branch and member drop-downs hold the server's lists. */
    protected <T extends Activity> T startForm(Class<T> screen) {
        T activity = start(screen);
        Spinner branch = activity.findViewById(R.id.cboBranch);
        Spinner member = activity.findViewById(R.id.cboTo);
        waitUntil(() -> branch.getCount() == 3 && member.getCount() == 4);
        idle();
        return activity;
    }

    /** Runs the main looper until the condition holds, as Retrofit's callbacks arrive on it. */
    protected void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The text of the view with this id in each row shown, each followed by ';'. */
    protected static String rows(RecyclerView list, int textId) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.append(((TextView) list.getChildAt(i).findViewById(textId)).getText()).append(';');
        }
        return texts.toString();
    }

    /** Touches a row's delete icon and answers Yes. */
    protected static void deleteAfterYes(View delete) {
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * With the server answering errors, deleting the first row shows "fail" and keeps every row,
     * and loading the other type shows that records could not be loaded.
     */
    protected void failDeleteThenReload(Activity activity, int textId, int otherType) throws IOException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        String shown = rows(list, textId);
        answerErrors();
        deleteAfterYes(list.getChildAt(0).findViewById(R.id.imgdelete));
        waitUntil(() -> "fail".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals(shown, rows(list, textId));

        activity.findViewById(otherType).performClick();
        waitUntil(() -> "Unable to load records".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The class of the next screen the activity or the application started, or null. */
    protected String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }
}
