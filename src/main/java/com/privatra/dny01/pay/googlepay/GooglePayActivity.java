package com.privatra.dny01.pay.googlepay;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.privatra.dny01.R;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.entity.db.GoogleOrderEntity;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.pay.googlepay.util.IabHelper;
import com.privatra.dny01.pay.googlepay.util.IabResult;
import com.privatra.dny01.pay.googlepay.util.Purchase;
import com.privatra.dny01.ui.presenter.GooglePayPresneter;
import com.privatra.dny01.ui.view.GooglePayContact;
import com.privatra.dny01.utils.RxBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play 支付: buys the product of the order made on the pay screen (extras "payid",
 * "productid"), keeps the purchase as a GoogleOrderEntity, consumes it and has the server check
 * it. Only the server's status 2 counts as paid: the order is then deleted and PaySuccess posted;
 * otherwise it stays for CheckPayService and HomeActivity to send again.
 */
public class GooglePayActivity extends BaseActivity<GooglePayPresneter> implements GooglePayContact.GooglePayContactView {

    /**
     * This must stay the code given to launchPurchaseFlow, because handleActivityResult matches on
     * it.
     */
    private static final int RC_REQUEST = 10001;

    private IabHelper mHelper;
    private String payid;
    private String productid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_google_pay;
    }

    @Override
    protected void configViews() {
        payid = getIntent().getStringExtra("payid");
        productid = getIntent().getStringExtra("productid");
    }

    @Override
    protected GooglePayPresneter initPresenter() {
        return new GooglePayPresneter();
    }

    @Override
    protected void initData() {
        // Without both extras, the screen closes before billing is bound.
        if (TextUtils.isEmpty(payid) || TextUtils.isEmpty(productid)) {
            payFinished(R.string.google_pay_failed);
            return;
        }
        String LICENSE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
        mHelper = new IabHelper(this, LICENSE_KEY);
        mHelper.startSetup(result -> {
            if (result.isFailure()) {
                payFinished(R.string.google_pay_failed);
                return;
            }
            // payid becomes the purchase's developer payload, tying the purchase to the order.
            mHelper.launchPurchaseFlow(this, productid, RC_REQUEST, this::onPurchaseFinished, payid);
        });
    }

    private void onPurchaseFinished(IabResult result, Purchase purchase) {
        if (result.isFailure() || purchase == null) {
            payFinished(R.string.google_pay_failed);
            return;
        }
        // 先存订单,服务器确认(status==2)后才删除
        mPresenter.saveGoogleOrderToDb(new GoogleOrderEntity(purchase.getToken(), payid, purchase.getSku(),
                purchase.getOrderId(), getPackageName()));
        try {
            // verify runs whether the consume succeeded or not, because consumeResult is not
            // checked.
            mHelper.consumeAsync(purchase, (consumed, consumeResult) -> verify(consumed));
        } catch (IabHelper.IabAsyncInProgressException e) {
            // If another async call is running, the purchase is checked without being consumed, so
            // it stays owned on Google Play.
            verify(purchase);
        }
    }

    private void verify(Purchase purchase) {
        mPresenter.verifyPayment(payid, purchase.getToken(), purchase.getSku(), getPackageName(), purchase.getOrderId());
    }

    /**
     * Called on the presenter's worker thread with the server's reply (null on a network error).
     */
    @Override
    public void verifyPaymentResult(String data, String payid) {
        // This is posted to the main thread because the toast and finish() must run there.
        runOnUiThread(() -> {
            boolean paid = false;
            try {
                // Any other status, a missing or non-numeric status, an empty reply or non-JSON
                // all count as unpaid.
                paid = !TextUtils.isEmpty(data) && new JSONObject(data).getInt("status") == 2;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (paid) {
                // This payid is the parameter handed back by the presenter, not the field.
                mPresenter.deleteGoogleOrderToDb(payid);
                RxBus.getInstance().post(new Event.PaySuccess());
                payFinished(R.string.google_pay_success);
            } else {
                // The stored order is kept, so it can be sent again later.
                payFinished(R.string.google_pay_unconfirmed);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mHelper is null when the extras were missing, and then the result goes to super.
        if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void payFinished(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }
}
