/*
 * Stand-in for the native library Hanzi2Pinyin (libHanzi2Pinyin.so) that
 * com.jb.util.pylib.Hanzi2Pinyin loads: reads the table res/raw/pinyin.dat
 * (one line a character: its code point in hex, then its toneless readings,
 * separated by spaces) and gives a character's readings.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

static char *table;                  /* the file, each reading ended by '\0' */
static char *readings[0x10000];      /* a code point's first reading */
static unsigned char counts[0x10000]; /* and how many it has */

/* Reads len bytes at offset from the descriptor and indexes them; 0 on success. */
JNIEXPORT jint JNICALL Java_com_jb_util_pylib_Hanzi2Pinyin_InitLib(JNIEnv *env, jobject obj,
		jobject aFdInput, jint aOffset, jint aFileLen)
{
	jclass fdClass = (*env)->GetObjectClass(env, aFdInput);
	int fd = (*env)->GetIntField(env, aFdInput, (*env)->GetFieldID(env, fdClass, "fd", "I"));
	char *line, *rest, *r, *s1, *s2;
	ssize_t got = 0, n;
	unsigned long c;

	table = malloc(aFileLen + 1);
	if (table == NULL) {
		return -1;
	}
	while (got < aFileLen && (n = pread(fd, table + got, aFileLen - got, aOffset + got)) > 0) {
		got += n;
	}
	if (got < aFileLen) {
		free(table);
		table = NULL;
		return -1;
	}
	table[aFileLen] = '\0';
	for (line = strtok_r(table, "\n", &s1); line; line = strtok_r(NULL, "\n", &s1)) {
		c = strtoul(line, &rest, 16);
		if (c >= 0x10000) {
			continue;
		}
		for (r = strtok_r(rest, " \r", &s2); r; r = strtok_r(NULL, " \r", &s2)) {
			if (counts[c]++ == 0) {
				readings[c] = r;
			}
		}
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_com_jb_util_pylib_Hanzi2Pinyin_GetHanyul(JNIEnv *env, jobject obj,
		jint aUnicodeValue)
{
	return aUnicodeValue >= 0 && aUnicodeValue < 0x10000 ? counts[aUnicodeValue] : 0;
}

/* The character's readings, or null when it has none. */
JNIEXPORT jobjectArray JNICALL Java_com_jb_util_pylib_Hanzi2Pinyin_GetPinyinStr(JNIEnv *env,
		jobject obj, jint aUnicodeValue)
{
	jobjectArray result;
	char *r;
	int i, count = Java_com_jb_util_pylib_Hanzi2Pinyin_GetHanyul(env, obj, aUnicodeValue);

	if (count == 0) {
		return NULL;
	}
	result = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/String"), NULL);
	for (i = 0, r = readings[aUnicodeValue]; i < count; i++) {
		if (i > 0) {
			/* past this reading and the separators that ended it */
			r += strlen(r);
			while (*r == '\0') {
				r++;
			}
		}
		(*env)->SetObjectArrayElement(env, result, i, (*env)->NewStringUTF(env, r));
	}
	return result;
}

JNIEXPORT void JNICALL Java_com_jb_util_pylib_Hanzi2Pinyin_Release(JNIEnv *env, jobject obj)
{
	free(table);
	table = NULL;
	memset(counts, 0, sizeof(counts));
}
