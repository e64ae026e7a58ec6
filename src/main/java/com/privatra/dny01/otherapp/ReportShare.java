package com.privatra.dny01.otherapp;

import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.utils.RxUtil;

/**
 * Tells the server that a book was shared.
 */
public class ReportShare {

    /**
     * @param bid  the shared book
     * @param type the target the share went to ("wechat", "wxcircle", "fb")
     */
    public static void reportShare(String bid, String type) {
        // The reply is ignored and failures are only printed, so a lost report is not sent again.
        RetrofitWithStringHelper.getService().clientShareBookCallBack(bid, type)
                .compose(RxUtil::toSimpleSingle)
                .subscribe(s -> {
                }, Throwable::printStackTrace);
    }
}
