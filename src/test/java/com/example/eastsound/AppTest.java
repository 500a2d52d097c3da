package com.example.eastsound;

import android.widget.TextView;

import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Jobs run against the backend's replacement, started once in this JVM before the app makes its
 * ApiEngine; the app reaches it through the api.baseUrl setting.
 */
public abstract class AppTest {
    protected static StubServer server;
    protected final Device device = new Device();

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("api.baseUrl", server.getBaseUrl());
        }
    }

    /** The text of the last toast (the app's toasts are custom views with tv_content). */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        TextView content = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content);
        return content.getText().toString();
    }
}
