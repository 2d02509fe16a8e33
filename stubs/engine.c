/*
 * Stand-in for the game's native engine (its C/C++ code and renderer), which can't be had here.
 * It is built into libozawa, which GameActivity loads, and holds the JNI functions of
 * GLRenderer's native methods: each prints one line with its name and arguments through
 * System.out, so a run shows what the engine received, and does nothing else.
 */
#include <jni.h>
#include <stdio.h>

static void say( JNIEnv *env, const char *line )
{
	jclass system = (*env)->FindClass( env, "java/lang/System" );
	jobject out = (*env)->GetStaticObjectField( env, system,
		(*env)->GetStaticFieldID( env, system, "out", "Ljava/io/PrintStream;" ) );
	jmethodID println = (*env)->GetMethodID( env, (*env)->GetObjectClass( env, out ), "println", "(Ljava/lang/String;)V" );
	(*env)->CallVoidMethod( env, out, println, (*env)->NewStringUTF( env, line ) );
}

static void sayContext( JNIEnv *env, const char *name, jobject context )
{
	jmethodID toString = (*env)->GetMethodID( env, (*env)->GetObjectClass( env, context ), "toString", "()Ljava/lang/String;" );
	jstring text = (*env)->CallObjectMethod( env, context, toString );
	const char *chars = (*env)->GetStringUTFChars( env, text, NULL );
	char line[512];
	snprintf( line, sizeof line, "%s( %s )", name, chars );
	(*env)->ReleaseStringUTFChars( env, text, chars );
	say( env, line );
}

JNIEXPORT void JNICALL Java_com_belvatia_ozawa_GLRenderer_OnSurfaceCreated( JNIEnv *env, jobject self, jobject context )
{
	sayContext( env, "OnSurfaceCreated", context );
}

JNIEXPORT void JNICALL Java_com_belvatia_ozawa_GLRenderer_OnSurfaceChanged( JNIEnv *env, jobject self, jint width, jint height )
{
	char line[128];
	snprintf( line, sizeof line, "OnSurfaceChanged( %d, %d )", (int)width, (int)height );
	say( env, line );
}

JNIEXPORT void JNICALL Java_com_belvatia_ozawa_GLRenderer_OnSurfaceDestroyed( JNIEnv *env, jobject self, jobject context )
{
	sayContext( env, "OnSurfaceDestroyed", context );
}

JNIEXPORT void JNICALL Java_com_belvatia_ozawa_GLRenderer_OnSurfaceRun( JNIEnv *env, jobject self, jobject context )
{
	sayContext( env, "OnSurfaceRun", context );
}

JNIEXPORT void JNICALL Java_com_belvatia_ozawa_GLRenderer_OnDrawFrame( JNIEnv *env, jobject self, jlong frameTime )
{
	char line[128];
	snprintf( line, sizeof line, "OnDrawFrame( %lld )", (long long)frameTime );
	say( env, line );
}

JNIEXPORT void JNICALL Java_com_belvatia_ozawa_GLRenderer_OnTouch( JNIEnv *env, jobject self, jint action, jfloat x, jfloat y )
{
	char line[128];
	snprintf( line, sizeof line, "OnTouch( %d, %g, %g )", (int)action, (double)x, (double)y );
	say( env, line );
}
