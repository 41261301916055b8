package com.growthpush.model;

/**
 * Stand-in for the push SDK's client: this device as registered, with its token.
 */
public class Client {
    private final String token;

    public Client(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
