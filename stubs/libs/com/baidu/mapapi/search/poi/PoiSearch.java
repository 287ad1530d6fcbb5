// Stand-in for the Baidu search SDK's PoiSearch (com.baidu.mapapi.search.poi). A keyword search
// answers, on the main thread, with places built from the keyword around the device's position:
// 25 in all, in pages of 10; a page past the end has none.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int TOTAL = 25, PAGE_SIZE = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.keyword == null || option.keyword.trim().isEmpty()) return false;
        final PoiResult result = new PoiResult();
        List<PoiInfo> page = new ArrayList<>();
        int first = Math.max(0, option.pageNum) * PAGE_SIZE;
        for (int i = first; i < Math.min(TOTAL, first + PAGE_SIZE); i++) {
            page.add(Places.matching(option.keyword.trim(), i, option.city));
        }
        if (page.isEmpty()) {
            result.error = PoiResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.allPoi = page;
        }
        mainHandler.post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
