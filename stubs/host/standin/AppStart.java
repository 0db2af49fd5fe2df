/*
 * The README's start: runs the app under Robolectric, its host here, with the stand-ins running —
 * MyApp first, then the launcher screen — and prints what the screen shows.
 * Run with: mvn -B clean test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package standin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import standin.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendStandIn backend = new BackendStandIn();
        System.out.println("backend stand-in at " + backend.start());
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("started " + app.getClass().getName());
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            if (launchers.isEmpty()) {
                System.out.println("no launcher screen yet");
                return;
            }
            Class<? extends Activity> screen = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("screen " + screen.getName() + " shows:");
            print(activity.getWindow().getDecorView());
        } finally {
            backend.stop();
            ARouter.openDebug();
            ARouter.getInstance().destroy();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
