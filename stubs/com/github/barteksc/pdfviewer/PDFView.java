/*
 * Stand-in for the PDF viewer view (com.github.barteksc.pdfviewer.PDFView), whose library needs a
 * native renderer built for devices only: a plain stand-in. load() opens the file, checks that it
 * starts like a PDF and shows its name and size as text; it draws no pages, so the page, swipe,
 * zoom and scroll options have no effect here.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Extends TextView, where the library's view is a RelativeLayout, so text methods work on it only
 * here.
 */
public class PDFView extends TextView {

    public class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /**
         * The password is ignored, so an encrypted file that starts with "%PDF-" still reads as a
         * PDF here.
         */
        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            return this;
        }

        /**
         * Runs on the calling thread and reads only the first five bytes, where the library
         * decodes the whole document in the background.
         */
        public void load() {
            byte[] header = new byte[5];
            int read;
            try (InputStream in = new FileInputStream(file)) {
                read = in.read(header);
            } catch (IOException e) {
                setText("Cannot open " + file.getName() + ": " + e.getMessage());
                return;
            }
            // A short read, such as -1 for an empty file, counts as not a PDF: "a.pdf" of 1234
            // bytes with the right header shows "PDF: a.pdf, 1234 bytes".
            if (read == header.length && new String(header, StandardCharsets.US_ASCII).equals("%PDF-")) {
                setText("PDF: " + file.getName() + ", " + file.length() + " bytes");
            } else {
                setText(file.getName() + " is not a PDF file");
            }
        }
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }
}
