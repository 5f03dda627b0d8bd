package telecom.mdesk.netfolder.component;

/**
 * What the media search (SearchItem) ends with: how many files it found.
 */
final class SearchResult {
	final int found;

	SearchResult(int found) {
		this.found = found;
	}
}
