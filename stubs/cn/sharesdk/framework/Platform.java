/*
 * Stand-in for ShareSDK's Platform (a sign-in service, not rebuilt here). It stands for the
 * platform's app on this device: the account signed in there is set with setDeviceAccount by a
 * test or a try (none by default); the authorization is kept in its PlatformDb.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    private static final int ACTION_USER_INFOR = 8;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private String accountId;
    private HashMap<String, Object> accountProfile;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public void setDeviceAccount(String id, HashMap<String, Object> profile) {
        accountId = id;
        accountProfile = profile;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
    }

    /** Authorizes if not yet authorized, then hands the device account's profile to the listener. */
    public void showUser(String account) {
        if (accountId == null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + ": no account on this device"));
            return;
        }
        if (!isAuthValid()) {
            db.userId = accountId;
        }
        listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>(accountProfile));
    }
}
