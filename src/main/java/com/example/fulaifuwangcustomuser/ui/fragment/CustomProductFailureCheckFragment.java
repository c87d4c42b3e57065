package com.example.fulaifuwangcustomuser.ui.fragment;

/**
 * The cached user's failed-review (审核失败) products: suitProductList type 4, ProductAdapter flag 3.
 */
public class CustomProductFailureCheckFragment extends CustomProductAshelvesFragment {
    @Override
    protected int flag() {
        return 3;
    }
}
