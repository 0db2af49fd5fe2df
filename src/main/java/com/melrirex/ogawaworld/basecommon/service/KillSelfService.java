package com.melrirex.ogawaworld.basecommon.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/*
* 空服务 用于关闭自己 然后重启自己
* */
public class KillSelfService extends Service {

    private Handler handler = new Handler();

    private String PackageName;
    private static long stopDelayed = 2000;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        stopDelayed = intent.getLongExtra("Delayed", 2000);
        PackageName = intent.getStringExtra("PackageName");
        // The relaunch runs stopDelayed ms later on this handler's looper, and the service stops
        // itself right after starting it.
        handler.postDelayed(() -> {
            startActivity(getPackageManager().getLaunchIntentForPackage(PackageName));
            stopSelf();
        }, stopDelayed);

        return super.onStartCommand(intent, flags, startId);
    }
}
