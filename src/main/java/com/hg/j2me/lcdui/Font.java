package com.hg.j2me.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.hg.j2me.J2MEActivity;

/**
 * Font for text drawing. Contains all static field, e.g. for FACE_, STYLE_,
 * SIZE_ and FONT_ possible values.
 * 
 */
public class Font {

  /** Bold text style */
  public static final int STYLE_BOLD = 1;

  /** Italic text style */
  public static final int STYLE_ITALIC = 2;

  /** Plain text style */
  public static final int STYLE_PLAIN = 0;

  /** Underlined text style */
  public static final int STYLE_UNDERLINED = 4;

  /** Font used for text input. */
  public static final int FONT_INPUT_TEXT = 1;

  /** Font used for static text. */
  public static final int FONT_STATIC_TEXT = 0;

  /**
   * The generic face name 'monospace', the actual font used to render this is
   * implementation specific.
   */
  public static final int FACE_MONOSPACE = 32;

  /** Proportional text rendering. */
  public static final int FACE_PROPORTIONAL = 64;

  /**
   * The generic face name 'system', the actual font used to render this is
   * implementation specific.
   */
  public static final int FACE_SYSTEM = 0;

  /** Text rendering constant for small font. */
  public static final int SIZE_SMALL = 8;

  /** Text rendering constant for medium size font. */
  public static final int SIZE_MEDIUM = 0;

  /** Text rendering constant for large font. */
  public static final int SIZE_LARGE = 16;

  // You might change this values by using setFontDimensions().
  private static int FONT_SIZE_SMALL = 0;
  /**
   * Zero means "not computed yet". Only FONT_SIZE_SMALL is checked for this.
   */
  private static int FONT_SIZE_MEDIUM = 0;
  private static int FONT_SIZE_LARGE = 0;

  private Paint font;
  /**
   * getFont(int) never sets this, so such fonts report plain style.
   */
  private int textStyle; // save text style flags as bitfield

  /** Reused to improve performance. */
  private char[] chArray = new char[1];

  /**
   * Returns the font specified by the fontSpecifier flags.
   * 
   * @param fontSpecifier
   *          face and size flags
   */
  public static Font getFont(int fontSpecifier) {
    // Only face and size bits are read. Style bits in fontSpecifier are ignored.
    Paint p = new Paint();
    p.setAntiAlias(true);

    setFontDimensions(); // NOP if already set

    // setTypeFace
    if ((fontSpecifier & FACE_MONOSPACE) != 0) {
      // Monospace is tested first, so it wins if both face bits are set.
      p.setTypeface(Typeface.MONOSPACE);
    } else if ((fontSpecifier & FACE_PROPORTIONAL) != 0) {
      p.setTypeface(Typeface.SERIF);
    } else {
      p.setTypeface(Typeface.DEFAULT);
    }

    // setTextSize
    if ((fontSpecifier & SIZE_LARGE) != 0) {
      // Large is tested before small, so both bits give large. SIZE_MEDIUM is 0 and is the
      // fallback.
      p.setTextSize(FONT_SIZE_LARGE);
    } else if ((fontSpecifier & SIZE_SMALL) != 0) {
      p.setTextSize(FONT_SIZE_SMALL);
    } else {
      p.setTextSize(FONT_SIZE_MEDIUM);
    }

    Font f = new Font();
    f.font = p;
    return f;
  }

  /**
   * Returns the default font of the implementation.
   */
  public static Font getDefaultFont() {
    setFontDimensions(); // NOP if already set

    Paint p = new Paint();
    p.setAntiAlias(true);
    p.setTypeface(Typeface.DEFAULT);
    // The default font uses the small size.
    p.setTextSize(FONT_SIZE_SMALL);

    Font f = new Font();
    f.font = p;
    return f;
  }

