// Stand-in for LRecyclerView's pull-to-refresh listener under its obfuscated name: a() = onRefresh.
package com.github.jdsjlzx.a;

public interface g {
    void a();
}
