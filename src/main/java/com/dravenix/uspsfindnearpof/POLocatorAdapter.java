/*
 * Binds a vector of location results to list rows, one row per element. getView reuses recycled
 * rows through a ViewHolder stored in each row's tag. It then fills in the distance, icon, address
 * text and an optional service note from the element at that position. The location type picks the
 * icon and chooses between two layouts: the location name with a note, or the second address line
 * with the note hidden.
 */
package com.dravenix.uspsfindnearpof;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravenix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class POLocatorAdapter extends ArrayAdapter<POLocXMLClass> {
    private Context context; 

    /**
     * Same Vector that is passed to super, so getItem here and the base adapter's count read the
     * same elements.
     */
    private List<POLocXMLClass> objects;
    private LayoutInflater mInflater;
    
    /**
     * Types in this list are shown by name with a note and get the pickup-service icon; each one
     * has an entry in serviceDetailDescByType, so the note lookup in getView finds a value for
     * them.
     */
    private ArrayList<String> listbyNameFacilityTypes = new ArrayList<String>(
 		   Arrays.asList("VPO", "ALTLOCATION", "CPU", "NATLRTLR"));
        
    /**
     * Double-brace initialization makes an anonymous HashMap subclass, filled once for each
     * adapter.
     */
    private HashMap<String, String> serviceDetailDescByType = new HashMap<String, String>() {{
        put("CPU", "Services may vary") ;
        put("VPO", "Services may vary");
        put("NATLRTLR", "Services may vary");
        put("ALTLOCATION", "Stamp Booklets Only");
    }};


    public POLocatorAdapter(Context context,int textViewResourceId, Vector<POLocXMLClass> pOLocVector) {
           super(context, textViewResourceId, pOLocVector);
		   this.context = context;
           this.objects = pOLocVector;
    }

    @Override
    public POLocXMLClass getItem(int i)
    {
            return objects.get(i);         
    }

    static class ViewHolder
    {
            TextView address;
            TextView distance;
            TextView serviceDetail;
            ImageView polocatoricon;
            ImageView chevronicon;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            
            final ViewHolder holder;

            mInflater = LayoutInflater.from(context);
            // First use of a row: inflate it without attaching it to parent, look up its child
            // views once and store them in the tag, so recycled rows skip findViewById.
            if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.po_locator_list_item, parent, false);

                    holder = new ViewHolder();

                    holder.address = (TextView) convertView.findViewById(R.id.txtAddress);
                    holder.distance = (TextView) convertView.findViewById(R.id.txtDistance);
                    holder.polocatoricon = (ImageView) convertView.findViewById(R.id.polocatoricon);
                    holder.chevronicon = (ImageView) convertView.findViewById(R.id.chevronicon);
                    holder.serviceDetail = (TextView) convertView.findViewById(R.id.locations_service_detail);

                    convertView.setTag(holder);

            } else {
                    holder = (ViewHolder)convertView.getTag();
            }
           
            // The literal string "null" is treated as missing too. At most one digit after the
            // decimal point is kept. For example, "2.4567" becomes "2.4mi".
            if((objects.get(position).getStrLocationDistance()!=null) && !"null".equals(objects.get(position).getStrLocationDistance()))
            	holder.distance.setText(shortDistance(objects.get(position).getStrLocationDistance()) + "mi");
            else
            	holder.distance.setText("0.0mi");
            
            // May be null; null and unknown types fall back to the post office icon, and since
            // contains(null) is false they also get the address-line layout.
            String type = objects.get(position).getStrLocationType();
            System.out.println("TYPE: " + type);
            
            int resId;
           
            if (type == null) {
            	resId = R.drawable.icon_postoffice;
            } else if(type.equals("PO")){
            	resId = R.drawable.icon_postoffice;
            } else if (type.equals("COLLECTIONBOX")){
            	resId = R.drawable.icon_collectionbox;
            } else if (type.equals("APC")) {
            	resId = R.drawable.icon_autopostalcntr;
            } else if (listbyNameFacilityTypes.contains(type)) {
            	resId = R.drawable.icon_pickupservice;
            } else {
            	resId = R.drawable.icon_postoffice;
            }
            
            holder.polocatoricon.setImageResource(resId); 
            holder.chevronicon.setImageResource(R.drawable.chevronicon);

            // Both branches set the text and the visibility, which a recycled row needs so that a
            // note from an earlier position does not stay on screen.
            if (listbyNameFacilityTypes.contains(type)) {
            	holder.address.setText(objects.get(position).getStrLocationName());
            	holder.serviceDetail.setText(serviceDetailDescByType.get(type));
            	holder.serviceDetail.setVisibility(View.VISIBLE);
            } else {
            	holder.address.setText(objects.get(position).getStrLocationAddress2());
            	holder.serviceDetail.setText("");
            	holder.serviceDetail.setVisibility(View.GONE);
            }
            
            return convertView;
    }

    /**
     * Truncates rather than rounds: in "2.4567" the dot is at index 1, so substring(0, 3) gives
     * "2.4". For "3." the string length limits the cut and "3." comes back. A value with no dot,
     * such as "12", is returned unchanged.
     */
    private static String shortDistance(String d) {
            int dot = d.indexOf('.');
            return dot < 0 ? d : d.substring(0, Math.min(d.length(), dot + 2));
    }

}
