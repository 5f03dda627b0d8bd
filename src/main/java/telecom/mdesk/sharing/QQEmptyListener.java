/*
 * Implements each of the three tauth interface methods with an empty body, so whatever they
 * receive is ignored.
 */
package telecom.mdesk.sharing;

final class QQEmptyListener implements com.tencent.tauth.b_2 {
	final QQLoginTask outer;

	QQEmptyListener(QQLoginTask owner) {
		this.outer = owner;
	}
	
	@Override
	public void a(Object response) {

	}

	@Override
	public void a(com.tencent.tauth.d e) {

	}

	@Override
	public void a() {

	}
	
}
