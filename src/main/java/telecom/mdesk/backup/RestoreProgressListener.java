package telecom.mdesk.backup;

import java.util.HashMap;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.cloud.util.AsyncProgressReporter;
import telecom.mdesk.cloud.util.ConstantProgressText;
import telecom.mdesk.cloud.util.PercentProgressText;
import telecom.mdesk.cloud.util.ProgressFormatter;
import telecom.mdesk.utils.ProgressListener;
import telecom.mdesk.utils.http.data.DataListener;
import telecom.mdesk.utils.http.data.DataOpType;

final class RestoreProgressListener implements ProgressListener, DataListener {

	final RestoreTask owner;

	private ProgressListener delegate;

	private HashMap<DataOpType, double[]> durations;

	RestoreProgressListener(RestoreTask owner) {
		this.owner = owner;
		this.durations = new HashMap<DataOpType, double[]>();
	}

	String title;

	public RestoreProgressListener withRange(DataOpType dataStatus, double begin, double end) {
		durations.put(dataStatus, new double[] { begin, end - begin });
		return this;
	}

	@Override
	public void onProgress(int current, Integer total) {
		delegate.onProgress(current, total);
	}

	@Override
	public void onOperation(DataOpType op) {
		if (op == null) {
			throw new IllegalArgumentException("status is null");
		}
		double[] range = durations.get(op);
		double begin = range[0];
		double len = range[1];
		ProgressFormatter formatter = null;
		switch (op) {
		case PARSE:
			formatter = new ConstantProgressText(title + "\n" + owner.context.getString(StringResourceIds.preparing_data));
			break;
		case LIST_LOCAL:
			formatter = new PercentProgressText(title + "\n" + owner.context.getString(StringResourceIds.preparing_data));
			break;
		case MERGE:
			formatter = new PercentProgressText(title + "\n" + owner.context.getString(StringResourceIds.br_restore_working));
			break;
		case INSERT:
			formatter = new PercentProgressText(title + "\n" + owner.context.getString(StringResourceIds.br_restore_working));
			break;
		}
		delegate = new AsyncProgressReporter(owner, formatter, begin, len);
		onProgress(0, Integer.valueOf(0));
	}

}
