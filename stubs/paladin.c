/* Stand-in for libPaladin, the native game engine, which is not rebuilt here: each callback of
   PaladinActivity writes its name (and for a result its codes) to the log through
   android.util.Log, tag "Paladin", and does nothing else. */
#include <jni.h>
#include <stdio.h>

static void log_line(JNIEnv *env, const char *text)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Paladin"), (*env)->NewStringUTF(env, text));
}

#define CALLBACK(name) \
    JNIEXPORT void JNICALL Java_jp_co_quarovo_wwgrandsphere_PaladinActivity_##name(JNIEnv *env, jobject self) \
    { log_line(env, #name); }

CALLBACK(CreateCallback)
CALLBACK(DestroyCallback)
CALLBACK(ResumeCallback)
CALLBACK(PauseCallback)
CALLBACK(BackCallback)

JNIEXPORT void JNICALL Java_jp_co_quarovo_wwgrandsphere_PaladinActivity_ActivityResultCallback(
    JNIEnv *env, jobject self, jint requestCode, jint resultCode, jobject data)
{
    char text[64];
    snprintf(text, sizeof text, "ActivityResultCallback %d %d", (int) requestCode, (int) resultCode);
    log_line(env, text);
}
