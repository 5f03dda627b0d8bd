/*
 * Holds the outcome of a local-copy lookup: whether found, the downloaded path and its mime type.
 */
package telecom.mdesk.cloudmanager;

/**
 * 文件打开前，是否需要下载
 */
final class CheckResult {

    boolean found;

    /** 文件所在位置 */
    String localPath;

    /** mime类型 */
    String extraInfo;

    final CloudDriveHomeFragment owner;

    CheckResult(CloudDriveHomeFragment owner) {
        this.owner = owner;
        found = false;
    }
}
