/*
 * Generic base activity with a public presenter field that subclasses set and read; nothing here
 * creates the presenter.
 */
package com.valtetor.cloud.game.base;

import androidx.activity.ComponentActivity;

/**
 * Base of the app's screens: a ComponentActivity (for registerForActivityResult) holding its
 * presenter.
 */
public abstract class BaseActivity<P> extends ComponentActivity {

    public P presenter;
}
