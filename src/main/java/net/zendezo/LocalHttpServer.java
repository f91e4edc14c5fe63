/*
 * Creates a BaseServer in ServerMode.LOCAL, and construction may throw IOException.
 */
package net.zendezo;

import java.io.IOException;

public class LocalHttpServer extends BaseServer {

    public LocalHttpServer() throws IOException {
        super(ServerMode.LOCAL);
    }
}
