package com.valdetra.module.main;

public class HandlerMain {
    /**
     * Asks the main module for the audio source of the screen on top (the screens' Back sends 0).
     */
    public static void requestAppIdByOnTop(int appId) {
        DataMain.sAppIdRequest = appId;
        DataMain.PROXY.cmd(0, appId);
    }
}
