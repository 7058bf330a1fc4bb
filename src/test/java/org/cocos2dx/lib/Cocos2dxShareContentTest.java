/*
 * Robolectric tests for how Cocos2dxShareContent builds share intents. An empty path gives a
 * text-only ACTION_SEND. One file gives a FileProvider content Uri with a read grant. Two files
 * give ACTION_SEND_MULTIPLE. A file outside the provider's paths throws. Each test starts a fresh
 * AxmolActivity, whose onCreate hands it to AxmolEngine, and reads the shared intent back from
 * that activity's shadow through shared().
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import dev.axmol.lib.AxmolActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxShareContentTest {
    private AxmolActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(AxmolActivity.class).setup().get();
        // FileProvider caches the files folder it resolved, and each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is opened by reflection and read with get(null);
        // if the library renamed it, every test would fail here with NoSuchFieldException.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private Intent shared() {
        // This is null when nothing was started, and then the next line throws
        // NullPointerException, so a share call that starts nothing fails as an error rather than
        // a failed assertion.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Subject", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text", intent.getStringExtra(Intent.EXTRA_TEXT));
        return intent;
    }

    @Test
    public void sharesTextAlone() {
        Cocos2dxShareContent.shareFile("Subject", "Text", "");
        Intent intent = shared();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // The empty path means no attachment, so no stream extra is set and the type stays
        // text/plain.
        assertNull(intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sharesTextWithPicture() throws Exception {
        File picture = new File(activity.getFilesDir(), "shot.png");
        picture.createNewFile();
        Cocos2dxShareContent.shareFile("Subject", "Text", picture.getPath());
        Intent intent = shared();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/*", intent.getType());
        // Worked example: getFilesDir()/shot.png resolves to authority
        // org.cocos2dx.lib.fileprovider plus the path files/shot.png.
        assertEquals(Uri.parse("content://org.cocos2dx.lib.fileprovider/files/shot.png"),
                intent.getParcelableExtra(Intent.EXTRA_STREAM));
        // The whole flag set is compared, so any extra flag, such as FLAG_ACTIVITY_NEW_TASK, would
        // fail this check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
    }

    @Test
    public void sharesTwoPictures() throws Exception {
        new File(activity.getFilesDir(), "a.png").createNewFile();
        new File(activity.getFilesDir(), "b.png").createNewFile();
        Cocos2dxShareContent.shareFile2("Subject", "Text",
                activity.getFilesDir() + "/a.png", activity.getFilesDir() + "/b.png");
        Intent intent = shared();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        assertEquals("image/*", intent.getType());
        // The list order follows the argument order: a first, then b.
        assertEquals(Arrays.asList(Uri.parse("content://org.cocos2dx.lib.fileprovider/files/a.png"),
                        Uri.parse("content://org.cocos2dx.lib.fileprovider/files/b.png")),
                intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesPictureOutsideTheProvidersPaths() {
        // The cache folder is not mapped by the provider, so resolving its file to a content Uri
        // throws, and shareFile lets the exception escape.
        Cocos2dxShareContent.shareFile("Subject", "Text", activity.getCacheDir() + "/shot.png");
    }
}
