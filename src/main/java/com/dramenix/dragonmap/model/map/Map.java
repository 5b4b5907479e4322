package com.dramenix.dragonmap.model.map;

import android.content.Context;
import android.os.Environment;

import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.StringConstants;
import com.dramenix.dragonmap.database.BuyRecordDao;
import com.dramenix.dragonmap.json.PrefsUtils;
import com.dramenix.dragonmap.model.user.UserProxy;

import java.io.File;

public class Map {

    private String title;
    private String summary;
    private String webUrl;
    private String originalUrl;
    private String thumbnailUrl;
    private String updateDate;
    private long size;
    private int orderInGroup;

    private boolean disableSave;

    private int price;

    public int getOrderInGroup() {
        return orderInGroup;
    }

    public String getOriginalUrl() {
        // Strips the CDN host and prepends StringConstants.FILE_BASE_URL, so a URL without that
        // host is only prefixed. A null originalUrl throws.
        return StringConstants.FILE_BASE_URL + originalUrl.replace("https://maps-cdn.example/", "");
    }

    public String getOriginalUrlFileName() {
        String[] strings = getOriginalUrl().split("/");
        // Last path segment with ".jpg" and ".png" removed, e.g. ".../asia.jpg" gives "asia".
        return strings[strings.length - 1].replace(".jpg", "").replace(".png", "");
    }

    public String getSummary() {
        return summary;
    }

    public String getThumbnailUrl() {
        return StringConstants.FILE_BASE_URL + thumbnailUrl.replace("https://maps-cdn.example/", "");
    }

    public String getTitle() {
        return title;
    }

    public File getLocalStorageFile() {
        // The name is the md5 of the raw originalUrl, so the cached file stays the same if the
        // prefix in FILE_BASE_URL changes.
        String fileName = PrefsUtils.md5(originalUrl);
        Context context = App.getInstance();
        String path = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                // getExternalFilesDir can return null; the catch leaves path null so the internal
                // fallback applies.
                path = context.getExternalFilesDir("").getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // fall back to internal storage when external storage is unavailable
        if (path == null) {
            path = context.getFilesDir().getPath();
        }
        File mapStorage = new File(path, "map");
        if (!mapStorage.exists()) {
            mapStorage.mkdirs();
        }
        return new File(mapStorage, fileName);
    }

    public boolean isDownloaded() {
        return getLocalStorageFile().exists();
    }


    public boolean isDisableSave() {
        return disableSave;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public long getSize() {
        return size;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setOrderInGroup(int orderInGroup) {
        this.orderInGroup = orderInGroup;
    }

    public boolean isBuy() {
        // Purchases are keyed by the rewritten URL, so changing FILE_BASE_URL changes which
        // records match.
        return BuyRecordDao.getInstance(App.getInstance()).hasRecord(getOriginalUrl());
    }


    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        // VIP users always see 0; the stored price is still what isVideoUnlock checks.
        return UserProxy.getInstance().isVip() ? 0 : price;
    }



    public boolean isVideoUnlock() {
        // A raw price of -1 marks a video-unlocked map, regardless of VIP status.
        return price == -1;
    }

    public boolean isPdf() {
        return originalUrl.endsWith(".pdf");
    }

    public boolean isChinaZQ() {
        // Exact title match, with no trimming or case folding.
        return "中国政区".equals(title);
    }
}
