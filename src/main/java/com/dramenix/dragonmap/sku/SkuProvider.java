package com.dramenix.dragonmap.sku;

import com.minovex.purchase.model.InitCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Singleton that supplies the purchase library with its product lists: one in-app SKU and no
 * subscriptions.
 */
public class SkuProvider implements InitCallback {

    private static SkuProvider instance;

    public static SkuProvider getInstance() {
        if (instance == null) {
            synchronized (SkuProvider.class) {
                if (instance == null) {
                    instance = new SkuProvider();
                }
            }
        }
        return instance;
    }

    private SkuProvider() {
    }

    @Override
    public List<String> getInAppSkuList() {
        // Arrays.asList returns a fixed-size list, so adding to it throws.
        return Arrays.asList("small_gold");
    }

    @Override
    public List<String> getSubscribeSkuList() {
        return new ArrayList<>();
    }
}
