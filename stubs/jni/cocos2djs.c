/*
 * Stand-in for the Cocos2d-x engine's native library libcocos2djs: it holds only HyJniHelper's native
 * DealAndroidMessage, and hands each message meant for the game's JS on to android.util.Log under the
 * tag "cocos2djs", where the host reads what the game received.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_galnenor_HyJniHelper_HyJniHelper_DealAndroidMessage(JNIEnv *env, jclass clazz, jstring message)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2djs"), message);
}
