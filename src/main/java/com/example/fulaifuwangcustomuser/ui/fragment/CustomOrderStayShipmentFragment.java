package com.example.fulaifuwangcustomuser.ui.fragment;

/**
 * The cached user's orders awaiting shipment (待发货): orderListForBusiness status 2, OrderFragmentAdapter mode 2.
 */
public class CustomOrderStayShipmentFragment extends CustomOrderStayProductFragment {
    @Override
    protected int status() {
        return 2;
    }
}
