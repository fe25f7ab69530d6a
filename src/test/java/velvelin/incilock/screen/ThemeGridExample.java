package velvelin.incilock.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Objects;

import velvelin.incilock.screen.FragmentAdapter.AbstractListAdapter;
import velvelin.incilock.screen.FragmentAdapter.AllListAdapter;
import velvelin.incilock.screen.FragmentAdapter.DiamondListAdapter;
import velvelin.incilock.screen.FragmentAdapter.HolidayListAdapter;
import velvelin.incilock.screen.FragmentAdapter.LoveListAdapter;
import velvelin.incilock.screen.FragmentAdapter.OtherListAdapter;
import velvelin.incilock.screen.datamodel.ThemeAllHolderView;
import velvelin.incilock.screen.datamodel.Theme_Detail_Item;

/**
 * Shows a theme grid from your own images under Robolectric, doing the app's part: it stores the
 * screen width, makes the chosen adapter, hosts it in a 2-column grid and prints each cell.
 *
 * mvn -q test -Dtest=ThemeGridExample -Dlist=love -Dthemes=1@file:///tmp/a.png,0@file:///tmp/b.png
 *     [-Dupdate=0@file:///tmp/c.png] [-DscreenWidth=720]
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeGridExample
{
    @Test
    public void show() throws Exception {
        ArrayList<Theme_Detail_Item> themes = themes(Objects.requireNonNull(System.getProperty("themes"),
                "-Dthemes=<download_flag>@<image uri>,... is needed"));
        String update = System.getProperty("update");
        ArrayList<Theme_Detail_Item> updated = update == null ? new ArrayList<Theme_Detail_Item>() : themes(update);
        String screenWidth = System.getProperty("screenWidth");

        // Every position of both lists is an ITEM (0).
        int[] viewType = new int[Math.max(themes.size(), updated.size())];
        // The display is as wide as the stored screen width, or the adapters' default of 480, and
        // tall enough for every row, so that the grid lays out every cell.
        int width = screenWidth == null ? 480 : Integer.parseInt(screenWidth);
        RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + (viewType.length + 1) / 2 * width + "dp");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (screenWidth != null) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putInt("screenWidth", width).commit();
        }
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter =
                adapter(System.getProperty("list", "all"), activity, themes, viewType);
        RecyclerView grid = show(activity, adapter);
        print(grid, themes);
        if (update != null) {
            update(adapter, updated);
            waitForPicasso(grid);
            System.out.println("after the update:");
            print(grid, updated);
        }

        Bitmap picture = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(picture));
        File png = new File("target/theme-grid.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("grid drawn to " + png.getAbsolutePath());
    }

    /** Themes from "flag@uri,flag@uri": each a download_flag and a display image; ids count from 1. */
    public static ArrayList<Theme_Detail_Item> themes(String spec) {
        ArrayList<Theme_Detail_Item> themes = new ArrayList<Theme_Detail_Item>();
        for (String theme : spec.split(",")) {
            int at = theme.indexOf('@');
            themes.add(new Theme_Detail_Item(themes.size() + 1, 0,
                    Integer.parseInt(theme.substring(0, at)), 0, theme.substring(at + 1)));
        }
        return themes;
    }

    public static RecyclerView.Adapter<RecyclerView.ViewHolder> adapter(String list, Context context,
            ArrayList<Theme_Detail_Item> themes, int[] viewType) {
        switch (list) {
            case "all": return new AllListAdapter(context, themes, viewType);
            case "abstract": return new AbstractListAdapter(context, themes, viewType);
            case "diamond": return new DiamondListAdapter(context, themes, viewType);
            case "holiday": return new HolidayListAdapter(context, themes, viewType);
            case "love": return new LoveListAdapter(context, themes, viewType);
            case "other": return new OtherListAdapter(context, themes, viewType);
            default: throw new IllegalArgumentException("list: all, abstract, diamond, holiday, love or other");
        }
    }

    /** Hands the themes to the adapter's own update method. */
    public static void update(RecyclerView.Adapter<?> adapter, ArrayList<Theme_Detail_Item> themes) {
        if (adapter instanceof AllListAdapter) ((AllListAdapter) adapter).updateAllTheme(themes);
        if (adapter instanceof AbstractListAdapter) ((AbstractListAdapter) adapter).updateAllTheme(themes);
        if (adapter instanceof DiamondListAdapter) ((DiamondListAdapter) adapter).updateDiamondTheme(themes);
        if (adapter instanceof HolidayListAdapter) ((HolidayListAdapter) adapter).updateAllTheme(themes);
        if (adapter instanceof LoveListAdapter) ((LoveListAdapter) adapter).updateLoveTheme(themes);
        if (adapter instanceof OtherListAdapter) ((OtherListAdapter) adapter).updateAllTheme(themes);
    }

    /** Hosts the adapter in a 2-column grid in the activity and waits for Picasso. */
    public static RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) throws InterruptedException {
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        waitForPicasso(grid);
        return grid;
    }

    /**
     * Steps the main looper's clock until every ITEM cell shows its thumbnail and every shown badge
     * its icon, or for about four seconds, so that an image that can't load keeps its placeholder.
     */
    public static void waitForPicasso(RecyclerView grid) throws InterruptedException {
        int step = 0;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (!loaded(grid) && ++step < 200);
    }

    static boolean loaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ThemeAllHolderView cell = (ThemeAllHolderView) grid.getChildViewHolder(grid.getChildAt(i));
            if (cell.getItemViewType() == 0 && (delivered(cell.imgcardsall) == null
                    || cell.imgView_select.getVisibility() == View.VISIBLE && delivered(cell.imgView_select) == null)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The image Picasso delivered into the view, or null while the view shows nothing or the
     * placeholder, a plain BitmapDrawable: Picasso delivers its own subclass of it.
     */
    public static Bitmap delivered(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable && drawable.getClass() != BitmapDrawable.class
                ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    static void print(RecyclerView grid, ArrayList<Theme_Detail_Item> themes) {
        System.out.println("cells: " + grid.getAdapter().getItemCount());
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            ThemeAllHolderView cell = (ThemeAllHolderView) grid.findViewHolderForAdapterPosition(position);
            Bitmap thumbnail = delivered(cell.imgcardsall);
            System.out.println("cell " + position + ": theme " + themes.get(position).getTheme_id() + ", "
                    + (thumbnail == null ? "placeholder" : "thumbnail " + thumbnail.getWidth() + "x" + thumbnail.getHeight())
                    + ", download badge " + (cell.imgView_select.getVisibility() == View.VISIBLE
                            && delivered(cell.imgView_select) != null ? "shown" : "hidden"));
        }
    }
}
