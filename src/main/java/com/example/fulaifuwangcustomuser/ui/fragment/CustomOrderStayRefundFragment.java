package com.example.fulaifuwangcustomuser.ui.fragment;

/**
 * The cached user's orders awaiting refund (待退款): orderListForBusiness status 4, OrderFragmentAdapter mode 4.
 */
public class CustomOrderStayRefundFragment extends CustomOrderStayProductFragment {
    @Override
    protected int status() {
        return 4;
    }
}
