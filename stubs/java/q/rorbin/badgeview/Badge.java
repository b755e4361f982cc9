// Stand-in for BadgeView's Badge interface: the chainable setters its callers use (obfuscated a(int), a(boolean)).
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    /** setBadgeNumber: 0 hides the badge, a negative number shows a dot. */
    Badge a(int badgeNumber);

    /** setExactMode: false shows numbers over 99 as "99+". */
    Badge a(boolean isExact);

    Badge bindTarget(View targetView);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);
}
