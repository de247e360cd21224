/*
 * Shows the locally stored PDF of a study map in a PDFView, either normally or as a fullscreen
 * copy. onCreateView inflates the layout and restores the study map and page from PendingBundle
 * under the "PDFFragment" tag. It also sets the action bar: title and two buttons in normal mode,
 * and a back interceptor in fullscreen. onResume installs a PdfActionBarListener, rebuilds the
 * PDFView if needed, and loads the file at the stored page. If the file is missing, a fullscreen
 * copy reports result 0 and a normal one refreshes content. The view is recycled on pause and when
 * the view is destroyed.
 */
package com.lanreza.kaman_android.screens;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.joanzapata.pdfview.PDFView;
import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.activity.toolbox.ToolboxHost;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.core.PendingBundle;
import com.lanreza.kaman_android.core.StorageManager;
import com.lanreza.kaman_android.models.ModelStudyMap;
import com.lanreza.kaman_android.fragment.base.RowItem;
import com.lanreza.kaman_android.fragment.base.ViewMode;

import java.io.File;

public class PdfScreen extends RowItem implements TitleSource {
    public ModelStudyMap studyMap;
    protected PDFView pdfView;
    protected LinearLayout container;
    /**
     * Set by PdfIntentListener once the fullscreen copy is accepted and cleared after onResume
     * rebuilds the view.
     */
    protected boolean needsReload;
    /**
     * Passed to defaultPage on load. It is set by the opener or the restore, and taken from
     * pdfView only when saving state or going fullscreen.
     */
    protected int page = 0;

    @Override
    public String getLabel() {
        return "PDF" + (studyMap != null ? " " + studyMap.Title + ":" + studyMap.Abstract : "");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // The layout is kept in a field because PdfActionBarListener empties it and onResume adds
        // a new PDFView to it.
        this.container = (LinearLayout) inflater.inflate(R.layout.fragment_pdf, container, false);

        pdfView = (PDFView) this.container.findViewById(R.id.fragment_pdf);
        needsReload = false;

        // Restore applies only when studyMap was not set before creation. Items are read as [0]
        // studyMap, [1] page, the order onSaveInstanceState() writes them.
        if (PendingBundle.getInstance().restoreTag("PDFFragment")) {
            if (studyMap == null) {
                Object[] items = PendingBundle.getInstance().collectItems("PDFFragment");
                studyMap = (ModelStudyMap) items[0];
                page = (Integer) items[1];
            }
        }

        // Title and buttons are set only outside fullscreen and only with a study map. In every
        // other case the action bar is disabled.
        if (getActionBarContent() != ViewMode.Fullscreen && studyMap != null) {
            setTitle(Localizer.localize(studyMap.Title), false);
            setSubtitle(Localizer.localize("بازگرد"), false);
            setFooter(Localizer.localize("تمام صفحه"), false);
            setBackgroundColor(Color.WHITE);
            setTextColor(Color.BLACK);
        } else {
            setEnabled(false);
        }

        if (getActionBarContent() == ViewMode.Fullscreen) {
            getToolbox().setBackInterceptor(new PdfBackListener(this));
        }

        return this.container;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        PendingBundle.getInstance()
                .beginTag("PDFFragment")
                .addItem(studyMap)
                .addItem(pdfView.getCurrentPage());

    }

    @Override
    public void onResume() {
        super.onResume();
        // A new PdfActionBarListener is installed on every resume, bound to this instance.
        getToolbox().setRefreshEnabled(false);
        getToolbox().updateActionBar(this, false);
        getToolbox().setActionBarListener(new PdfActionBarListener(this));

        // needsReload is set when the fullscreen copy returns. The container was emptied in
        // onRightButtonClick, so a fresh PDFView is added before loading.
        if (needsReload) {
            container.removeAllViews();
            pdfView = new PDFView(getActivity(), null);
            LinearLayout.LayoutParams pdfViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(pdfView, pdfViewParam);
            needsReload = false;
        }
        // The file is resolved on every resume. For example, returning from fullscreen on page 12
        // reloads the same file at page 12 if it still exists.
        File file = studyMap != null ? StorageManager.getInstance().getLocalFile(studyMap) : null;
        if (file != null && file.exists()) {
            pdfView.fromFile(file)
                    .enableSwipe(true)
                    .defaultPage(page)
                    .load();
        } else {
            if (getActionBarContent() == ViewMode.Fullscreen) {
                getToolbox().handleResult(0, null);
            } else {
                getToolbox().refreshContent();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Recycled in onPause as well, so onResume always loads the document again.
        pdfView.recycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        pdfView.recycle();
    }

    /**
     * Throws ClassCastException if getActivity() is not a ToolboxHost.
     */
    public ToolboxHost getToolbox() {
        return (ToolboxHost) getActivity();
    }
}
