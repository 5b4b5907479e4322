/*
 * Holds a user's gold balance, identity fields and VIP flag, which UserProxy loads from and saves
 * to JSON with Gson. Gold is earned by reward type through a fixed table and is spent only when
 * the balance covers the amount. VIP status counts only for a logged-in user.
 */
package com.dramenix.dragonmap.model.user;

public final class User implements Cloneable {
    public static final int SAVE_MAP = 80;
    public static final int COIN_BUY_VIP = 2000;

    public static final String TYPE_ANSWER_RIGHT = "answerRight";
    public static final String TYPE_FULL_SCREEN_AD = "fullScreen";
    public static final String TYPE_EXPRESS_AD = "express";
    /**
     * 插页广告
     */
    public static final String TYPE_INTER_AD = "inter";
    public static final String TYPE_WIKI = "wiki";

    private int gold;
    private String id;
    private String img;
    private String name;
    private boolean vip;
    private String uid;

    public static int getGoldByType(String type) {
        int gold = 0;
        // Maps each reward type to a gold amount; for example, TYPE_INTER_AD gives 4. Unknown
        // types give 0, and a null type throws NullPointerException from the String switch.
        switch (type) {
            case TYPE_WIKI:
                gold = 2;
                break;
            case TYPE_EXPRESS_AD:
                gold = 3;
                break;
            case TYPE_INTER_AD:
                gold = 4;
                break;
            case TYPE_FULL_SCREEN_AD:
            case TYPE_ANSWER_RIGHT:
                gold = 5;
                break;
            default:
                break;
        }
        return gold;
    }

    public boolean decrementGold(int gold) {
        // Rejects negative amounts and overdrafts; for example, a balance of 10 with a request of
        // 15 returns false and leaves the balance at 10.
        if (gold < 0 || this.gold < gold) {
            return false;
        }
        this.gold = this.gold - gold;
        return true;
    }

    public int getGold() {
        return gold;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return name;
    }

    public int incrementGold(String type) {
        int increment = getGoldByType(type);

        return incrementGold(increment);
    }

    public boolean isLogin() {
        // Either id field being set counts as logged in.
        return uid != null || id != null;
    }

    public boolean isVip() {
        if (!isLogin()) {
            return false;
        }
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    @Override
    public User clone() throws CloneNotSupportedException {
        // Object.clone copies the fields one by one; all fields are primitives or Strings, so the
        // copy's gold can change without touching this object.
        return (User) super.clone();
    }

    public int incrementGold(int increment) {
        gold += increment;

        return increment;
    }
}
