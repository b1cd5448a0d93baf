// Stand-in for the Zebra printer SDK (a device): the command languages a printer may speak.
package com.zebra.sdk.printer;

public enum PrinterLanguage {
    ZPL,
    CPCL,
    LINE_PRINT
}
