package jp.ixrono.cyberlords.gp.util;

import android.graphics.Bitmap;

import com.hg.j2me.lcdui.Font;
import com.hg.j2me.lcdui.Graphics;
import com.hg.j2me.lcdui.Image;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.conf.Config;
import jp.ixrono.cyberlords.gp.conf.Fonts;

/**
 * The sprite layer: the image table "/gt" with per-image requests and loading, frame drawing, and
 * the colour ("/c") and font ("/f") tables behind text drawing.
 */
public final class Gfx {

	public static int canvasWidth, canvasHeight;

	// loaded images by id; null entries are not loaded
	public static Image[] images;

	// per image id: frame width, frame height (both at STANDARD_SCALE), columns, rows, group bits
	private static final int PROPS = 5;
	private static final int GROUP = 4;
	private static int[] table;
	private static String[] files;
	private static boolean[] requested;

	private static int[] colors;
	private static Font[] fonts;
	private static int[] fontProps;

	/**
	 * Reads "/gt", "/c" or "/f": UTF-8 text, one entry per line of whitespace-separated fields
	 * starting with its id; blank lines and lines starting with '#' are skipped. Numbers may be
	 * decimal or 0x hex.
	 * "/gt": id groupMask cols rows frameWidth frameHeight file
	 * "/c":  index 0xRRGGBB
	 * "/f":  id style size offsetX offsetY offsetH (Font STYLE_ and SIZE_ values)
	 */
	public static void readGraphicsTable(String name) {
		try {
			InputStream in = Util.getResourceAsStream(name);
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			Vector rows = new Vector();
			int count = 0;
			try {
				for (String line; (line = r.readLine()) != null; ) {
					line = line.trim();
					if (line.length() > 0 && line.charAt(0) != '#') {
						String[] t = line.split("\\s+");
						rows.addElement(t);
						count = Math.max(count, Integer.decode(t[0]) + 1);
					}
				}
			} finally {
				r.close();
			}
			if (name.equals("/gt")) {
				int[] tab = new int[count * PROPS];
				String[] f = new String[count];
				for (int i = 0; i < rows.size(); i++) {
					String[] t = (String[]) rows.elementAt(i);
					int id = Integer.decode(t[0]);
					tab[id * PROPS + 0] = Integer.decode(t[4]);
					tab[id * PROPS + 1] = Integer.decode(t[5]);
					tab[id * PROPS + 2] = Integer.decode(t[2]);
					tab[id * PROPS + 3] = Integer.decode(t[3]);
					tab[id * PROPS + GROUP] = Integer.decode(t[1]);
					f[id] = t[6];
				}
				table = tab;
				requested = new boolean[count];
				images = new Image[count];
				files = f;
			} else if (name.equals("/c")) {
				int[] c = new int[count];
				for (int i = 0; i < rows.size(); i++) {
					String[] t = (String[]) rows.elementAt(i);
					c[Integer.decode(t[0])] = Integer.decode(t[1]);
				}
				colors = c;
			} else {
				Font[] f = new Font[count];
				int[] p = new int[count * Fonts.OFFSET_ARRAY_ENTRIES];
				for (int i = 0; i < rows.size(); i++) {
					String[] t = (String[]) rows.elementAt(i);
					int id = Integer.decode(t[0]);
					f[id] = Font.getFont(Font.FACE_SYSTEM, Integer.decode(t[1]), Integer.decode(t[2]));
					// offsetX, offsetY, offsetH are PROPERTY_OFFSET_X, _Y, _H (0, 1, 2)
					for (int k = 0; k < 3; k++) {
						p[id * Fonts.OFFSET_ARRAY_ENTRIES + k] = Integer.decode(t[3 + k]);
					}
				}
				fontProps = p;
				fonts = f;
			}
		} catch (Exception e) {
			HG.handleError(e, "Gfx.readGraphicsTable(" + name + ")");
		}
	}

	public static void requestImage(int id, boolean request) {
		if (isImageAvailable(id)) {
			requested[id] = request;
		}
	}

	public static void requestImageGroups(int groupMask, boolean request) {
		for (int id = files == null ? 0 : files.length; --id >= 0; ) {
			if ((table[id * PROPS + GROUP] & groupMask) != 0) {
				requested[id] = request;
			}
		}
	}

	/**
	 * Loads every requested image that is not loaded and drops every loaded one that is not
	 * requested. With reportProgress the loading thread's progress runs from 30 to 95.
	 */
	public static void loadImages(boolean reportProgress) {
		if (files == null) {
			return;
		}
		if (images == null) {
			images = new Image[files.length];
		}
		Image[] im = images;
		int todo = 0, done = 0;
		for (int id = 0; id < files.length; id++) {
			if (requested[id] && im[id] == null && files[id] != null) {
				todo++;
			}
		}
		for (int id = 0; id < files.length; id++) {
			if (!requested[id]) {
				im[id] = null;
			} else if (im[id] == null && files[id] != null) {
				im[id] = loadImage(id);
				if (reportProgress) {
					HG.updateLoadingProgress(30 + 65 * ++done / todo);
				}
			}
		}
	}

	/**
	 * The file is authored at STANDARD_SCALE and scaled so one frame is
	 * getImageWidth x getImageHeight.
	 */
	private static Image loadImage(int id) {
		InputStream in = Util.getResourceAsStream("/" + files[id]);
		try {
			try {
				Image img = Image.createImage(in);
				if (Config.SCALE == Config.STANDARD_SCALE) {
					return img;
				}
				Bitmap b = img.getBitmap();
				return Image.createImage(Bitmap.createScaledBitmap(b,
						b.getWidth() * getImageWidth(id) / table[id * PROPS + 0],
						b.getHeight() * getImageHeight(id) / table[id * PROPS + 1], false));
			} finally {
				if (in != null) {
					in.close();
				}
			}
		} catch (Exception e) {
			HG.handleError(e, "Gfx.loadImages(" + id + ")");
			return null;
		}
	}

