/*
 * The native side of natives.VideoTrimmer: each call builds the ffmpeg command of its job and runs
 * it through the bundled ffmpeg library. Every call returns 0 on success and non-zero on failure.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

int ffmpeg_run(const char **args);
int ffmpeg_seconds(void);

#define JNI(name) JNIEXPORT jint JNICALL Java_com_quaverel_moviestudio_natives_VideoTrimmer_##name

static const char *const NONE[] = { NULL };

/* A copy of a Java string; null gives "", which ffmpeg refuses as a file name. */
static char *str(JNIEnv *env, jstring s)
{
    if (s == NULL)
        return strdup("");
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

/*
 * Runs "ffmpeg pre... -i in opts... [codecs] out". 3gp's default codecs (h263 at a few fixed sizes,
 * AMR audio) can't be written here, so a .3gp gets baseline H.264 and AAC. A failed job leaves no
 * output file behind.
 */
static jint run(const char *const *pre, const char *in, const char *const *opts, const char *out)
{
    const char *args[40];
    int n = 0;
    while (*pre)
        args[n++] = *pre++;
    args[n++] = "-i";
    args[n++] = in;
    while (*opts)
        args[n++] = *opts++;
    const char *dot = strrchr(out, '.');
    if (dot && strcmp(dot, ".3gp") == 0) {
        static const char *const codecs[] = { "-c:v", "libx264", "-profile:v", "baseline",
                                              "-pix_fmt", "yuv420p", "-c:a", "aac", NULL };
        for (const char *const *c = codecs; *c; c++)
            args[n++] = *c;
    }
    args[n++] = out;
    args[n] = NULL;
    int result = ffmpeg_run(args);
    if (result != 0)
        remove(out);
    return result;
}

/* The calls that take an input and an output path and differ only in their ffmpeg options. */
static jint convert(JNIEnv *env, jstring jin, jstring jout, const char *const *pre, const char *const *opts)
{
    char *in = str(env, jin), *out = str(env, jout);
    jint result = run(pre, in, opts, out);
    free(in);
    free(out);
    return result;
}

#define CONVERT(name, ...) \
    JNI(name)(JNIEnv *env, jclass cls, jstring in, jstring out) \
    { \
        static const char *const opts[] = { __VA_ARGS__ }; \
        return convert(env, in, out, NONE, opts); \
    }

CONVERT(RemoveAudio, "-an", "-c:v", "copy", NULL)
CONVERT(VideoToImages, NULL)
CONVERT(VideoToAudio, "-vn", NULL)
CONVERT(MirrorEffect, "-vf", "hflip", NULL)
CONVERT(GrayScaleEffect, "-vf", "hue=s=0", NULL)
CONVERT(NegativeEffect, "-vf", "negate", NULL)
CONVERT(FastEffect, "-vf", "setpts=0.5*PTS", "-af", "atempo=2.0", NULL)
CONVERT(SlowEffect, "-vf", "setpts=2.0*PTS", "-af", "atempo=0.5", NULL)
CONVERT(BlurEffect, "-vf", "boxblur=5:1", NULL)
CONVERT(Rotate90, "-vf", "transpose=1", NULL)
CONVERT(Rotate180, "-vf", "hflip,vflip", NULL)
CONVERT(Rotate270, "-vf", "transpose=2", NULL)
/* -crf for H.264 outputs, -q:v for the others (avi, wmv, mpg) */
CONVERT(Compress, "-crf", "32", "-q:v", "12", NULL)
/* the format follows the output's extension */
CONVERT(Convert, NULL)

JNI(trim)(JNIEnv *env, jclass cls, jstring jin, jstring jout, jint startMs, jint length)
{
    char start[24], duration[24];
    snprintf(start, sizeof start, "%.3f", startMs / 1000.0);
    snprintf(duration, sizeof duration, "%.3f", length / 1000.0);
    const char *const pre[] = { "-ss", start, NULL }, *const opts[] = { "-t", duration, NULL };
    return convert(env, jin, jout, pre, opts);
}

/* The new audio loops under the whole video and replaces its sound. */
JNI(ChangeThisAudio)(JNIEnv *env, jclass cls, jstring jaudio, jstring jin, jstring jout)
{
    char *audio = str(env, jaudio), *in = str(env, jin), *out = str(env, jout);
    const char *const opts[] = { "-stream_loop", "-1", "-i", audio, "-map", "0:v:0", "-map", "1:a:0",
                                 "-c:v", "copy", "-shortest", NULL };
    jint result = run(NONE, in, opts, out);
    free(audio);
    free(in);
    free(out);
    return result;
}

/* in is a numbered image pattern such as dir/img%05d.png, start the number of its first image. */
JNI(ImagesToVideo)(JNIEnv *env, jclass cls, jstring jin, jint start, jstring jout)
{
    char first[16];
    snprintf(first, sizeof first, "%d", start);
    const char *const pre[] = { "-framerate", "25", "-start_number", first, NULL };
    const char *const opts[] = { "-pix_fmt", "yuv420p", NULL };
    return convert(env, jin, jout, pre, opts);
}

JNI(ReturnTime)(JNIEnv *env, jclass cls, jstring in, jint start, jstring out)
{
    return ffmpeg_seconds();
}

/* list is "concat:first|second" as Concat_ builds it; the output plays first, then second. */
JNI(Concat)(JNIEnv *env, jclass cls, jstring jlist, jstring jsecond, jstring jout)
{
    char *list = str(env, jlist), *second = str(env, jsecond), *out = str(env, jout);
    char *first = strncmp(list, "concat:", 7) == 0 ? list + 7 : list;
    size_t n = strlen(first), m = strlen(second);
    if (n > m && first[n - m - 1] == '|' && strcmp(first + n - m, second) == 0)
        first[n - m - 1] = '\0';
    const char *const opts[] = { "-i", second, "-filter_complex",
                                 "[0:v][0:a][1:v][1:a]concat=n=2:v=1:a=1[v][a]",
                                 "-map", "[v]", "-map", "[a]", NULL };
    jint result = run(NONE, first, opts, out);
    free(list);
    free(second);
    free(out);
    return result;
}