  /**
   * Returns the requested font based on the specified face, style and size.
   * 
   * @param face
   *          The basic shape of the font. Example: FACE_SYSTEM, FACE_MONOSPACE,
   *          FACE_PROPORTIONAL
   * @param style
   *          Example: STYLE_PLAIN, STYLE_BOLD, STYLE_ITALIC, STYLE_UNDERLINED
   * @param size
   *          Example: SIZE_SMALL, SIZE_MEDIUM, SIZE_LARGE
   */
  public static Font getFont(int face, int style, int size) {
    setFontDimensions(); // NOP if already set

    Paint p = new Paint();
    p.setAntiAlias(true);

    // setStyle
    {
      // Typeface.BOLD (1) and ITALIC (2) combine to BOLD_ITALIC (3).
      int textFlags = 0; // Typeface.NORMAL = 0
      if ((style & STYLE_BOLD) != 0) {
        textFlags |= Typeface.BOLD;
      }
      if ((style & STYLE_ITALIC) != 0) {
        textFlags |= Typeface.ITALIC;
      }
      Typeface typeface;
      // setTypeFace
      if ((face & FACE_MONOSPACE) != 0) {
        typeface = Typeface.create(Typeface.MONOSPACE, textFlags);
        p.setTypeface(Typeface.MONOSPACE);
      } else if ((face & FACE_PROPORTIONAL) != 0) {
        typeface = Typeface.create(Typeface.SERIF, textFlags);
      } else {
        typeface = Typeface.create(Typeface.DEFAULT, textFlags);
      }
      p.setTypeface(typeface);
      // Underline is a Paint flag, not part of the typeface.
      p.setUnderlineText((style & STYLE_UNDERLINED) != 0);
    }

    // setTextSize
    if ((size & SIZE_LARGE) != 0) {
      p.setTextSize(FONT_SIZE_LARGE);
    } else if ((size & SIZE_SMALL) != 0) {
      p.setTextSize(FONT_SIZE_SMALL);
    } else {
      p.setTextSize(FONT_SIZE_MEDIUM);
    }

    Font f = new Font();
    // Stored as passed, including unknown bits, so isPlain() is false for any nonzero value.
    f.textStyle = style;
    f.font = p;
    return f;
  }

  /**
   * Gets the style of the font.
   * 
   * @return The value returned is a bitmask of STYLE_BOLD, STYLE_ITALIC,
   *         STYLE_UNDERLINED, and STYLE_PLAIN values.
   */
  public int getStyle() {
    return textStyle;
  }

  /**
   * Gets the size of the font.
   * 
   * @return Specific value is returned that describes the size of the font as
   *         either SIZE_SMALL, SIZE_MEDIUM, or SIZE_LARGE.
   */
  public int getSize() {
    setFontDimensions(); // NOP if already set

    // The actual text size is compared. If small equals another size, SIZE_SMALL wins. A size
    // matching none reports SIZE_MEDIUM.
    return (font.getTextSize() == FONT_SIZE_SMALL ? SIZE_SMALL : font
            .getTextSize() == FONT_SIZE_LARGE ? SIZE_LARGE : SIZE_MEDIUM);
  }

  /**
   * @return always <code>FACE_SYSTEM</code> for Android
   */
  public int getFace() {
    return FACE_SYSTEM;
  }

  /**
   * Returns <code>true</code> if <code>STYLE_PLAIN</code> - style only.
   */
  public boolean isPlain() {
    return textStyle == STYLE_PLAIN;
  }

  /**
   * Returns <code>true</code> if <code>STYLE_BOLD</code> is set.
   */
  public boolean isBold() {
    return (textStyle & STYLE_BOLD) != 0;
  }

  /**
   * Returns <code>true</code> if <code>STYLE_ITALIC</code> is set.
   */
  public boolean isItalic() {
    return (textStyle & STYLE_ITALIC) != 0;
  }

  /**
   * Returns <code>true</code> if <code>STYLE_UNDERLINED</code> is set.
   */
  public boolean isUnderlined() {
    return (textStyle & STYLE_UNDERLINED) != 0;
  }

  /**
   * Returns the standard height of a line of text in this font. This value must
   * be used as the standard spacing between consecutive baselines of text in
   * this font.
   */
  public int getHeight() {
    // Rounded up to whole pixels, e.g. spacing 18.4 gives 19.
    return (int)Math.ceil(font.getFontSpacing());
  }

  /**
   * Returns the distance in pixels from the top of a text line to the text
   * baseline.
   * 
   * @return Always <code>0</code> for Android.
   */
  public int getBaselinePosition() {
    return 0;
  }

