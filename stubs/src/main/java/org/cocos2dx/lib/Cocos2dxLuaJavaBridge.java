/*
 * Stand-in for the Cocos2d-x Lua bridge (no Lua engine is here): each call writes one log line
 * under the tag "Lua" with the handle and the value, so a run can read what reached Lua.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Lua", "call " + luaFunctionId + " " + value);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i("Lua", "release " + luaFunctionId);
    }
}
