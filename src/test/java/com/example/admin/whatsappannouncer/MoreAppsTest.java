/*
 * Robolectric tests of the more-apps screen against AppServer on the loopback address. They cover
 * filling the grid from json.php for CC.TAG_VALUE_CATEGORY, loading logos, opening links, reusing
 * the fetched list, fetching nothing offline, the screen's buttons, and registering the device
 * once per process. setUp resets the CC statics and the server's registrations before starting the
 * server, and tearDown stops it so the next test can bind port 80 again.
 */
package com.example.admin.whatsappannouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        CC.firstMoreAppsFetch = true;
        CC.liveMoreAppDatas = null;
        CC.gcmflag = false;
        AppServer.registrations.clear();
        AppServer.start();
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    /** Runs the main looper until done, as the HTTP answers arrive on it. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times with 50 ms real sleeps, about 5 s, because the HTTP answers come
        // from another thread before they reach the main looper. On timeout it returns quietly and
        // leaves the failure to the assertions that follow; idleUntil(() -> false) simply waits
        // the whole time.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens MoreApps as Back on the main screen does. */
    private static Activity openFromMainScreen() throws Exception {
        Activity main = StartApp.launch();
        main.onBackPressed();
        // Reuses the Intent the main screen's Back starts, so MoreApps gets whatever that screen
        // puts in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MoreApps.class, intent).setup().get();
    }

    @Test
    public void showsTheCategorysAppsAndOpensTheirLinks() throws Exception {
        // Builds the expected list from the same apps.tsv the server reads, using the same
        // category filter as json.php.
        List<String[]> apps = Files.readAllLines(Paths.get("stubs/appserver/apps.tsv")).stream()
                .map(line -> line.split("\t")).filter(app -> app[0].equals(CC.TAG_VALUE_CATEGORY))
                .collect(Collectors.toList());
        Activity activity = openFromMainScreen();
        RecyclerView grid = activity.findViewById(R.id.recycler_more);
        idleUntil(() -> grid.getAdapter() != null);

        assertEquals(apps.size(), grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Child 1 is taken to be the second app in file order, which needs at least two apps in
        // the category; the link checked below is apps.get(1)[2].
        ImageView logo = (ImageView) grid.getChildAt(1);
        // Until its image arrives, a cell shows the R.drawable.loading placeholder.
        assertEquals(R.drawable.loading, shadowOf(logo.getDrawable()).getCreatedFromResId());
        idleUntil(() -> logo.getDrawable() instanceof TransitionDrawable);
        assertTrue(logo.getDrawable() instanceof TransitionDrawable);
        logo.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(apps.get(1)[2], view.getDataString());

        // This second screen has no Intent, and its count is checked without any waiting, so the
        // list must already be held from the first fetch.
        Activity again = Robolectric.buildActivity(MoreApps.class).setup().get();
        assertEquals(apps.size(), ((RecyclerView) again.findViewById(R.id.recycler_more)).getAdapter().getItemCount());
    }

    @Test
    public void offlineNothingIsFetched() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity activity = Robolectric.buildActivity(MoreApps.class).setup().get();
        // Waits the whole period; afterwards there is still no adapter and CC.liveMoreAppDatas is
        // still null.
        idleUntil(() -> false);
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_more)).getAdapter());
        assertNull(CC.liveMoreAppDatas);
    }

    @Test
    public void buttonsLeaveButBackDoesNot() throws Exception {
        CC.firstMoreAppsFetch = false;
        Activity activity = Robolectric.buildActivity(MoreApps.class).setup().get();
        // Back on this screen does not finish it. iv_no goes to MainActivity and finishes, while
        // iv_yes finishes without starting any activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_no).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(MoreApps.class).setup().get();
        activity.findViewById(R.id.iv_yes).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mainScreenRegistersThisDeviceOncePerProcess() throws Exception {
        // The flag is set true here so that the first launch posts; setUp leaves it false.
        CC.gcmflag = true;
        String device = "3f2a9c1e0b7d4e58";
        // Written before the launch so the server records exactly this id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        StartApp.launch();
        idleUntil(() -> !AppServer.registrations.isEmpty());
        assertEquals(1, AppServer.registrations.size());
        Set<String> devices = AppServer.registrations.values().iterator().next();
        assertEquals(Set.of(device), devices);

        // The second launch in the same process finds the flag already cleared by the first, so
        // after the full wait nothing has been registered.
        AppServer.registrations.clear();
        StartApp.launch();
        idleUntil(() -> false);
        assertTrue(AppServer.registrations.isEmpty());
    }
}
