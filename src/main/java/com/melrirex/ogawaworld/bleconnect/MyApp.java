package com.melrirex.ogawaworld.bleconnect;

import com.clj.fastble.BleManager;
import com.melrirex.base.base.BaseApp;
import org.litepal.LitePal;

public class MyApp extends BaseApp {
    @Override
    public void onCreate() {
        super.onCreate();
        // BaseApp leaves ARouter to the app itself for this package.
        initARouter();
        // DbProgramBean (the home-grid programs) is stored through LitePal.
        LitePal.initialize(this);
        // Runs once at app start, after the base setup, so BLE is ready before any screen uses it.
        BleManager.getInstance().init(this);
    }
}
