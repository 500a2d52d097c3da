// Stand-in for AgentWeb (not served by any registry): the chrome client callers extend.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
