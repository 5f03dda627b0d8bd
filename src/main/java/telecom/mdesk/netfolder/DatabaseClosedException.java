package telecom.mdesk.netfolder;

import telecom.mdesk.StringResourceIds;

/**
 * Exception that gets thrown when a database is flagged as closed.
 */
public final class DatabaseClosedException extends Exception {
	
	final CloudFileDatabase database;
	
	public DatabaseClosedException(CloudFileDatabase database) {
		// The message is the database_closed string resource, read through the database's context.
		super(database.context.getString(StringResourceIds.database_closed));
		this.database = database;
	}
	
}
