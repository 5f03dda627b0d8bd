package telecom.mdesk.netfolder.component;

/**
 * A step of the media search (SearchItem): action 0 adds item to the page, 1 only refreshes it.
 */
final class SearchStore {
	final int action;
	final MediaItem item;

	SearchStore(int action, MediaItem item) {
		this.action = action;
		this.item = item;
	}
}
