/*
 * Divides a 0–100 progress scale into ranges whose boundaries are set bits in a BitSet. Bits 0 and
 * 100 always start out set. markRange adds boundaries, and advance() moves a cursor from one
 * boundary to the next. Example: after markRange(20, 50) the boundaries are 0, 20, 50 and 100.
 * Calling advance() before each rangeLength() then gives lengths 20, 30, 50 and finally 0 at 100.
 */
package telecom.mdesk.utils;

import java.util.BitSet;

/**
 * 将{@link ProgressListener}的进度表示切分成几段，供复合操作使用。
 */
public class ProgressSegments
{
	private static final String TAG = ProgressSegments.class.getSimpleName();

	/**
	 * Starts at -1, before the first boundary, so advance() must be called before
	 * currentBoundary() or rangeLength(); the first advance moves it to 0.
	 */
	int cursor = -1;

	private BitSet selected = new BitSet(100);

	public ProgressSegments()
	{
		selected.set(0);
		selected.set(100);
	}

	private int findNextBoundary()
	{
		if (cursor <= 100)
		{
			// 找到下一个bit
			int next = selected.nextSetBit(cursor + 1);
			// With no boundary after the cursor, 100 is used as the end.
			return next != -1 ? next : 100;
		}
		else
		{
			// 如果超出100要溢出
			throw new IndexOutOfBoundsException();
		}
	}

	/**
	 * 返回当前区间边界值，当前边界到下一边界间的长度是该区间的长度
	 */
	public final int currentBoundary()
	{
		return selected.nextSetBit(cursor);
	}

	public final void markRange(int start, int stop)
	{
		// With one item, only start and stop become boundaries after the clear; any old boundaries
		// strictly between them are removed.
		int itemCount = 1; // 该参数默认为1

		if (start < 0 || stop < start || stop > selected.size()
				|| itemCount > stop - start)
		{
			throw new IllegalArgumentException("start:" + start + " #stop:"
					+ stop + "#itemCount:" + itemCount);
		}
		// 先清除旧值
		selected.clear(start, stop);
		// 标志新值
		double step = (stop - start) / (double) itemCount;
		int last = -1;
		for (int i = 0; i <= itemCount; i++)
		{
			int p = (int) Math.round(step * i) + start;
			// Moves a boundary up by one when it would fall on the previous one, so that two
			// ranges never share a boundary.
			if (p - last == 0 && p + 1 <= 100)
			{
				p++;
			}
			selected.set(p);
			last = p;
		}
	}

	public final int rangeLength()
	{
		// The distance from the current boundary to the next one; at 100 it is 0.
		return findNextBoundary() - currentBoundary();
	}

	/**
	 * 跳出当前区间，进入下一区间
	 */
	public final void advance()
	{
		// 跳到下一个区间边界上，如果没有标志则默认跳到100
		cursor = findNextBoundary();
		Logger.verbose(TAG, "next i:" + cursor);
		// Keeps the cursor at 100, so repeated advance() calls past the end stay at 100.
		if (cursor > 100)
		{
			cursor = 100;
		}
	}
}
