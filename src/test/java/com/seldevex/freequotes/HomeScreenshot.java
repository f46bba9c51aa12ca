/*
 * Builds MainActivity with Robolectric's native graphics on a 360×640 dp screen at xhdpi and draws
 * its window into a bitmap. It writes the bitmap to target/home.png and prints the path. The file
 * name does not end in Test.
 */
package com.seldevex.freequotes;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does and draws the home screen, at a phone's size, into
 * target/home.png. Run: mvn -q test -Dtest=HomeScreenshot (not one of the tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreenshot
{
	@Test
	public void start() throws Exception
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets posted start-up work, such as the background, run before drawing.
		shadowOf(Looper.getMainLooper()).idle();
		View window = main.getWindow().getDecorView();
		// The decor view has been laid out by setup(): at xhdpi (2×) the 360×640 dp screen gives
		// about 720×1280 pixels.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		// Real drawing into the Canvas needs the NATIVE graphics mode set on the class.
		window.draw(new Canvas(picture));
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			// PNG is lossless, so the quality value 100 is ignored.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("home screen: " + png.getAbsolutePath());
	}
}
