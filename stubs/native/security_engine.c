/*
 * Stand-in for the security engine's native library (libquariria-security-engine, not in this
 * code): the engine's JNI entry points for the JVM host. It runs no cryptography of the engine:
 * init hands out a handle; the keys that the Java side has checked are kept in memory by key id
 * (stored, read back as code 0 and the key data, deleted), and a session or challenge for a kept
 * key is granted; certificate and data operations answer "not supported" (-1 or null), which the
 * Java engine reports as a failure.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

struct key { char *id; jbyte *data; jsize length; struct key *next; };
static struct key *keys;

static struct key **find(JNIEnv *env, jstring keyId) {
    const char *id = (*env)->GetStringUTFChars(env, keyId, NULL);
    struct key **k = &keys;
    while (*k && strcmp((*k)->id, id) != 0) k = &(*k)->next;
    (*env)->ReleaseStringUTFChars(env, keyId, id);
    return k;
}

/* Code (4 bytes, big-endian) and data, as the Java engine reads the answers. */
static jbyteArray answer(JNIEnv *env, jint code, const jbyte *data, jsize length) {
    jbyteArray out = (*env)->NewByteArray(env, 4 + length);
    jbyte head[4] = {(jbyte) (code >> 24), (jbyte) (code >> 16), (jbyte) (code >> 8), (jbyte) code};
    (*env)->SetByteArrayRegion(env, out, 0, 4, head);
    if (length > 0) (*env)->SetByteArrayRegion(env, out, 4, length, data);
    return out;
}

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

FN(jint, nativeDeleteKey)(JNIEnv *env, jobject self, jlong handle, jstring keyId) {
    struct key **k = find(env, keyId), *gone = *k;
    if (!gone) return -1;
    *k = gone->next;
    free(gone->id);
    free(gone->data);
    free(gone);
    return 0;
}

FN(jbyteArray, nativeGetCertificateInfo)(JNIEnv *env, jobject self, jlong handle, jbyteArray certDer) { return NULL; }

FN(jbyteArray, nativeKeyInfo)(JNIEnv *env, jobject self, jlong handle, jstring keyId) {
    struct key *k = *find(env, keyId);
    return k ? answer(env, 0, k->data, k->length) : NULL;
}

FN(jint, nativeRegisterSession)(JNIEnv *env, jobject self, jlong handle, jstring keyId, jbyteArray info, jbyteArray extra) { return -1; }

FN(jbyteArray, nativeRequestAuth)(JNIEnv *env, jobject self, jlong handle, jstring keyId) { return NULL; }

FN(jbyteArray, nativeRequestSession)(JNIEnv *env, jobject self, jlong handle, jstring keyId, jbyteArray challenge) {
    return *find(env, keyId) ? answer(env, 0, NULL, 0) : NULL;
}

FN(jint, nativeSetAESMode)(JNIEnv *env, jobject self, jlong handle, jint mode) { return -1; }

FN(jint, nativeStoreKey)(JNIEnv *env, jobject self, jlong handle, jstring keyId, jbyteArray keyA, jbyteArray keyB,
                        jbyteArray header) {
    struct key **k = find(env, keyId);
    if (!*k) {
        const char *id = (*env)->GetStringUTFChars(env, keyId, NULL);
        *k = calloc(1, sizeof(struct key));
        (*k)->id = strdup(id);
        (*env)->ReleaseStringUTFChars(env, keyId, id);
    }
    free((*k)->data);
    (*k)->length = (*env)->GetArrayLength(env, keyA);
    (*k)->data = malloc((*k)->length + 1);
    (*env)->GetByteArrayRegion(env, keyA, 0, (*k)->length, (*k)->data);
    return 0;
}

FN(jint, nativeVerifyCertificate)(JNIEnv *env, jobject self, jlong handle, jbyteArray certData, jbyteArray rootData,
                                 jobject chain, jbyteArray errCode) { return -1; }

FN(jint, nativeVerifySession)(JNIEnv *env, jobject self, jlong handle, jstring keyId, jbyteArray challenge) {
    return *find(env, keyId) ? 0 : -1;
}
