package com.badlogic.gdx.pay;

/**
 * Stands for gdx-pay's PurchaseSystem: a(sku) buys.
 */
public class h {
    public static void a(String sku) {
        PurchaseSystem.purchase(sku);
    }
}
