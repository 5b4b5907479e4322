/*
 * WebChromeClient with no overrides; its constructor ignores the fragment.
 */
package com.dramenix.dragonmap.ui.map;

import android.webkit.WebChromeClient;

class ProvinceChromeClient extends WebChromeClient {
    ProvinceChromeClient(ProvinceFragment fragment) {
    }
}
