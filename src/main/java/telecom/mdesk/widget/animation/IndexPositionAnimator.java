/*
 * TimedAnimator for IndexPositionInfo values that adds no behaviour.
 */
package telecom.mdesk.widget.animation;

import telecom.mdesk.widget.animate.IndexPositionInfo;

public final class IndexPositionAnimator extends TimedAnimator<IndexPositionInfo> {
}
