/* Stand-in for the game's native library NeonMania. It implements the natives of
 * com.talbedor.engine.App and prints one line for each call through Java's System.out,
 * so that a run or a test reads what the engine handed the game. No game logic. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
	char line[1024];
	int n = snprintf(line, sizeof line, "NeonMania: ");
	va_list args;
	va_start(args, format);
	vsnprintf(line + n, sizeof line - n, format, args);
	va_end(args);

	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

static void sayString(JNIEnv *env, const char *format, jstring text)
{
	const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
	say(env, format, chars);
	(*env)->ReleaseStringUTFChars(env, text, chars);
}

#define APP(name) JNIEXPORT void JNICALL Java_com_talbedor_engine_App_##name

APP(onInit)(JNIEnv *env, jclass app, jint width, jint height, jstring path)
{
	char format[64];
	snprintf(format, sizeof format, "onInit %d %d %%s", width, height);
	sayString(env, format, path);
}

APP(onRun)(JNIEnv *env, jclass app, jfloat delta, jfloat x, jfloat y, jfloat z)
{
	say(env, "onRun %.3f %.3f %.3f %.3f", delta, x, y, z);
}

APP(onDraw3D)(JNIEnv *env, jclass app) { say(env, "onDraw3D"); }

APP(onDraw2D)(JNIEnv *env, jclass app) { say(env, "onDraw2D"); }

APP(reloadImages)(JNIEnv *env, jclass app) { say(env, "reloadImages"); }

APP(onTextInputEnd)(JNIEnv *env, jclass app, jstring text) { sayString(env, "onTextInputEnd %s", text); }

APP(onKey)(JNIEnv *env, jclass app, jint keyCode) { say(env, "onKey %d", keyCode); }

APP(micropaymantsCallback)(JNIEnv *env, jclass app, jint event, jint pid)
{
	say(env, "micropaymantsCallback %d %d", event, pid);
}

APP(onExit)(JNIEnv *env, jclass app) { say(env, "onExit"); }
