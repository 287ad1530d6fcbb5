// Stand-in for the Baidu search SDK's IndoorRouteResult (com.baidu.mapapi.search.route): the app only names
// it as a listener parameter.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
