/*
 * Initializes Stetho with its default settings and the Mobile Ads SDK once, when the application
 * process starts.
 */
package talriren.daksh.com.indianpostpincode;

import android.app.Application;

import com.facebook.stetho.Stetho;
import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Stetho.initializeWithDefaults(this);

        MobileAds.initialize(MyApplication.this);

    }
}
