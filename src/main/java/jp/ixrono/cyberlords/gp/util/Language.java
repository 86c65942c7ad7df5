/*
 * Loads localized text tables from ".lng" resources into three file-backed macrogroup slots and a
 * runtime table of added strings, and turns packed integer ids into strings. init reads a two-byte
 * config resource; if its type byte is nonzero it allocates the slots and calls updateGroups,
 * which loads or drops each group from the requestedGroups bitmask (set through requestGroup) and
 * the per-group policy in Config.MACROGROUP_LOADING. get splits an id into group and index and
 * loads an on-demand group the first time it is hit. breakLines wraps text to a pixel width using
 * font character widths and the markup characters that removeSpecialChars strips, and
 * replacePlaceholders fills "{key}" tokens. All state is static and shared; texts stays null until
 * init allocates it.
 */
package jp.ixrono.cyberlords.gp.util;

import com.hg.j2me.lcdui.Font;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.Localize.Localize;
import jp.ixrono.cyberlords.gp.conf.Config;

public final class Language
{
    // language types
    private static final int LANGUAGE_TYPE_NONE         = 0x00;
    private static final int LANGUAGE_TYPE_SPECIFIED    = 0x01;
    private static final int LANGUAGE_TYPE_MULTI        = 0x02;
    
    // encoding types
    private static final int LANGUAGE_ENCODING_ASCII    = 0x00;
    /**
     * Values of the encoding byte in legacy text files; decodeString picks its branch from them,
     * with ASCII as 0x00.
     */
    private static final int LANGUAGE_ENCODING_UNICODE  = 0x01;
    private static final int LANGUAGE_ENCODING_UTF8     = 0x02;
    
    // default language
    private static final String DEFAULT_LANGUAGE    = "EN";
    
    // config file name
    private static final String CONFIG_FILE_NAME    = "ldf";
    
    /**
     * Read from the config resource in the order version then type; when reading fails both stay
     * 0, so init loads no group files.
     */
    private static byte type;
    private static byte version;
    
    /**
     * Prefix of every text resource name, giving names such as "/JP.<groupname>.lng".
     */
    private static String language;
	
	/**
	 * Per-group policies matched against Config.MACROGROUP_LOADING; the values are distinct bits
	 * but are compared with == and !=, so each group holds exactly one of them.
	 */
	public static final int GROUP_LOADING_DISABLED	= 0x00;
	public static final int GROUP_LOADING_STATIC	= 0x01;
	public static final int GROUP_LOADING_EXPLICIT	= 0x02;
	public static final int GROUP_LOADING_ON_DEMAND	= 0x04;
    
    /**
     * Strings returned by get in place of real text, so callers can still display something.
     */
    private static final String ERROR_NULL                  = "null";
    private static final String ERROR_MACROGROUP_NOT_LOADED = "Macrogroup not loaded";
    private static final String ERROR_ILLEGAL_MACROGROUP    = "Illegal macrogroup";
    private static final String ERROR_ILLEGAL_TEXTID        = "Illegal textid";

    /**
     * Makes the following character literal in breakLines and removeSpecialChars.
     */
    static final char ESCAPE_CHAR                       = '\\';
    
    /**
     * Marks an optional break point inside a word; when breakLines breaks there it writes
     * SYLLABLE_CHAR at the end of the line.
     */
    static final char BREAK_HINT                        = '|';
    static final char BREAK_FORCE                       = '\n';
    
    /**
     * A line may break at these characters; when one causes the overflow it is dropped instead of
     * starting the next line.
     */
    static final char[] BREAK_BEFORE                    = {
        ' ',
        ' ',
        '\t',     // tab
    };
    
    /**
     * These end a word and stay on the current line, so a break may follow them.
     */
    static final char[] BREAK_AFTER                     = {
        0x002d,   // hyphenation
        0x002e,   // full stop
        0x002c,   // comma
        0x002f,   // slash
    };
    
    static final char SYLLABLE_CHAR                     = '-';
    
