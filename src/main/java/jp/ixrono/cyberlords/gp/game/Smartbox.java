/*
 * Holds a scrollable list of drawable entries (text lines, spacers, packed image and frame ids,
 * inventory items, whole inventories, and image-with-text or map components) in two vectors,
 * content and content_data, where index i of each describes the same entry. Each add method
 * measures its entry, writes the width and height into the entry's int[] data array, and grows
 * content_width and content_height. paint advances the scroll position once per call unless the
 * game is paused, then wraps or clamps it by the flags. It then clips to the box, draws only the
 * entries inside the visible window and restores the caller's clip. reinitialize empties both
 * vectors so one box can be refilled.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import java.util.Vector;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.conf.Config;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.Language;
import jp.ixrono.cyberlords.gp.util.Util;

public class Smartbox {
	public static final int BOX_FLAGS_DEFAULT = 0;

	/**
	 * Bit flags are tested by masking and comparing with the whole value. BOX_FLAG_HORIZONTAL is
	 * 5, which contains the BOX_FLAG_NO_WORD_WRAP bit, so a horizontal box also takes the
	 * unwrapped path in addText and paint.
	 */
	public static final int BOX_FLAG_NO_WORD_WRAP = 1;
	public static final int BOX_FLAG_SCROLL_WRAP = 2;
	public static final int BOX_FLAG_HORIZONTAL = 5;

	/**
	 * Initial capacity and growth step shared by both content vectors.
	 */
	public static final int SMARTBOX_SIZE = 10;
	public static final int SMARTBOX_GROW = 10;

	/**
	 * Together with scale this gives the gap passed to image-text components as standard_scale *
	 * scale / 2; with a scale of 2 that would be 2 pixels.
	 */
	private static final int standard_scale = 2;
	private static final int scale = Config.SCALE;

	/**
	 * Indices into each entry's int[] data array. Slots 0 to 2 mean the same for every entry; from
	 * slot 3 the meaning depends on the entry kind, so the groups reuse the same numbers, and each
	 * *_PROPS value is one past that kind's last slot.
	 */
	public static final int CONTENT_DATA_ALIGNMENT = 0;
	public static final int CONTENT_DATA_WIDTH = 1;
	public static final int CONTENT_DATA_HEIGHT = 2;
	public static final int CONTENT_DATA_TEXT_FONT = 3;
	public static final int CONTENT_DATA_TEXT_STYLE = 4;
	public static final int CONTENT_DATA_TEXT_COLOR_FG = 5;
	public static final int CONTENT_DATA_TEXT_COLOR_BG = 6;
	public static final int CONTENT_DATA_TEXT_PROPS = 7;
	public static final int CONTENT_DATA_MINIMUM_PROPS = 3;

	public static final int CONTENT_DATA_IMAGE_STYLE = 3;
	public static final int CONTENT_DATA_IMAGE_COLOR_FG = 4;
	public static final int CONTENT_DATA_IMAGE_COLOR_BG = 5;
	public static final int CONTENT_DATA_IMAGE_PROPS = 6;

	public static final int CONTENT_DATA_SPACER_PROPS = 3;

	public static final int CONTENT_DATA_IMAGETEXTPAIR_FONT = 3;
	public static final int CONTENT_DATA_IMAGETEXTPAIR_STYLE = 4;
	public static final int CONTENT_DATA_IMAGETEXTPAIR_COLOR_FG = 5;
	public static final int CONTENT_DATA_IMAGETEXTPAIR_COLOR_BG = 6;
	public static final int CONTENT_DATA_IMAGETEXTPAIR_LAYOUT = 7;
	public static final int CONTENT_DATA_IMAGETEXTPAIR_SPACER = 8;
	public static final int CONTENT_DATA_IMAGETEXTPAIR_PROPS = 9;

	public static final int CONTENT_LAYOUT_PARALEL = 0;
	public static final int CONTENT_LAYOUT_BLOCK = 1;

	/**
	 * Values for the style slot, handed unchanged to Gfx.drawString.
	 */
	public static final int CONTENT_STYLE_PLAIN = 0;
	public static final int CONTENT_STYLE_OUTLINE = 1;
	public static final int CONTENT_STYLE_SHADOW = 2;
	public static final int CONTENT_STYLE_RELIEF = 3;
	public static final int CONTENT_STYLE_INSET = 4;

	/**
	 * In regular mode the position moves by the speed after the delay has run out; fast mode eases
	 * scroll_y toward scroll_to_y, halving the remaining distance on each paint.
	 */
	public static final int BOX_REGULAR_SCROLL = 0;
	public static final int BOX_FAST_SCROLL = 1;

	/**
	 * Horizontal distance from box_x at which the up and down arrows are drawn.
	 */
	int scrollbar_x_offset;

	/**
	 * Pixels added per unpaused paint in regular mode; a nonzero scroll_x_speed also switches
	 * paint to the left-to-right layout.
	 */
	int scroll_x_speed;
	int scroll_y_speed;

	/**
	 * Number of unpaused paint calls to wait before regular scrolling moves each axis.
	 */
	int scroll_x_delay;
	int scroll_y_delay;

	/**
	 * Offset of the visible window into the content, in pixels.
	 */
	int scroll_x;
	int scroll_y;

	int width;
	int height;

	/**
	 * Accumulated size of all added entries; paint draws nothing while either one is zero.
	 */
	int content_width;
	int content_height;

	int flags;
	/**
	 * content holds the entry objects and content_data their int[] metadata at the same index, so
	 * every add must push to both.
	 */
	Vector content;
	Vector content_data;

	/**
	 * Image id of the arrow graphic. Its width is reserved at the right of wrapped text and
	 * components, and frames 0 and 1 are drawn as the up and down arrows.
	 */
	int scroll_arrows;

	int scrollingStyle;
	/**
	 * Target row for BOX_FAST_SCROLL; scrollBoxToY moves it and paint pulls it back at the ends.
	 */
	int scroll_to_y;
	;

	public Smartbox(int width, int height, int flags, int scroll_arrows) {
		this.flags = flags;
		this.width = width;
		this.height = height;
		this.scroll_arrows = 100;
		content = new Vector(SMARTBOX_SIZE, SMARTBOX_GROW);
		content_data = new Vector(SMARTBOX_SIZE, SMARTBOX_GROW);
		scrollingStyle = BOX_REGULAR_SCROLL;
		scroll_to_y = 0;
	}

	private Smartbox() {

	}

	/**
	 * Scroll position, speeds, delays and scrolling style are kept; only the size, flags, content
	 * and fast-scroll target are reset.
	 */
	public void reinitialize(int width, int height, int flags) {
		this.flags = flags;
		this.width = width;
		this.height = height;
		content.removeAllElements();
		content_data.removeAllElements();
		content_width = 0;
		content_height = 0;
		scroll_to_y = 0;
	}

	/**
	 * Overrides the measured width. Later adds still grow it, and image-text and map adds
	 * overwrite it with the box width.
	 */
	public void setContentWidth(int width) {
		content_width = width;
	}

	/**
	 * In no-wrap mode the whole string becomes one entry measured with its font. Otherwise
	 * Language.breakLines splits it to fit the width minus the arrow width, and each resulting
	 * line becomes its own entry.
	 */
	public void addText(String added, int[] added_data) {
		int line_height = Gfx.getFontHeight(added_data[CONTENT_DATA_TEXT_FONT]);
		int line_width;
		if ((flags & BOX_FLAG_NO_WORD_WRAP) == BOX_FLAG_NO_WORD_WRAP) {
			line_width = Gfx.getFont(added_data[CONTENT_DATA_TEXT_FONT]).stringWidth(added);

			added_data[CONTENT_DATA_WIDTH] = line_width;
			added_data[CONTENT_DATA_HEIGHT] = line_height;
			// Width is measured on the raw string, but the stored text has its special characters
			// removed.
			String s = Language.removeSpecialChars(added);
			content.addElement(s);
			content_data.addElement(added_data);

			if ((flags & BOX_FLAG_HORIZONTAL) == BOX_FLAG_HORIZONTAL) {
				content_width += line_width;
				content_height = Math.max(content_height, line_height);
			}
			else {
				content_width = Math.max(content_width, line_width);
				content_height += line_height;
			}
		}
		else {
			int arrow_width = Gfx.getImageWidth(scroll_arrows);
			String strings[] = Language.breakLines(added,
				Gfx.getFont(added_data[CONTENT_DATA_TEXT_FONT]), width - arrow_width);
			// Each wrapped line is recorded as the full box width, not its measured width.
			line_width = width;
			added_data[CONTENT_DATA_WIDTH] = line_width;
			added_data[CONTENT_DATA_HEIGHT] = line_height;
			// All lines share one added_data array object, so a later change to it affects every
			// line of this text.
			for (int i = 0; i < strings.length; ++i) {
				content.addElement(strings[i]);
				content_data.addElement(added_data);
				content_height += line_height;
			}
			content_width = Math.max(content_width, line_width);
		}
	}

	/**
	 * The byte is the spacer height in pixels, and a negative byte reduces content_height. paint
	 * draws nothing for Byte entries, so a spacer only advances the vertical position.
	 */
	public void addSpacer(Byte added, int[] added_data) {
		byte byte_helper = added.byteValue();
		int line_height = (int) byte_helper;
		int line_width = 1;
		added_data[CONTENT_DATA_WIDTH] = line_width;
		added_data[CONTENT_DATA_HEIGHT] = line_height;
		content.addElement(new Byte(added.byteValue()));
		content_data.addElement(added_data);
		content_width = Math.max(content_width, line_width);
		content_height += line_height;
	}

	public void addImage(int img, int frm, int[] added_data) {
		int line_height = Gfx.getImageHeight(img);
		int line_width = Gfx.getImageWidth(img);
		// Packs the image id and frame as img*65536+frm, which paint splits with /65536 and
		// &65535, so frm must fit in 16 bits; for example img 3 and frm 2 become 196610.
		Integer intObj = new Integer(65536 * img + frm);
		added_data[CONTENT_DATA_WIDTH] = line_width;
		added_data[CONTENT_DATA_HEIGHT] = line_height;
		content.addElement(intObj);
		content_data.addElement(added_data);
		content_width = Math.max(content_width, line_width);
		content_height += line_height;
	}

	public void addImageAndText(String added, int img, int frm, int speaker, int[] added_data, Object parent, Boolean animated) {
		// The component breaks its own lines and reports totalHeight. Its data width slot receives
		// content_width from before this call, and content_width then becomes the full box width.
		SmartboxComponentImageText c = new SmartboxComponentImageText(img, frm, speaker, added, added_data, width, Gfx.getImageWidth(scroll_arrows), standard_scale * scale / 2, parent, animated);
		int item_height = c.totalHeight;
		added_data[CONTENT_DATA_WIDTH] = content_width;
		added_data[CONTENT_DATA_HEIGHT] = item_height;
		content.addElement(c);
		content_data.addElement(added_data);
		content_width = width;
		content_height += item_height;
	}

	public void addMap(int mapID, int[] added_data) {
		// The map gets the box width minus the arrow width and reports its own height.
		SmartboxComponentMap m = new SmartboxComponentMap(mapID, added_data, width - Gfx.getImageWidth(scroll_arrows));
		int item_height = m.totalHeight;
		added_data[CONTENT_DATA_WIDTH] = content_width;
		added_data[CONTENT_DATA_HEIGHT] = item_height;
		content.addElement(m);
		content_data.addElement(added_data);
		content_width = width;
		content_height += item_height;
	}

	public void addItem(InventoryItem i, int[] added_data) {
		// Each item takes the standard height plus 2 pixels; paint draws it 1 pixel lower and
		// centred.
		int item_height = InventoryItem.INVENTORY_ITEM_STANDARD_HEIGHT + 2;
		int item_width = InventoryItem.INVENTORY_ITEM_STANDARD_WIDTH;
		added_data[CONTENT_DATA_WIDTH] = item_width;
		added_data[CONTENT_DATA_HEIGHT] = item_height;
		content.addElement(i);
		content_data.addElement(added_data);
		content_width = Math.max(content_width, item_width);
		content_height += item_height;
	}

	public void addItems(Inventory inv, int[] added_data) {
		int item_height = InventoryItem.INVENTORY_ITEM_STANDARD_HEIGHT + 2;
		// A whole inventory occupies one row. Three items of width 16 give (16+1)*3 = 51, and an
		// empty inventory gives width 0.
		int item_width = (InventoryItem.INVENTORY_ITEM_STANDARD_WIDTH + 1) * inv.items.size();
		added_data[CONTENT_DATA_WIDTH] = item_width;
		added_data[CONTENT_DATA_HEIGHT] = item_height;
		content.addElement(inv);
		content_data.addElement(added_data);
		content_width = Math.max(content_width, item_width);
		content_height += item_height;
	}

	/**
	 * Paints the smartbox to the graphic layer
	 * @param g graphic object
	 * @param x horizontal position
	 * @param y vertical position
	 * @param anchor anyway of positioning
	 */
	public void paint(Graphics g, int x, int y, int anchor) {
		// An empty box draws nothing, which also keeps the modulo in wrap mode from dividing by
		// zero.
		if (content_width == 0 || content_height == 0) {
			return;
		}

		// Converts the anchor to a top-left corner; HCENTER with x 120 and width 100 gives x 70.
		// Without HCENTER or RIGHT, x is taken as the left edge, and likewise for y.
		if (anchor != 0) {
			if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
				x -= width / 2;
			} else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
				x -= width;
			}

			if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
				y -= height / 2;
			} else if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
				y -= height;
			}
		}

		// Scroll state changes once per paint call, so scrolling runs at the frame rate and
		// freezes while the game is paused.
		if (!HG.isPaused()) {
			if (scrollingStyle == BOX_REGULAR_SCROLL) {
				// Horizontal auto-scroll runs only when the content is wider than the box;
				// vertical scroll runs in every case.
				if (content_width > width) {
					if (scroll_x_delay > 0) {
						--scroll_x_delay;
					} else {
						scroll_x += scroll_x_speed;
					}
				}

				if (scroll_y_delay > 0) {
					--scroll_y_delay;
				} else {
					scroll_y += scroll_y_speed;
				}
			} // if BOX_REGULAR_SCROLL

			// Moves half the remaining distance per paint, at least 1 pixel, so going from 0 to a
			// target of 10 passes 5, 7, 8, 9 and 10.
			if (scrollingStyle == BOX_FAST_SCROLL) {
				if (scroll_to_y < scroll_y) {
					int diff = (scroll_y - scroll_to_y) / 2;
					if (diff == 0) {
						diff = 1;
					}
					scroll_y -= diff;
				}
				if (scroll_to_y > scroll_y) {
					int diff = (scroll_to_y - scroll_y) / 2;
					if (diff == 0) {
						diff = 1;
					}
					scroll_y += diff;
				}
			}

			// Keeps both offsets in [0, content size). Java's % keeps the sign, so negatives are
			// shifted up: scroll_y -5 with content_height 100 becomes 95.
			if ((flags & BOX_FLAG_SCROLL_WRAP) == BOX_FLAG_SCROLL_WRAP) {
				scroll_x %= content_width;
				scroll_y %= content_height;

				if (scroll_x < 0) {
					scroll_x += content_width;
				}

				if (scroll_y < 0) {
					scroll_y += content_height;
				}
			} // if SCROLL_WRAP
			else if ((flags & BOX_FLAG_NO_WORD_WRAP) == BOX_FLAG_NO_WORD_WRAP) {
				if (scroll_x > content_width) {
					scroll_x = -content_width;
				}
			}
			// if NO_WORD_WRAP
			else {

				// Clamps the offsets to the range in which the window stays inside the content.
				scroll_x = Util.clip(scroll_x, 0, content_width - width);
				scroll_y = Util.clip(scroll_y, 0, content_height - height);

				// When scroll_y reaches an end, the target is reset to that end, cancelling any
				// overshoot that scrollBoxToY allowed.
				if (scrollingStyle == BOX_FAST_SCROLL) {
					if (scroll_y <= 0) {
						scroll_to_y = 0;
					}
					if (scroll_y >= content_height - height) {
						scroll_to_y = content_height - height;
					}
				}
			}
		}
		// Saves the caller's clip, both to intersect it with the box and to restore it at the end.
		int cx = g.getClipX();
		int cy = g.getClipY();
		int clip_top = cy;
		int ch = g.getClipHeight();
		int cw = g.getClipWidth();

		// When the box starts above the screen, the intersection's top edge moves up to y, so
		// box_y stays y and the content is not pushed down.
		if (y < 0) {
			clip_top = y;
		}

		// Intersects the box with the clip. A box at x 200 and width 100 inside a clip from 0 to
		// 240 gives box_x 200 and box_w 40.
		int box_x = Math.max(cx, x);
		int box_y = Math.max(clip_top, y);
		int box_w = Math.min(cx - x + cw, width);
		int box_h = Math.min(clip_top - y + ch, height);

		if(box_w<=0||box_h<=0)return;

		g.setClip(box_x, box_y, box_w, box_h);

		// A zero horizontal speed selects the vertical list layout; otherwise entries run left to
		// right.
		if (scroll_x_speed == 0) {
			/*
			 *        |_________________|
			 *        |                 |
			 *  text->|s1a sample 1     | top element
			 *        |s1b another line |
			 *        |s2 sample 2      |
			 * scroll_y_|-----------------|
			 *        |                 | \
			 *        |s4 sample 3      |  visible area (height)
			 * scroll_y+height..........| /
			 *        |s5 sample 4      | another element
			 *        |-----------------|
			 *        |s6 bla bla       |
			 *    content_height--------|
			 */
			int window_start = scroll_y;
			int window_end = window_start + height; // bez początkowego offsetu
			int current_height = -window_start; // aktualny separator elementów
			int arrow_width = Gfx.getImageWidth(scroll_arrows);
			int arrow_height = Gfx.getImageHeight(scroll_arrows);
			// Entries above the window only advance current_height. Drawing starts at the first
			// entry whose bottom reaches the window top.
			for (int i = 0; i < content.size(); ++i) {
				// wartości bieżącego elementu
				Object element = content.elementAt(i);
				int[] element_data = (int[]) content_data.elementAt(i);

				// With scroll_y 30 and heights of 12, 12 and 12, the first two are skipped (they
				// end at -18 and -6) and the third is drawn at box_y - 6, partly clipped.
				if (element_data[CONTENT_DATA_HEIGHT] + current_height < 0) {
					//pomijaj sprawdzone elementy (przy scrollingu niewidoczne na górze)
					current_height += element_data[CONTENT_DATA_HEIGHT];
				} else {
					// rysowanie

					int draw_y = current_height + box_y;

					if (element instanceof java.lang.String) {
						int draw_x;
						int draw_a;
						// Only the horizontal alignment bits are examined; a value with more than
						// one of them set falls to the left-aligned default.
						switch (element_data[CONTENT_DATA_ALIGNMENT] & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER)) {
							case Graphics.LEFT:
								draw_x = box_x;
								draw_a = Graphics.LEFT | Graphics.TOP;
								break;
							case Graphics.RIGHT:
								// When content lies above or below the window, right and centred
								// entries shift left to leave room for the arrow column.
								if (scroll_y > 0 || height < content_height - scroll_y) {
									draw_x = box_x + box_w - arrow_width;
								} else {
									draw_x = box_x + box_w;
								}
								draw_a = Graphics.RIGHT | Graphics.TOP;
								break;
							case Graphics.HCENTER:
								if (scroll_y > 0 || height < content_height - scroll_y) {
									draw_x = box_x + box_w / 2 - arrow_width / 2 + 1;
								} else {
									draw_x = box_x + box_w / 2;
								}
								draw_a = Graphics.HCENTER | Graphics.TOP;
								break;
							default:
								draw_x = box_x;
								draw_a = Graphics.LEFT | Graphics.TOP;
						}
						Gfx.drawString(g,
							draw_x,
							draw_y,
							(String) element,
							element_data[CONTENT_DATA_TEXT_FONT],
							draw_a,
							element_data[CONTENT_DATA_TEXT_STYLE],
							element_data[CONTENT_DATA_TEXT_COLOR_FG],
							element_data[CONTENT_DATA_TEXT_COLOR_BG]
							);

					}
					// Images follow the same alignment rules as text, then unpack the id and frame
					// stored by addImage.
					if (element instanceof java.lang.Integer) {
						int draw_x;
						int draw_a;
						switch (element_data[CONTENT_DATA_ALIGNMENT] & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER)) {
							case Graphics.LEFT:
								draw_x = box_x;
								draw_a = Graphics.LEFT | Graphics.TOP;
								break;
							case Graphics.RIGHT:
								if (scroll_y > 0 || height < content_height - scroll_y) {
									draw_x = box_x + box_w - arrow_width;
								} else {
									draw_x = box_x + box_w;
								}
								draw_a = Graphics.RIGHT | Graphics.TOP;
								break;
							case Graphics.HCENTER:
								if (scroll_y > 0 || height < content_height - scroll_y) {
									draw_x = box_x + box_w / 2 - arrow_width / 2 + 1;
								} else {
									draw_x = box_x + box_w / 2;
								}
								draw_a = Graphics.HCENTER | Graphics.TOP;
								break;
							default:
								draw_x = box_x;
								draw_a = Graphics.LEFT | Graphics.TOP;
						}
						Integer image_id = (Integer) element;
						int int_helper = image_id.intValue();
						int img = int_helper / 65536;
						int frm = int_helper & 65535;
						Gfx.drawImage(g, draw_x, draw_y, img, frm, draw_a);
					}
					// Spacers draw nothing; their height is still added below.
					if (element instanceof java.lang.Byte) {
					}
					// A single item is centred horizontally, 1 pixel below the row top, inside the
					// 2 extra pixels reserved by addItem.
					if (element instanceof InventoryItem) {
						InventoryItem it = (InventoryItem) element;
						int draw_x = box_x + box_w / 2;
						it.draw(g, draw_x - InventoryItem.INVENTORY_ITEM_STANDARD_WIDTH / 2, draw_y + 1, InventoryItem.INVENTORY_ITEM_STANDARD_WIDTH, InventoryItem.INVENTORY_ITEM_STANDARD_HEIGHT, false);
					}
					if (element instanceof Inventory) {
						Inventory inv = (Inventory) element;
						// The row starts half its total width left of centre, and each item steps
						// right by the standard width plus 1.
						int draw_x = box_x + box_w / 2 - inv.items.size() * (InventoryItem.INVENTORY_ITEM_STANDARD_WIDTH + 1) / 2;
						for (int e = 0; e < inv.items.size(); ++e) {
							InventoryItem it = (InventoryItem) inv.items.elementAt(e);
							it.draw(g, draw_x, draw_y + 1, InventoryItem.INVENTORY_ITEM_STANDARD_WIDTH, InventoryItem.INVENTORY_ITEM_STANDARD_HEIGHT, false);
							draw_x += InventoryItem.INVENTORY_ITEM_STANDARD_WIDTH + 1;
						}
					}
					// Components draw from the box's left edge and handle their own internal
					// layout.
					if (element instanceof SmartboxComponentImageText) {
						SmartboxComponentImageText c = (SmartboxComponentImageText) element;
						int draw_x = box_x;
						c.draw(g, draw_x, draw_y);
					}
					if (element instanceof SmartboxComponentMap) {
						SmartboxComponentMap m = (SmartboxComponentMap) element;
						int draw_x = box_x;
						m.draw(g, draw_x, draw_y);
					}
					current_height += element_data[CONTENT_DATA_HEIGHT];
					// Stops after the entry whose bottom passes the window's lower edge, since
					// later entries lie below it.
					if (current_height > window_end) {
						break;
					}
				}
			}
			if (scroll_arrows != 0) {

				// Widens the clip from box_x to the canvas width so the arrows can be drawn to the
				// right of the box through scrollbar_x_offset.
				g.setClip(box_x, box_y, Gfx.canvasWidth, box_h);
				if (height < content_height) {
					// Frame 0 (up) appears once the box is scrolled down, bottom-anchored one
					// arrow height below the top. Frame 1 (down) appears while content remains
					// below the visible height.
					if (scroll_y > 0) {
						Gfx.drawImage(g, box_x + scrollbar_x_offset, box_y + arrow_height, scroll_arrows, 0,
							Graphics.LEFT | Graphics.BOTTOM);
					}
					if (scroll_y + box_h < content_height) {
						Gfx.drawImage(g, box_x + scrollbar_x_offset, box_y + box_h, scroll_arrows, 1,
							Graphics.LEFT | Graphics.BOTTOM);
					}
				}
			}

		} else {
			/*
			 *        |_________________________________|
			 * scroll_x_|                                 |
			 *             ---------------  <- box_
			 *    cont box |   element     |    width
			 *             |_______________|
			 *           \---------------------------->
			 */
			int window_start = scroll_x;
			int window_end = window_start + width;
			// Mirrors the vertical loop on the x axis using each entry's width; only String
			// entries are drawn in this layout.
			int current_width = -window_start;
			for (int i = 0; i < content.size(); ++i) {
				// wartości bieżącego elementu
				Object element = content.elementAt(i);
				int[] element_data = (int[]) content_data.elementAt(i);

				if (element_data[CONTENT_DATA_WIDTH] + current_width < 0) {
					current_width += element_data[CONTENT_DATA_WIDTH];
				} else {
					int element_alignment = element_data[CONTENT_DATA_ALIGNMENT];

					// rysowanie aktualnego elementu
					int draw_origin_x = current_width + box_x;
					// Every entry shares the box's top edge in this layout.
					int draw_y = box_y;

					if (element instanceof java.lang.String) {
						int draw_x;

						int draw_a;
						switch (element_data[CONTENT_DATA_ALIGNMENT] & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER)) {
							case Graphics.LEFT:
								draw_x = box_x;
								draw_a = Graphics.LEFT | Graphics.TOP;
								break;
							case Graphics.RIGHT:
								draw_x = box_x + box_w;
								draw_a = Graphics.RIGHT | Graphics.TOP;
								break;
							case Graphics.HCENTER:
								draw_x = box_x + box_w / 2;
								draw_a = Graphics.HCENTER | Graphics.TOP;
								break;
							default:
								draw_x = box_x;
								draw_a = Graphics.LEFT | Graphics.TOP;
						}

						// When the content overflows the box, alignment is ignored and each string
						// is drawn at its running scroll position; otherwise alignment alone sets
						// its position.
						if (width < content_width) {
							draw_x = current_width + box_x;
							draw_a = Graphics.LEFT | Graphics.TOP;
						}

						Gfx.drawString(g,
							draw_x,
							draw_y,
							(String) element,
							element_data[CONTENT_DATA_TEXT_FONT],
							draw_a,
							element_data[CONTENT_DATA_TEXT_STYLE],
							element_data[CONTENT_DATA_TEXT_COLOR_FG],
							element_data[CONTENT_DATA_TEXT_COLOR_BG]
							);
					}

					current_width += element_data[CONTENT_DATA_WIDTH];
					if (current_width > window_end) {
						break;
					}
				} // else
			}
		} // if horizontal

		// Restores the caller's clip; the early returns above leave before the clip is changed.
		g.setClip(cx, cy, cw, ch);
	}

	public void setScrollDelay(int xdelay, int ydelay) {
		scroll_x_delay = xdelay;
		scroll_y_delay = ydelay;
	}

	public void setScrollSpeed(int xspeed, int yspeed) {
	}

	/**
	 * Switches to fast scroll and moves the target by ymod. With content 200, height 100 and ymod
	 * 20, the target is capped at 120 and floored at -20. In clamping mode, paint then stops
	 * scroll_y at 0 or 100 and resets the target.
	 */
	public void scrollBoxToY(int ymod) {
		scrollingStyle = BOX_FAST_SCROLL;
		scroll_to_y += ymod;
		if (scroll_to_y > content_height - height + ymod) {
			scroll_to_y = content_height - height + ymod;
		}
		if (scroll_to_y < -Math.abs(ymod)) {
			scroll_to_y = -Math.abs(ymod);
		}
	}

	public void setScrollbarOffset(int x) {
		scrollbar_x_offset = x;
	}

	/**
	 * Jumps straight to the position and returns to regular scrolling; the fast-scroll target is
	 * left unchanged.
	 */
	public void setScrollPosition(int xpos, int ypos) {
		scroll_x = xpos;
		scroll_y = ypos;
		scrollingStyle = BOX_REGULAR_SCROLL;
	}

	/**
	 * Fits the box to its content within [min, max]: content 150 with min 40 and max 120 gives
	 * 120. If min exceeds max, min wins.
	 */
	public void snapHeight(int min, int max) {
		height = Math.min(content_height, max);
		height = Math.max(height, min);
	}

	public void setHeight(int h) {
		height = h;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public int getFlags() {
		return flags;
	}

	public int getContentHeight() {
		return content_height;
	}

	private static final void logMessage(String msg) {}
}
