package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README "Start"): boots the application and the main activity from the manifest with the
 * backend stand-in running, lets the UI settle, prints the texts the screen shows and saves a screenshot as
 * target/screens/start.png. With -Dstart.login=true it first logs in through the app's own screens with the
 * stand-in's seeded account, so that the home screen is shown. Not a test (its name matches none of surefire's
 * test patterns): run it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		AppDriver app = Boolean.getBoolean("start.login") ? AppDriver.startLoggedIn() : AppDriver.start();
		app.settle(2000);

		System.out.println("[start] screen of " + app.activity.getClass().getSimpleName() + ":");
		for (String t : app.texts()) {
			System.out.println("[start]   " + t);
		}

		View root = app.root();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, "start.png");
		try (OutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[start] screenshot: " + png.getAbsolutePath());
	}
}
