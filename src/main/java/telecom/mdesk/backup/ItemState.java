package telecom.mdesk.backup;

public enum ItemState
{
    IDLE, WAITTING, WORKING, DOWNSUCCESS, SUCCESS, FAIL, STOPPED;
}
