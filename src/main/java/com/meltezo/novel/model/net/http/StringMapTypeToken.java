package com.meltezo.novel.model.net.http;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * A TypeToken subclass keeps HashMap<String, String> available at runtime despite
 * erasure.
 */
class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
    StringMapTypeToken() {
    }
}
