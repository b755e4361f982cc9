// Stand-in for LRecyclerView's load-more listener under its obfuscated name: a() = onLoadMore.
package com.github.jdsjlzx.a;

public interface e_2 {
    void a();
}
