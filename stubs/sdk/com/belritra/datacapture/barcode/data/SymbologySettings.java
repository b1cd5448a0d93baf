// Stand-in for the camera barcode scanning SDK (a device): the settings of one symbology.
package com.belritra.datacapture.barcode.data;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class SymbologySettings {

    private boolean enabled;
    private Set<Short> activeSymbolCounts = Collections.emptySet();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActiveSymbolCounts(Set<Short> counts) {
        activeSymbolCounts = new HashSet<>(counts);
    }
}
