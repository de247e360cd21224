/*
 * Draws one node of a study map row: line halves above and below, a node image picked from the
 * map's type, visit state and local availability, an optional lock, and download overlays. bind
 * loads the bitmaps and paints and sets the download state; it must run before drawing, since
 * onDraw reads the row. setDownloadStatus starts a repeating animator for queued and paused states
 * that drives queueFlow through setDownloadQueueFlow, spinning the arc, while setDownloadProgress
 * moves the state to downloading and sets the arc's sweep.
 */
package com.lanreza.kaman_android.rows.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.MediaCache;
import com.lanreza.kaman_android.core.types.ContentType;
import com.lanreza.kaman_android.core.types.DownloadState;
import com.lanreza.kaman_android.core.types.VisitState;
import com.lanreza.kaman_android.models.ModelStudyMap;
import com.lanreza.kaman_android.rows.StudyMapRowModel;

public class StudyMapDetails extends View
{
    // Constants.
    protected static float outerRingInset = AppPreferences.getInstance().dpToPixels(6);
    /**
     * The white disc is inset 6 dp into the node image and the ring 8 dp, so the ring sits inside
     * the disc.
     */
    protected static float innerRingInset = AppPreferences.getInstance().dpToPixels(8);
    protected static float thinStrokeWidth = AppPreferences.getInstance().dpToPixels(2);
    protected static float thickStrokeWidth = AppPreferences.getInstance().dpToPixels(3);

    protected Bitmap nodeBitmap;
    protected Bitmap lineBitmap;
    protected Bitmap lockBitmap;
    protected Bitmap pauseBitmap;
    protected Bitmap resumeBitmap;
    protected Paint queuePaint;
    protected Paint downloadPaint;
    protected Paint fillPaint;

    protected RectF outerBounds;
    protected RectF innerBounds;
    protected Rect iconRect;
    protected Rect lineSrcRect;
    protected Rect upperLineRect;
    protected Rect lowerLineRect;

    /**
     * Fractions from 0 to 1: queueFlow rotates the spinning arc's start angle and progressFlow
     * sets the download arc's sweep.
     */
    protected float queueFlow;
    protected float progressFlow;
    protected float flowPhase;
    protected float flowOffset;

    protected StudyMapRowModel row;
    protected com.nineoldandroids.animation.ObjectAnimator queueAnimator;
    protected int downloadStatus;

    public StudyMapListener mapListener;

    public StudyMapDetails(Context context)
    {
        super( context );
    }

    public StudyMapDetails(Context context, AttributeSet attrs)
    {
        super( context, attrs );

        ViewCompat.setLayerType( this, 2, null );
    }

    public void bind( StudyMapRowModel row )
    {
        this.row = row;

        // Bitmaps are looked up by resource name; a missing line or node bitmap just skips that
        // part of the drawing.
        nodeBitmap = MediaCache.getInstance().getResourceBitmap( nodeImageName( this.row.studyMap ) );
        lineBitmap = MediaCache.getInstance().getResourceBitmap( lineImageName( this.row.studyMap ) );
        lockBitmap = MediaCache.getInstance().getResourceBitmap( "smt_lock" );
        resumeBitmap = MediaCache.getInstance().getResourceBitmap( "smt_resume" );
        pauseBitmap = MediaCache.getInstance().getResourceBitmap( "smt_pause" );

        queuePaint = new Paint();
        queuePaint.setColor( 0xFF3593A7 );
        queuePaint.setStyle( Paint.Style.STROKE );
        queuePaint.setStrokeWidth( thinStrokeWidth );
        queuePaint.setAntiAlias( true );

        downloadPaint = new Paint();
        downloadPaint.setColor( 0xFF3593A7 );
        downloadPaint.setStyle( Paint.Style.STROKE );
        downloadPaint.setStrokeWidth( thickStrokeWidth );
        downloadPaint.setAntiAlias( true );

        fillPaint = new Paint();
        fillPaint.setColor( Color.WHITE );
        fillPaint.setStyle( Paint.Style.FILL );
        fillPaint.setAntiAlias( true );

        if ( lineBitmap != null )
        {
            int lineWidth = lineBitmap.getWidth();
            int lineHeight = lineBitmap.getHeight();
            lineSrcRect = new Rect( 0, 0, lineWidth, lineHeight );
        }

        // Animation values restart at 0 so a recycled view does not show the previous row's
        // spinner or progress.
        flowPhase = flowOffset = 0f;
        queueFlow = progressFlow = 0f;

        setDownloadStatus( this.row.studyMap.DownloadStatus );
        setOnClickListener( new StudyMapClickListener( this ) );

        invalidate();
    }

