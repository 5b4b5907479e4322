package com.minovex.purchase.model;

import java.util.List;

/**
 * Supplies two lists of SKU ids, one for in-app products and one for subscriptions.
 */
public interface InitCallback {

    List<String> getInAppSkuList();

    List<String> getSubscribeSkuList();
}
