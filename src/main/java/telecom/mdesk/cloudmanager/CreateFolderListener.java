/*
 * Validator for the new-folder dialog: on confirm it builds a directory CloudFile named by the
 * input under the given parent and starts NewFolderTask.
 */
package telecom.mdesk.cloudmanager;

import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.component.InputValidator;

/**
 * 创建文件夹监听对象
 */
final class CreateFolderListener implements InputValidator {
    final CloudDriveHomeFragment owner;
    final CloudFile parent;

    CreateFolderListener(CloudDriveHomeFragment owner, CloudFile parent) {
        this.owner = owner;
        this.parent = parent;
    }

    /**
     * Always returns true; name rules are enforced earlier by FolderNameWatcher, which disables
     * the confirm button while a rule fails.
     */
    public final boolean validate(String input) {
        CloudFile newFolder = new CloudFile();
        newFolder.setFatherId(this.parent.getId());
        newFolder.setFile(input);
        newFolder.setDirectory(true);

        new NewFolderTask(this, newFolder).execute();
        return true;
    }
}
