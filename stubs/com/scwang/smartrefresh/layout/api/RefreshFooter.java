/* Stand-in for SmartRefreshLayout 1.x's footer interface (not served). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
