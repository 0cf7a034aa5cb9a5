/*
 * Attribute arrays for EditItemView and SelectItemView, each followed by the indices of its
 * entries.
 */
package app.upload.resources;

/**
 * Styleable attribute arrays and the indices into them.
 */
public abstract class StyleableIds {
    /**
     * The index constants 0 to 4 follow this array's order, so eiv_title = 3 reads its fourth
     * entry; reordering the array means renumbering them.
     */
    public static final int[] EditItemView = new int[]{2130903430, 2130903431, 2130903432, 2130903433, 2130903434};

    public static final int EditItemView_eiv_icon = 0;

    public static final int EditItemView_eiv_icon_radius = 1;

    public static final int EditItemView_eiv_showSwitch = 2;

    public static final int EditItemView_eiv_title = 3;

    public static final int EditItemView_eiv_value = 4;

    public static final int[] SelectItemView = new int[]{2130904013, 2130904015};

    public static final int SelectItemView_siv_icon = 0;

    public static final int SelectItemView_siv_title = 1;
}
