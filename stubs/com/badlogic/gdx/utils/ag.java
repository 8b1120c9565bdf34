package com.badlogic.gdx.utils;

/**
 * Stands for libGDX's Timer, with ag.a its Task: b(task) repeats a task every second on the
 * shared timer, in place of the task that b repeated before; a(task) runs a task once, soon after
 * the current frame.
 */
public class ag extends Timer {
    private static a repeated;

    public abstract static class a extends Task {
    }

    public static void b(a task) {
        if (repeated != null) {
            repeated.cancel();
        }
        repeated = task;
        schedule(task, 1f, 1f);
    }

    public void a(a task) {
        scheduleTask(task, 0.1f);
    }
}
