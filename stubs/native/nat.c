/* Stand-in for the app's native library (MyApplication's natives): only convert_int, which returns the decimal text of n. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_com_zentetro_blu_MyApplication_convert_1int(JNIEnv *env, jclass cls, jint n) {
    char text[16];
    snprintf(text, sizeof text, "%d", (int) n);
    return (*env)->NewStringUTF(env, text);
}
