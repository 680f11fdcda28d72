/* Stand-in for ShareSDK's entry point: the one platform of each name. */
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    static {
        // Only these three platforms exist here, while ShareSDK offers many more.
        for (Platform platform : new Platform[]{new SinaWeibo(), new QQ(), new Wechat()}) {
            PLATFORMS.put(platform.getName(), platform);
        }
    }

    public static Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }
}
