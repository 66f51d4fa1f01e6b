// Stand-in for the B4A Phone library's Phone.Shell: runs the command on this machine.
package anywheresoftware.b4a.phone;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

public class Phone {
	/** Runs the command (split at spaces) with the arguments, fills both builders and returns the exit code. */
	public static int Shell(String command, String[] args, StringBuilder stdOut, StringBuilder stdErr) throws Exception {
		ArrayList<String> cmd = new ArrayList<String>(Arrays.asList(command.trim().split("\\s+")));
		if (args != null)
			cmd.addAll(Arrays.asList(args));
		final Process p = new ProcessBuilder(cmd).start();
		CompletableFuture<String> err = CompletableFuture.supplyAsync(() -> read(p.getErrorStream()));
		String out = read(p.getInputStream());
		int code = p.waitFor();
		if (stdOut != null)
			stdOut.append(out);
		if (stdErr != null)
			stdErr.append(err.get());
		return code;
	}

	private static String read(InputStream in) {
		try {
			return new String(in.readAllBytes());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