    static Vector languages         = null;
    static Vector languageCaptions  = null;
    /**
     * One slot per macrogroup 0-2, null while that group is not loaded.
     */
    static String[][] texts         = null;
    /**
     * Bit i set means macrogroup i is requested; read only by updateGroups.
     */
    static int requestedGroups      = 0;
    
    /**
     * Id layout: bits 0-15 are the string index, bits 16-22 the macrogroup, bit 23 the volatile
     * flag. Example: 0x0083_0005 is volatile, group 3, index 5.
     */
    private static final int TEXTID_STRING_MASK         = 0x0000_FFFF;
    private static final int TEXTID_MGROUP_MASK         = 0x007F_0000;
    private static final int TEXTID_VOLATILE_FLAG       = 0x0080_0000;
    
    /**
     * Group number outside the three file-backed slots; ids carrying it index additionalStrings.
     */
    private static final int MGROUP_ADDITIONAL          = 0x03;
    
    /**
     * Null elements are holes left by removeString that addString fills again.
     */
    static Vector additionalStrings = new Vector();
    
    
    
    /**
     * Resolves a packed id; errors come back as readable strings, not exceptions, except that null
     * is returned before init or for a freed added string.
     */
    public static String get(int id) {
        int textid = (id & TEXTID_STRING_MASK);
        int macrogroup = (id & TEXTID_MGROUP_MASK) >> 16;
        String s = null;
        
        // additional texts are explicitly referred
        // (otherwise could be confused with a normal texts)
        if (macrogroup == MGROUP_ADDITIONAL) {
            // Masking keeps textid non-negative, so in practice only the upper bound can fail.
            if (textid < 0 || textid >= additionalStrings.size()) {
                s = ERROR_NULL;
            } else {
                s = (String)additionalStrings.elementAt(textid);
                
                // A volatile string is freed by its first read, so the slot can later be reused by
                // addString for a different string under the same index.
                if ((id & TEXTID_VOLATILE_FLAG) != 0) {
                    removeString(id);
                }
            }
        } else {
            // Before init, or when the config type is none, file-backed ids resolve to null.
            if (texts == null) {
                s = null;
            } else {
                // The 7-bit group field ranges 0-127, but only 0-2 have slots; 3 was handled
                // above.
                if (macrogroup < 0 || macrogroup >= 3) {
                    s = ERROR_ILLEGAL_MACROGROUP + " (" + macrogroup + ")";
                } else {
                    if (texts[macrogroup] == null) {
                        // After a lazy load the recursive call finds the slot filled and returns
                        // the text; if loading failed the slot stays null and the error string is
                        // used, so recursion stops.
                        if (Config.MACROGROUP_LOADING[macrogroup] == GROUP_LOADING_ON_DEMAND) {
                            loadGroupTexts(macrogroup);
                            s = (texts[macrogroup] != null) ? get(id) : ERROR_MACROGROUP_NOT_LOADED;
                        } else {
                            // group loading not allowed or explicitly disabled
                            s = "";
                        }
                    } else {
                        // An index past the table yields an empty string rather than an error.
                        if (textid < 0 || textid >= texts[macrogroup].length) {
                            s = "";
                        } else {
                            String str = texts[macrogroup][textid];
                            
                            s = (str == null) ? ERROR_NULL : str;
                        }
                    }
                }
            }
        }
        
        return s;
    }
    
    // remove BREAK_HINT chars and others
    public static String removeSpecialChars(String str) {
        // Without a hint or escape character the same instance is returned unchanged.
        if (str == null || (str.indexOf(BREAK_HINT) == -1 && str.indexOf(ESCAPE_CHAR) == -1)) {
            return str;
        }
        
        StringBuffer sb = new StringBuffer(str);
        
        // Scanning backwards means a deletion shifts only characters already examined. Example:
        // "a\|b|c" becomes "a|bc": the bare "|" is removed, and for "\|" only the backslash goes.
        int i = sb.length();
        while (--i >= 0) {
            switch (sb.charAt(i)) {
            case BREAK_HINT:
                // Deleting at --i also moves the cursor past the escape character, so it is not
                // handled a second time.
                if (i > 0 && sb.charAt(i - 1) == ESCAPE_CHAR) {
                    sb = sb.deleteCharAt(--i);
                } else {
                    sb = sb.deleteCharAt(i);
                }
                break;
                
            case ESCAPE_CHAR:
                if (i > 0 && sb.charAt(i - 1) == ESCAPE_CHAR) {
                    sb = sb.deleteCharAt(--i);
                } else {
                    sb = sb.deleteCharAt(i);
                }
                break;
            }
        }
        
        return sb.toString();
    }
    
