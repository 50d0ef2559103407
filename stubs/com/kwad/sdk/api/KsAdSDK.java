// Stand-in for the Kuaishou ad SDK, which no registry serves: only the members this app calls.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    public static void init(Context context, SdkConfig sdkConfig) {
    }
}
