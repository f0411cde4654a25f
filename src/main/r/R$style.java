/*
 * Holds the integer resource IDs of the app's styles and themes, one static field per style name,
 * read when a theme, dialog style or window animation is applied. The values are plain ints that
 * the Android resource system resolves at runtime; code passes them along and doesn't do
 * arithmetic on them. The private constructor means the class is never instantiated, so its fields
 * are only read statically.
 */
package com.melneza.nbplayer;

public final class R$style {
    public static int AnimationLeft = 2131886092;
    public static int AppBaseTheme = 2131886093;
    public static int AppTheme = 2131886094;
    public static int AppTheme_AdAttribution = 2131886095;
    public static int AppTheme_AppBarOverlay = 2131886096;
    public static int AppTheme_PopupOverlay = 2131886097;
    public static int BaseNosdialog2 = 2131886374;
    public static int CustomDialog = 2131886379;
    public static int CustomDialog1 = 2131886380;
    public static int CustomDialog2 = 2131886381;
    public static int CustomDialog3 = 2131886382;
    public static int CustomDialog_full = 2131886383;
    public static int Dialog_Fullscreens = 2131886384;
    public static int EditTextStyle = 2131886385;
    public static int FileTheme = 2131886386;
    public static int FileTheme_AppBarOverlay = 2131886387;
    public static int FileTheme_NoActionBar = 2131886388;
    public static int FileTheme_PopupOverlay = 2131886389;
    public static int MyProgressBar = 2131886410;
    public static int NoActionBar = 2131886411;
    public static int SoundView_Pop_Anim_Style = 2131886506;
    public static int Theme_RemoteControl_AppBarOverlay = 2131886730;
    public static int Theme_RemoteControl_PopupOverlay = 2131886731;
    public static int main_menu_animStyle = 2131887223;
    public static int tallerBarStyle = 2131887224;
    public static int title_style = 2131887225;

    private R$style() {
    }
}
