/*
 * Ties a payment view to a presenter that verifies a purchase and stores or deletes a
 * GoogleOrderEntity in a local database.
 */
package com.privatra.dny01.ui.view;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.db.GoogleOrderEntity;

public interface GooglePayContact {
    interface GooglePayContactView extends BaseContract.BaseView {
        /**
         * The result is keyed by orderId and comes with txId.
         */
        void verifyPaymentResult(String orderId, String txId);
    }

    interface GooglePayPresenter extends BaseContract.BasePresenter<GooglePayContactView> {
        void verifyPayment(String packageName, String skuId, String payLoad, String signature, String orderId);

        void saveGoogleOrderToDb(GoogleOrderEntity entity);

        /**
         * Deleting takes only the id string, while saving takes the whole entity.
         */
        void deleteGoogleOrderToDb(String id);
    }
}
