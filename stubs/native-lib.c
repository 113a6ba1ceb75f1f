/* Stand-in for the app's native library "native-lib", which is not here: its three JNI functions
 * return empty ad unit and publisher ids. The product's ids are not reproduced. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_lannevo_duplicatefiles_utils_Ad_1Global_StrADFULL(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_lannevo_duplicatefiles_utils_Ad_1Global_StrADBANNER(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_lannevo_duplicatefiles_utils_Ad_1Global_StrPUBLISHERID(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}
