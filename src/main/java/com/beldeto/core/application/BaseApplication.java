package com.beldeto.core.application;

import android.app.Application;

/**
 * The framework's application base class.
 */
public abstract class BaseApplication extends Application {
}
