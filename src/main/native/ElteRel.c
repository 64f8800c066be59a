/*
 * libElteRel: the app's data and protocol encoding behind com.elterel.utils.crypt.DCryptor.
 * Encoded bytes are a 4-byte header "DCR1" followed by the data XORed with a xorshift32 key
 * stream, each byte also mixed with the one before it, so that equal runs do not show.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>

static const unsigned char HEADER[4] = {'D', 'C', 'R', '1'};
#define HEADER_LEN 4
#define SEED 0x5A17E2C3u

static uint32_t next_key(uint32_t *state) {
    uint32_t x = *state;
    x ^= x << 13;
    x ^= x >> 17;
    x ^= x << 5;
    *state = x;
    return x;
}

static int has_header(const unsigned char *data, jsize len) {
    return len >= HEADER_LEN && memcmp(data, HEADER, HEADER_LEN) == 0;
}

static jbyteArray to_java(JNIEnv *env, const unsigned char *data, jsize len) {
    jbyteArray out = (*env)->NewByteArray(env, len);
    if (out != NULL)
        (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) data);
    return out;
}

JNIEXPORT jbyteArray JNICALL
Java_com_elterel_utils_crypt_DCryptor_encrypt(JNIEnv *env, jclass cls, jbyteArray data) {
    if (data == NULL)
        return NULL;
    jsize len = (*env)->GetArrayLength(env, data);
    jbyteArray out = (*env)->NewByteArray(env, len + HEADER_LEN);
    if (out == NULL)
        return NULL;
    jbyte *in = (*env)->GetByteArrayElements(env, data, NULL);
    jbyte *buf = (*env)->GetByteArrayElements(env, out, NULL);
    memcpy(buf, HEADER, HEADER_LEN);
    uint32_t state = SEED;
    unsigned char prev = 0;
    for (jsize i = 0; i < len; i++) {
        unsigned char c = (unsigned char) in[i] ^ (unsigned char) next_key(&state) ^ prev;
        buf[HEADER_LEN + i] = (jbyte) c;
        prev = c;
    }
    (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, buf, 0);
    return out;
}

JNIEXPORT jbyteArray JNICALL
Java_com_elterel_utils_crypt_DCryptor_decrypt(JNIEnv *env, jclass cls, jbyteArray data) {
    if (data == NULL)
        return NULL;
    jsize len = (*env)->GetArrayLength(env, data);
    jbyte *in = (*env)->GetByteArrayElements(env, data, NULL);
    jbyteArray out;
    if (!has_header((const unsigned char *) in, len)) {
        out = to_java(env, (const unsigned char *) in, len);
    } else {
        out = (*env)->NewByteArray(env, len - HEADER_LEN);
        if (out != NULL) {
            jbyte *buf = (*env)->GetByteArrayElements(env, out, NULL);
            uint32_t state = SEED;
            unsigned char prev = 0;
            for (jsize i = HEADER_LEN; i < len; i++) {
                unsigned char c = (unsigned char) in[i];
                buf[i - HEADER_LEN] = (jbyte) (c ^ (unsigned char) next_key(&state) ^ prev);
                prev = c;
            }
            (*env)->ReleaseByteArrayElements(env, out, buf, 0);
        }
    }
    (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
    return out;
}

JNIEXPORT jboolean JNICALL
Java_com_elterel_utils_crypt_DCryptor_isEncrypted(JNIEnv *env, jclass cls, jbyteArray data) {
    if (data == NULL)
        return JNI_FALSE;
    jsize len = (*env)->GetArrayLength(env, data);
    unsigned char head[HEADER_LEN];
    if (len < HEADER_LEN)
        return JNI_FALSE;
    (*env)->GetByteArrayRegion(env, data, 0, HEADER_LEN, (jbyte *) head);
    return has_header(head, len) ? JNI_TRUE : JNI_FALSE;
}
