// Stand-in for the engine's activity: it loads the native stand-in (stubs/axmol.c), hands itself to
// AxmolEngine and passes each activity result to AxmolEngine's listeners.
package dev.axmol.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager.OnActivityResultListener;

public class AxmolActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("axmol");
        AxmolEngine.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (OnActivityResultListener listener : AxmolEngine.getOnActivityResultListeners()) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
