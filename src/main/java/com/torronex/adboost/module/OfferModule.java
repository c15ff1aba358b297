/*
 * Bridges JavaScript calls of the "offer" module to an OfferModelView, covering the offer list,
 * task detail, follow and offer navigation, market links and closing. Each method makes one view
 * call, and the data getters return the view's result through toString.
 */
package com.torronex.adboost.module;

import com.common.utils.jsbridge.JsModule;
import com.torronex.adboost.modelview.OfferModelView;

public class OfferModule implements JsModule {
    @Override
    public String getModuleName() {
        return "offer";
    }

    public static String getOfferDatas(OfferModelView view, String name) {
        return view.getOfferDatas().toString();
    }

    /**
     * The numeric id string is parsed here, and a non-numeric id throws NumberFormatException back
     * to the caller.
     */
    public static void gotoMarket(OfferModelView view, String id) {
        view.gotoMarketByOffer(Integer.parseInt(id));
    }

    public static void exit(OfferModelView view, String name) {
        view.finish();
    }

    public static void gotoTaskDetial(OfferModelView view, String id) {
        view.gotoTaskDetial(Integer.parseInt(id));
    }

    public static String getTaskDetailData(OfferModelView view, String pkgname) {
        return view.getTaskDetailData().toString();
    }

    public static void gotoFollow(OfferModelView view, String pkgname) {
        view.gotoFollow();
    }

    public static void gotoOffer(OfferModelView view, String pkgname) {
        view.gotoOffer();
    }
}
