/*
 * Robolectric tests of GameServices: sign-in, silent sign-in, sign-out, achievements, leaderboards
 * and which activity results it claims, run against the Play services stubs. The stubs keep the
 * signed-in account, the popups view and the achievement and score Bundles in static fields, so
 * setUp signs out and clears the popups view before each test. started() reads back a screen and
 * checks its request code: 9001 for sign-in, 9003 for achievements, 9004 for one leaderboard and
 * 9006 for all leaderboards. A sign-in is answered through receiveResult, which goes through
 * AxmolActivity.onActivityResult to the registered listeners.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.games.Games;

import dev.axmol.lib.AxmolActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    private AxmolActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AxmolActivity.class).setup().get();
        // This clears an account left signed in by an earlier test, and idle() runs whatever the
        // sign-out posted before the test begins.
        GameServices.signOut();
        idle();
        // Clearing the popups view means assertPopupsViewSet proves that this test's own sign-in
        // set it. The achievement and score Bundles are never reset, so each test uses its own ids
        // to keep earlier values out.
        Games.sViewForPopups = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private IntentForResult started(int requestCode) {
        idle();
        // This is null when nothing was started, and the next line then throws
        // NullPointerException.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    private void answerSignIn(Intent answer) {
        GameServices.signIn();
        // Request 9001 is the sign-in screen, and this reply with RESULT_OK decides whether
        // sign-in succeeds.
        shadowOf(activity).receiveResult(started(9001).intent, Activity.RESULT_OK, answer);
    }

    private void assertPopupsViewSet() {
        // After signing in, GameServices is expected to anchor popups to the activity's content
        // view.
        assertSame(activity.findViewById(android.R.id.content), Games.sViewForPopups);
    }

    @Test
    public void signInSignsInTheChosenAccount() {
        answerSignIn(new Intent().putExtra("account", "player@example.com"));
        assertTrue(GameServices.isSignedIn());
        assertPopupsViewSet();
        assertEquals("native signInCallback: signed in",
                ShadowLog.getLogsForTag("GameServices").get(0).msg);
    }

    @Test
    public void signInWithoutAccountLogsTheCode() {
        answerSignIn(new Intent());
        assertFalse(GameServices.isSignedIn());
        // With no account in the reply, the stub returns CANCELED, and GameServices logs that
        // status code, 16.
        assertEquals("onActivityResult RC_SIGN_IN other error. Code: 16",
                ShadowLog.getLogsForTag("GameServices::onActivityResult").get(0).msg);
    }

    @Test
    public void signInSilentlyTakesTheDevicesAccount() {
        GameServices.signInSilently();
        idle();
        // There is no com.google account on the device yet, so silent sign-in fails.
        assertFalse(GameServices.isSignedIn());

        shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
        GameServices.signInSilently();
        idle();
        assertTrue(GameServices.isSignedIn());
        assertPopupsViewSet();
    }

    @Test
    public void signOutEndsTheSessionAndSignInStartsNothingWhileSignedIn() {
        answerSignIn(new Intent().putExtra("account", "player@example.com"));
        GameServices.signIn();
        GameServices.signInSilently();
        idle();
        // While signed in, neither signIn nor signInSilently starts a screen; this is checked
        // after idling.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        GameServices.signOut();
        idle();
        assertFalse(GameServices.isSignedIn());
    }

    @Test
    public void achievementsProgressShowsOnTheAchievementsScreen() {
        answerSignIn(new Intent().putExtra("account", "player@example.com"));
        GameServices.unlockAchievements("first");
        GameServices.incrementAchievements("steps", 2);
        GameServices.incrementAchievements("steps", 3);
        GameServices.incrementAchievements("set", 4);
        // Worked example: "set" has 4 added and then setSteps replaces it with 7, while "steps"
        // adds 2 and 3 to reach 5.
        GameServices.setStepsAchievements("set", 7);
        GameServices.showAchievements();
        Intent screen = started(9003).intent;
        assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, screen.getAction());
        // The screen intent carries the whole achievement Bundle as extras, so "first" reads true,
        // "steps" reads 5 and "set" reads 7.
        assertTrue(screen.getBooleanExtra("first", false));
        assertEquals(5, screen.getIntExtra("steps", 0));
        assertEquals(7, screen.getIntExtra("set", 0));
    }

    @Test
    public void scoresShowOnTheLeaderboardScreens() {
        answerSignIn(new Intent().putExtra("account", "player@example.com"));
        GameServices.submitScore("daily", 120);
        GameServices.submitScore("weekly", 450);
        GameServices.showLeaderboard("daily");
        Intent board = started(9004).intent;
        assertEquals(120, board.getLongExtra("daily", 0));
        // A single-leaderboard screen carries only its own id's score.
        assertFalse(board.hasExtra("weekly"));
        GameServices.showAllLeaderboards();
        Intent all = started(9006).intent;
        assertEquals(120, all.getLongExtra("daily", 0));
        assertEquals(450, all.getLongExtra("weekly", 0));
    }

    @Test
    public void onlySignInAndLeaderboardResultsAreHandled() {
        GameServices listener = new GameServices();
        // The method is called directly with null data: 9004 and 9006 return true, and the
        // achievements code 9003 returns false.
        assertTrue(listener.onActivityResult(9004, Activity.RESULT_OK, null));
        assertTrue(listener.onActivityResult(9006, Activity.RESULT_OK, null));
        assertFalse(listener.onActivityResult(9003, Activity.RESULT_OK, null));
    }

    @Test
    public void signedOutCallsChangeAndStartNothing() {
        // While signed out, these calls record nothing and start nothing. The second half proves
        // nothing was recorded, since the later screens carry no "ignored" extra.
        GameServices.unlockAchievements("ignored");
        GameServices.submitScore("ignored", 1);
        GameServices.showAchievements();
        GameServices.showLeaderboard("ignored");
        GameServices.showAllLeaderboards();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        answerSignIn(new Intent().putExtra("account", "player@example.com"));
        GameServices.showAchievements();
        assertFalse(started(9003).intent.hasExtra("ignored"));
        GameServices.showAllLeaderboards();
        assertFalse(started(9006).intent.hasExtra("ignored"));
    }
}
