/*
 * The start command under Robolectric (see README): links the app to the car-unit stand-in with
 * the car type -Dcar.type, runs ActivityLauncher, lets the car send the updates of the file
 * -Dcar.updates to the screen that opened, lets what they started (a pager's scroll) settle for a
 * second of clock time, prints that screen and writes a PNG of it under target/.
 * Each update line: code ints... [| strings...], # starts a comment.
 */
package com.valdetra.carunit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valdetra.carradio.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land")
public class CarRadioStart {
    @Test
    public void start() throws Exception {
        int carType = Integer.parseInt(System.getProperty("car.type", "37"));
        CarUnitApp.unit.canbus.push(1000, new int[] { carType }, null);
        shadowOf(Looper.getMainLooper()).idle();

        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        for (int i = 0; i < 500 && !launcher.isFinishing(); i++) {
            Thread.sleep(10);
        }
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        if (intent == null) {
            System.out.println("car type " + carType + ": no screen opened");
            return;
        }
        Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        System.out.println("car type " + carType + ": opened " + screenClass.getName());

        String updates = System.getProperty("car.updates");
        if (updates != null) {
            for (String line : Files.readAllLines(Paths.get(updates))) {
                String[] parts = line.replaceAll("#.*", "").split("\\|");
                String[] ints = parts[0].trim().split("\\s+");
                if (ints[0].isEmpty()) continue;
                int[] values = new int[ints.length - 1];
                for (int i = 1; i < ints.length; i++) values[i - 1] = Integer.parseInt(ints[i]);
                String[] strs = parts.length > 1 ? parts[1].trim().split("\\s+") : null;
                CarUnitApp.unit.canbus.push(Integer.parseInt(ints[0]), values, strs);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = "target/" + screenClass.getSimpleName() + ".png";
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png);
    }
}
