// Stand-in for aSmack's SmackAndroid, which Smack 3.2.1 lacks: readies Smack in an Android process.
package org.jivesoftware.smack;

import android.content.Context;

import org.jivesoftware.smack.provider.ProviderManager;

public final class SmackAndroid {

    private static SmackAndroid instance;

    private SmackAndroid() {
        // Reading the version loads smack-config.xml and runs its startup classes; the provider
        // manager then loads the packet providers, so both happen here rather than mid-connection.
        SmackConfiguration.getVersion();
        ProviderManager.getInstance();
    }

    public static synchronized SmackAndroid init(Context context) {
        if (instance == null) {
            instance = new SmackAndroid();
        }
        return instance;
    }
}
