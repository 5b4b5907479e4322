/*
 * Lazily creates one process-wide holder for the current User, restored from "user.txt" in the
 * app's files directory. Each successful change goes through the wrapped User; the whole user is
 * then written back to that file as JSON and an EventBus event is posted. Gold changes post
 * ReloadEvent and a VIP change posts FlagEvent. getUser hands out a clone, so edits to it are not
 * saved unless they are passed to setUser.
 */
package com.dramenix.dragonmap.model.user;

import com.afollestad.materialdialogs.util.CommonUtils;
import com.dramenix.dragonmap.App;
import com.dramenix.dragonmap.event.FlagEvent;
import com.dramenix.dragonmap.event.ReloadEvent;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;

public class UserProxy {
    private File localCacheFile;
    private User real;
    /**
     * volatile, so the double-checked locking in getInstance cannot expose a partly built
     * instance.
     */
    private static volatile UserProxy inst;

    private UserProxy() {
        localCacheFile = new File(App.getInstance().getFilesDir(), "user.txt");

        // If the file is missing or fails to parse, saved stays null, and a new empty User replaces
        // the file.
        User saved = null;
        if (localCacheFile.isFile()) {
            try {
                String userStr = CommonUtils.readStreamString(new FileInputStream(localCacheFile), "UTF-8");
                saved = new Gson().fromJson(userStr, User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (saved != null) {
            real = saved;
        } else {
            real = new User();
            writeUserToLocalCache();
        }
    }

    public static UserProxy getInstance() {
        if (inst == null) {
            synchronized (UserProxy.class) {
                // Checked again under the lock because another thread may have created the
                // instance after the first check.
                if (inst == null) {
                    inst = new UserProxy();
                }
            }
        }
        return inst;
    }

    private void writeUserToLocalCache() {
        if (real != null) {
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(localCacheFile);
                // Overwrites the file with the full serialized user on every call.
                CommonUtils.writeString(new Gson().toJson(real), os);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean decrementGold(int increment) {
        if (real != null) {
            // Nothing is saved or posted when the User refuses the amount.
            if (real.decrementGold(increment)) {
                writeUserToLocalCache();
                EventBus.getDefault().post(new ReloadEvent());
                return true;
            }
        }
        return false;
    }

    /**
     * 拷贝源对象作为防御性拷贝
     */
    public User getUser() {
        try {
            // A clone failure is only logged, and null is returned.
            return real.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int incrementGold(String type) {
        if (real != null) {
            int added = real.incrementGold(type);
            // A type worth 0 gold skips both the write and the event.
            if (added > 0) {
                writeUserToLocalCache();
                EventBus.getDefault().post(new ReloadEvent());
            }
            return added;
        }
        return 0;
    }

    public boolean isLogin() {
        return real != null && real.isLogin();
    }

    /**
     * 判断是否登录且为VIP
     */
    public boolean isVip() {
        if(real != null){
           return real.isVip();
        }
        return false;
    }

    public void setUser(User user) {
        if (user != null) {
            this.real = user;
            writeUserToLocalCache();
            // 埋点标记
            EventTracker.trackAction("setUser", "isLogin", String.valueOf(real.isLogin()));
        }
    }

    public void setVip(boolean isVip, boolean has) {
        if (real != null) {
            real.setVip(isVip);
            writeUserToLocalCache();
            // Unlike the gold methods, this posts a FlagEvent carrying the caller's second
            // argument rather than a ReloadEvent.
            EventBus.getDefault().post(new FlagEvent(has));
        }
    }

    public int incrementGold(int gold) {
        if (real != null) {
            int added = real.incrementGold(gold);
            // Only a positive added amount triggers the save and the event.
            if (added > 0) {
                writeUserToLocalCache();
                EventBus.getDefault().post(new ReloadEvent());
            }
            return added;
        }
        return 0;
    }
}
