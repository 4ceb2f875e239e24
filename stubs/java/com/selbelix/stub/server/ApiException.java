// Stand-in of the app's backend server (stubs/): a failed call, sent as {"status":s,"success":false,"message":m}.
package com.selbelix.stub.server;

public final class ApiException extends Exception {
    public final int status;

    public ApiException(int status, String message) {
        super(message);
        this.status = status;
    }
}
