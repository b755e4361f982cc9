// Stand-in for Luban's builder under the obfuscated name its callers use: a(Context) = with, a(String) = get(path).
package top.zibin.luban;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class c_2 {
    private final Luban.Builder builder;

    private c_2(Context context) {
        builder = Luban.with(context);
    }

    public static c_2 a(Context context) {
        return new c_2(context);
    }

    /** The compressed file; its a() gives it as a one-element list, as get() would. */
    public Compressed a(String path) throws IOException {
        return new Compressed(builder.get(path));
    }

    public static class Compressed extends File {
        Compressed(File file) {
            super(file.getPath());
        }

        public List<File> a() {
            return Collections.<File>singletonList(this);
        }
    }
}
