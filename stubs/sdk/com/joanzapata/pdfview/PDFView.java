// Stand-in for the PDF renderer com.joanzapata.pdfview (a renderer): a plain view that loads a file and shows its name.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

public class PDFView extends TextView {

    private File file;

    public PDFView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public File getFile() {
        return file;
    }

    /**
     * The page, minimap and swipe settings have nothing to act on in a view that shows only the
     * file's name.
     */
    public class Configurator {

        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            return this;
        }

        public Configurator showMinimap(boolean show) {
            return this;
        }

        public Configurator enableSwipe(boolean enabled) {
            return this;
        }

        public void load() {
            PDFView.this.file = file;
            setText(file.getName());
        }
    }
}
