package com.lanreza.kaman_android.rows.custom_views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with one number picker per column. OK reports the chosen value and index of every column
 * to callback; the cancel button only closes the dialog.
 */
public class PickerDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
    public FieldSelectCallback callback;

    protected String title;
    protected String okText;
    protected String cancelText;
    protected List<String[]> columns;
    protected int[] weights;
    protected int[] defaultIndices;

    protected NumberPickerGroup pickerGroup;

    /**
     * weights may be null, which gives every column the same width. defaultIndices, when non-null,
     * holds one index per column.
     */
    public PickerDialogFragment configure( String title, String okText, String cancelText, List<String[]> columns, int[] weights, int[] defaultIndices )
    {
        this.title = title;
        this.okText = okText;
        this.cancelText = cancelText;
        this.columns = columns;
        this.weights = weights;
        this.defaultIndices = defaultIndices;
        return this;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Recreated by the system: columns and callback are not restored, so the picker closes
        // and the user opens it again from its row.
        if ( columns == null )
        {
            setShowsDialog( false );
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        pickerGroup = new NumberPickerGroup( getActivity() );
        pickerGroup.populate( columns, weights, defaultIndices );

        return new AlertDialog.Builder( getActivity() )
                .setTitle( title )
                .setView( pickerGroup )
                .setPositiveButton( okText, this )
                .setNegativeButton( cancelText, null )
                .create();
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        List<String> values = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();

        for ( int i = 0; i < columns.size(); i++ )
        {
            int index = pickerGroup.getValue( i );
            indices.add( index );
            values.add( columns.get( i )[index] );
        }

        if ( callback != null )
        {
            callback.onSelected( values, indices );
        }
    }
}
