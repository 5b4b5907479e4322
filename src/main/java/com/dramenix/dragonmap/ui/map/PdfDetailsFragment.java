/*
 * Shows a local PDF, whose path comes from the filePath argument, in a vertically scrolling
 * PDFView, and shows an interstitial ad each time the view is created.
 */
package com.dramenix.dragonmap.ui.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dramenix.dragonmap.common.ui.BaseFragment;
import com.dramenix.dragonmap.ads.AdUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.jiuan.mapbook.R;

import java.io.File;

public class PdfDetailsFragment extends BaseFragment {
    private String filePath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments filePath stays null, and new File(null) in onCreateView then
            // throws a NullPointerException, so callers must pass filePath.
            filePath = getArguments().getString("filePath");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_pdf_details, container, false);
        PDFView pdfView = contentView.findViewById(R.id.pdfView);
        // Vertical swipe paging from the first page, with double-tap zoom and antialiasing on,
        // annotations and the scroll handle off, and no password.
        PDFView.Configurator cfg = pdfView.fromFile(new File(filePath));
        cfg.enableSwipe(true);
        cfg.swipeHorizontal(false);
        cfg.enableDoubletap(true);
        cfg.defaultPage(0);
        cfg.enableAnnotationRendering(false);
        cfg.password(null);
        cfg.scrollHandle(null);
        cfg.enableAntialiasing(true);
        cfg.load();

        AdUtils.showInterstitial(getActivity(), "inter");

        return contentView;
    }
}
