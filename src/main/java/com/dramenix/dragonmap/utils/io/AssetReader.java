/*
 * Reads a whole asset as UTF-8 text through the material-dialogs CommonUtils helper. It returns
 * null, after printing the stack trace, when the asset can't be opened or read.
 */
package com.dramenix.dragonmap.utils.io;

import android.content.Context;

import com.afollestad.materialdialogs.util.CommonUtils;

import java.io.IOException;
import java.io.InputStream;

public class AssetReader {

    public static String readAsset(Context context, String assetName) {
        try {
            InputStream is = context.getAssets().open(assetName);
            return CommonUtils.readStreamString(is, "UTF-8");
        } catch (IOException exception) {
            exception.printStackTrace();
            return null;
        }
    }

}
