package com.unity3d.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The Unity host's part, played from a commands file: starts MainActivity, then makes one Unity
 * call a line ("ID" or "ID JSON") and prints the log, where the UnitySendMessage lines are what
 * Unity receives. Run it with the README's command; -Dcommands=FILE picks another file.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        String file = System.getProperty("commands", "example/commands.txt");
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            int space = line.indexOf(' ');
            if (space < 0) {
                CallMethod.UnityCall(Integer.parseInt(line));
            } else {
                CallMethod.UnityCall(Integer.parseInt(line.substring(0, space)), line.substring(space + 1));
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
