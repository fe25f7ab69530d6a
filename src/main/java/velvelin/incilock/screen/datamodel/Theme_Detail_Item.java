/*
 * Holds one theme's ids, flags and display image, fixed at construction and read only through the
 * getters below.
 */
package velvelin.incilock.screen.datamodel;

/**
 * One theme as the grid adapters show it. display_image is the image URI Picasso loads.
 */
public class Theme_Detail_Item
{
    int theme_id;
    int category_id;
    /**
     * In the adapter tests, a theme with 0 here has its download badge shown and one with 1 has it
     * hidden.
     */
    int download_flag;
    int select_flag;
    String display_image;

    public Theme_Detail_Item(int theme_id, int category_id, int download_flag, int select_flag, String display_image)
    {
        this.theme_id = theme_id;
        this.category_id = category_id;
        this.download_flag = download_flag;
        this.select_flag = select_flag;
        this.display_image = display_image;
    }

    public int getTheme_id() {
        return theme_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public int getDownload_flag() {
        return download_flag;
    }

    public int getSelect_flag() {
        return select_flag;
    }

    public String getDisplay_image() {
        return display_image;
    }
}
