/*
 * Stand-in for the native library "enphrverbs" behind MyJNIService.run. The real native step is
 * not known here and is not reconstructed: this one returns its input unchanged.
 */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL
Java_com_bratedex_app_en_enphraseverbs_Utils_MyJNIService_run(JNIEnv *env, jclass cls, jbyteArray arg) {
    return arg;
}
