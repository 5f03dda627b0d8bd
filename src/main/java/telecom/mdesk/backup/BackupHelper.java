/*
 * Maps backup entry types to localized failure messages, builds a restore task with default
 * command ids, and splits a progress range across backup entries in proportion to their estimated
 * work. The two distribute methods differ only in how each entry's weight is estimated and which
 * range is shared; both pass the weights to reportWeightedProgress, which marks one contiguous
 * sub-range per entry, in list order, on the given ProgressSegments.
 */
package telecom.mdesk.backup;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Map;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.utils.AppException;
import telecom.mdesk.utils.CollectionUtils;
import telecom.mdesk.utils.ProgressSegments;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.TaskRegistry;
import telecom.mdesk.utils.data.BackupTypes;
import telecom.mdesk.utils.data.RecordSyncer;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerConfig;

public class BackupHelper {
	private static final String TAG = BackupHelper.class.getSimpleName();
	
	/**
	 * Relative cost per item of each backup type, multiplied by an item count to get an entry's
	 * weight; one settings or app item costs as much as 50 call log items.
	 */
	private static Map<String, Double> typeWeights = (Map<String, Double>) CollectionUtils.toMap(
			"backup/sms", 2.0,
			"backup/mms", 10.0,
			"backup/calllog", 1.0,
			"backup/contact", 5.0,
			"backup/settings", 50.0,
			"backup/app", 50.0
			);
	
	public static String getBackupErrorMessage(Context context, Exception e, BackupEntry b1 ){
		String msg = null;
			if(b1 == null) {
				msg = ((Context)context).getString(StringResourceIds.backup_failed);
			} else {
				
				String type = b1.getType();
				msg = new StringBuilder()
						.append("backup/contact".equals(type)?((Context)context).getString(StringResourceIds.contacts):
								"backup/sms".equals(type)?((Context)context).getString(StringResourceIds.sms):
								"backup/mms".equals(type)?((Context)context).getString(StringResourceIds.mms):
								"backup/calllog".equals(type)?((Context)context).getString(StringResourceIds.calllog):
								"backup/app".equals(type)?((Context)context).getString(StringResourceIds.app):
								"backup/settings".equals(type)?((Context)context).getString(StringResourceIds.system_desk_setting):null)
						.append(((Context)context).getString(StringResourceIds.backup_failed)).toString();
			}
		// The exception's own message is added on a new line after the type-specific text.
		if(e instanceof AppException) {
			AppException be=(AppException)e;
				msg+="\n"+be.getMessage();
		}
		
		return msg ;
	}

	public static RestoreTask createRestoreTask(Context context,
			String reportedID, String downloadID) {
	   // A null id falls back to a default name, used both as the report id and to look up its
	   // command URI.
	   return new  RestoreTask(context,
		ServiceLocator.resolve(ServerClient.class),
		ServiceLocator.resolve(TaskRegistry.class),
		reportedID==null?"network restore":reportedID,
		ServerConfig.getCmdUri(reportedID==null?"network restore":reportedID),
		downloadID==null?"network restore download":downloadID,
		ServerConfig.getCmdUri(downloadID==null?"network restore download":downloadID));
	}

	public static void distributeProgressByCount(List<BackupEntry> entries,
			ProgressSegments progress) {
		int n = entries.size();
		double[] weights = new double[n];
		BackupEntry entry;
		Integer count;
		
		for (int i = 0; i < n; ++i) {
			entry = entries.get(i);
			String type = entry.getType();
			count = entry.getItemCount();
			// Entries without a known count get weight 1; otherwise, for example, 5 contacts weigh
			// 5 × 5.0 = 25.
			if (count == null) {
				weights[i] = 1;
			} else {
				weights[i] = (count) * typeWeights.get(type);
			}
		}
		// Steps below 20 are left unmarked here, and the entries share steps 20 to 100.
		reportWeightedProgress(progress, 20, 100, n, weights);
	}
	
	public static void distributeProgressByFileSize(List<BackupEntry> entries,
			ProgressSegments progress, int finalProgress) {
		int n = entries.size();
		double[] weights = new double[n];
		BackupEntry entry;
		RecordSyncer handler;
		
		for (int i = 0; i < n; ++i) {
			entry = entries.get(i);
			String type = entry.getType();
			handler = BackupTypes.handlersByPath.get(type);
			if (handler == null) {
				// Types with no record handler are weighted by file size: a 3000-byte file weighs
				// 3000 / 300 + 1 = 11.
				weights[i] = (new File(entry.getFile())).length() / 300.0 + 1.0;
			} else {
				weights[i] = handler.count() * typeWeights.get(type);
			}
		}
		
		reportWeightedProgress(progress, 0, finalProgress, n, weights);
	}

	// each entry advances at least one step and leaves one step for every entry after it
	private static void reportWeightedProgress(ProgressSegments progress,
			int offset, int finalProgress, int n, double[] weights) {
		double totalWeight = 0;
		for (int i = 0; i < n; ++i) {
			totalWeight += weights[i];
		}
		
		int total = finalProgress - offset;
		int prevStep = offset;
		for (int i = 0; i < n; ++i) {
			// Example with offset 0, finalProgress 10 and weights {1, 1000}: entry 0 rounds 1/1001
			// × 10 to 0 and is bumped from 0 to 1; entry 1 gets round(9.99) + 1 = 11, clamped to
			// its limit 10, giving ranges 0–1 and 1–10. If all weights are 0 the quotient is NaN,
			// Math.round returns 0, and each entry advances only by the forced single step.
			int currentStep = (int)(Math.round(weights[i] / totalWeight * total) + prevStep);
			if (prevStep == currentStep)
				++currentStep;
			int limit = finalProgress - ((n - i - 1));
			if (currentStep > limit)
				currentStep = limit;

			progress.markRange(prevStep, currentStep);

			prevStep = currentStep;
		}
	}


}
