// Stand-in for the Axmol engine's Java side: it holds the engine's activity and the listeners that
// the activity hands each activity result to. The engine itself is not rebuilt here.
package dev.axmol.lib;

import android.app.Activity;
import android.preference.PreferenceManager.OnActivityResultListener;

import java.util.ArrayList;
import java.util.List;

public class AxmolEngine {
    private static Activity sActivity;
    private static final List<OnActivityResultListener> sOnActivityResultListeners = new ArrayList<>();

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void addOnActivityResultListener(OnActivityResultListener listener) {
        sOnActivityResultListeners.add(listener);
    }

    public static List<OnActivityResultListener> getOnActivityResultListeners() {
        return sOnActivityResultListeners;
    }
}
