/*
 * Wraps Google Play Games sign-in, achievements and leaderboards behind static calls for the
 * engine. Each guarded call reads the last signed-in Google account for the engine activity,
 * returns silently when there is none, and catches and logs any exception, so callers never see an
 * error. signIn and signInSilently first register one GameServices instance as the engine's
 * activity-result listener, so screens launched here report to onActivityResult only after one of
 * them has run. A successful interactive sign-in ends in the native signInCallback.
 */
package org.cocos2dx.lib;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import dev.axmol.lib.AxmolEngine;

/**
 * Instances hold no state; the one created by initialize serves only as the activity-result
 * listener.
 */
public class GameServices implements PreferenceManager.OnActivityResultListener {

    // The request code used to launch the sign-in screen.
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_UNUSED = 5001;
    // The request code used to launch the achievement screen.
    private static final int RC_ACHIEVEMENT_UI = 9003;
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the launched screens
     * apart by them.
     */
    private static final int RC_LEADERBOARD_UI = 9004;
    private static final int RC_LEADERBOARD_ALL_UI = 9006;

    /**
     * Static flag that keeps initialize from adding the listener more than once, however often
     * sign-in is called.
     */
    private static boolean initialized = false;

    /**
     * stepNumber is added to the achievement's current progress, unlike setStepsAchievements,
     * which sets the progress outright.
     */
    public static void incrementAchievements(final String achievementId, final int stepNumber) {
        try {
            if (!isSignedIn()) {
                return;
            }
            Games.getAchievementsClient(AxmolEngine.getActivity(),
                    GoogleSignIn.getLastSignedInAccount(AxmolEngine.getActivity()))
                    .increment(achievementId, stepNumber);
        } catch (Exception e) {
            Log.d("GameServices::incrementAchievements exception", e.toString());
        }
    }

    /**
     * The flag is set before the listener is added, so every later call from signIn or
     * signInSilently skips registration.
     */
    private static void initialize() {
        if (!initialized) {
            initialized = true;
            AxmolEngine.addOnActivityResultListener(new GameServices());
        }
    }

    /**
     * Signed in here only means getLastSignedInAccount returned an account. An exception counts as
     * signed out, which turns every guarded call into a no-op.
     */
    public static boolean isSignedIn() {
        try {
            return GoogleSignIn.getLastSignedInAccount(AxmolEngine.getActivity()) != null;
        } catch (Exception e) {
            Log.d("GameServices::isSignedIn exception", e.toString());
            return false;
        }
    }

    /**
     * Points Play Games popups, such as achievement-unlock banners, at the activity's root content
     * view so they appear over the game; this runs after each successful sign-in.
     */
    private static void setAchievementsPopup() {
        try {
            if (!isSignedIn()) {
                return;
            }
            Games.getGamesClient(AxmolEngine.getActivity(),
                    GoogleSignIn.getLastSignedInAccount(AxmolEngine.getActivity()))
                    .setViewForPopups(AxmolEngine.getActivity().findViewById(android.R.id.content));
        } catch (Exception e) {
            Log.d("GameServices::setAchievementsPopup exception", e.toString());
        }
    }

    /**
     * Replaces the achievement's progress with stepNumber rather than adding to it.
     */
    public static void setStepsAchievements(final String achievementId, final int stepNumber) {
        try {
            if (!isSignedIn()) {
                return;
            }
            Games.getAchievementsClient(AxmolEngine.getActivity(),
                    GoogleSignIn.getLastSignedInAccount(AxmolEngine.getActivity()))
                    .setSteps(achievementId, stepNumber);
        } catch (Exception e) {
            Log.d("GameServices::setStepsAchievements exception", e.toString());
        }
    }

    public static void showAchievements() {
        try {
            if (!isSignedIn()) {
                return;
            }
            // The intent arrives asynchronously and is launched with RC_ACHIEVEMENT_UI.
            // onActivityResult does not claim that code, so it returns false for it.
            Games.getAchievementsClient(AxmolEngine.getActivity(),
                    GoogleSignIn.getLastSignedInAccount(AxmolEngine.getActivity())).
                    getAchievementsIntent().addOnSuccessListener(
                    new OnSuccessListener<Intent>() {
                        public void launch(Intent intent) {
                            AxmolEngine.getActivity().startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                        }

                        public void onSuccess(Intent intent) {
                            launch(intent);
                        }
                    });
        } catch (Exception e) {
            Log.d("GameServices::showAchievements exception", e.toString());
        }
    }

