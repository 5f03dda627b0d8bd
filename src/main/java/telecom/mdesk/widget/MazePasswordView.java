package telecom.mdesk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pattern pad of 4 x 4 cells. The drawn pattern is the string of the touched cells in order,
 * each cell written as one hex digit of its index (row * 4 + column), e.g. "23458C". When the
 * finger lifts, the listener's onError gets that pattern.
 */
public class MazePasswordView extends View {
	static final int CELLS = 4;
	final StringBuilder pass = new StringBuilder();
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	LoadCallback2 listener;
	boolean error;
	boolean showOnly;

	public MazePasswordView(Context context) {
		super(context);
	}

	public MazePasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnDrawingFinishedListener(LoadCallback2 listener) {
		this.listener = listener;
	}

	/**
	 * Shows a pattern; with showOnly it is a sample the user cannot draw over.
	 */
	public final void setMaze(String maze, boolean showOnly) {
		pass.setLength(0);
		if (maze != null) {
			pass.append(maze);
		}
		this.showOnly = showOnly;
		error = false;
		invalidate();
	}

	public final String getCurrentPass() {
		return pass.toString();
	}

	public final void clear() {
		pass.setLength(0);
		error = false;
		showOnly = false;
		invalidate();
	}

	public final void markError() {
		error = true;
		invalidate();
	}

	private int cellAt(float x, float y) {
		int w = getWidth() / CELLS;
		int h = getHeight() / CELLS;
		if (w <= 0 || h <= 0) {
			return -1;
		}
		int col = (int) (x / w);
		int row = (int) (y / h);
		if (col < 0 || col >= CELLS || row < 0 || row >= CELLS) {
			return -1;
		}
		return row * CELLS + col;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || showOnly) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pass.setLength(0);
			error = false;
			// fall through: the first cell counts
		case MotionEvent.ACTION_MOVE:
			int cell = cellAt(event.getX(), event.getY());
			if (cell >= 0) {
				char c = Character.toUpperCase(Character.forDigit(cell, 16));
				if (pass.indexOf(String.valueOf(c)) < 0) {
					pass.append(c);
					invalidate();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				listener.onError(pass.toString());
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() / CELLS;
		int h = getHeight() / CELLS;
		float r = Math.min(w, h) / 6f;
		for (int i = 0; i < CELLS * CELLS; i++) {
			char c = Character.toUpperCase(Character.forDigit(i, 16));
			boolean on = pass.indexOf(String.valueOf(c)) >= 0;
			paint.setColor(on ? (error ? Color.RED : Color.rgb(0x1e, 0x88, 0xe5)) : Color.GRAY);
			canvas.drawCircle((i % CELLS) * w + w / 2f, (i / CELLS) * h + h / 2f, on ? r * 1.5f : r, paint);
		}
	}
}
