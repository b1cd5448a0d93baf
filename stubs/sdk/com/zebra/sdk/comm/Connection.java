// Stand-in for the Zebra printer SDK (a device): a link to one printer.
package com.zebra.sdk.comm;

import java.util.Properties;

public interface Connection {

    void open() throws ConnectionException;

    void close() throws ConnectionException;

    boolean isConnected();

    void write(byte[] data) throws ConnectionException;

    /**
     * The printer's answer to a status query: its settings and state.
     */
    Properties readPrinterState() throws ConnectionException;
}
