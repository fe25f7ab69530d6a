/*
 * Shows theme items in a RecyclerView as image tiles, each row inflated from list_item_abstract
 * and filled through ThemeAllHolderView. The constructor reads the stored screen width once and
 * derives a fixed tile size, which every bind passes to Picasso so each display image is decoded
 * at that size. A bind shows a download badge unless the item's download flag is 1. Row types come
 * from the viewType array given at construction, and updateAllTheme swaps the item list and has
 * RecyclerView redraw every row.
 */
package velvelin.incilock.screen.FragmentAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import velvelin.incilock.screen.R;
import velvelin.incilock.screen.database.DBHelper;
import velvelin.incilock.screen.datamodel.ThemeAllHolderView;
import velvelin.incilock.screen.datamodel.Theme_Detail_Item;

public class AbstractListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final int ITEM = 0;
    private static final int NATIVE_AD = 1;
    ArrayList<Theme_Detail_Item> data = new ArrayList<Theme_Detail_Item>();
    DBHelper dbHelper;
    Context context;
    int layoutResourceId;
    /**
     * Row type per position, read by getItemViewType; only entries equal to ITEM (0) are bound,
     * and the array must be at least as long as data.
     */
    int[] viewType;
    SharedPreferences myPref;
    int half_width = 0;
    int margin_width = 0;
    int final_width = 0;
    int img_height = 0;
    int screen_width;

    public AbstractListAdapter(Context context, ArrayList<Theme_Detail_Item> data, int[] viewType)
    {
        super();
            this.data = data;
            this.viewType = viewType;
            this.context = context;
            dbHelper = new DBHelper(context);

        myPref = PreferenceManager.getDefaultSharedPreferences(context);

        // Uses 480 when no "screenWidth" preference is stored; 480 gives half 240, margin
        // 240*13/100 = 31 after integer division, and a tile width of 209.
        screen_width = myPref.getInt("screenWidth",480);
        half_width = screen_width / 2;
        margin_width = half_width *13/100;
        final_width = half_width -margin_width;

        // Keeps a 432:768 width-to-height ratio in integer math, so a 209 px wide tile is
        // 209*768/432 = 371 px tall.
        img_height = final_width * 768/432;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Every view type gets this same layout, so rows whose type isn't ITEM are still
            // created but are left unbound.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_abstract, parent, false);
            return new ThemeAllHolderView(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Rows of any other type keep whatever their inflated or recycled views already show.
        if (holder.getItemViewType() == ITEM) {
            ThemeAllHolderView holder1 = (ThemeAllHolderView) holder;

            Theme_Detail_Item detail = data.get(position);

            int download_flag = detail.getDownload_flag();
            int select_flag = detail.getSelect_flag();
            int theme_id = detail.getTheme_id();
            int category_id = detail.getCategory_id();

            Log.d("Theme_Default_Id", ""+download_flag);
            Log.d("Theme_Default_Id2", ""+select_flag);


            // A flag of 1 hides the badge; any other value shows it and loads the icon, so a
            // recycled row always has its badge reset.
            if (download_flag == 1)
            {
                holder1.imgView_select.setVisibility(View.GONE);
            } else {
                holder1.imgView_select.setVisibility(View.VISIBLE);

                    Picasso.with(context).load(R.drawable.ic_theme_download)
                            .noFade()
                            .into(holder1.imgView_select);

            }

            // The placeholder shows until Picasso finishes, and resize decodes the image at the
            // precomputed tile size instead of full size.
            Picasso.with(context).load(detail.getDisplay_image())
                    .placeholder(R.drawable.loading_img)
                    .resize(final_width, img_height)
                    .into(holder1.imgcardsall);


        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Afterwards data refers to the passed list itself, so the caller and adapter share it;
     * viewType is left as it was and must still cover the new size.
     */
    public void updateAllTheme(ArrayList<Theme_Detail_Item> theme)
    {
        data = new ArrayList<Theme_Detail_Item>();
        data.addAll(theme);
        this.data = theme;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public int getItemViewType(int position) {
        // Throws ArrayIndexOutOfBoundsException when position lies past the end of viewType.
        return viewType[position];
    }
}