    @Override
    public void onDraw( Canvas canvas )
    {
        float width = getWidth();
        float height = getHeight();

        if ( lineBitmap != null )
        {
            int lineWidth = lineBitmap.getWidth();
            int lineX = (int) ( ( (float) width - lineWidth ) * .5f );
            int lineHeight = (int) ( (float) height * .5f );

            // These rects, like outerBounds and iconRect, are built on the first draw and kept
            // across later binds, which assumes the view size and bitmap sizes do not change.
            if ( upperLineRect == null )
            {
                upperLineRect = new Rect( lineX, 0, lineX + lineWidth, lineHeight );
                lowerLineRect = new Rect( lineX, lineHeight, lineX + lineWidth, (int) height );
            }

            // The upper half is drawn only when the row cannot swipe left, the lower only when it
            // cannot swipe right.
            if ( !row.canSwipeLeft )
            {
                canvas.drawBitmap( lineBitmap, lineSrcRect, upperLineRect, null );
            }

            if ( !row.canSwipeRight )
            {
                canvas.drawBitmap( lineBitmap, lineSrcRect, lowerLineRect, null );
            }
        }

        if ( nodeBitmap != null )
        {
            float nodeWidth = nodeBitmap.getWidth();
            float nodeHeight = nodeBitmap.getHeight();
            float nodeX = ( (float) width - nodeWidth ) * .5f;
            float nodeY = ( (float) height - nodeHeight ) * .5f;

            canvas.drawBitmap( nodeBitmap, nodeX, nodeY, null );

            if ( outerBounds == null )
            {
                // outerBounds frames the white disc that covers the node under download overlays;
                // innerBounds, inset further, frames the ring arcs.
                outerBounds = new RectF( nodeX + outerRingInset, nodeY + outerRingInset, nodeX + nodeWidth - outerRingInset, nodeY + nodeHeight - outerRingInset );
                innerBounds = new RectF( nodeX + innerRingInset, nodeY + innerRingInset, nodeX + nodeWidth - innerRingInset, nodeY + nodeHeight - innerRingInset );
            }

            // The lock is drawn at the node's left edge, its top lockHeight/2.1 above the node's
            // bottom: a 42-pixel lock starts 20 pixels above it and hangs mostly below.
            if ( lockBitmap != null && !row.canBookmark && !row.studyMap.isFreeView() )
            {
                canvas.drawBitmap( lockBitmap, nodeX, nodeY + nodeHeight - lockBitmap.getHeight() / 2.1f, null );
            }
        }

        // Queued shows a 320° arc whose start angle turns with queueFlow, one full turn per cycle;
        // states other than queued, downloading and paused draw no overlay.
        if ( downloadStatus == DownloadState.Queued.getValue() )
        {
            canvas.drawOval( outerBounds, fillPaint );
            canvas.drawArc( innerBounds, queueFlow * 360f, 320f, false, queuePaint );
        }
        else if ( downloadStatus == DownloadState.Downloading.getValue() )
        {
            canvas.drawOval( outerBounds, fillPaint );
            // The progress arc starts at the top and grows clockwise: progress 0.25 sweeps 90°, to
            // three o'clock.
            canvas.drawArc( innerBounds, -90, progressFlow * 360f, false, downloadPaint );

            // iconRect is sized from the pause bitmap and also holds the resume icon, so both are
            // drawn at that size, centered in the view.
            if ( iconRect == null )
            {
                int iconWidth = pauseBitmap.getWidth();
                int iconHeight = pauseBitmap.getHeight();
                int iconX = (int) ( ( (float) width - iconWidth ) * .5f );
                int iconY = (int) ( ( (float) height - iconHeight ) * .5f );
                iconRect = new Rect( iconX, iconY, iconX + iconWidth, iconY + iconHeight );
            }

            canvas.drawBitmap( pauseBitmap, null, iconRect, null );
        }
        else if ( downloadStatus == DownloadState.Paused.getValue() )
        {
            canvas.drawOval( outerBounds, fillPaint );
            canvas.drawArc( innerBounds, queueFlow * 360f, 320f, false, queuePaint );

            if ( iconRect == null )
            {
                int iconWidth = pauseBitmap.getWidth();
                int iconHeight = pauseBitmap.getHeight();
                int iconX = (int) ( ( (float) width - iconWidth ) * .5f );
                int iconY = (int) ( ( (float) height - iconHeight ) * .5f );
                iconRect = new Rect( iconX, iconY, iconX + iconWidth, iconY + iconHeight );
            }

            canvas.drawBitmap( resumeBitmap, null, iconRect, null );
        }
    }

