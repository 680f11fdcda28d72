/* Stand-in for ShareSDK's PlatformDb: the authorization a Platform holds. */
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;

    public String getUserId() {
        return userId;
    }
}
