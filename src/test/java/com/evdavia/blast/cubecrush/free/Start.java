/*
 * Runs the game as a text session. main hands the Game class to JUnit so that Robolectric sets up
 * Android, and Game.play launches LongMainActivity. Each input line then becomes one reflective
 * call through call(), which picks the method, arguments(), which fits the words to its
 * parameters, and instance(), which supplies the object for an instance method. After every line
 * the main looper is drained and new Unity messages are printed, tracked by a running index. A
 * failure of the session itself goes to standard error and sets exit status 1.
 */
package com.evdavia.blast.cubecrush.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * The start: Android launches LongMainActivity (under Robolectric), then this plays the game
 * scripts' part. Each line of standard input, "Class.method arg ...", calls that public method
 * of the program's classes, static or on getInstance() or a new instance, with the arguments as
 * int, float or text as the method takes them (the last text takes the rest of the line, an
 * Activity is the launched one). Each return value and each UnitySendMessage is printed.
 */
public class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // JUnitCore serves only to get a Robolectric environment; whether the session succeeded
        // decides the exit status.
        Result result = new JUnitCore().run(Game.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Game {
        /**
         * Index of the next message of UnityPlayer.messages to print; it only grows, so each
         * message is printed once.
         */
        private int printed = 0;

        @Test
        public void play() throws Exception {
            ActivityController<LongMainActivity> controller = Robolectric.buildActivity(LongMainActivity.class).setup();
            printMessages();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                // Blank lines are skipped, and other lines are trimmed so that leading spaces do
                // not shift the class name.
                if (line.trim().isEmpty()) continue;
                try {
                    call(controller.get(), line.trim());
                } catch (InvocationTargetException e) {
                    System.out.println("error: " + e.getCause());
                } catch (Exception e) {
                    System.out.println("error: " + e);
                }
                // Drains the work that the call posted before printing, so callback messages
                // appear under the line that caused them.
                shadowOf(Looper.getMainLooper()).idle();
                printMessages();
            }
            // End of input closes the activity as Android would.
            controller.pause().stop().destroy();
        }

        private void printMessages() {
            for (; printed < UnityPlayer.messages.size(); printed++) {
                System.out.println("UnitySendMessage " + UnityPlayer.messages.get(printed));
            }
        }
    }

    static void call(Activity activity, String line) throws Exception {
        // Splits the line into the Class.method word and the rest, which is kept whole for
        // arguments().
        String[] command = line.split("\\s+", 2);
        // The last dot divides class from method; with no dot, substring(0, -1) throws and the
        // line reports an error.
        int dot = command[0].lastIndexOf('.');
        Class<?> type = Class.forName(Start.class.getPackage().getName() + "." + command[0].substring(0, dot));
        String rest = command.length > 1 ? command[1] : "";
        // Methods of that name are tried in the order getMethods() gives, and the first whose
        // parameters fit the text is called.
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(command[0].substring(dot + 1))) continue;
            Object[] arguments = arguments(method.getParameterTypes(), rest, activity);
            if (arguments == null) continue;
            Object target = null;
            if (!Modifier.isStatic(method.getModifiers())) {
                // isInstance sends instance methods of LongMainActivity, or of a type it extends,
                // to the launched activity rather than to a new object.
                target = type.isInstance(activity) ? activity : instance(type);
            }
            Object result = method.invoke(target, arguments);
            // A null result prints as null.
            if (method.getReturnType() != void.class) System.out.println(result);
            return;
        }
        // Reached when no public method of that name fits the words.
        throw new NoSuchMethodException(command[0] + " taking \"" + rest + "\"");
    }

    /** The arguments as the parameters take them, or null when the text does not fit them. */
    private static Object[] arguments(Class<?>[] parameters, String text, Activity activity) {
        // Counts the parameters that need text; Activity parameters are filled in rather than read
        // from the text.
        int texts = 0;
        for (Class<?> parameter : parameters) {
            if (!parameter.isInstance(activity)) texts++;
        }
        // The split limit makes the last text parameter keep the rest of the line: for (int,
        // String) and "3 shop now", the words are "3" and "shop now". With no text parameters but
        // non-empty text, a limit of 0 splits freely, so the count check fails.
        String[] words = text.isEmpty() ? new String[0] : text.split("\\s+", texts);
        // Too few words, including empty text for a method that needs some, means this method does
        // not fit.
        if (words.length != texts) return null;
        Object[] arguments = new Object[parameters.length];
        int word = 0;
        try {
            for (int i = 0; i < parameters.length; i++) {
                // A parameter type other than int, float or String, or a number that does not
                // parse, also means no fit.
                if (parameters[i].isInstance(activity)) arguments[i] = activity;
                else if (parameters[i] == int.class) arguments[i] = Integer.parseInt(words[word++]);
                else if (parameters[i] == float.class) arguments[i] = Float.parseFloat(words[word++]);
                else if (parameters[i] == String.class) arguments[i] = words[word++];
                else return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return arguments;
    }

    private static Object instance(Class<?> type) throws Exception {
        try {
            // A static getInstance is used first; a class without one needs a public no-argument
            // constructor.
            return type.getMethod("getInstance").invoke(null);
        } catch (NoSuchMethodException e) {
            return type.getConstructor().newInstance();
        }
    }
}
