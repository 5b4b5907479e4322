/*
 * One shared Gson instance, created once by the enum singleton.
 */
package com.dramenix.dragonmap.json;

import com.google.gson.Gson;

enum GsonHolder {
    INSTANCE;
    Gson gson = new Gson();
}