    public static void showAllLeaderboards() {
        try {
            if (!isSignedIn()) {
                return;
            }
            Log.d("GameServices::showAllLeaderboards", "1");
            // Follows the same asynchronous pattern as showAchievements, but uses
            // RC_LEADERBOARD_ALL_UI, which onActivityResult accepts and otherwise ignores.
            Games.getLeaderboardsClient(AxmolEngine.getActivity(),
                    GoogleSignIn.getLastSignedInAccount(AxmolEngine.getActivity()))
                    .getAllLeaderboardsIntent().addOnSuccessListener(
                    new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            launch(intent);
                        }

                        private void launch(Intent intent) {
                            AxmolEngine.getActivity().startActivityForResult(intent, RC_LEADERBOARD_ALL_UI);
                        }
                    });
        } catch (Exception e) {
            Log.d("GameServices::showAllLeaderboards exception", e.toString());
        }
    }

    public static void showLeaderboard(final String leaderBoardId) {
        try {
            if (!isSignedIn()) {
                return;
            }
            Games.getLeaderboardsClient(AxmolEngine.getActivity(),
                    GoogleSignIn.getLastSignedInAccount(AxmolEngine.getActivity()))
                    .getLeaderboardIntent(leaderBoardId)
                    .addOnSuccessListener(
                            new OnSuccessListener<Intent>() {
                                public void launch(Intent intent) {
                                    AxmolEngine.getActivity().startActivityForResult(intent, RC_LEADERBOARD_UI);
                                }

                                public void onSuccess(Intent intent) {
                                    launch(intent);
                                }
                            });
        } catch (Exception e) {
            Log.d("GameServices::showLeaderboard exception", e.toString());
        }
    }

    /**
     * Opens the interactive sign-in screen with the default games options; the outcome comes back
     * through onActivityResult under RC_SIGN_IN. Returns at once when already signed in, so
     * signInCallback does not fire a second time.
     */
    public static void signIn() {
        try {
            initialize();
            if (isSignedIn()) {
                return;
            }
            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(AxmolEngine.getActivity(),
                    GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
            Intent intent = googleSignInClient.getSignInIntent();
            AxmolEngine.getActivity().startActivityForResult(intent, RC_SIGN_IN);
        } catch (Exception e) {
            Log.d("GameServices::signIn exception", e.toString());
        }
    }

    /**
     * Tries to sign in without showing any UI. On success only the popup view is set and
     * signInCallback is not called, while a failed task is neither logged nor reported.
     */
    public static void signInSilently() {
        try {
            initialize();
            if (isSignedIn()) {
                return;
            }
            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(AxmolEngine.getActivity(),
                    GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
            // Passing the activity ties the completion listener to that activity's lifecycle, so
            // it is removed when the activity stops.
            googleSignInClient
                    .silentSignIn()
                    .addOnCompleteListener(AxmolEngine.getActivity(),
                            new OnCompleteListener<GoogleSignInAccount>() {
                                @Override
                                public void onComplete(Task<GoogleSignInAccount> task) {
                                    if (task.isSuccessful()) {
                                        setAchievementsPopup();
                                    }
                                }
                            });
        } catch (Exception e) {
            Log.d("GameServices::signInSilently exception", e.toString());
        }
    }

    public static void signOut() {
        try {
            if (!isSignedIn()) {
                return;
            }
            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(AxmolEngine.getActivity(),
                    GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
            // The completion listener does nothing, so callers are never told when sign-out
            // finishes.
            googleSignInClient.signOut().addOnCompleteListener(AxmolEngine.getActivity(),
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                        }
                    });
        } catch (Exception e) {
            Log.d("GameServices::signOut exception", e.toString());
        }
    }

    /**
     * The int score is widened to the long that the leaderboard client accepts.
     */
    public static void submitScore(final String leaderBoardId, final int score) {
        try {
            if (!isSignedIn()) {
                return;
            }
            Games.getLeaderboardsClient(AxmolEngine.getActivity(),
                    GoogleSignIn.getLastSignedInAccount(AxmolEngine.getActivity()))
                    .submitScore(leaderBoardId, score);
        } catch (Exception e) {
            Log.d("GameServices::submitScore exception", e.toString());
        }
    }

    /**
     * Unlocks the achievement outright; as with the other writes here, no result reaches the
     * caller.
     */
    public static void unlockAchievements(final String achievementId) {
        try {
            if (!isSignedIn()) {
                return;
            }
            Games.getAchievementsClient(AxmolEngine.getActivity(),
                    GoogleSignIn.getLastSignedInAccount(AxmolEngine.getActivity()))
                    .unlock(achievementId);
        } catch (Exception e) {
            Log.d("GameServices::unlockAchievements exception", e.toString());
        }
    }

    /**
     * Returns true for RC_SIGN_IN and both leaderboard codes, and false for every other code,
     * including RC_ACHIEVEMENT_UI. RC_SIGN_IN also returns false if reading the result throws.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == RC_SIGN_IN) {
            try {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                if (result.isSuccess()) {
                    setAchievementsPopup();
                    signInCallback();
                } else {
                    // The status message may be missing; for example, an empty message with status
                    // code 7 is logged as "onActivityResult RC_SIGN_IN other error. Code: 7".
                    String message = result.getStatus().getStatusMessage();
                    if (message == null || message.isEmpty()) {
                        message = "onActivityResult RC_SIGN_IN other error. Code: " +
                                Integer.toString(result.getStatus().getStatusCode());
                    }
                    Log.d("GameServices::onActivityResult", message);
                }
            } catch (Exception e) {
                Log.d("GameServices::onActivityResult exception", e.toString());
                return false;
            }
            return true;
        } else if (requestCode == RC_LEADERBOARD_UI) {
            return true;
        } else if (requestCode == RC_LEADERBOARD_ALL_UI) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Implemented in native code and invoked from onActivityResult only after an interactive
     * sign-in succeeds and the popup view has been set.
     */
    public native void signInCallback();
}
