// Stand-in of the app's backend server (stubs/): one group of routes (one class per Net* class).
package com.selbelix.stub.server;

public interface Module {
    void register(StubServer server);
}