    public void setDownloadQueueFlow( float flow )
    {
        queueFlow = flow;
        this.invalidate();
    }

    public void setDownloadProgressFlow( float flow )
    {
        progressFlow = flow;
        this.invalidate();
    }

    public void setDownloadStatus( DownloadState state )
    {
        setDownloadStatus( state.getValue() );
    }

    protected void setDownloadStatus( int status )
    {
        downloadStatus = status;

        // Queued and paused both spin: the existing animator is cancelled and restarted from 0, or
        // created on first use, each 0-to-1 cycle lasting 800 ms.
        if ( downloadStatus == DownloadState.Queued.getValue() || downloadStatus == DownloadState.Paused.getValue() )
        {
            queueFlow = 0f;

            if ( queueAnimator == null )
            {
                queueAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat( this, "DownloadQueueFlow", 0f, 1f );
            }
            else
            {
                queueAnimator.cancel();
            }

            queueAnimator.setRepeatCount( -1 );
            queueAnimator.setDuration( 800L );
            queueAnimator.start();
        }
        else
        {
            // Other states stop the spinner and drop the animator, so the next spinning state
            // creates a new one.
            if ( queueAnimator != null )
            {
                queueAnimator.cancel();
                queueAnimator = null;
            }
        }

        invalidate();
    }

    /**
     * progress is a fraction from 0 to 1; any state but downloading or paused switches to
     * downloading, stopping the spinner, while paused keeps its state and only stores the value.
     */
    public void setDownloadProgress( float progress )
    {
        if ( downloadStatus != DownloadState.Downloading.getValue() && downloadStatus != DownloadState.Paused.getValue() )
        {
            setDownloadStatus( DownloadState.Downloading );
        }

        progressFlow = progress;
        this.invalidate();
    }

    /**
     * New and unvisited maps get smt_line_unvisited; every other visit state gets
     * smt_line_visited.
     */
    protected String lineImageName( ModelStudyMap studyMap )
    {
        String lineName = "smt_line_";

        if ( studyMap.VisitStatus == VisitState.Unvisited.getValue() || studyMap.VisitStatus == VisitState.New.getValue() )
        {
            lineName += "unvisited";
        }
        else
        {
            lineName += "visited";
        }

        return lineName;
    }

    /**
     * Builds smt_ plus type, visit and network parts: a local video in the Old state gives
     * smt_video_opened_offline, and a non-video map in a state other than New, Unvisited or Old
     * stays unvisited.
     */
    protected String nodeImageName( ModelStudyMap studyMap )
    {
        String nodeTypeName = "document";

        if ( studyMap.Type == ContentType.Video.getValue() )
        {
            nodeTypeName = "video";
        }
        else if ( studyMap.Type == ContentType.Exam.getValue() )
        {
            nodeTypeName = "exam";
        }

        String nodeVisitVal = "unvisited";

        if ( studyMap.VisitStatus == VisitState.New.getValue() || studyMap.VisitStatus == VisitState.Unvisited.getValue() )
        {
            nodeVisitVal = "unvisited";
        }
        else
        {
            if ( studyMap.VisitStatus == VisitState.Old.getValue() )
            {
                nodeVisitVal = "opened";
            }
            else
            {
                if ( studyMap.Type == ContentType.Video.getValue() )
                {
                    nodeVisitVal = "visited";
                }
            }
        }

        String networkVal = ( studyMap.isLocalAvailable() ? "offline" : "online" );

        String nodeName = "smt_" + nodeTypeName + "_" + nodeVisitVal + "_" + networkVal;
        return nodeName;
    }
}
