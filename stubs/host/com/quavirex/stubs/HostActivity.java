/*
 * Stand-in for the phone app that calls the library (its caller, not part of it): a plain Activity
 * that starts each activity TamService asks for, hands that activity's result back to its own
 * onActivityResult and keeps the "message" that came back. Robolectric is the Android host.
 */
package com.quavirex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

public class HostActivity extends Activity {

    public final List<String> messages = new ArrayList<>();
    private ShadowActivity.IntentForResult request;
    private ActivityController<? extends Activity> launched;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        messages.add(data == null ? null : data.getStringExtra("message"));
    }

    /** Starts the activity that the library asked for last. */
    public Activity launchRequested() throws ClassNotFoundException {
        request = shadowOf(this).getNextStartedActivityForResult();
        Class<? extends Activity> type = Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class);
        launched = Robolectric.buildActivity(type, request.intent).setup();
        return launched.get();
    }

    /**
     * Waits until the activity finishes, hands its result back as Android does at finish(), and
     * returns the message.
     */
    public String resultOf(Activity activity) {
        waitFor(activity::isFinishing);
        shadowOf(this).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        launched.pause().stop().destroy();
        return messages.get(messages.size() - 1);
    }

    /** Runs the main looper one task at a time until done, while background threads work. */
    public static void waitFor(BooleanSupplier done) {
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting");
            }
            if (mainLooper.getNextScheduledTaskTime().isZero()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                mainLooper.runOneTask();
            }
        }
    }
}
