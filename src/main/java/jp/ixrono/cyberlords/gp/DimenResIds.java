/*
 * Holds integer ids for the dimension resources used by the menu and the ad border. Each value is
 * tied to its name, not to its position in the list. For example, menu_control_image_width sits
 * third but has the highest id.
 */
package jp.ixrono.cyberlords.gp;

public final class DimenResIds {
    public static final int adview_border_left=0x7f0b0000;

    public static final int adview_border_right=0x7f0b0001;

    public static final int menu_control_image_width=0x7f0b000a;

    public static final int menu_help_font_size=0x7f0b0002;

    public static final int menu_help_margin_border=0x7f0b0007;

    public static final int menu_help_padding_bottom=0x7f0b0005;

    public static final int menu_help_padding_left=0x7f0b0006;

    public static final int menu_image_button_height=0x7f0b0008;

    public static final int menu_image_button_width=0x7f0b0009;

    public static final int menu_image_width=0x7f0b000b;

    public static final int menu_moregames_font_size=0x7f0b0003;

    public static final int menu_title_font_size=0x7f0b0004;
}
