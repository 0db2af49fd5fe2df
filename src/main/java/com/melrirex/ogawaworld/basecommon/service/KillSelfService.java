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
        // The relaunch runs on a later turn of this handler's looper, after onStartCommand
        // returns, and the service stops itself right after starting it.
        handler.post(() -> {
            startActivity(getPackageManager().getLaunchIntentForPackage(PackageName));
            stopSelf();
        });

        return super.onStartCommand(intent, flags, startId);
    }
}
