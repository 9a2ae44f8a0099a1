package com.meltezo.novel.model.net.http;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * An anonymous TypeToken subclass keeps HashMap<String, String> available at runtime despite
 * erasure.
 */
class ServiceRegistry$1 extends TypeToken<HashMap<String, String>> {
    ServiceRegistry$1() {
    }
}
