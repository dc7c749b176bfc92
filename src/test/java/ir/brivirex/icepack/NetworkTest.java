/*
 * Checks the offline screen that opens when connectivity drops. Robolectric's shadow
 * ConnectivityManager switches wifi on or off, and a sent connectivity broadcast tells the
 * receivers. Each test follows one cycle: going offline makes the screen in front start
 * NetworkConnectionActivity for result 205. The network is then restored or the screen's buttons
 * are pressed, and the result is fed back with callOnActivityResult. The last test also checks
 * that a stopped activity does not react and that home drops its receiver once destroyed.
 */
package ir.brivirex.icepack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import ir.brivirex.icepack.activity.MainActivity;
import ir.brivirex.icepack.activity.NetworkConnectionActivity;
import ir.brivirex.icepack.activity.UserSignInActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network-loss screen and the connectivity receivers. */
public class NetworkTest extends ShopTestBase {

    /** Sets wifi on or off (mobile stays off) and, if asked, sends the system's connectivity broadcast. */
    private void network(boolean online, boolean broadcast) {
        // Mobile is always set disconnected, so wifi alone decides whether the device counts as
        // online. When offline, the active network is null.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, online,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(online ? wifi : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false,
                NetworkInfo.State.DISCONNECTED));
        // Without the broadcast only the stored state changes. A later button click can then read
        // it without any receiver firing first.
        if (broadcast) {
            app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Receivers run on the main looper, so it is run for 100 ms to let them react.
            idle(100);
        }
    }

    /**
     * Returns the next activity the given one started for a result, or null if there is none; each
     * call consumes what it returns.
     */
    private ShadowActivity.IntentForResult shown(Activity from) {
        return shadowOf(from).getNextStartedActivityForResult();
    }

    @Test
    public void homeShowsTheOfflineScreenWhichClosesWhenTheNetworkReturns() {
        cookie();
        // The network is made online without a broadcast before home opens, so the later offline
        // broadcast is the change home reacts to.
        network(true, false);
        MainActivity main = open(MainActivity.class);
        network(false, true);
        ShadowActivity.IntentForResult shown = shown(main);
        assertEquals(NetworkConnectionActivity.class.getName(), shown.intent.getComponent().getClassName());
        assertEquals(205, shown.requestCode);
        assertEquals("وضعیت اینترنت خود را بررسی نمایید", lastToast());

        NetworkConnectionActivity screen = open(NetworkConnectionActivity.class, shown.intent);
        assertFalse(screen.isFinishing());
        // Coming back online with a broadcast must make the offline screen close itself with
        // RESULT_OK.
        network(true, true);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Robolectric does not pass results back on its own, so the result is handed to home by
        // hand; RESULT_OK must leave home open.
        shadowOf(main).callOnActivityResult(shown.requestCode, shadowOf(screen).getResultCode(), null);
        assertFalse("home stays open", main.isFinishing());
    }

    @Test
    public void checkClosesOnlyWhenOnlineAndSystemBackClosesTheApp() {
        cookie();
        network(true, false);
        MainActivity main = open(MainActivity.class);
        network(false, true);
        ShadowActivity.IntentForResult shown = shown(main);
        NetworkConnectionActivity screen = open(NetworkConnectionActivity.class, shown.intent);
        // While offline, neither the check button nor the back image closes the screen. Check
        // closes it only after wifi is set online, here without a broadcast so the click alone
        // does it.
        screen.findViewById(R.id.btn_check).performClick();
        screen.findViewById(R.id.image_back).performClick();
        assertFalse("still offline", screen.isFinishing());
        network(true, false);
        screen.findViewById(R.id.btn_check).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(main).callOnActivityResult(205, shadowOf(screen).getResultCode(), null);
        assertFalse("home stays open", main.isFinishing());

        network(false, true);
        NetworkConnectionActivity again = open(NetworkConnectionActivity.class, shown(main).intent);
        // System back must finish with RESULT_CANCELED, and feeding that result to home must
        // finish home too.
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        shadowOf(main).callOnActivityResult(205, shadowOf(again).getResultCode(), null);
        assertTrue("giving up closes the app", main.isFinishing());
    }

    @Test
    public void onlyTheScreenInFrontOpensTheOfflineScreen() {
        cookie();
        network(true, false);
        // A controller is built instead of using open, so the test can pause, stop, restart and
        // destroy home itself.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitForReplies();
        home.pause().stop();
        network(false, true);
        // A stopped home must not start the offline screen; after restart and resume it must do so
        // again.
        assertNull("home is not shown", shown(home.get()));
        network(true, true);
        home.restart().resume();
        network(false, true);
        assertNotNull("home is shown again", shown(home.get()));
        network(true, true);
        home.pause().stop().destroy();
        // After destroy, home's receiver must no longer be registered for the connectivity action.
        assertFalse("home lets its receiver go", shadowOf(app())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).contains(home.get().connectivityReceiver));

        // The sign-in screen must react the same way with request code 205, and likewise stop
        // reacting once stopped.
        ActivityController<UserSignInActivity> signIn = Robolectric.buildActivity(UserSignInActivity.class).setup();
        network(false, true);
        ShadowActivity.IntentForResult fromSignIn = shown(signIn.get());
        assertEquals(NetworkConnectionActivity.class.getName(), fromSignIn.intent.getComponent().getClassName());
        assertEquals(205, fromSignIn.requestCode);
        network(true, true);
        signIn.pause().stop();
        network(false, true);
        assertNull(shown(signIn.get()));
    }
}
