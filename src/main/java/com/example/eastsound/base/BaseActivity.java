package com.example.eastsound.base;

/**
 * Base of the screens that keep AutoSize's screen adaptation. It shares everything with
 * BaseCancelActivity (status bar, EventBus, recording, network watch); only the subclasses of
 * BaseCancelActivity opt out of the adaptation through CancelAdapt.
 */
public abstract class BaseActivity extends BaseCancelActivity {
}
