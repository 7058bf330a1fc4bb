/* Stand-in for the engine's native side: GameServices.signInCallback, which logs through
 * android.util.Log so that a run sees it. */
#include <jni.h>

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_GameServices_signInCallback(JNIEnv *env, jobject thiz) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "GameServices"),
                                (*env)->NewStringUTF(env, "native signInCallback: signed in"));
}
