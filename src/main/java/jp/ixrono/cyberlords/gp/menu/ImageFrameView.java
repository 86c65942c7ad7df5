/*
 * Shows one cell of a sprite sheet, split into a framesX by framesY grid, centred in the view. The
 * image, grid and chosen cell come from layout attributes matched by exact name, and the public
 * fields can also be changed later. onMeasure keeps the layout's width and uses one cell's height.
 * onDraw clips to a centred, cell-sized rectangle and shifts the whole sheet so the chosen cell
 * falls inside it.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class ImageFrameView extends View {

	public int framesX = 1;
	public int framesY = 1;

	public int frameX = 0;
	public int frameY = 0;

	public Drawable img;
	public int imageWidth;
	public int imageHeight;

	public ImageFrameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	public ImageFrameView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		readAttributes(attrs);
	}

	public ImageFrameView(Context context) {
		super(context);
	}

	private void readAttributes(AttributeSet attrs) {
		int count = attrs.getAttributeCount();
		for (int i = 0; i < count; i++) {
			if (attrs.getAttributeName(i).equals("image")) {
				int id = attrs.getAttributeResourceValue(i, 0);
				if (id != 0) {
					// Only a resource reference counts here; a plain value gives id 0 and leaves
					// the view with no image.
					img = getResources().getDrawable(id);
					imageHeight = img.getIntrinsicHeight();
					imageWidth = img.getIntrinsicWidth();
				}
			}
			if (attrs.getAttributeName(i).equals("framesX")) {
				framesX = attrs.getAttributeIntValue(i, 0);
			}
			if (attrs.getAttributeName(i).equals("framesY")) {
				framesY = attrs.getAttributeIntValue(i, 0);
			}
			if (attrs.getAttributeName(i).equals("frameX")) {
				frameX = attrs.getAttributeIntValue(i, 0);
			}
			if (attrs.getAttributeName(i).equals("frameY")) {
				frameY = attrs.getAttributeIntValue(i, 0);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A framesX or framesY of 0 or less, for example from a non-integer attribute read with
		// default 0, turns off both the size override and drawing, so there is no division by
		// zero.
		if (img != null && framesX > 0 && framesY > 0) {
			widthMeasureSpec = getMeasuredWidth();
			heightMeasureSpec = img.getIntrinsicHeight() / framesY;
			this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		if (img != null && framesX > 0 && framesY > 0) {
			c.save();
			c.clipRect(getWidth() / 2 - (imageWidth / framesX) / 2,
					getHeight() / 2 - (imageHeight / framesY) / 2, getWidth()
							/ 2 + (imageWidth / framesX) / 2, getHeight() / 2
							+ (imageHeight / framesY) / 2, Region.Op.INTERSECT);
			// The cast requires the image to be a bitmap drawable. Example: a 256×128 sheet in a
			// 4×2 grid has 64×64 cells. In a 100×64 view the clip spans x 18..82 and y 0..64, and
			// cell (2,1) draws the sheet at (18-128, 0-64) = (-110, -64), which puts its 128..192
			// × 64..128 region inside the clip.
			c.drawBitmap(((BitmapDrawable) img).getBitmap(), getWidth() / 2
					- (imageWidth / framesX) / 2 - frameX
					* img.getIntrinsicWidth() / framesX, getHeight() / 2
					- (imageHeight / framesY) / 2 - frameY
					* img.getIntrinsicHeight() / framesY, null);
			c.restore();
		}
	}
}
