/*
 * Drives every job once under Robolectric with no assertions, printing each screen started and the
 * sign-in state: sharing, Play Games sign-in, achievements, leaderboards and ad consent. screen()
 * idles the main looper and pops the next activity started for a result. answer() replies
 * RESULT_OK to it, which reaches AxmolActivity.onActivityResult and, through it, the listeners
 * registered with AxmolEngine. The stubs keep sign-in, achievement, score and consent state in
 * static fields, so the order of calls in run() decides what each step prints.
 */
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import dev.axmol.lib.AxmolActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the engine's native side and the game, calls each job once and prints what came
 * back. Run it with {@code mvn -B -q test -Dtest=Example}; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * This is the shadow of the activity built in run(), which must set it before screen() or
     * answer() is called.
     */
    private ShadowActivity engine;

    private IntentForResult screen() {
        // Idling first lets work that the calls posted to the main thread run, so a screen started
        // from a task callback has been started by now.
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult started = engine.getNextStartedActivityForResult();
        // When nothing was started this returns null, and passing that null to answer() would
        // throw NullPointerException.
        System.out.println(started == null ? "started nothing"
                : "started for request " + started.requestCode + ": " + started.intent + " " + started.intent.getExtras());
        return started;
    }

    private void answer(IntentForResult screen, Intent data) {
        // Robolectric finds the request by this intent and calls onActivityResult with it.
        engine.receiveResult(screen.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to standard output, so the GameServices log lines appear
        // among the printed ones.
        ShadowLog.stream = System.out;
        AxmolActivity activity = Robolectric.buildActivity(AxmolActivity.class).setup().get();
        engine = shadowOf(activity);
        // Both pictures sit in getFilesDir(), which is the folder the file provider maps in the
        // share tests.
        File first = new File(activity.getFilesDir(), "first.png");
        File second = new File(activity.getFilesDir(), "second.png");
        first.createNewFile();
        second.createNewFile();

        // The empty path shares text alone.
        Cocos2dxShareContent.shareFile("My score", "I scored 120!", "");
        screen();
        Cocos2dxShareContent.shareFile("My score", "Look at this!", first.getPath());
        screen();
        Cocos2dxShareContent.shareFile2("My scores", "Before and after", first.getPath(), second.getPath());
        screen();

        // Nobody is signed in yet, so this is expected to print "started nothing".
        GameServices.showAchievements();
        screen();
        System.out.println("signed in: " + GameServices.isSignedIn());
        GameServices.signIn();
        // The reply has no account extra, so sign-in fails; that is why signIn() is called a
        // second time.
        answer(screen(), new Intent());
        GameServices.signIn();
        answer(screen(), new Intent().putExtra("account", "player@example.com"));
        System.out.println("signed in: " + GameServices.isSignedIn());
        GameServices.signOut();
        // Idling lets whatever signOut posted to the main thread finish before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("signed in: " + GameServices.isSignedIn());
        // The silent sign-in stub takes the first com.google account on the device, so the next
        // call succeeds without a screen.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("device@example.com", "com.google"));
        GameServices.signInSilently();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("signed in: " + GameServices.isSignedIn());

        GameServices.unlockAchievements("first_win");
        GameServices.unlockAchievements("first_share");
        // Increments add up: 2 and then 3 leave hundred_wins at 5.
        GameServices.incrementAchievements("hundred_wins", 2);
        GameServices.incrementAchievements("hundred_wins", 3);
        GameServices.setStepsAchievements("collector", 40);
        GameServices.showAchievements();
        // The reply carries no data; GameServices handles only sign-in and leaderboard results.
        answer(screen(), null);
        GameServices.submitScore("daily", 120);
        GameServices.submitScore("weekly", 450);
        // This screen carries only daily's score (120), while showAllLeaderboards carries both
        // daily and weekly.
        GameServices.showLeaderboard("daily");
        answer(screen(), null);
        GameServices.showAllLeaderboards();
        answer(screen(), null);

        GoogleMobileAdsConsentManager consent = GoogleMobileAdsConsentManager.getInstance(activity);
        System.out.println("can request ads: " + consent.canRequestAds()
                + ", privacy options required: " + consent.isPrivacyOptionsRequired());
        // There is no consent yet, so the form is not required and the callback receives a
        // FormError, whose message is printed.
        consent.showPrivacyOptionsForm(activity, error -> System.out.println("privacy options: " + error.getMessage()));
        // The stub form grants consent and reports a null error, so both checks below print true
        // and the last form reports a null error.
        consent.gatherConsent(activity, error -> System.out.println("consent gathered, error: " + error));
        System.out.println("can request ads: " + consent.canRequestAds()
                + ", privacy options required: " + consent.isPrivacyOptionsRequired());
        consent.showPrivacyOptionsForm(activity, error -> System.out.println("privacy options shown, error: " + error));
    }
}
