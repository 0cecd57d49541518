// Stand-in for the phone's display of the player's SurfaceView: what the player draws on the surface shows in its place.
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import kr.co.brabevio.elive3.elive.ELiveView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The surface takes the view's size when the view is drawn at a new size (surfaceCreated, then
 * surfaceChanged, as on a phone), and the last canvas posted shows when the view is drawn. Only the
 * player's view: other SurfaceViews (VideoView) keep Robolectric's own shadows.
 */
@Implements(ELiveView.class)
public class ShadowSurface extends ShadowSurfaceView {
	@RealObject
	private SurfaceView view;
	private Holder holder;

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		if (holder == null) {
			holder = new Holder();
			view.setForeground(holder.screen);
		}
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return (FakeSurfaceHolder) getHolder();
	}

	static class Holder extends FakeSurfaceHolder {
		private final Rect size = new Rect();
		private Bitmap drawing;
		private volatile Bitmap shown;

		/** The surface as the view shows it, drawn over the view. */
		final Drawable screen = new Drawable() {
			@Override
			public void draw(Canvas canvas) {
				Bitmap b = shown;
				if (b != null)
					canvas.drawBitmap(b, getBounds().left, getBounds().top, null);
			}

			@Override
			protected void onBoundsChange(Rect bounds) {
				// Empty bounds leave the surface in place and never call surfaceDestroyed, unlike
				// Android, which destroys the surface when the view leaves the screen.
				if (bounds.isEmpty())
					return;
				boolean created;
				synchronized (Holder.this) {
					created = !size.isEmpty();
					size.set(0, 0, bounds.width(), bounds.height());
				}
				for (SurfaceHolder.Callback c : new ArrayList<>(getCallbacks())) {
					if (!created)
						c.surfaceCreated(Holder.this);
					c.surfaceChanged(Holder.this, PixelFormat.RGBA_8888, bounds.width(), bounds.height());
				}
			}

			@Override
			public void setAlpha(int alpha) {
			}

			@Override
			public void setColorFilter(ColorFilter filter) {
			}

			@Override
			public int getOpacity() {
				return PixelFormat.TRANSLUCENT;
			}
		};

		@Override
		public synchronized Canvas lockCanvas() {
			if (size.isEmpty())
				return null;
			drawing = Bitmap.createBitmap(size.width(), size.height(), Bitmap.Config.ARGB_8888);
			return new Canvas(drawing);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			shown = drawing;
		}
	}
}
