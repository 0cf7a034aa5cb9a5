/*
 * Attribute tables for four custom views, laid out like Android's styleable arrays. Each int[]
 * lists attribute resource ids in ascending order, and each constant named after an array is the
 * position of one attribute in that array. The constants are therefore indexes into a TypedArray
 * obtained with that array.
 */
package app.di2;

public abstract class StyleableAttrs {
    public static final int[] ContentSettingsItemView = { 2130903366, 2130903367, 2130903368 };
    public static final int ContentSettingsItemView_csiv_checked = 0x00000000;
    public static final int ContentSettingsItemView_csiv_description = 0x00000001;
    public static final int ContentSettingsItemView_csiv_title = 0x00000002;
    public static final int[] SettingsItemView = { 2130904013, 2130904014, 2130904015 };
    public static final int SettingsItemView_siv_icon = 0x00000000;
    public static final int SettingsItemView_siv_showArrow = 0x00000001;
    public static final int SettingsItemView_siv_title = 0x00000002;
    /**
     * The six constants run from 0 to 5 in array order, so SocialLinkBtn_recoubsTxt reads the last
     * entry. Reordering an array without renumbering its constants makes reads return the wrong
     * attribute.
     */
    public static final int[] SocialLinkBtn = { 2130903357, 2130903464, 2130903942, 2130903943, 2130903944, 2130903953 };
    public static final int SocialLinkBtn_coubsTxt = 0x00000000;
    public static final int SocialLinkBtn_expandable = 0x00000001;
    public static final int SocialLinkBtn_providerImg = 0x00000002;
    public static final int SocialLinkBtn_providerImgTint = 0x00000003;
    public static final int SocialLinkBtn_providerTitle = 0x00000004;
    public static final int SocialLinkBtn_recoubsTxt = 0x00000005;
    public static final int[] TagCloudLinkView = { 2130904099, 2130904101, 2130904102 };
    public static final int TagCloudLinkView_tagLayoutColor = 0x00000000;
    public static final int TagCloudLinkView_tagTextColor = 0x00000001;
    public static final int TagCloudLinkView_tagTextSize = 0x00000002;
}