  /**
   * Gets the advance width of the specified character in this Font.
   */
  public int charWidth(char ch) {
    // Reuses the one-element buffer to avoid allocating on each call.
    chArray[0] = ch;
    return (int)Math.ceil(font.measureText(chArray, 0, 1));
  }

  /**
   * Gets the total advance width for showing the specified array of characters
   * in this Font. The advance is the distance from the leftmost point to the
   * rightmost point on the string's baseline.
   * 
   * @param ch
   *          the array of characters
   * @param offset
   *          the index of the first character to measure
   * @param length
   *          the number of characters to measure
   * @return the total advance width of the specified array of characters
   */
  public int charsWidth(char[] ch, int offset, int length) {
    // Rounded up per call, so summed charWidth values can exceed this total.
    return (int)Math.ceil(font.measureText(ch, offset, length));
  }

  /**
   * Gets the total advance width for showing the specified String in this Font.
   * The advance is the distance from the leftmost point to the rightmost point
   * on the string's baseline.
   */
  public int stringWidth(String str) {
    return (int)Math.ceil(font.measureText(str));
  }

  /**
   * Gets the total advance width for showing the specified substring in this
   * Font.
   * 
   * @return the total advance width of the specified substring
   */
  public int substringWidth(String str, int offset, int len) {
    return (int)Math.ceil(font.measureText(str, offset, offset + len));
  }

  /**
   * Sets the default font dimensions (12, 16 and 22, scaled by the display
   * density) if they have not been set yet.
   */
  private static void setFontDimensions() {
    // Computed once. Later display changes are not picked up unless the public overload is called.
    if (FONT_SIZE_SMALL == 0) {
      DisplayMetrics dm = new DisplayMetrics();
      // Requires the J2MEActivity instance to exist before the first font is requested.
      WindowManager w = J2MEActivity.getInstance().getWindowManager();
      w.getDefaultDisplay().getMetrics(dm);

      float densityFactor = dm.density;

      switch (dm.densityDpi) {
        // At 160 dpi the density is 1.0. Screens wider or taller than 840 pixels use 1.5, so
        // 1280x800 gives sizes 18, 24 and 33.
        case DisplayMetrics.DENSITY_DEFAULT: // = 160 - larger screens use 1.5 ratio
          if (!(dm.widthPixels <= 840 && dm.heightPixels <= 840))
            densityFactor = 1.5f;

          break;
        // This bucket's density is 1.33125, raised to 1.5, giving 18, 24 and 33.
        case DisplayMetrics.DENSITY_TV: // = 213 - use 1.5 ratio
          densityFactor = 1.5f;
          break;
        default:
          break;
      }

      // The cast truncates: at density 0.75 the sizes become 9, 12 and 16 (16.5 truncated).
      FONT_SIZE_SMALL = (int)(12 * densityFactor);
      FONT_SIZE_MEDIUM = (int)(16 * densityFactor);
      FONT_SIZE_LARGE = (int)(22 * densityFactor);
    }
  }

  /**
   * Sets the font dimensions from the given sizes, scaled by the display
   * density.
   * 
   * @param small
   * @param medium
   * @param large
   */
  public static void setFontDimensions(int small, int medium,
      int large) {
    // Always overwrites the sizes. Fonts created earlier keep their old Paint size. A small value
    // that scales to 0 lets the defaults replace everything on the next call.
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager w = J2MEActivity.getInstance().getWindowManager();
    w.getDefaultDisplay().getMetrics(dm);

    float densityFactor = dm.density;

    switch (dm.densityDpi) {
      case DisplayMetrics.DENSITY_DEFAULT: // = 160 - larger screens use 1.5 ratio
        if (!(dm.widthPixels <= 840 && dm.heightPixels <= 840))
          densityFactor = 1.5f;

        break;
      case DisplayMetrics.DENSITY_TV: // = 213 - use 1.5 ratio
        densityFactor = 1.5f;
        break;
      default:
        break;
    }

    FONT_SIZE_SMALL = (int)(small * densityFactor);
    FONT_SIZE_MEDIUM = (int)(medium * densityFactor);
    FONT_SIZE_LARGE = (int)(large * densityFactor);
  }

  /**
   * @return the internal wrapped android font
   */
  Paint getData() {
    // Returns the live Paint, so changes to it affect this Font.
    return font;
  }
}
