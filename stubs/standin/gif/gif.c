/*
 * Stand-in for android-gif-drawable's native library (libpl_droidsonroids_gif.so, built only for Android's
 * ABIs): a JNI shim for the GifInfoHandle natives the app reaches, handing each call to the Java stand-in
 * standin.gif.GifStandin (found through GifInfoHandle's own class loader). Built into
 * libpl_droidsonroids_gif.so by scripts/android-build.sh.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <unistd.h>

static jclass standin(JNIEnv *env) {
    return (*env)->FindClass(env, "standin/gif/GifStandin");
}

static void throwGifError(JNIEnv *env, jint code) {
    jclass c = (*env)->FindClass(env, "pl/droidsonroids/gif/GifIOException");
    jmethodID m = (*env)->GetMethodID(env, c, "<init>", "(ILjava/lang/String;)V");
    (*env)->Throw(env, (jthrowable) (*env)->NewObject(env, c, m, code, NULL));
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    jclass c = standin(env);
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "onLoad", "()V"));
    return JNI_VERSION_1_6;
}

/* Os.dup2 as a device's libcore does it: newFd comes to stand for the file oldFd stands for. */
JNIEXPORT jobject JNICALL Java_standin_gif_GifStandin_dup2(JNIEnv *env, jclass cls, jobject oldFd, jint newFd) {
    jclass fdClass = (*env)->FindClass(env, "java/io/FileDescriptor");
    jfieldID fdField = (*env)->GetFieldID(env, fdClass, "fd", "I");
    if (dup2((*env)->GetIntField(env, oldFd, fdField), newFd) < 0) {
        jclass e = (*env)->FindClass(env, "android/system/ErrnoException");
        jmethodID m = (*env)->GetMethodID(env, e, "<init>", "(Ljava/lang/String;I)V");
        (*env)->Throw(env, (jthrowable) (*env)->NewObject(env, e, m, (*env)->NewStringUTF(env, "dup2"), errno));
        return NULL;
    }
    jobject fd = (*env)->NewObject(env, fdClass, (*env)->GetMethodID(env, fdClass, "<init>", "()V"));
    (*env)->SetIntField(env, fd, fdField, newFd);
    return fd;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_createTempNativeFileDescriptor(JNIEnv *env, jclass cls) {
    int fd = open("/dev/null", O_RDONLY | O_CLOEXEC);
    if (fd < 0) throwGifError(env, 101);
    return fd;
}

/* Reads the GIF that starts at offset in fd; the descriptor is the library's to close. */
JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_openNativeFileDescriptor(
        JNIEnv *env, jclass cls, jint fd, jlong offset) {
    jclass c = standin(env);
    jlong handle = (*env)->CallStaticLongMethod(env, c, (*env)->GetStaticMethodID(env, c, "open", "(IJ)J"), fd, offset);
    close(fd);
    if (handle < 0) {
        throwGifError(env, (jint) -handle);
        return 0;
    }
    return handle;
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_renderFrame(JNIEnv *env, jclass cls, jlong h, jobject bitmap) {
    jclass c = standin(env);
    return (*env)->CallStaticLongMethod(env, c,
            (*env)->GetStaticMethodID(env, c, "renderFrame", "(JLandroid/graphics/Bitmap;)J"), h, bitmap);
}

#define LONG_CALL(ret, name, sig, call) \
JNIEXPORT ret JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_##name(JNIEnv *env, jclass cls, jlong h) { \
    jclass c = standin(env); \
    return (ret) (*env)->call(env, c, (*env)->GetStaticMethodID(env, c, #name, sig), h); \
}

LONG_CALL(jint, getWidth, "(J)I", CallStaticIntMethod)
LONG_CALL(jint, getHeight, "(J)I", CallStaticIntMethod)
LONG_CALL(jint, getNumberOfFrames, "(J)I", CallStaticIntMethod)
LONG_CALL(jboolean, isOpaque, "(J)Z", CallStaticBooleanMethod)
LONG_CALL(jlong, restoreRemainder, "(J)J", CallStaticLongMethod)

JNIEXPORT void JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_saveRemainder(JNIEnv *env, jclass cls, jlong h) {
    jclass c = standin(env);
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "saveRemainder", "(J)V"), h);
}

JNIEXPORT void JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_free(JNIEnv *env, jclass cls, jlong h) {
    jclass c = standin(env);
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "free", "(J)V"), h);
}
