package com.example.fulaifuwangcustomuser.ui.fragment;

/**
 * The cached user's off-shelf (已下架) products: suitProductList type 2, ProductAdapter flag 1.
 */
public class CustomProductDshelvesFragment extends CustomProductAshelvesFragment {
    @Override
    protected int flag() {
        return 1;
    }
}
