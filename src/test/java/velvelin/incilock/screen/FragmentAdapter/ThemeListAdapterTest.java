/*
 * Runs each test once per theme-grid adapter, each named by the list key that
 * ThemeGridExample.adapter maps to a class. Each test writes small solid-color PNGs to a temporary
 * folder, builds themes from "flag@uri" specs and hosts the adapter in a 2-column grid. It then
 * checks each cell's thumbnail size and center color and whether the download badge is shown.
 */
package velvelin.incilock.screen.FragmentAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static velvelin.incilock.screen.ThemeGridExample.adapter;
import static velvelin.incilock.screen.ThemeGridExample.delivered;
import static velvelin.incilock.screen.ThemeGridExample.themes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velvelin.incilock.screen.R;
import velvelin.incilock.screen.ThemeGridExample;
import velvelin.incilock.screen.datamodel.ThemeAllHolderView;
import velvelin.incilock.screen.datamodel.Theme_Detail_Item;

/** The six theme-grid adapters, each hosted in a 2-column grid as the app does. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ThemeListAdapterTest
{
    @Parameters(name = "{0}")
    public static List<Object[]> lists() {
        // These keys must match the switch in ThemeGridExample.adapter, which throws
        // IllegalArgumentException for any other key.
        return Arrays.asList(new Object[][] {{"all"}, {"abstract"}, {"diamond"}, {"holiday"}, {"love"}, {"other"}});
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final String list;
    private Activity activity;

    public ThemeListAdapterTest(String list) {
        this.list = list;
    }

    @Before
    public void setUp() {
        // A fresh resumed activity per test gives each its own content view and default
        // preferences.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void gridLoadsEachThumbnailAtDefaultCellSizeAndBadgesThemesNotDownloaded() throws Exception {
        // Theme 1 is downloaded (flag 1) and theme 2 is not; the trailing 0, 0 makes both
        // positions ITEM cells.
        RecyclerView grid = show(themes("1@" + png(Color.RED) + ",0@" + png(Color.GREEN)), 0, 0);

        // With no stored screen width, the 40x60 source is delivered at 209x371.
        assertThumbnail(grid, 0, 209, 371, Color.RED);
        assertThumbnail(grid, 1, 209, 371, Color.GREEN);
        assertEquals(View.GONE, cell(grid, 0).imgView_select.getVisibility());
        assertBadgeShown(grid, 1);
    }

    @Test
    public void storedScreenWidthSetsCellSize() throws Exception {
        // Committed before the adapter is built below, so cells come out 314x558 rather than the
        // default 209x371.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("screenWidth", 720).commit();

        assertThumbnail(show(themes("1@" + png(Color.RED)), 0), 0, 314, 558, Color.RED);
    }

    @Test
    public void nativeAdPositionIsLeftUnbound() throws Exception {
        // View type 1 at position 1 marks a native-ad slot, even though that position still has a
        // theme in the list.
        RecyclerView grid = show(themes("1@" + png(Color.RED) + ",0@" + png(Color.GREEN)), 0, 1);

        assertThumbnail(grid, 0, 209, 371, Color.RED);
        // A null drawable shows the adapter bound nothing there, not even a placeholder.
        assertNull(cell(grid, 1).imgcardsall.getDrawable());
        assertNull(cell(grid, 1).imgView_select.getDrawable());
    }

    @Test
    public void updateShowsNewCountAndBadgeOfThemeNoLongerDownloaded() throws Exception {
        ArrayList<Theme_Detail_Item> first = themes("1@" + png(Color.RED) + ",1@" + png(Color.GREEN));
        // Three view types for a two-theme list, so each position of the three-theme update below
        // has a type.
        RecyclerView grid = show(first, 0, 0, 0);

        ArrayList<Theme_Detail_Item> updated = themes("0@" + png(Color.BLUE) + ",1@" + png(Color.RED) + ",0@" + png(Color.GREEN));
        ThemeGridExample.update(grid.getAdapter(), updated);
        // The same list handed in again, as a caller that refills it in place does.
        ThemeGridExample.update(grid.getAdapter(), updated);
        ThemeGridExample.waitForPicasso(grid);

        // The list the adapter was built with still holds two themes, so the update did not add
        // into it.
        assertEquals(2, first.size());
        // Three cells after the same three themes were handed in twice, so an update replaces the
        // shown themes rather than appending to them.
        assertEquals(3, grid.getChildCount());
        assertThumbnail(grid, 0, 209, 371, Color.BLUE);
        // Position 0 went from flag 1 to flag 0, so its badge must now appear with the download
        // icon.
        assertBadgeShown(grid, 0);
    }

    private RecyclerView show(ArrayList<Theme_Detail_Item> themes, int... viewType) throws InterruptedException {
        return ThemeGridExample.show(activity, adapter(list, activity, themes, viewType));
    }

    /** A file:// URI of a small solid PNG. */
    private String png(int color) throws Exception {
        // A 40x60 source is smaller than any asserted cell size, so a matching size shows the
        // image was resized.
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    private static ThemeAllHolderView cell(RecyclerView grid, int position) {
        return (ThemeAllHolderView) grid.findViewHolderForAdapterPosition(position);
    }

    private static void assertThumbnail(RecyclerView grid, int position, int width, int height, int color) {
        Bitmap thumbnail = delivered(cell(grid, position).imgcardsall);
        assertEquals(width + "x" + height, thumbnail.getWidth() + "x" + thumbnail.getHeight());
        assertEquals(color, thumbnail.getPixel(width / 2, height / 2));
    }

    private void assertBadgeShown(RecyclerView grid, int position) {
        ImageView badge = cell(grid, position).imgView_select;
        assertEquals(View.VISIBLE, badge.getVisibility());
        // sameAs compares pixels with the decoded icon, so a placeholder or any other image in the
        // badge fails.
        assertTrue(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_theme_download)
                .sameAs(delivered(badge)));
    }
}
