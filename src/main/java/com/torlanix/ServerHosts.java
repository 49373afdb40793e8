package com.torlanix;

/**
 * Returns fixed host names for the web site and the app service.
 */
public class ServerHosts {

    public final static String getWebHost() {
        return "web.example";
    }

    public final static String getAppServiceHost() {
        return "appservice.example";
    }
}
