package telecom.mdesk.backup;

import java.util.List;

public interface BackupListener {
    public void onItemsLoaded(List<AppUseInfoWithIcon> cache);

    public void onFinished();

    public void onError(Exception error);
}
