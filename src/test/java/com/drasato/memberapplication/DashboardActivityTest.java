/*
 * Checks the dashboard after login: the welcome line and the totals for two periods, sending the
 * push token, a session with a missing photo and token, failed totals, the header photo, every
 * tile and drawer entry, logout and the back key. Each test logs in first, starts the screen and
 * waits for its server replies before asserting.
 */
package com.drasato.memberapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.memberapplication.data.common.DataFunctions;
import com.drasato.memberapplication.data.model.Member;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DashboardActivityTest extends ServerTestBase {

    /**
     * Reads a TextView's current text by view id.
     */
    private String text(DashboardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsQuarterTotalsThenAll() throws Exception {
        login("ravi", "ravi123");
        DashboardActivity activity = start(DashboardActivity.class);
        // The welcome line is empty until the member data loads, so any text means the first reply
        // arrived.
        waitUntil(() -> text(activity, R.id.tvMemberName).length() > 0);
        assertEquals("Welcome Ravi Kumar", text(activity, R.id.tvMemberName));
        // The first figures cover the default period, the quarter; optAll switches to all records.
        assertEquals("Business Shared : Rs. 7,000", text(activity, R.id.tvBusinessShared));
        assertEquals("Business Received : Rs. 15,000", text(activity, R.id.tvBusinessReceived));
        assertEquals("Contact Shared : 1", text(activity, R.id.tvContactShared));

        activity.findViewById(R.id.optAll).performClick();
        // All-time received is 15,000 plus the 2,500 business that falls outside the quarter,
        // giving 17,500. Waiting on that figure shows the reload finished.
        waitUntil(() -> text(activity, R.id.tvBusinessReceived).contains("17,500"));
        assertEquals("Contact Shared : 2", text(activity, R.id.tvContactShared));
    }

    @Test
    public void sendsNewFcmTokenToServerAndKeepsItInSession() throws Exception {
        login("ravi", "ravi123");
        start(DashboardActivity.class);
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token must reach both the member 2 record on the server and the saved session.
        waitUntil(() -> token.equals(server.member(2).get("MemberFCMToken").getAsString()));
        waitUntil(() -> token.equals(DataFunctions.GetUserDetailsFromSession(app).getMemberFCMToken()));
    }

    @Test
    public void sessionWithoutPhotoOrTokenStillLoadsAndSendsToken() throws Exception {
        Member member = login("ravi", "ravi123");
        // The session copy is edited and saved back before the screen starts, so the dashboard
        // reads a member with no photo and no token.
        member.setPhoto(null);
        member.setMemberFCMToken(null);
        DataFunctions.SaveUserDetailsInSession(member, app);
        DashboardActivity activity = start(DashboardActivity.class);
        waitUntil(() -> text(activity, R.id.tvMemberName).equals("Welcome Ravi Kumar"));
        String token = FirebaseInstanceId.getInstance().getToken();
        // With no stored token, the screen still sends the current one.
        waitUntil(() -> token.equals(server.member(2).get("MemberFCMToken").getAsString()));
    }

    @Test
    public void errorStatusForTotalsIsShownAsMessage() throws Exception {
        login("ravi", "ravi123");
        // Error replies make the totals load fail, and the test expects that failure to show as a
        // message.
        answerErrors();
        start(DashboardActivity.class);
        waitUntil(() -> ShadowToast.showedToast("Unable to load dashboard data"));
    }

    @Test
    public void showsDownloadedPhotoInHeader() throws Exception {
        login("admin", "admin123");
        DashboardActivity activity = start(DashboardActivity.class);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        ImageView photo = navigation.getHeaderView(0).findViewById(R.id.imgProfile);
        // The phone number is asserted with no wait, while the photo arrives later, once it is
        // downloaded and shown as a bitmap.
        assertEquals("9000000001", ((TextView) navigation.getHeaderView(0).findViewById(R.id.tvProfilePhoneNo)).getText().toString());
        waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void tilesMenuAndDrawerOpenTheirScreensAndLogoutClearsSession() throws Exception {
        login("ravi", "ravi123");
        DashboardActivity activity = start(DashboardActivity.class);
        // The two arrays are paired by index, so each view must sit at the same position as the
        // screen it opens.
        int[] views = {R.id.lnrcontact, R.id.lnrbusniess, R.id.btnAddContact, R.id.btnAddBusiness};
        Class<?>[] screens = {ContactListActivity.class, BusinessListActivity.class, ContactActivity.class, BusinessActivity.class};
        for (int i = 0; i < views.length; i++) {
            activity.findViewById(views[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen(activity));
        }

        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        int[] items = {R.id.mnuContact, R.id.mnuBusiness, R.id.mnuChangePassword, R.id.mnuTest, R.id.mnuGuestRegistration};
        Class<?>[] itemScreens = {ContactListActivity.class, BusinessListActivity.class, ChangePasswordActivity.class, NotificationActivity.class, GuestRegistration.class};
        for (int i = 0; i < items.length; i++) {
            // Menu items are fed to the selection handler directly instead of being clicked in the
            // drawer.
            activity.onNavigationItemSelected(menu.findItem(items[i]));
            assertEquals(itemScreens[i].getName(), nextScreen(activity));
        }

        // Logout opens the login screen, clears the stored session and closes the dashboard.
        activity.onNavigationItemSelected(menu.findItem(R.id.mnuLogout));
        assertEquals(LoginActivity.class.getName(), nextScreen(activity));
        assertNull(DataFunctions.GetUserDetailsFromSession(app));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesOpenDrawerFirst() throws Exception {
        login("ravi", "ravi123");
        DashboardActivity activity = start(DashboardActivity.class);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, so it is fully open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        waitUntil(() -> {
            drawer.computeScroll(); // what each drawn frame does while the drawer slides
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        // The first back only closes the drawer; the second finishes the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
