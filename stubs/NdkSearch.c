/*
 * Stand-in for the native library NdkSearch (libNdkSearch.so) that
 * com.jb.util.pySearch.NdkPySearch loads: matches a search key against a name
 * given as one String[] a character (its pinyin readings, or the character itself).
 * Ignoring case, the key matches when, from any character on, it runs through
 * consecutive characters taking of each a whole reading or its first letter, and
 * may end inside a reading: so "clo" finds "Clock", and "jisuanqi", "jsq" and
 * "jisuan" find 计算器. T9 keys and the language id are not used.
 */
#include <jni.h>
#include <stdlib.h>

typedef struct {
	int len;
	jchar *s;
} Reading;

typedef struct {
	int count;
	Reading *r;
} Unit;

/* Whether key[pos..len) matches from unit i on. */
static int match(const jchar *key, int pos, int len, const Unit *u, int i, int n)
{
	int k, m;

	if (pos == len) {
		return 1;
	}
	if (i == n) {
		return 0;
	}
	for (k = 0; k < u[i].count; k++) {
		const Reading *r = &u[i].r[k];
		for (m = 0; m < r->len && pos + m < len && r->s[m] == key[pos + m]; m++);
		if (m == 0) {
			continue;
		}
		if (pos + m == len /* the key ends in this reading */
				|| (m == r->len && match(key, pos + m, len, u, i + 1, n))
				|| match(key, pos + 1, len, u, i + 1, n) /* its first letter */) {
			return 1;
		}
	}
	return 0;
}

/* A copy of the string in lower case (ASCII letters). */
static jchar *lower(JNIEnv *env, jstring str, int *len)
{
	int j;
	jchar *s;

	*len = (*env)->GetStringLength(env, str);
	s = malloc((*len + 1) * sizeof(jchar));
	(*env)->GetStringRegion(env, str, 0, *len, s);
	for (j = 0; j < *len; j++) {
		if (s[j] >= 'A' && s[j] <= 'Z') {
			s[j] += 'a' - 'A';
		}
	}
	return s;
}

/* Sets aResultItem.mMatchValue to 1 when the key matches, else 0. */
JNIEXPORT void JNICALL Java_com_jb_util_pySearch_NdkPySearch_GetPYMatchValue(JNIEnv *env,
		jclass cls, jstring aKey, jobject aPyList, jobject aResultItem, jboolean aIsT9,
		jint aLangId)
{
	jclass listClass = (*env)->GetObjectClass(env, aPyList);
	jmethodID get = (*env)->GetMethodID(env, listClass, "get", "(I)Ljava/lang/Object;");
	int n = (*env)->CallIntMethod(env, aPyList, (*env)->GetMethodID(env, listClass, "size", "()I"));
	jclass itemClass = (*env)->GetObjectClass(env, aResultItem);
	Unit *u = calloc(n + 1, sizeof(Unit));
	int i, k, len, value = 0;
	jchar *key = lower(env, aKey, &len);

	for (i = 0; i < n; i++) {
		jobjectArray readings = (*env)->CallObjectMethod(env, aPyList, get, i);
		u[i].count = (*env)->GetArrayLength(env, readings);
		u[i].r = calloc(u[i].count + 1, sizeof(Reading));
		for (k = 0; k < u[i].count; k++) {
			jstring s = (*env)->GetObjectArrayElement(env, readings, k);
			u[i].r[k].s = lower(env, s, &u[i].r[k].len);
			(*env)->DeleteLocalRef(env, s);
		}
		(*env)->DeleteLocalRef(env, readings);
	}
	for (i = 0; i < n && !value; i++) {
		value = match(key, 0, len, u, i, n);
	}
	(*env)->SetIntField(env, aResultItem,
			(*env)->GetFieldID(env, itemClass, "mMatchValue", "I"), value);

	for (i = 0; i < n; i++) {
		for (k = 0; k < u[i].count; k++) {
			free(u[i].r[k].s);
		}
		free(u[i].r);
	}
	free(u);
	free(key);
}
