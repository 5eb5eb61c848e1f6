package com.bribenex.sdk.facebook;

/**
 * A Facebook login: its access token, user id and (when known) name.
 */
public class HQFaceBookLoginResult {
    private String token;
    private String id;
    private String name;

    public HQFaceBookLoginResult(String token, String id, String name) {
        this.token = token;
        this.id = id;
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "HQFaceBookLoginResult{id=" + id + ", name=" + name + "}";
    }
}
