/*
 * Stand-in for the native "NetCore" library HandleMsg loads: a JNI shim whose native methods hand each
 * call to the Java stand-in standin.netcore.NetCore (found through HandleMsg's own class loader).
 * Built into libNetCore.so by scripts/android-build.sh.
 */
#include <jni.h>

static jclass netcore(JNIEnv *env) {
    return (*env)->FindClass(env, "standin/netcore/NetCore");
}

JNIEXPORT jint JNICALL Java_com_nordevan_lgd_net_socket_HandleMsg_createClientSocket(
        JNIEnv *env, jclass cls, jstring ip, jint port, jint tag, jint timeout, jint autoConnect) {
    jclass c = netcore(env);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "createClientSocket", "(Ljava/lang/String;IIII)I");
    return (*env)->CallStaticIntMethod(env, c, m, ip, port, tag, timeout, autoConnect);
}

JNIEXPORT jint JNICALL Java_com_nordevan_lgd_net_socket_HandleMsg_connect(
        JNIEnv *env, jclass cls, jint tag, jstring host, jint port, jint timeout, jint autoConnect) {
    jclass c = netcore(env);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "connect", "(ILjava/lang/String;III)I");
    return (*env)->CallStaticIntMethod(env, c, m, tag, host, port, timeout, autoConnect);
}

JNIEXPORT jobject JNICALL Java_com_nordevan_lgd_net_socket_HandleMsg_popNextPacket(JNIEnv *env, jclass cls) {
    jclass c = netcore(env);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "popNextPacket", "()Lcom/nordevan/lgd/net/socket/MsgPacket;");
    return (*env)->CallStaticObjectMethod(env, c, m);
}

JNIEXPORT jint JNICALL Java_com_nordevan_lgd_net_socket_HandleMsg_sendMsgPacket(
        JNIEnv *env, jclass cls, jint tag, jbyteArray bytes, jint len) {
    jclass c = netcore(env);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "sendMsgPacket", "(I[BI)I");
    return (*env)->CallStaticIntMethod(env, c, m, tag, bytes, len);
}

JNIEXPORT jint JNICALL Java_com_nordevan_lgd_net_socket_HandleMsg_deleteSocket(JNIEnv *env, jclass cls, jint tag) {
    jclass c = netcore(env);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "deleteSocket", "(I)I");
    return (*env)->CallStaticIntMethod(env, c, m, tag);
}
