// Stand-in for OkGo 3's com.lzy.okgo.cache.CacheMode (DEFAULT: plain HTTP, no app-side cache).
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT
}
