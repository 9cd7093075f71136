/*
 * Renders a list of strings as rows with a label and a trailing chevron icon. Rows whose text
 * contains "(UNIQUE)" or "(PO BOX)" also get an info icon that opens the SpecialCases screen when
 * tapped. Each row is built from the same list the adapter was given.
 */
package com.dravenix.uspsfindzip;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravenix.R;

import java.util.List;

public class MyCustomAdapter extends ArrayAdapter<String> 
{
    private Context context;
    /**
     * The same list handed to the base adapter, read directly for row text and markers.
     */
    private List<String> objects;
    int myPosition;

    public MyCustomAdapter(Context context, int textViewResourceId, List<String> objects) 
    {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) 
    {
        myPosition = position; 

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row from list_item, so nothing from convertView carries into
        // the row.
        View row = inflater.inflate(R.layout.list_item, parent, false);
        TextView label = (TextView)row.findViewById(R.id.txtItem); 
        label.setText(objects.get(position));
        
        
        // The marker test runs on the same string the label shows, so the marker text appears in
        // the row as well.
        if (objects.get(position).contains("(UNIQUE)") || objects.get(position).contains("(PO BOX)"))
        {
            ImageView icon = (ImageView)row.findViewById(R.id.infoIcon); 
            icon.setImageResource(R.drawable.info_icon);
            
            icon.setOnClickListener(new View.OnClickListener() 
            {
                public void onClick(View view) 
                {
   				  	// Starts the screen from the adapter's context, which here is the one passed
   				  	// at construction.
   				  	Intent myIntent = new Intent(context, SpecialCases.class);
   					context.startActivity(myIntent);
                }
            });
        }
        ImageView icon = (ImageView)row.findViewById(R.id.chevronicon); 
        icon.setImageResource(R.drawable.chevronicon);
        
       return row;
    }
}
