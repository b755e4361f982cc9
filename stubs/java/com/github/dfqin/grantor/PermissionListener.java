// Stand-in for Grantor's PermissionListener: told whether the asked permissions were granted.
package com.github.dfqin.grantor;

import android.support.annotation.NonNull;

public interface PermissionListener {

    void permissionGranted(@NonNull String[] permissions);

    void permissionDenied(@NonNull String[] permissions);
}
