package com.dramenix.dragonmap.net.sign;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builds request query strings. The signature is computed over the sorted, unencoded form of the
 * parameters, not over the string from buildQuery.
 */
public class RequestSigner {

    /**
     * Produces "key=value". Only the value is URL-encoded, and only when isEncoded is true, so "a
     * b" becomes "a+b". The key is never encoded.
     */
    private static String buildParam(String key, String value, boolean isEncoded) {
        StringBuilder tempBuilder = new StringBuilder(key).append("=");
        if (isEncoded)
            try {
                tempBuilder.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                tempBuilder.append(value);
            }
        else tempBuilder.append(value);
        return tempBuilder.toString();
    }

    /**
     * Keeps the map's own iteration order. The last pair is appended outside the loop so there is
     * no trailing "&". An empty map throws IndexOutOfBoundsException.
     */
    public static String buildQuery(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        String key;
        StringBuilder tempBuilder = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            key = keys.get(i);
            tempBuilder.append(buildParam(key, params.get(key), true)).append("&");
        }
        key = keys.get(keys.size() - 1);
        tempBuilder.append(buildParam(key, params.get(key), true));
        return tempBuilder.toString();
    }

    public static String buildSignedQuery(Map<String, String> params, String rsaPrivate) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Keys are sorted so the signed text does not depend on map order: {b=2, a=1} signs
        // "a=1&b=2".
        Collections.sort(keys);
        String key;
        StringBuilder tempBuilder = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            key = keys.get(i);
            tempBuilder.append(buildParam(key, params.get(key), false)).append("&");
        }
        key = keys.get(keys.size() - 1);
        tempBuilder.append(buildParam(key, params.get(key), false));

        String queryUrl = tempBuilder.toString();
        String signOut = null;
        try {
            // rsaPrivate must be a Base64 PKCS#8 RSA private key. Any failure while signing is
            // only logged.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(rsaPrivate, Base64.DEFAULT));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(priKey);
            signature.update(queryUrl.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            // Base64.DEFAULT inserts line breaks and a trailing newline. They stay in the output
            // and are encoded below as %0A.
            signOut = new String(Base64.encode(signed, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Base64 output contains '+', '/' and '=', so it is URL-encoded before it goes into
            // the query.
            signOut = URLEncoder.encode(signOut, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            signOut = "";
        }
        // Returns only the sign parameter; the parameters themselves are not included.
        return "sign=" + signOut;
    }
}
