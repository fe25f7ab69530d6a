package velvelin.incilock.screen.datamodel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import velvelin.incilock.screen.R;

/**
 * Holder for one theme grid cell: the thumbnail and the download badge.
 */
public class ThemeAllHolderView extends RecyclerView.ViewHolder
{
    public ImageView imgcardsall;
    public ImageView imgView_select;

    public ThemeAllHolderView(View itemView)
    {
        super(itemView);
        imgcardsall = itemView.findViewById(R.id.imgcardsall);
        imgView_select = itemView.findViewById(R.id.imgView_select);
    }
}
