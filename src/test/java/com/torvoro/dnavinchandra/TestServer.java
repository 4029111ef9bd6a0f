package com.torvoro.dnavinchandra;

import stubserver.StandInServer;

/**
 * Starts the stand-in server once for the test run, on a free port, and points the app at it through
 * the setting Util.Constants.api reads.
 */
public final class TestServer {

    private static StandInServer server;

    private TestServer() {
    }

    public static synchronized StandInServer start() throws Exception {
        if (server == null) {
            server = StandInServer.startOnFreePort("stubs/server/seed.json");
            System.setProperty("dnavinchandra.api", "http://127.0.0.1:" + server.getPort() + "/");
        }
        return server;
    }
}
