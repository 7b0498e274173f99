/*
 * Stand-in for the native face recognition engine srfrjni.so that FREngine loads from
 * ${BASE_CONFIG_PATH}/models. It recognises no faces: each add call reads the image's bytes,
 * computes a feature vector from them (a normalised byte histogram; the half-face variant uses
 * the first half of the bytes), writes that vector to the .fr file and returns it. An image that
 * can't be read gives an empty vector and no file, as the real engine's failure does.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

#define FEATURES 128

static jlong next_handle = 1;

JNIEXPORT jlong JNICALL Java_com_lorlevio_srfrServices_frengine_FREngine_create(JNIEnv *env, jclass cls, jstring faceDBPath)
{
	return next_handle++;
}

JNIEXPORT void JNICALL Java_com_lorlevio_srfrServices_frengine_FREngine_destroy(JNIEnv *env, jclass cls, jlong handle)
{
}

static jfloatArray add_image(JNIEnv *env, jstring imagePath, jstring frFile, int half)
{
	float features[FEATURES] = {0};
	const char *image = (*env)->GetStringUTFChars(env, imagePath, NULL);
	const char *fr = (*env)->GetStringUTFChars(env, frFile, NULL);
	FILE *in = fopen(image, "rb");
	long size = 0, i;
	unsigned char *bytes = NULL;
	jfloatArray result;

	if (in != NULL) {
		fseek(in, 0, SEEK_END);
		size = ftell(in);
		fseek(in, 0, SEEK_SET);
		bytes = malloc(size > 0 ? size : 1);
		size = (long) fread(bytes, 1, size, in);
		fclose(in);
	}
	if (half) {
		size /= 2;
	}
	if (size > 0) {
		for (i = 0; i < size; i++) {
			features[bytes[i] % FEATURES] += 1.0f;
		}
		for (i = 0; i < FEATURES; i++) {
			features[i] /= (float) size;
		}
		FILE *out = fopen(fr, "wb");
		if (out == NULL) {
			size = 0;
		} else {
			fwrite(features, sizeof(float), FEATURES, out);
			fclose(out);
		}
	}
	free(bytes);
	(*env)->ReleaseStringUTFChars(env, imagePath, image);
	(*env)->ReleaseStringUTFChars(env, frFile, fr);

	result = (*env)->NewFloatArray(env, size > 0 ? FEATURES : 0);
	if (size > 0) {
		(*env)->SetFloatArrayRegion(env, result, 0, FEATURES, features);
	}
	return result;
}

JNIEXPORT jfloatArray JNICALL Java_com_lorlevio_srfrServices_frengine_FREngine_addImgToFRFile(JNIEnv *env, jclass cls, jlong handle, jint imgWidth, jint imgHeight, jstring imagePath, jstring frFile)
{
	return add_image(env, imagePath, frFile, 0);
}

JNIEXPORT jfloatArray JNICALL Java_com_lorlevio_srfrServices_frengine_FREngine_addImgToHalfFaceFRFile(JNIEnv *env, jclass cls, jlong handle, jint imgWidth, jint imgHeight, jstring imagePath, jstring frFile)
{
	return add_image(env, imagePath, frFile, 1);
}
