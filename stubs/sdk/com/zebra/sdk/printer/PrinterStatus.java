// Stand-in for the Zebra printer SDK (a device): a printer's state when asked.
package com.zebra.sdk.printer;

import java.util.Properties;

public class PrinterStatus {

    public final boolean isPaused;
    public final boolean isHeadOpen;
    public final boolean isPaperOut;
    public final boolean isReadyToPrint;

    PrinterStatus(Properties state) {
        isPaused = Boolean.parseBoolean(state.getProperty("paused"));
        isHeadOpen = Boolean.parseBoolean(state.getProperty("head.open"));
        isPaperOut = Boolean.parseBoolean(state.getProperty("paper.out"));
        // Readiness here comes from only three flags, unlike the SDK's status, which also has
        // flags such as ribbon out and head too hot that this stub lacks.
        isReadyToPrint = !isPaused && !isHeadOpen && !isPaperOut;
    }

    @Override
    public String toString() {
        return "ready=" + isReadyToPrint + " paused=" + isPaused + " headOpen=" + isHeadOpen + " paperOut=" + isPaperOut;
    }
}
