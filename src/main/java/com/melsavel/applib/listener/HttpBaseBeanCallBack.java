/*
 * Unwraps a BaseBean response: when isSuccess() is true it forwards to the one-argument onSucceed
 * hook, and otherwise it shows the server's msg as a long, centered error toast.
 */
package com.melsavel.applib.listener;

import com.melsavel.applib.bean.BaseBean;
import com.melsavel.applib.ui.dialog.MyToast;

/**
 * 成功时调用 onSucceed(BaseBean)，否则提示服务器返回的 msg
 */
public class HttpBaseBeanCallBack extends HttpCallBack<BaseBean> {
    @Override
    public void onSucceed(int what, BaseBean baseBean) {
        if (baseBean.isSuccess()) {
            onSucceed(baseBean);
        } else {
            MyToast.showError(baseBean.msg);
        }
    }

    /**
     * Does nothing by default; subclasses override this to handle a successful BaseBean. It is
     * never reached for a failed bean.
     */
    public void onSucceed(BaseBean baseBean) {
    }
}
