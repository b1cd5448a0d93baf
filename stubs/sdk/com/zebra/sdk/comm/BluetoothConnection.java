// Stand-in for the Zebra printer SDK (a device): a Bluetooth printer is a file per MAC address under the folder named by the
// system property "ezytrak.printer.dir" (default java.io.tmpdir/ezytrak-printers). What is written is appended to <MAC>.prn;
// the printer's state is read from <MAC>.state if present (properties: available, paused, head.open, paper.out, language).
package com.zebra.sdk.comm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class BluetoothConnection implements Connection {

    private final String macAddress;
    private boolean connected;

    public BluetoothConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMACAddress() {
        return macAddress;
    }

    /**
     * Where the printer with this address keeps what it was sent.
     */
    public static File getOutputFile(String macAddress) {
        return printerFile(macAddress, ".prn");
    }

    private static File printerFile(String macAddress, String extension) {
        File folder = new File(System.getProperty("ezytrak.printer.dir",
                new File(System.getProperty("java.io.tmpdir"), "ezytrak-printers").getPath()));
        return new File(folder, macAddress.replace(':', '-') + extension);
    }

    @Override
    public void open() throws ConnectionException {
        if (!Boolean.parseBoolean(readState().getProperty("available", "true"))) {
            throw new ConnectionException("Printer " + macAddress + " is not reachable");
        }
        File folder = getOutputFile(macAddress).getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new ConnectionException("Cannot create " + folder);
        }
        connected = true;
    }

    @Override
    public void close() throws ConnectionException {
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void write(byte[] data) throws ConnectionException {
        checkConnected();
        try (OutputStream output = new FileOutputStream(getOutputFile(macAddress), true)) {
            output.write(data);
        } catch (IOException e) {
            throw new ConnectionException("Write to " + macAddress + " failed", e);
        }
    }

    @Override
    public Properties readPrinterState() throws ConnectionException {
        checkConnected();
        return readState();
    }

    private void checkConnected() throws ConnectionException {
        if (!connected) {
            throw new ConnectionException("Connection to " + macAddress + " is not open");
        }
    }

    private Properties readState() throws ConnectionException {
        Properties state = new Properties();
        File stateFile = printerFile(macAddress, ".state");
        if (stateFile.isFile()) {
            try (InputStream input = new FileInputStream(stateFile)) {
                state.load(input);
            } catch (IOException e) {
                throw new ConnectionException("Cannot read " + stateFile, e);
            }
        }
        return state;
    }
}
