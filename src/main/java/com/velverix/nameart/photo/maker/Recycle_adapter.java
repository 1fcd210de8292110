/*
 * Binds an array of font asset paths to a RecyclerView, one row per entry, and draws each row's
 * TextView in the typeface loaded from that row's path. Each holder looks up its TextView once
 * when the row is inflated from recycle_adapter. The typeface is loaded again from assets on every
 * bind.
 */
package com.velverix.nameart.photo.maker;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Recycle_adapter extends RecyclerView.Adapter<Recycle_adapter.ViewHolder> {

    String[] style;
    Context context;
    Global mGlobal;

    public Recycle_adapter(Context context, String[] style)
    {
        this.context = context;
        this.style = style;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycle_adapter, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        // style[i] is a path inside assets, and a new Typeface is created on every bind or rebind.
        // For example, scrolling back to row 3 loads style[3] again.
        Typeface fontssample = Typeface.createFromAsset(context.getAssets(), style[i]);
        viewHolder.adap_textview_font.setTypeface(fontssample);
     }

    @Override
    public int getItemCount() {
        return style.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView adap_textview_font;

        public ViewHolder(View v) {
            super(v);
            adap_textview_font= (TextView) v.findViewById(R.id.adap_textview_font);
        }

         }
}
