package talriren.daksh.com.indianpostpincode;

import android.app.Application;

import com.facebook.stetho.Stetho;
import com.google.android.gms.ads.n;

/**
 * Entry point for the process. Runs once, before any activity is created.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Stetho.initializeWithDefaults(this);

        n.a(MyApplication.this);

    }
}
