package com.melsavel.applib.alipay;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the Alipay SDK payment call (the Alipay service is not available here).
 * A payment is never made: pay() tells the user so and always reports onError(), never success.
 */
public abstract class AliPayUtil {
    private Activity activity;

    public AliPayUtil(Activity activity) {
        this.activity = activity;
    }

    public abstract void onSuccess();

    public abstract void onError();

    /**
     * 支付宝支付 (此处不可用: 总是未支付)
     */
    public void pay(String orderNum, String subject, String title, String body, String price,
                    String notifyUrl, onPaySuccessListener listener) {
        Toast.makeText(activity, "支付宝支付服务不可用, 未完成支付", Toast.LENGTH_LONG).show();
        onError();
    }

    public interface onPaySuccessListener {
        void onAliPaySuccess();
    }
}
