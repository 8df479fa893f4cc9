/*
 * Stand-in for the security engine's native library (libquariria-security-engine, not in this
 * code): the engine's JNI entry points for the JVM host. It keeps no keys and runs no
 * cryptography of the engine: init hands out a handle, and every key, certificate, session and
 * data operation answers "not supported" (-1 or null), which the Java engine reports as a failure.
 */
#include <jni.h>

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_quariria_security_SecurityEngineImpl_##name

FN(jint, nativeClassInit)(JNIEnv *env, jclass cls) { return 0; }

FN(jlong, nativeObjectInit)(JNIEnv *env, jobject self, jobject context, jstring deviceId, jstring path,
                           jstring jsonPath, jstring nativeLibDir) { return 1; }

FN(jint, nativeDestroy)(JNIEnv *env, jobject self, jlong handle) { return 0; }

FN(jstring, nativeGetSdkVersion)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, "stand-in"); }

FN(jbyteArray, nativeAddToBigNumber)(JNIEnv *env, jobject self, jlong handle, jbyteArray number, jint value) { return NULL; }

FN(jbyteArray, nativeCreateCSR)(JNIEnv *env, jobject self, jlong handle, jstring keyId, jint certType, jobject subject,
                                jbyteArray publicKey) { return NULL; }

FN(jbyteArray, nativeDecryptData)(JNIEnv *env, jobject self, jlong handle, jstring keyId, jbyteArray data) { return NULL; }

FN(jbyteArray, nativeEncryptData)(JNIEnv *env, jobject self, jlong handle, jstring keyId, jbyteArray data) { return NULL; }

FN(jint, nativeDeleteKey)(JNIEnv *env, jobject self, jlong handle, jstring keyId) { return -1; }

FN(jbyteArray, nativeGetCertificateInfo)(JNIEnv *env, jobject self, jlong handle, jbyteArray certDer) { return NULL; }

FN(jbyteArray, nativeKeyInfo)(JNIEnv *env, jobject self, jlong handle, jstring keyId) { return NULL; }

FN(jint, nativeRegisterSession)(JNIEnv *env, jobject self, jlong handle, jstring keyId, jbyteArray info, jbyteArray extra) { return -1; }

FN(jbyteArray, nativeRequestAuth)(JNIEnv *env, jobject self, jlong handle, jstring keyId) { return NULL; }

FN(jbyteArray, nativeRequestSession)(JNIEnv *env, jobject self, jlong handle, jstring keyId, jbyteArray challenge) { return NULL; }

FN(jint, nativeSetAESMode)(JNIEnv *env, jobject self, jlong handle, jint mode) { return -1; }

FN(jint, nativeStoreKey)(JNIEnv *env, jobject self, jlong handle, jstring keyId, jbyteArray keyA, jbyteArray keyB,
                        jbyteArray header) { return -1; }

FN(jint, nativeVerifyCertificate)(JNIEnv *env, jobject self, jlong handle, jbyteArray certData, jbyteArray rootData,
                                 jobject chain, jbyteArray errCode) { return -1; }

FN(jint, nativeVerifySession)(JNIEnv *env, jobject self, jlong handle, jstring keyId, jbyteArray challenge) { return -1; }
