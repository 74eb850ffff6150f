/*
 * Stand-in (stubs/) for the RxPay library's Alipay: the order stays unpaid, every payment ends with
 * PayFailedException "6001" "支付取消" (the user backed out). Only a test's own call to payNextOrder() makes the
 * next payment succeed: then, as Alipay would, it calls the order's notify_url with out_trade_no and
 * trade_status=TRADE_SUCCESS, and answers PayResult "9000" on the main thread.
 */
package com.weilu.pay.api;

import android.app.Activity;
import android.net.Uri;

import com.weilu.pay.api.ali.PayResult;
import com.weilu.pay.api.exception.PayFailedException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RxAliPay {
    private static boolean payNext;
    private String orderInfo;

    /** For tests only: the next payment is made and reported to the order's notify_url. */
    public static void payNextOrder() {
        payNext = true;
    }

    public RxAliPay with(Activity activity, String orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    public Observable<PayResult> requestPay() {
        if (!payNext) {
            return Observable.error(new PayFailedException("6001", "支付取消"));
        }
        payNext = false;
        final String order = orderInfo;
        return Observable.fromCallable(() -> {
            Uri uri = Uri.parse("?" + order);
            // The real library never calls notify_url itself; Alipay's server does. Here it is
            // read from the app's own order string.
            Request request = new Request.Builder().url(uri.getQueryParameter("notify_url"))
                    .post(new FormBody.Builder()
                            .add("out_trade_no", uri.getQueryParameter("out_trade_no"))
                            .add("trade_status", "TRADE_SUCCESS").build()).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new PayFailedException("4000", "支付失败");
                }
            }
            return new PayResult("9000", "支付成功");
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