    /**
     * The config resource holds a version byte followed by a type byte; any read error is silently
     * ignored here.
     */
    private static void loadConfig() {
		DataInputStream in = null;
        
		try {
			in = new DataInputStream(Util.getResourceAsStream("/" + CONFIG_FILE_NAME));
			
            version = in.readByte();
			type = in.readByte();
            
        } catch (Exception e) {
            // ignore
            
        } finally {
			try {
				in.close();
			} catch (Exception e) {
                HG.handleError(e, "Language.loadConfig()");
			}
		}

		// check default language
        language = "JP";
		
		InputStream is = null;
        
		// The first macrogroup's file is opened only to check it exists and is closed right after.
		try {
			is = Util.getResourceAsStream("/" + language + "." + Config.MACROGROUP_NAMES[0] + ".lng");
			
			if (is == null) {
				language = "JP";
			}
        } catch (Exception e) {
            language = "JP";
        } finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
    }
    
    /**
     * Must run before updateGroups or isGroupAvailable, which index texts directly.
     */
    public static void init() {
        
        // read config
        loadConfig();
        
        // no language files without a language type
        if (type != LANGUAGE_TYPE_NONE) {
            // Three slots, matching the groups 0-2 that get accepts.
            texts = new String[3][];

            updateGroups();
        }
    }
    
    public static Vector getSupportedLanguages() {
        return languages;
    }
    
    public static Vector getSupportedLanguageCaptions() {
        return languageCaptions;
    }
    
    public static void setLanguage(int id, boolean reload) {
    }
    
    /**
     * Only updates the bitmask; nothing loads or unloads until updateGroups is called.
     */
    public static final void requestGroup(int group, boolean request) {
        if (request) {
            requestedGroups = requestedGroups | (1 << group);
        } else {
            requestedGroups &= ~(1 << group);
        }
    }
    
    /**
     * Needs init to have allocated texts and group in the range 0-2.
     */
    public static boolean isGroupAvailable(int group) {
        return texts[group] != null;
    }

    /**
     * Loads a missing group when it is requested and not disabled, or when it is static; drops a
     * loaded group when it is neither requested nor static. Example: an explicit group whose
     * request is cleared is freed on the next call, and an on-demand group loaded lazily by get is
     * also freed here unless requested.
     */
    public static void updateGroups() {
        for (int i = 0; i < 3; i++) {
            boolean requested;
            
            if ((requestedGroups & (1 << i)) != 0) {
                requested = true;
            } else {
                requested = false;
            }
            
            if (texts[i] == null) {
                // needed
                if ((requested && Config.MACROGROUP_LOADING[i] != GROUP_LOADING_DISABLED) ||
                Config.MACROGROUP_LOADING[i] == GROUP_LOADING_STATIC) {
                    loadGroupTexts(i);
                }
                
            } else {
                // not needed
                if (!requested && Config.MACROGROUP_LOADING[i] != GROUP_LOADING_STATIC) {
                    texts[i] = null;
                }
                
            }
        }
    }
    
    private static final void loadGroupTexts(int macrogroup) {
        // Example name for language "JP": "/JP." + group name + ".lng".
        texts[macrogroup] = loadTexts("/" + language + "." + Config.MACROGROUP_NAMES[macrogroup] + ".lng");
    }
    
