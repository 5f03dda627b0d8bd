package telecom.mdesk.utils;

/** Asked during a copy whether there is still room for the bytes written so far. */
public interface SpaceChecker {
	void checkSpace(int writePointer) throws StorageFullException;
}
