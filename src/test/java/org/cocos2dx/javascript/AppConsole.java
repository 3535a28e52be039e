/*
 * main runs the run test through JUnit, prints each failure's stack trace to standard error, and
 * exits with 0 on success or 1 otherwise. run launches the activity once and then handles lines
 * until end of input, idling the main looper after each. call matches a line by reflection against
 * the method's name and word count.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

// The start (README): Robolectric launches AppActivity from the manifest; then each line of standard
// input is a call the game's scripts would make, "methodName arg ...", to a public static method of
// AppActivity. What the engine stand-in receives is printed; so is what a call returns.
@RunWith(RobolectricTestRunner.class)
public class AppConsole {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppConsole.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Starting from an empty line makes the first round only idle, so start-up work runs
        // before any input is read.
        for (String line = ""; line != null; line = in.readLine()) {
            // A blank line trims and splits to a single empty word, which is skipped.
            String[] words = line.trim().split("\\s+");
            if (!words[0].isEmpty()) {
                call(words);
            }
            Thread.sleep(300); // downloads answer from their own threads
            // Five seconds of fake time per line let delayed work due in that span run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
    }

    private static void call(String[] words) throws Exception {
        // The first static method with that name and word count wins. Overloads with the same
        // count are chosen by getMethods order, which is unspecified.
        for (Method method : AppActivity.class.getMethods()) {
            if (method.getName().equals(words[0]) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == words.length - 1) {
                Object[] args = new Object[words.length - 1];
                for (int i = 0; i < args.length; i++) {
                    boolean isInt = method.getParameterTypes()[i] == int.class;
                    // Only int parameters are parsed, so a non-numeric word throws
                    // NumberFormatException and ends the session; any other non-String parameter
                    // type makes invoke throw.
                    args[i] = isInt ? (Object) Integer.parseInt(words[i + 1]) : words[i + 1];
                }
                Object result = method.invoke(null, args);
                if (method.getReturnType() != void.class) {
                    System.out.println(words[0] + " -> " + result);
                }
                return;
            }
        }
        // Reached when no name and word count match; the line is echoed back and input goes on.
        System.out.println("no such call: " + String.join(" ", words));
    }
}
