// Stand-in for PullToRefresh's loading-layout interface: the label under the header's hint.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
