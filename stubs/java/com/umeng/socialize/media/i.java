// Stand-in for Umeng share's image media from a resource (UMImage), under the obfuscated name the caller uses.
package com.umeng.socialize.media;

import android.content.Context;

public class i {

    public i(Context context, int resId) {
    }
}
