/* Stands for libserial_portlib.so, the serial-port driver of the air sensor
 * (com.fenranor.icarscreen.utils.SerialPortUtils). The device is not here: open() maps the
 * device path to a stand-in path instead and returns a FileDescriptor of it.
 * For a device path ".../NAME" (e.g. /dev/ttyS3) the stand-in is, in this order: the system
 * property "serialport.NAME", the environment variable "SERIALPORT_NAME", or
 * <java.io.tmpdir>/NAME (created when missing). A file, a FIFO or a pty all work; a tty gets
 * raw mode and the baud rate. */
#include <jni.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <termios.h>
#include <unistd.h>

static jstring sysprop(JNIEnv *env, const char *key) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, key));
}

static speed_t speed(jint baud) {
    switch (baud) {
        case 1200: return B1200; case 2400: return B2400; case 4800: return B4800;
        case 19200: return B19200; case 38400: return B38400; case 57600: return B57600;
        case 115200: return B115200; default: return B9600;
    }
}

JNIEXPORT jobject JNICALL Java_com_fenranor_icarscreen_utils_SerialPortUtils_open(
        JNIEnv *env, jobject thiz, jstring path, jint baudrate, jint flags) {
    const char *dev = (*env)->GetStringUTFChars(env, path, NULL);
    const char *slash = strrchr(dev, '/');
    const char *name = slash ? slash + 1 : dev;
    char key[256], target[4096];
    snprintf(key, sizeof key, "serialport.%s", name);
    jstring prop = sysprop(env, key);
    if (prop != NULL) {
        const char *p = (*env)->GetStringUTFChars(env, prop, NULL);
        snprintf(target, sizeof target, "%s", p);
        (*env)->ReleaseStringUTFChars(env, prop, p);
    } else {
        snprintf(key, sizeof key, "SERIALPORT_%s", name);
        const char *e = getenv(key);
        if (e != NULL) {
            snprintf(target, sizeof target, "%s", e);
        } else {
            jstring tmp = sysprop(env, "java.io.tmpdir");
            const char *t = (*env)->GetStringUTFChars(env, tmp, NULL);
            snprintf(target, sizeof target, "%s/%s", t, name);
            (*env)->ReleaseStringUTFChars(env, tmp, t);
        }
    }
    (*env)->ReleaseStringUTFChars(env, path, dev);

    int fd = open(target, O_RDWR | O_CREAT | O_NOCTTY | flags, 0666);
    if (fd < 0) {
        perror(target);
        return NULL;
    }
    if (isatty(fd)) {
        struct termios cfg;
        if (tcgetattr(fd, &cfg) == 0) {
            cfmakeraw(&cfg);
            cfsetispeed(&cfg, speed(baudrate));
            cfsetospeed(&cfg, speed(baudrate));
            tcsetattr(fd, TCSANOW, &cfg);
        }
    }
    jclass fdc = (*env)->FindClass(env, "java/io/FileDescriptor");
    jobject fdo = (*env)->NewObject(env, fdc, (*env)->GetMethodID(env, fdc, "<init>", "()V"));
    (*env)->SetIntField(env, fdo, (*env)->GetFieldID(env, fdc, "fd", "I"), fd);
    return fdo;
}

JNIEXPORT void JNICALL Java_com_fenranor_icarscreen_utils_SerialPortUtils_close(JNIEnv *env, jobject thiz) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "mFd", "Ljava/io/FileDescriptor;");
    jobject fdo = (*env)->GetObjectField(env, thiz, f);
    if (fdo != NULL) {
        jfieldID fd = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, fdo), "fd", "I");
        close((*env)->GetIntField(env, fdo, fd));
        /* the descriptor goes invalid, so a reader still holding it gets an IOException */
        (*env)->SetIntField(env, fdo, fd, -1);
    }
}
