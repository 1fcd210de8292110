/*
 * Shows a list of drawable resource ids as images in a RecyclerView, one row per id, in list
 * order. Each row is inflated from recycle_adapter_list, and its holder finds the ImageView once.
 * Picasso loads the row's resource into that ImageView on each bind.
 */
package com.velverix.nameart.photo.maker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class Recycle_adapter_list extends RecyclerView.Adapter<Recycle_adapter_list.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list itself, not a copy, so later
     * changes to that list show up in position lookups.
     */
    ArrayList<Integer> imagelist = new ArrayList<Integer>();
    Context context;



    public Recycle_adapter_list(Context context, ArrayList<Integer> imagelist)
    {
        this.context = context;
        this.imagelist = imagelist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycle_adapter_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        Integer imageId = imagelist.get(i);

        // fit() scales the image to the ImageView's measured size, so decoding waits until the
        // view has been laid out.
        Picasso.with(context).load(imageId.intValue()).fit().into(viewHolder.imageview);

    }

    @Override
    public int getItemCount() {
        return imagelist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageview;

        public ViewHolder(View v) {
            super(v);
            imageview = (ImageView) v.findViewById(R.id.imageview_font);
        }
        }


}
