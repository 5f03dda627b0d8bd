package telecom.mdesk.widget.animate;

/**
 * Where the item at an index is drawn: the positions an IndexPositionAnimator keeps per item.
 */
public final class IndexPositionInfo {
	public int index;
	public float x;
	public float y;
}
