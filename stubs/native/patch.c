/* Stand-in for the app's native ApkPatchLibrary: PatchUtils.patch applies a BSDIFF40 patch to an apk. */
#include <jni.h>
#include <bzlib.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Error codes: 0 means the new file was written. */
enum { OK = 0, E_ARGS = 1, E_READ = 2, E_HEADER = 3, E_DATA = 4, E_WRITE = 5, E_MEMORY = 6 };

/* Reads a whole file into a fresh buffer. */
static int load_file(const char *path, unsigned char **data, int64_t *size)
{
    FILE *f = fopen(path, "rb");
    long len;
    int ret = E_READ;

    *data = NULL;
    if (f == NULL)
        return E_READ;
    if (fseek(f, 0, SEEK_END) == 0 && (len = ftell(f)) >= 0 && fseek(f, 0, SEEK_SET) == 0) {
        *data = malloc(len > 0 ? (size_t) len : 1);
        if (*data == NULL)
            ret = E_MEMORY;
        else if (fread(*data, 1, (size_t) len, f) == (size_t) len) {
            *size = len;
            ret = OK;
        }
    }
    fclose(f);
    if (ret != OK) {
        free(*data);
        *data = NULL;
    }
    return ret;
}

/* An offset is 8 bytes, least significant first; the top bit of the last byte is the sign. */
static int64_t read_offset(const unsigned char *p)
{
    int64_t v = p[7] & 0x7f;
    int i;

    for (i = 6; i >= 0; i--)
        v = (v << 8) | p[i];
    return (p[7] & 0x80) ? -v : v;
}

/* One bzip2 block of the patch, decompressed on demand. */
typedef struct {
    bz_stream s;
    int open;
} block;

static int block_open(block *b, unsigned char *start, int64_t len)
{
    memset(b, 0, sizeof(*b));
    if (len < 0 || len > UINT32_MAX || BZ2_bzDecompressInit(&b->s, 0, 0) != BZ_OK)
        return E_DATA;
    b->open = 1;
    b->s.next_in = (char *) start;
    b->s.avail_in = (unsigned int) len;
    return OK;
}

/* Fills exactly n bytes from the block, or fails. */
static int block_read(block *b, unsigned char *out, int64_t n)
{
    while (n > 0) {
        unsigned int chunk = n > 0x40000000 ? 0x40000000 : (unsigned int) n;
        int rc;

        b->s.next_out = (char *) out;
        b->s.avail_out = chunk;
        while (b->s.avail_out > 0) {
            unsigned int before = b->s.avail_out;
            rc = BZ2_bzDecompress(&b->s);
            if (rc == BZ_STREAM_END && b->s.avail_out > 0)
                return E_DATA;
            if (rc != BZ_OK && rc != BZ_STREAM_END)
                return E_DATA;
            if (b->s.avail_out == before && b->s.avail_in == 0)
                return E_DATA;
        }
        out += chunk;
        n -= chunk;
    }
    return OK;
}

static void block_close(block *b)
{
    if (b->open)
        BZ2_bzDecompressEnd(&b->s);
    b->open = 0;
}

static int apply(const char *old_path, const char *new_path, const char *patch_path)
{
    unsigned char *patch = NULL, *old = NULL, *out = NULL;
    int64_t patch_size = 0, old_size = 0, ctrl_len, diff_len, new_size, new_pos = 0, old_pos = 0;
    block ctrl, diff, extra;
    int ret;
    FILE *f;

    memset(&ctrl, 0, sizeof(ctrl));
    memset(&diff, 0, sizeof(diff));
    memset(&extra, 0, sizeof(extra));

    if ((ret = load_file(patch_path, &patch, &patch_size)) != OK)
        goto done;
    ret = E_HEADER;
    if (patch_size < 32 || memcmp(patch, "BSDIFF40", 8) != 0)
        goto done;
    ctrl_len = read_offset(patch + 8);
    diff_len = read_offset(patch + 16);
    new_size = read_offset(patch + 24);
    if (ctrl_len < 0 || diff_len < 0 || new_size < 0
            || ctrl_len > patch_size - 32 || diff_len > patch_size - 32 - ctrl_len
            || (uint64_t) new_size >= SIZE_MAX)
        goto done;
    if ((ret = load_file(old_path, &old, &old_size)) != OK)
        goto done;
    ret = E_MEMORY;
    if ((out = malloc((size_t) new_size + 1)) == NULL)
        goto done;

    if ((ret = block_open(&ctrl, patch + 32, ctrl_len)) != OK
            || (ret = block_open(&diff, patch + 32 + ctrl_len, diff_len)) != OK
            || (ret = block_open(&extra, patch + 32 + ctrl_len + diff_len,
                                 patch_size - 32 - ctrl_len - diff_len)) != OK)
        goto done;

    while (new_pos < new_size) {
        unsigned char tuple[24];
        int64_t add_len, copy_len, seek, i;

        if ((ret = block_read(&ctrl, tuple, 24)) != OK)
            goto done;
        add_len = read_offset(tuple);
        copy_len = read_offset(tuple + 8);
        seek = read_offset(tuple + 16);
        ret = E_DATA;
        if (add_len < 0 || copy_len < 0 || add_len > new_size - new_pos
                || copy_len > new_size - new_pos - add_len)
            goto done;

        /* Diff bytes are added to the old bytes at the current old position. */
        if ((ret = block_read(&diff, out + new_pos, add_len)) != OK)
            goto done;
        for (i = 0; i < add_len; i++) {
            int64_t at = old_pos + i;
            if (at >= 0 && at < old_size)
                out[new_pos + i] = (unsigned char) (out[new_pos + i] + old[at]);
        }
        new_pos += add_len;
        old_pos += add_len;

        /* Extra bytes are new data, copied as they are. */
        if ((ret = block_read(&extra, out + new_pos, copy_len)) != OK)
            goto done;
        new_pos += copy_len;
        old_pos += seek;
    }

    ret = E_WRITE;
    if ((f = fopen(new_path, "wb")) == NULL)
        goto done;
    if (fwrite(out, 1, (size_t) new_size, f) != (size_t) new_size) {
        fclose(f);
        goto done;
    }
    if (fclose(f) != 0)
        goto done;
    ret = OK;

done:
    block_close(&ctrl);
    block_close(&diff);
    block_close(&extra);
    free(patch);
    free(old);
    free(out);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_valletia_common_utils_PatchUtils_patch(
        JNIEnv *env, jclass cls, jstring old_apk, jstring new_apk, jstring patch)
{
    const char *o, *n, *p;
    jint ret = E_ARGS;

    (void) cls;
    if (old_apk == NULL || new_apk == NULL || patch == NULL)
        return E_ARGS;
    o = (*env)->GetStringUTFChars(env, old_apk, NULL);
    n = (*env)->GetStringUTFChars(env, new_apk, NULL);
    p = (*env)->GetStringUTFChars(env, patch, NULL);
    if (o != NULL && n != NULL && p != NULL)
        ret = apply(o, n, p);
    if (o != NULL)
        (*env)->ReleaseStringUTFChars(env, old_apk, o);
    if (n != NULL)
        (*env)->ReleaseStringUTFChars(env, new_apk, n);
    if (p != NULL)
        (*env)->ReleaseStringUTFChars(env, patch, p);
    return ret;
}
