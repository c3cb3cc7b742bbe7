/*
 * Starts the app through the launcher intent from its manifest and prints the visible text of the
 * first screen. launcherStartsMainScreen resolves the launcher activity's class by name, builds it
 * with that intent and checks that it is MainActivity. print then walks the decor view tree depth
 * first, writing one line per visible TextView (its text, or its hint in parentheses) indented by
 * nesting depth.
 */
package com.w.vlad.android.gyromate;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as the launcher does and prints what its first screen shows (README's run command). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsMainScreen() throws Exception {
        // Asks the package manager for the package's launch intent, as a launcher would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.w.vlad.android.gyromate");
        // The class comes from the intent's component, so the test follows the manifest rather
        // than naming an activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The launcher entry must be MainActivity.
        assertEquals(MainActivity.class, activity.getClass());
        System.out.println("Screen of " + activity.getTitle() + ":");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Hidden views and their whole subtrees are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in parentheses, or to nothing when there is no
            // hint.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + shown);
        }
        // Buttons and EditTexts are TextViews and get printed; only ViewGroups are recursed into,
        // each level adding two spaces.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
