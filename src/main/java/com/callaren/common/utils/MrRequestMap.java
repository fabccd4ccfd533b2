/*
 * A named HashMap from string keys to string values that adds no behaviour.
 */
package com.callaren.common.utils;

import java.util.HashMap;

public class MrRequestMap extends HashMap<String, String> {
}
