// Stand-in for the Tencent AV SDK's AVEndpoint: view requests complete on the main looper, nothing renders.
package com.tencent.av.sdk;

public class AVEndpoint {

    public abstract static class RequestViewListCompleteCallback {
        protected abstract void OnComplete(String[] identifierList, AVView[] viewList, int count, int result);
    }

    public static int requestViewList(final String[] identifierList, final AVView[] viewList, final int count,
                                      final RequestViewListCompleteCallback callback) {
        AVContext.post(new Runnable() {
            @Override
            public void run() {
                callback.OnComplete(identifierList, viewList, count, 0);
            }
        });
        return 0;
    }
}
