// Stand-in for ironSource internals: a JSON store for cached-file metadata.
package com.ironsource;

import org.json.JSONObject;

public class ea {

    private JSONObject data = new JSONObject();

    public JSONObject d() {
        return data;
    }

    public void c(JSONObject data) {
        this.data = data;
    }
}
