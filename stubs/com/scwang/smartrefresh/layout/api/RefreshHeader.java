/* Stand-in for SmartRefreshLayout 1.x's header interface (not served). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
