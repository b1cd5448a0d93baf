// Stand-in for the Zebra printer SDK (a device): asks the printer on a connection for its command language.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

public final class ZebraPrinterFactory {

    private ZebraPrinterFactory() {
    }

    public static ZebraPrinter getInstance(Connection connection)
            throws ConnectionException, ZebraPrinterLanguageUnknownException {
        String language = connection.readPrinterState().getProperty("language", PrinterLanguage.ZPL.name());
        try {
            return new ZebraPrinter(connection, PrinterLanguage.valueOf(language));
        } catch (IllegalArgumentException e) {
            throw new ZebraPrinterLanguageUnknownException("Unknown printer language " + language);
        }
    }
}
