/*
 * Exposes detail-screen actions to JavaScript under the module name "offer", each static method
 * forwarding to a DetailModelView; every method here ignores its string argument.
 */
package com.torronex.adboost.module;

import com.common.utils.jsbridge.JsModule;
import com.torronex.adboost.modelview.DetailModelView;

public class DetailModule implements JsModule {
    @Override
    public String getModuleName() {
        return "offer";
    }

    public static void exit(DetailModelView view, String name) {
        view.finish();
    }

    public static String getTaskDetailData(DetailModelView view, String pkgname) {
        return view.getTaskDetailData().toString();
    }

    public static void gotoFollow(DetailModelView view, String pkgname) {
        view.gotoFollow();
    }

    /**
     * Closes the view, the same as exit.
     */
    public static void gotoOffer(DetailModelView view, String pkgname) {
        view.finish();
    }
}
