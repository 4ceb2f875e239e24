// Stand-in of the app's backend server (stubs/): one endpoint of the server.
package com.selbelix.stub.server;

/** Answers one route: returns the "data" value (a JsonElement, or null for none) or a whole Response. */
public interface Endpoint {
    Object call(Request r) throws ApiException;
}
