package com.beldeto.zouyizou;

import stubserver.LslvServer;

/** Starts stubs/server once per test run, on the port the app's api_base_url names. */
public final class StubServer {
    private static LslvServer server;

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = new LslvServer(LslvServer.DEFAULT_PORT);
            server.start();
        }
    }

    /** The running server, for what a test reads back (SMS codes, kept user data). */
    public static LslvServer get() {
        return server;
    }

    private StubServer() {
    }
}
