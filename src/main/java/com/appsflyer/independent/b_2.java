package com.appsflyer.independent;

import android.content.Context;

import ads3.AdsBridge;
import util.MainThreadHolder;

public class b_2 {

    public static Context cT() {
        return MainThreadHolder.getContext();
    }

    public static boolean cU() {
        return AdsBridge.isDebug(MainThreadHolder.getContext());
    }
}
