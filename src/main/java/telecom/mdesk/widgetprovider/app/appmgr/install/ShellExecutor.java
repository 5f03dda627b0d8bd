package telecom.mdesk.widgetprovider.app.appmgr.install;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Runs a shell command (as root through su when asked) and returns what it printed. */
public final class ShellExecutor {
	private ShellExecutor() {
	}

	public static CommandResult runCommand(String command, boolean root) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(root ? "su" : "sh");
			DataOutputStream in = new DataOutputStream(process.getOutputStream());
			in.write((command + "\nexit\n").getBytes("UTF-8"));
			in.flush();
			in.close();
			String out = read(process.getInputStream());
			String err = read(process.getErrorStream());
			return new CommandResult(process.waitFor(), out, err);
		} catch (IOException e) {
			return new CommandResult(-1, null, e.toString());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return new CommandResult(-1, null, e.toString());
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	public static CommandResult execCommand(String command, boolean root) {
		return runCommand(command, root);
	}

	private static String read(InputStream stream) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = stream.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}
}
