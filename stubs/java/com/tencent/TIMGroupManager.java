// Stand-in for Tencent TIM's TIMGroupManager: groups in memory, results on the main looper.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TIMGroupManager {

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Set<String> groups = new HashSet<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** A group id already in use fails with 10025, as the service answers. */
    public void createGroup(String type, List<String> members, String name, final String groupId,
                            final TIMValueCallBack<String> callback) {
        final boolean created = groups.add(groupId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (created) {
                    callback.onSuccess(groupId);
                } else {
                    callback.onError(10025, "group id has been used");
                }
            }
        });
    }

    /** The group is taken to exist on the patient's side, so joining succeeds. */
    public void applyJoinGroup(String groupId, String reason, final TIMCallBack callback) {
        groups.add(groupId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
