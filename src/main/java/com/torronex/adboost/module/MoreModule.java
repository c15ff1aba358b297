/*
 * Bridges JavaScript calls of the "more" module to a MoreModelView: read its data as a string,
 * open a market entry, or close the view.
 */
package com.torronex.adboost.module;

import com.common.utils.jsbridge.JsModule;
import com.torronex.adboost.modelview.MoreModelView;

public class MoreModule implements JsModule {
    @Override
    public String getModuleName() {
        return "more";
    }

    public static String getMoreDatas(MoreModelView view, String name) {
        return view.getMoreDatas().toString();
    }

    public static void gotoMarket(MoreModelView view, String id) {
        // id must be a decimal integer, or parseInt throws NumberFormatException.
        view.gotoMarketByMore(Integer.parseInt(id));
    }

    public static void exit(MoreModelView view, String name) {
        view.finish();
    }

}
