/*
 * Holds one process-wide static value, null until code assigns it.
 */
package com.quavizo.app.core.data.model.splash;

/**
 * Styles the server sets for this run; empty until set.
 */
public class AppStyleConfigs {

    public static String BUTTON_GAME_COLOR;
}
