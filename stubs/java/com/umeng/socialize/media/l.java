// Stand-in for Umeng share's web-page media (UMWeb), under the obfuscated name and methods the caller uses.
package com.umeng.socialize.media;

public class l {

    public l(String url) {
    }

    /** setTitle */
    public void b(String title) {
    }

    /** setThumb */
    public void a(i thumb) {
    }

    /** setDescription */
    public void a(String description) {
    }
}
