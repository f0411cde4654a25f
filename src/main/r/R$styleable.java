/*
 * Describes custom view attribute sets for use with obtainStyledAttributes. Each int[] lists the
 * attribute resource IDs of one styleable, and each Name_attr int is the position of that
 * attribute within its array. A view passes the array, then reads values from the returned
 * TypedArray by these positions. For example, HorizontalProgress_progress_text_size is 4, so it
 * reads the fifth of the eight HorizontalProgress entries.
 */
package com.melneza.nbplayer;

public final class R$styleable {
    public static int ButtonBarContainerTheme_buttonBarButtonStyle = 0;
    public static int ButtonBarContainerTheme_buttonBarStyle = 1;
    public static int DoubleLeftTitleItem_Icon = 0;
    public static int DoubleLeftTitleItem_arror = 1;
    public static int DoubleLeftTitleItem_name = 2;
    public static int HorizontalProgress_progress_reached_bar_height = 0;
    public static int HorizontalProgress_progress_reached_color = 1;
    public static int HorizontalProgress_progress_text_color = 2;
    public static int HorizontalProgress_progress_text_offset = 3;
    public static int HorizontalProgress_progress_text_size = 4;
    public static int HorizontalProgress_progress_text_visibility = 5;
    public static int HorizontalProgress_progress_unreached_bar_height = 6;
    public static int HorizontalProgress_progress_unreached_color = 7;
    public static int IButton_ib_font = 0;
    public static int IEditText_ie_font = 0;
    public static int ITextView_it_always_roll = 0;
    public static int ITextView_it_font = 1;
    public static int MyAdaptive_AspectRatio = 0;
    public static int MyAdaptive_HasFocus = 1;
    public static int MyAdaptive_Marquee = 2;
    public static int MyAdaptive_TextSizeRatioViewHeight = 3;
    public static int RoundProgressBarWidthNumber_radius = 0;
    public static int SpectrumView_sv_pointer_color = 0;
    public static int SpectrumView_sv_pointer_num = 1;
    public static int SpectrumView_sv_pointer_speed = 2;
    public static int SpectrumView_sv_pointer_width = 3;
    public static int VodEpisodeView_vev_text = 0;
    /**
     * Array order and the index fields above must match; reordering an array without renumbering
     * its indices would read the wrong attribute.
     */
    public static int[] ButtonBarContainerTheme = {2130968723, 2130968727};
    public static int[] DoubleLeftTitleItem = {2130968578, 2130968641, 2130969435};
    public static int[] HorizontalProgress = {2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505};
    public static int[] IButton = {2130969137};
    public static int[] IEditText = {2130969147};
    public static int[] ITextView = {2130969170, 2130969171};
    public static int[] MyAdaptive = {2130968576, 2130968577, 2130968579, 2130968582};
    public static int[] RoundProgressBarWidthNumber = {2130969513};
    public static int[] SpectrumView = {2130969653, 2130969654, 2130969655, 2130969656};
    public static int[] VodEpisodeView = {2130969842};

    private R$styleable() {
    }
}
