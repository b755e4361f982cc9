// Stand-in for BadgeView's Badge interface: the chainable setters its callers use.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    /** 0 hides the badge, a negative number shows a dot. */
    Badge setBadgeNumber(int badgeNumber);

    /** false shows numbers over 99 as "99+". */
    Badge setExactMode(boolean isExact);

    Badge bindTarget(View targetView);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);
}
