package host;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): opens one screen of the app under Robolectric, prints what it shows and
 * saves a PNG of it. -Dscreen= an ARouter path or a class name (none: the manifest's launcher),
 * -Dextras="key=value;key:int=1", -Dpng=file (default target/screens/NAME.png), -Dsettle=ms.
 * Its name keeps it out of the test run: only -Dtest=Launcher runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        Host.Screen screen = Host.open(System.getProperty("screen", ""), System.getProperty("extras", ""));
        // With no -Dscreen the launcher's path is followed as a user waits through it: a screen that
        // starts another hands over to it.
        for (int hop = 0; System.getProperty("screen", "").isEmpty() && hop < 5 && !screen.startedIntents.isEmpty(); hop++) {
            Intent next = screen.startedIntents.get(screen.startedIntents.size() - 1);
            System.out.println("passed: " + screen.activity.getClass().getName());
            screen = Host.open(next.getComponent().getClassName(), next.getExtras() != null ? next.getExtras() : new Bundle());
        }
        String name = screen.activity.getClass().getSimpleName();
        System.out.println("screen: " + screen.activity.getClass().getName());
        for (String text : screen.texts()) {
            System.out.println("text: " + text);
        }
        for (String next : screen.started) {
            System.out.println("started: " + next);
        }
        File png = new File(System.getProperty("png", "target/screens/" + name + ".png"));
        screen.savePng(png);
        System.out.println("png: " + png.getAbsolutePath());
    }
}
