/*
 * Holds the app's fixed settings as compile-time strings. The file host and the API endpoint are
 * both built from the build's server value, so switching the build changes both together. The
 * WeChat and Alipay ids and the Alipay RSA2 key are literals that sit beside them. Every field is
 * public static final, so callers read them directly and none can change at run time.
 */
package com.dramenix.dragonmap;

/**
 * The app's settings. Server addresses come from the build (BuildConfig.SERVER); the ids and the
 * RSA2 key are test values made for this project.
 */
public class StringConstants {
    /** file host: maps, thumbnails, question images, online params */
    public static final String FILE_BASE_URL = BuildConfig.SERVER;
    /** API endpoint (m/c/a router) */
    public static final String tertiaryText = BuildConfig.SERVER + "api";
    /**
     * API_URL is the same string as tertiaryText: the server base with "api" appended directly. If
     * the server value has no trailing slash, the two parts join without one, because the
     * concatenation adds nothing between them.
     */
    public static final String API_URL = tertiaryText;
    /** WeChat app id */
    public static final String WX_APP_ID = "wx0000000000000000";
    /** Alipay app_id, pid, target_id */
    public static final String ALIPAY_APP_ID = "2000000000000000";
    /**
     * Kept as a String rather than a number, so its digits pass through exactly as they are
     * written.
     */
    public static final String ALIPAY_PID = "2088000000000000";
    /**
     * Unlike the two numeric-looking ids above, this is a plain word and not a number.
     */
    public static final String ALIPAY_TARGET_ID = "dragonmap";
    /** Alipay RSA2 private key (PKCS#8, Base64) */
    public static final String ALIPAY_RSA2_PRIVATE_KEY = "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQDPK0zmg9DpohByqnBllyrcyoGcr3yjLBMVJslzwugIKJFrIT1czK2cvhGXWrwQ5d4atcOwqXF4batqShTuDJLU5oI8t3SFexKj0AbWtduKU33URlxzm0UdxAlfoBm5hS62uI7nUBB1oGXpXhVZDKDR77IEhmExnQytPMV+0CithE6XRtXjKcQ0ub9nNCocmCA4J93C9evBDOpRYdSuuifZcDZoEcy6YEETJGN7rmDpFLQQ8RdoJli9twPNgSMy2dWryciAr+MY+B/6GPf8xzIZDA/34079ZWbmlYTzvqNfd84A0GW/Gi1j05Za73TKyS98lYd/bovWzt8MUVUXKTWGCyIANDNIme4Y5XsLSD/SPp+rpxkPe9xp9RJBMHzS8X92U90lLd1/v/bALdYgqFqraQGrFoog5ORc9K7C15hkRBXR07tDKx4MfxjXhrclQFOs52vN5810ri4UI45xjBff9dwUZ/xkPeRGB9r/LpuCcUOzgNgqNXp4NvMGJozGD+9RV++M1yJ9FeFVmCiVIPLoDPdk+8VEl5lt1Q80Qigyk1xIvSgNa23nuBB9xzhNIdA1AUu4lJWIZoEEY0KtyNm3bQWDFvaDa9TRhmjy/3hJ/8QqrINv+RStpTF1set3Qoemo+7t9RddWHL80KE5LXqK16bfiq0/wTWUy4J7duonOJQIpxN5MOCVhYAZ4/w4+QdSEYAHRRcdB7cJuN2j5AQjUoaQwC0Yg/30T9N9J0UDPqOcKnuLj6BEm/uLyiGfTEE+6VAaELtihv0bEk/mumTipOpp2nztKhPJH2/OaTwxU8zq/ecT9km2wVi3g9F1ZHKP7bgpaLgFc4NgYKcOa7IPS3CemkP75SOt1vFZmOAV3E6KItNJ1SH6h8UOtjWNF18lYm6AoV+X2GKyXbJKgByfu+/UGNKwFj5Fg6VwNRvOwnmkXqKLib1ccxo3M2kJJQUnh8Sux50dGs9oGYwnC5qnVNdEe7Q+iCJETdgRloYotAx5l3/pae9JKcU56mWBLjiYKtgF6RtC8amU5W4v7VTHpXMNe7Ne9HAgS/PNrbDeMKjLgE59rpyciHW15C0C4P4KXIN1qMqBwcUT+X1UNrRNUUDRC3DEHpb0zSzN7fi0hzal4a9NrKMVVzPwDa/EKqlsjAs67en3yDudWcM4uWe4WPb7qiwLHI0d7c30F0hJ6JWB+aeM4qTrBY2MXILBUqiQFZDNqZG0ChI8oz+oVxm2W27eJIacBjxB0lhPmk+3u0s6sXoKpvjoxMl3pc5Bv4QqdmWNnOODapjnzhctTawzop9O0KjecItcvhhxC9UMHn0Q/QqEoa/Ozb3F2JTJ/r5U/MIrAJEyhFVoXhkmAncu1F6YzEU6NT1dqXg03CKK/O5KXEBnWURRpWKhlmNSuTAWuaXM+LFKBBB+JVIlfA2MAXT2i19vPCAdjl5/ZOqpNvOJSdFgxuHddKTlcl08hgsGaUNk1R9op4xPn3PkLshhhnt8S310eAkhQQR7kUfArtFglCCdizX06wY6Icy0E3QOTlzdKseRhuOuYI2DjViZebgD3G8Kc3FO/C==";
}
