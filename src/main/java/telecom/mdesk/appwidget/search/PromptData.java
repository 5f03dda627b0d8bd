package telecom.mdesk.appwidget.search;

/**
 * One entry of the search screen's word list: a suggestion or a history word, with the address it
 * opens (null or empty: the word is searched with the current engine). Equal by word.
 */
final class PromptData {
	String word;
	String url;

	@Override
	public boolean equals(Object o) {
		return o instanceof PromptData && (word == null ? ((PromptData) o).word == null
				: word.equals(((PromptData) o).word));
	}

	@Override
	public int hashCode() {
		return word == null ? 0 : word.hashCode();
	}
}
