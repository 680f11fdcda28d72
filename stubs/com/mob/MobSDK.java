/* Stand-in for MobSDK: the stand-in ShareSDK needs no set-up. */
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