	/**
	 * True when the image is in the table, loaded or not.
	 */
	public static boolean isImageAvailable(int id) {
		return files != null && id >= 0 && id < files.length && files[id] != null;
	}

	/**
	 * Width of one frame in screen pixels.
	 */
	public static int getImageWidth(int id) {
		return getImageProperty(id, 0) * Config.SCALE / Config.STANDARD_SCALE;
	}

	public static int getImageHeight(int id) {
		return getImageProperty(id, 1) * Config.SCALE / Config.STANDARD_SCALE;
	}

	/**
	 * 2 is the number of frame columns, 3 of frame rows.
	 */
	public static int getImageProperty(int id, int prop) {
		return isImageAvailable(id) ? table[id * PROPS + prop] : 0;
	}

	/**
	 * frame is column + 16 * row; adding 512 mirrors it left to right, 256 turns it upside down
	 * (bits 8 and 9 are the Graphics transform). Images not loaded are skipped.
	 */
	public static void drawImage(Graphics g, int x, int y, int id, int frame, int anchor) {
		Image[] im = images;
		if (im == null || !isImageAvailable(id) || id >= im.length || im[id] == null) {
			return;
		}
		int w = getImageWidth(id), h = getImageHeight(id);
		g.drawRegion(im[id], (frame & 15) * w, (frame >> 4 & 15) * h, w, h, frame >> 8 & 3, x, y, anchor);
	}

	public static void drawImage(Graphics g, int x, int y, int id, int frame) {
		drawImage(g, x, y, id, frame, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * The digits are frames 0..9 of imageId, side by side; the anchor places the whole number.
	 */
	public static void drawNumber(Graphics g, int x, int y, int number, int anchor, int imageId) {
		String s = Integer.toString(number);
		int w = getImageWidth(imageId);
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= s.length() * w / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= s.length() * w;
		}
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) != '-') {
				drawImage(g, x + i * w, y, imageId, s.charAt(i) - '0', anchor & (Graphics.VCENTER | Graphics.BOTTOM));
			}
		}
	}

	/**
	 * Frame 0 at x, frame 1 repeated, frame 2 ending at x + width.
	 */
	public static void drawTiledBarX(Graphics g, int x, int y, int width, int imageId) {
		int w = getImageWidth(imageId);
		if (w <= 0) {
			return;
		}
		drawImage(g, x, y, imageId, 0);
		for (int dx = x; (dx += w) < x + width - w; ) {
			drawImage(g, dx, y, imageId, 1);
		}
		drawImage(g, x + width - w, y, imageId, 2);
	}

	/**
	 * style: 0 plain, 1 outline, 2 shadow, drawn in bg around or behind the text in fg. Font -1 is
	 * the default font.
	 */
	public static void drawString(Graphics g, int x, int y, String s, int fontId, int anchor, int style, int fg, int bg) {
		g.setFont(getFont(fontId));
		x += getFontProperty(fontId, Fonts.PROPERTY_OFFSET_X);
		y += getFontProperty(fontId, Fonts.PROPERTY_OFFSET_Y);
		int d = Math.max(1, Config.SCALE / 6);
		g.setColor(bg);
		if (style == 1) {
			for (int i = -d; i <= d; i += 2 * d) {
				g.drawString(s, x + i, y, anchor);
				g.drawString(s, x, y + i, anchor);
			}
		} else if (style == 2) {
			g.drawString(s, x + d, y + d, anchor);
		}
		g.setColor(fg);
		g.drawString(s, x, y, anchor);
	}

	public static void drawString(Graphics g, int x, int y, String s, int color) {
		drawString(g, x, y, s, -1, Graphics.TOP | Graphics.LEFT, 0, color, 0);
	}

	public static Font getFont(int fontId) {
		return fonts != null && fontId >= 0 && fontId < fonts.length && fonts[fontId] != null ? fonts[fontId] : Font.getDefaultFont();
	}

	private static int getFontProperty(int fontId, int prop) {
		return fonts != null && fontId >= 0 && fontId < fonts.length && fonts[fontId] != null ? fontProps[fontId * Fonts.OFFSET_ARRAY_ENTRIES + prop] : 0;
	}

	public static int getFontHeight(int fontId) {
		return getFont(fontId).getHeight() + getFontProperty(fontId, Fonts.PROPERTY_OFFSET_H);
	}

	/**
	 * 0xRRGGBB of Colors entry index; 0 when it is not in "/c".
	 */
	public static int getColor(int index) {
		return colors != null && index >= 0 && index < colors.length ? colors[index] : 0;
	}

	/**
	 * Blends each channel: amount 0 gives from, 100 gives to.
	 */
	public static int fadeColor(int from, int to, int amount) {
		amount = Util.clip(amount, 0, 100);
		int c = 0;
		for (int s = 0; s <= 16; s += 8) {
			int a = from >> s & 0xFF;
			c |= a + ((to >> s & 0xFF) - a) * amount / 100 << s;
		}
		return c;
	}

	/**
	 * Fills the whole canvas, whatever the clip was; the clip is left reset.
	 */
	public static void clearScreen(Graphics g, int color) {
		resetClip(g);
		g.setColor(color);
		g.fillRect(0, 0, canvasWidth, canvasHeight, 255);
	}

	public static void resetClip(Graphics g) {
		g.setClip(0, 0, canvasWidth, canvasHeight);
	}
}