    /**
     * Format: short version, byte encoding, short count, int size, then count strings in
     * DataInputStream UTF form with '\r' turned into '\n'. If reading fails mid-way the partly
     * filled array is kept, and get reports its missing entries as "null".
     */
    private static String[] loadTexts(String filename) {
        Localize.logd("loadTexts " + filename);
        
        String[] ret = null;
        DataInputStream in = null;
        
        try {
            in = new DataInputStream(Util.getResourceAsStream(filename));

            // Version, encoding and size are read only to advance to the strings.
            int version = in.readShort();
            int textEncoding = in.readByte();
            int textCount = in.readShort();
            int textSize = in.readInt();

            ret = new String[textCount];

            for (int i = 0; i < textCount; i++) {
                ret[i] = in.readUTF().replace('\r', '\n');
            }
            
        } catch (Exception e) {
            HG.handleError(e, "Language.loadTexts()");
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                HG.handleError(e, null);
            }
        }
        
        return ret;
    }
    
    /**
     * Legacy format, little-endian: short version, byte encoding, short count, then count+1
     * offsets, and string i spans offset[i+1] - offset[i] bytes. Example: offsets 0, 5, 9 give
     * strings of 5 and 4 bytes.
     */
    private static String[] loadLegacyTexts(String filename) {
        Localize.logd("loadLegacyTexts " + filename);
        
        String[] ret = null;
        DataInputStream in = null;
        
		try {
			in = new DataInputStream(Util.getResourceAsStream(filename));
		
			int version = Util.makeLittleEndianShort(in.read(), in.read());
			int textEncoding = in.read();
			int textCount = Util.makeLittleEndianShort(in.read(), in.read());

			int[] offset = new int[textCount + 1];
			byte[] buffer;
			int length;
			
			ret = new String[textCount];

			for (int i = 0; i < textCount + 1; i++) {
				offset[i] = Util.makeLittleEndianShort(in.read(), in.read());
			}
			
			for (int i = 0; i < textCount; i++) {
				length = offset[i + 1] - offset[i];
				buffer = new byte[length];

				in.read(buffer, 0, length);

				ret[i] = decodeString(buffer, length, textEncoding);
			}
			
		} catch (Exception e) {
			HG.handleError(e, "Language.loadTexts()");
		} finally {
			try {
				in.close();
			} catch (Exception e) {
                HG.handleError(e, null);
			}
		}
        
		return ret;
    }
    
    /*
     * decode according to the encoding, carriage returns become line feeds
     */
    private static String decodeString(byte[] data, int length, int encoding) throws IOException {
        // Turns one raw string into text by encoding, mapping '\r' to '\n'.
        String result = null;
        
        switch (encoding) {
        case LANGUAGE_ENCODING_ASCII:
            result = new String(data);
            break;
            
        case LANGUAGE_ENCODING_UNICODE:
            // Each byte pair becomes one char through Util.makeShort, with the second byte passed
            // first; an odd trailing byte is ignored.
            StringBuffer sb = new StringBuffer(length / 2);

            for (int i = 0; i < length - 1; i += 2) {
                sb = sb.append((char)Util.makeShort(data[i + 1], data[i]));
            }
            
            result = sb.toString();
            break;
            
        case LANGUAGE_ENCODING_UTF8:
            // prefix the length so readUTF can decode the data
            byte[] temp = new byte[data.length + 2];
            // readUTF expects a big-endian 16-bit byte count first, so the high byte goes in slot
            // 0 and the low byte in slot 1.
            temp[0] = (byte)(length >>> 8);
            temp[1] = (byte)(length);
            System.arraycopy(data, 0, temp, 2, length);
            
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(temp));
                result = in.readUTF();
            } catch (Exception e) {
                HG.handleError(e, "Language.decodeString()#LANGUAGE_ENCODING_UTF8");
            }
            
            break;
        }
        
        return result.replace('\r', '\n');
    }
    
    /**
     * Same wrapping with no indented lines.
     */
    public static String[] breakLines(String text, Font font, int max_width) {
        return breakLines(text, font, max_width, 0, 0);
    }
    
    public static String[] breakLines(String text, Font font, int max_width, int indentLines, int indent) {
        char[] characters = text.toCharArray();
        
        int cursor = 0;
        
        int word_width = 0;
        int line_width = 0;
        
        boolean escape = false;
        boolean break_before = false;
        boolean break_after = false;
        boolean break_syllable = false;
        
        Vector result = new Vector();
        
        StringBuffer line = new StringBuffer();
        StringBuffer word = new StringBuffer();
        
        while (cursor < characters.length) {
            char c = characters[cursor];
            
            // escaped char?
            if (escape) {
                // An escaped character skips all break handling and is measured and stored as
                // plain text; the backslash itself is never stored.
                escape = false;
                
            // find special break chars
            } else {
                switch (characters[cursor]) {
                // A forced break ends the line even if it is empty and resets all pending break
                // state.
                case BREAK_FORCE:
                    line = line.append(word);
                    
                    result.addElement(line.toString());

                    line = line.delete(0, line.length());
                    word = word.delete(0, word.length());

                    line_width = 0;
                    word_width = 0;

                    break_before = false;
                    break_after = false;
                    break_syllable = false;
                    cursor++;
                    continue;
                case ESCAPE_CHAR:
                    escape = true;
                    
                    cursor++;
                    continue;
                case BREAK_HINT:
                    int hint_width = font.charWidth(SYLLABLE_CHAR);
                    
                    // If the word plus a '-' still fits, the word joins the line and this spot
                    // becomes a possible break; otherwise, if an earlier hint exists, the line
                    // ends with '-' and the loop goes round without advancing, so this hint is
                    // checked again against the new empty line.
                    if (word.length() > 0)
                    {
                        // word fits together with a syllable char --> commit word
                        if (line_width + word_width + hint_width <= (result.size() >= indentLines ? max_width : max_width - indent))
                        {
                            line = line.append(word);
                            line_width += word_width;

                            word = word.delete(0, word.length());
                            word_width = 0;
                            
                            break_syllable = true;
                        }
                        else if (break_syllable)
                        {
                            line = line.append(SYLLABLE_CHAR);

                            result.addElement(line.toString());

                            line.delete(0, line.length());

                            line_width = 0;
                            
                            break_syllable = false;
                            continue;
                        }
                    }
                    cursor++;
                    continue;
                default:
                    for (int i = 0; i < BREAK_BEFORE.length; i++) {
                        if (characters[cursor] == BREAK_BEFORE[i]) {
                            break_before = true;
                            break;
                        }
                    }
                    
                    for (int i = 0; i < BREAK_AFTER.length; i++) {
                        if (characters[cursor] == BREAK_AFTER[i]) {
                            break_after = true;
                            break;
                        }
                    }
                }
            }
            
            // add character dimension to width
            int char_width = font.charWidth(characters[cursor]);
            
            // Adding this character would pass the limit for the current line.
            if (line_width + word_width + char_width > (result.size() >= indentLines ? max_width : max_width - indent)) {
                // legitimate break point --> commit line
                if (break_before) {
                    line = line.append(word);
                    
                    result.addElement(line.toString());

                    line.delete(0, line.length());
                    word.delete(0, word.length());

                    word_width = 0;
                    line_width = 0;

                    break_before = false;
                    break_after = false;
                    break_syllable = false;
                    cursor++;
                    continue;
                // insert a syllable char to indicate a break
                } else if (break_syllable && (!break_after || word.length() > 0)) {
                    line = line.append(SYLLABLE_CHAR);
                    
                    result.addElement(line.toString());
                    
                    line.delete(0, line.length());
                    line_width = 0;

                    break_syllable = false;
                    
                    continue;
                // just a nasty single word -> use char width as
                // split criteria
                } else if (word_width + char_width <= (result.size() >= indentLines ? max_width : max_width - indent)) {
                    result.addElement(line.toString());
                    
                    line.delete(0, line.length());
                    line_width = 0;
                } else {
                    // current word fits as new line?
                    if (line.length() > 0) {
                        result.addElement(line.toString());
                        line.delete(0, line.length());
                        line_width = 0;
                    }
                    
                    // commit word
                    if (word.length() > 0) {
                        line = line.append(word);
                        result.addElement(line.toString());
                        line.delete(0, line.length());
                        word.delete(0, word.length());
                        line_width = 0;
                        word_width = 0;
                    }
                }
            }
            
            // The width is measured again here because the branches above may have changed which
            // line the character lands on.
            word = word.append(characters[cursor]);
            word_width += font.charWidth(characters[cursor]);
            
            // A break character closes the word, so the line can later break right after it.
            if (break_after || break_before) {
                line = line.append(word);
                line_width += word_width;
                
                word.delete(0, word.length());
                word_width = 0;
                
                break_before = false;
                break_after = false;
                break_syllable = false;
            }
            cursor++;
        }
        
        // commit or append to previous
        if (line.length() + word.length() > 0) {
            // Whatever is left in line and word becomes the last line.
            result.addElement(line.append(word).toString());
        }
        
        String[] strings = new String[result.size()];
        
        // trim removes the spaces left at line edges by break-after characters and word ends.
        for (int i = 0; i < strings.length; i++) {
            String buf = (String)result.elementAt(i);
            
            if (buf != null) {
                strings[i] = buf.trim();
            }
        }
        
        return strings;
    }
    
    /**
     * Works from the last '{' backwards so that each replacement changes only text at or after the
     * current brace. Unknown keys stay as written. Example: "Hi {name}" with name mapped to "Bob"
     * gives "Hi Bob", and with no replacements the same instance is returned.
     */
    public static String replacePlaceholders(String text, Hashtable placeholders) {
        if (text.indexOf('{') == -1) { return text; }
        
        StringBuffer sb = new StringBuffer(text);
        boolean anyReplaced = false;
        
        int pStart = sb.length();
        while (--pStart >= 0) {
            if (sb.charAt(pStart) == '{') {
                int l = sb.length();
                int pEnd = pStart;
                
                while (pEnd < l) {
                    if (sb.charAt(pEnd) == '}') {
                        String key = text.substring(pStart + 1, pEnd);
                        String value = (String)placeholders.get(key);
                        
                        if (value != null) {
                            sb = sb.delete(pStart, pEnd + 1).insert(pStart, value);
                            anyReplaced = true;
                        }
                        
                        break;
                    }
                    
                    pEnd++;
                }
            }
        }
        
        if (anyReplaced) {
            text = sb.toString();
        }
        
        return text;
    }
    
    /**
     * The returned id frees its string the first time get reads it.
     */
    public static int addVolatileString(String str) {
        return addString(str, true);
    }
    
    /**
     * Fills the first hole, or else appends. The id is flags | (3 << 16) | index. Example: on an
     * empty table addVolatileString gives 0x0083_0000. The index must stay below 0x10000 to fit
     * the 16-bit field.
     */
    public static int addString(String str, boolean isVolatile) {
        int textid = 0x0;
        int flags = isVolatile ? TEXTID_VOLATILE_FLAG : 0x0;
        int size = additionalStrings.size();
        
        // seek for hole in table
        for (textid = 0; textid < size; textid++) {
            if (additionalStrings.elementAt(textid) == null) {
                additionalStrings.setElementAt(str, textid);
                
                return flags | (MGROUP_ADDITIONAL << 16) | textid;
            }
        }
        
        // no hole found --> append
        additionalStrings.addElement(str);
        
        return flags | (MGROUP_ADDITIONAL << 16) | size;
    }
    
    /**
     * Leaves a null hole rather than removing the element, so the indices of other added strings,
     * and the ids already handed out for them, stay valid.
     */
    public static void removeString(int id) {
        int textid = (id & TEXTID_STRING_MASK);
        int macrogroup = (id & TEXTID_MGROUP_MASK) >> 16;
        
        if (macrogroup == MGROUP_ADDITIONAL && textid >= 0 && textid < additionalStrings.size()) {
            additionalStrings.setElementAt(null, textid);
        }
    }
}
