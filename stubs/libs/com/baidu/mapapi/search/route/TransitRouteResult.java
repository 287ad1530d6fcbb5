// Stand-in for the Baidu search SDK's TransitRouteResult (com.baidu.mapapi.search.route): the app only names
// it as a listener parameter.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
