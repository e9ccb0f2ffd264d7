/*
 * Captures the generic type ArrayList<Map<String, String>> so Gson can parse a JSON array of
 * string maps into it.
 */
package com.bit.communityOwner.ui.personal.house.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

class MapListTypeToken extends TypeToken<ArrayList<Map<String, String>>> {
    MapListTypeToken(ReplenishDataActivity replenishDataActivity) {
    }
}
