/*
 * Runs one start of the app under Robolectric and reports what its home screen shows. It starts
 * the shop service, gives the location manager a network position, then resolves and launches the
 * package's launcher activity the way a phone would. It waits for the background feed thread and
 * drains the main looper. Finally it prints the visible texts and the nearest supermarket, and
 * renders the decor view to a PNG.
 */
package com.elririo.shoppersdelight;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import shopservice.ShopService;

/**
 * The start command (README): runs the app in Robolectric as a phone launches it, against the
 * shop-service replacement on this machine, prints the home screen and writes it to
 * target/home.png. Run with: mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void launch() throws Exception {
		ShopService.start();
		Context context = RuntimeEnvironment.getApplication();

		// The phone's position: a network fix in central Nairobi.
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(-1.2864);
		fix.setLongitude(36.8172);
		// The provider is enabled before the location is simulated, so the location comes from an
		// enabled network provider.
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locationManager).simulateLocation(fix);

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// get(0) throws if the package declares no launcher activity; when several match, the
		// first is used.
		ResolveInfo home = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		launcher.setClassName(context, home.activityInfo.name);
		// setup() takes the activity through create, start and resume; asSubclass throws if the
		// launcher activity is not a HomeActivity.
		HomeActivity activity = (HomeActivity) Robolectric.buildActivity(
				Class.forName(home.activityInfo.name).asSubclass(HomeActivity.class), launcher).setup().get();

		// The supermarket feed loads on the "MagentoBackground" thread.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only threads still alive are listed, so a feed that has already finished is skipped;
			// join gives up after 20 s without failing.
			if (thread.getName().equals("MagentoBackground")) {
				thread.join(20000);
			}
		}
		// Runs the tasks the background thread posted to the main looper, so the views hold the
		// loaded data before they are read.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		System.out.println("Home screen:");
		printTexts(screen);
		if (ShoppersDelightApplication.supermarketChains != null && !ShoppersDelightApplication.supermarketChains.isEmpty()) {
			// Locale.US keeps a decimal point, so a distance of 1.5 prints as 1.50 whatever the
			// machine's locale.
			System.out.println(String.format(Locale.US, "Nearest supermarket: %s (%s branch, %.2f km)",
					ShoppersDelightApplication.listData[ShoppersDelightApplication.nearest_supermarket],
					ShoppersDelightApplication.supermarketChains.get(0).getClosest(), ShoppersDelightApplication.supermarketChains.get(0).shortestDistance()));
		} else {
			System.out.println("Nearest supermarket: none (the supermarkets feed did not load)");
		}

		// The view is measured and laid out at exactly 480 by 800 pixels before drawing, matching
		// the bitmap's size.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the write throws if target does not
		// exist.
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png.getAbsolutePath());
	}

	/**
	 * Walks the tree depth-first. A view that is not VISIBLE is skipped together with its whole
	 * subtree, and each non-empty text prints on its own line, indented by two spaces.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
