/*
 * Registers the system-settings bridge with React Native: b returns a list holding one new
 * WmtAndroidSystemSettingsModule built on the given context, and a returns the result of
 * f.d.a_2.a().
 */
package com.quanevio;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.v;

import f.e.a.c_2;

import java.util.Arrays;
import java.util.List;

public final class WmtAndroidSystemSettingsPackage implements v {

    @Override
    public List<ViewManager<?, ?>> a(ReactApplicationContext reactContext) {
        c_2.b(reactContext, "reactContext");
        return f.d.a_2.a();
    }

    @Override
    public List<NativeModule> b(ReactApplicationContext reactContext) {
        c_2.b(reactContext, "reactContext");

        // Arrays.asList gives a fixed-size list backed by the array, so modules cannot be added to
        // or removed from it.
        List<NativeModule> modules = Arrays.asList(
                new NativeModule[]{
                        new WmtAndroidSystemSettingsModule(reactContext)
                });

        c_2.a(modules, "Arrays.asList<NativeModu…ingsModule(reactContext))");
        return modules;
    }

}
