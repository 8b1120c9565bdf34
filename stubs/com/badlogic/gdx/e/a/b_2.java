package com.badlogic.gdx.e.a;

/**
 * Stands for libGDX's Actor as the code names it: the common type of the named widgets (image,
 * label, table, button), found again by name.
 */
public interface b_2 {
    String getName();
}
