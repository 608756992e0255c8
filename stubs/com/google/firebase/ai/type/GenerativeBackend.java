// Stand-in for Firebase AI Logic's GenerativeBackend (com.google.firebase:firebase-ai is not served
// here): which backend and location a model is reached through.
package com.google.firebase.ai.type;

public final class GenerativeBackend {
    private final String location;

    private GenerativeBackend(String location) {
        this.location = location;
    }

    public static GenerativeBackend vertexAI(String location) {
        return new GenerativeBackend(location);
    }

    public String getLocation() {
        return location;
    }
}
