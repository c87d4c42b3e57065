package com.example.fulaifuwangcustomuser.ui.fragment;

/**
 * The cached user's awaiting-review (待审核) products: suitProductList type 3, ProductAdapter flag 2.
 */
public class CustomProductWaitCheckFragment extends CustomProductAshelvesFragment {
    @Override
    protected int flag() {
        return 2;
    }
}
