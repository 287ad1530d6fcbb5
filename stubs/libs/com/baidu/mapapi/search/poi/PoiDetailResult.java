// Stand-in for the Baidu search SDK's PoiDetailResult (com.baidu.mapapi.search.poi): the app only names it
// as a listener parameter.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
