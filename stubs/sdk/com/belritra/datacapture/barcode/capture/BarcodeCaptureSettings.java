// Stand-in for the camera barcode scanning SDK (a device): which symbologies a barcode capture reads, and where.
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.barcode.data.Symbology;
import com.belritra.datacapture.barcode.data.SymbologySettings;
import com.belritra.datacapture.core.area.RectangularLocationSelection;

import java.util.EnumMap;
import java.util.Map;

public final class BarcodeCaptureSettings {

    private final Map<Symbology, SymbologySettings> symbologySettings = new EnumMap<>(Symbology.class);
    private RectangularLocationSelection locationSelection;

    public void enableSymbology(Symbology symbology, boolean enabled) {
        getSymbologySettings(symbology).setEnabled(enabled);
    }

    public SymbologySettings getSymbologySettings(Symbology symbology) {
        SymbologySettings settings = symbologySettings.get(symbology);
        if (settings == null) {
            settings = new SymbologySettings();
            symbologySettings.put(symbology, settings);
        }
        return settings;
    }

    public void setLocationSelection(RectangularLocationSelection selection) {
        locationSelection = selection;
    }
}
