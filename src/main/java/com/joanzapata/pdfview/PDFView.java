/*
 * Opens a PDF file with Apache PDFBox and shows one page at a time, scaled to the view's width,
 * with a horizontal swipe turning the page. A Configurator from fromFile collects the options, and
 * its load call releases any earlier document, opens the file and renders the start page. The
 * fields document, renderer, pageBitmap and currentPage are shared by loading, page jumps, drawing
 * and swipes. Each jump decodes its page into a fresh bitmap on the calling thread and then
 * invalidates the view.
 */
package com.joanzapata.pdfview;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.exception.PdfException;
import com.joanzapata.pdfview.listener.PageDrawer;
import com.joanzapata.pdfview.util.DragListener;
import com.joanzapata.pdfview.util.IntMath;
import com.joanzapata.pdfview.util.TouchHandler;

/**
 * Shows one page of a PDF file at a time, fitted to the view's width. A horizontal swipe moves to
 * the next or previous page. Pages are decoded by Apache PDFBox.
 */
public class PDFView extends View implements DragListener {

    /**
     * At 96 DPI a page 8.5 inches wide becomes an 816 pixel bitmap, which onDraw then scales to
     * the view's width.
     */
    private static final float RENDER_DPI = 96;

    private PDDocument document;
    private PDFRenderer renderer;
    private Bitmap pageBitmap;
    /**
     * Zero-based page index, passed as is to PDFRenderer and PageDrawer.
     */
    private int currentPage;
    private PageDrawer pageDrawer;
    private boolean swipeEnabled = true;
    private float dragX;

    /**
     * The TouchHandler reports drags back to this view, and only onDragStart and onDragEnd act on
     * them.
     */
    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TouchHandler touchHandler = new TouchHandler();
        touchHandler.setDragListener(this);
        setOnTouchListener(touchHandler);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        // With no document loaded this is 0, so jumpTo and swipes do nothing.
        return document == null ? 0 : document.getNumberOfPages();
    }

    public void jumpTo(int page) {
        if (document == null)
            return;
        currentPage = IntMath.adjust(page, 0, getPageCount() - 1);
        // Rendering happens right away, so every page change pays for a full page decode before it
        // returns.
        renderCurrentPage();
    }

    /**
     * Frees the bitmap and closes the document, ignoring close errors; afterwards onDraw shows
     * only the grey background.
     */
    public void recycle() {
        if (pageBitmap != null)
            pageBitmap.recycle();
        pageBitmap = null;
        if (document != null) {
            try {
                document.close();
            } catch (IOException ignored) {
            }
        }
        document = null;
        renderer = null;
    }

    private void load(File file, int defaultPage) {
        // Frees the previous document and bitmap first, so loading again does not leave them open.
        recycle();
        try {
            document = Loader.loadPDF(file);
        } catch (IOException e) {
            // load declares no checked exception, so the open failure is rethrown as PdfException
            // with the file and cause in its message.
            throw new PdfException("Cannot open " + file + ": " + e.getMessage());
        }
        renderer = new PDFRenderer(document);
        // The start page is 0 unless Configurator.defaultPage set another.
        jumpTo(defaultPage);
    }

    private void renderCurrentPage() {
        BufferedImage image;
        try {
            image = renderer.renderImageWithDPI(currentPage, RENDER_DPI);
        } catch (IOException e) {
            throw new PdfException("Cannot render page " + currentPage + ": " + e.getMessage());
        }
        int width = image.getWidth();
        int height = image.getHeight();
        // getRGB returns packed ARGB ints row by row with a stride of width, the layout
        // Bitmap.createBitmap reads for ARGB_8888.
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        // The old bitmap is recycled only after the new page rendered, so a failed render leaves
        // the previous page in place.
        if (pageBitmap != null)
            pageBitmap.recycle();
        pageBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        if (pageBitmap == null)
            return;
        // Example: an 816 px page in a 1080 px view gives scale 1.32, so a 1056 px tall page is
        // drawn about 1397 px tall and anything below the view's bottom is cut off.
        float scale = (float) getWidth() / pageBitmap.getWidth();
        float pageWidth = getWidth();
        float pageHeight = pageBitmap.getHeight() * scale;
        canvas.drawBitmap(pageBitmap, null, new RectF(0, 0, pageWidth, pageHeight), null);
        // The overlay gets the page's drawn size, so it can draw in the same scaled coordinates as
        // the bitmap.
        if (pageDrawer != null)
            pageDrawer.draw(canvas, pageWidth, pageHeight, currentPage);
    }

    @Override
    public void onDragStart(float x, float y) {
        // Only the start x is kept; onDragEnd compares the end x with it.
        dragX = x;
    }

    @Override
    public void onDrag(float dx, float dy) {
    }

    /**
     * A swipe over a quarter of the view's width turns the page: leftwards to the next one,
     * rightwards to the previous one.
     */
    @Override
    public void onDragEnd(float x, float y) {
        if (!swipeEnabled || document == null)
            return;
        // Example: in a 1000 px view the threshold is 250; a drag from 800 to 500 gives -300 and
        // moves to the next page.
        float distance = x - dragX;
        if (Math.abs(distance) > getWidth() / 4f)
            jumpTo(currentPage + (distance < 0 ? 1 : -1));
    }

    /**
     * onDraw and enableSwipe write straight into the view as soon as they are called, while file
     * and defaultPage are used only when load runs.
     */
    public class Configurator {
        private final File file;
        private int defaultPage;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onDraw(PageDrawer drawer) {
            pageDrawer = drawer;
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enabled) {
            swipeEnabled = enabled;
            return this;
        }

        public void load() {
            PDFView.this.load(file, defaultPage);
        }
    }
}
