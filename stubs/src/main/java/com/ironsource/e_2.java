// Stand-in for ironSource internals: a JSON object.
package com.ironsource;

import org.json.JSONObject;

public class e_2 extends JSONObject {
}
