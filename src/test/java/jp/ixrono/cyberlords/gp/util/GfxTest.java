/*
 * Checks that Gfx reads the graphics table, loads a requested image and draws one frame of it,
 * placed by its anchor or mirrored, then frees it once the request is dropped. Frames sit side by
 * side in the loaded bitmap, so frame 1 spans columns fw to 2·fw−1.
 */
package jp.ixrono.cyberlords.gp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.hg.j2me.J2MEActivity;
import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.conf.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GfxTest {

	@Test
	public void framesLandWhereTheAnchorSaysAndMirror() {
		Robolectric.buildActivity(J2MEActivity.class).create();
		Gfx.readGraphicsTable("/gt");
		int id = 90, fw = Gfx.getImageWidth(id), fh = Gfx.getImageHeight(id);
		// Frame width scales with Config: 8 px when SCALE is twice STANDARD_SCALE.
		assertEquals(4 * Config.SCALE / Config.STANDARD_SCALE, fw);
		assertEquals(10, Gfx.getImageProperty(id, 2));
		assertFalse(Gfx.isImageAvailable(-1));
		Gfx.requestImage(id, true);
		Gfx.loadImages(false);
		Bitmap src = Gfx.images[id].getBitmap();
		// the top row of digit 1 is not symmetric
		assertNotEquals(src.getPixel(fw + fw / 3 + 1, 1), src.getPixel(2 * fw - fw / 3 - 1, 1));

		Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics();
		g.setCanvas(new android.graphics.Canvas(out));
		// With RIGHT|BOTTOM, the point 100,100 is the frame's bottom-right corner, so its top-left
		// lands at 100−fw, 100−fh.
		Gfx.drawImage(g, 100, 100, id, 1, Graphics.RIGHT | Graphics.BOTTOM);
		for (int x = 0; x < fw; x++) {
			assertEquals(src.getPixel(fw + x, 1), out.getPixel(100 - fw + x, 100 - fh + 1));
		}
		// Nothing is drawn left of the frame, so that pixel stays at the new bitmap's zero.
		assertEquals(0, out.getPixel(100 - fw - 1, 100 - fh + 1));

		// Adding 512 to the frame number draws it mirrored, so column x takes the source's column
		// 2·fw−1−x.
		Gfx.drawImage(g, 0, 0, id, 1 + 512);
		for (int x = 0; x < fw; x++) {
			assertEquals(src.getPixel(2 * fw - 1 - x, 1), out.getPixel(x, 1));
		}

		Gfx.requestImage(id, false);
		Gfx.loadImages(false);
		assertTrue(Gfx.images[id] == null);
	}
}
