/*
 * Opens a File read-only as a ParcelFileDescriptor and hands it, with the given password, to
 * PdfiumCore to build a PdfDocument.
 */
package com.github.barteksc.pdfviewer.source;

import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

public class FileSource {
    private File file;

    public FileSource(File file) {
        this.file = file;
    }

    /**
     * A file that cannot be opened surfaces as the IOException thrown here.
     */
    public PdfDocument createDocument(PdfiumCore pdfiumCore, String password) throws IOException {
        return pdfiumCore.newDocument(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), password);
    }
}
