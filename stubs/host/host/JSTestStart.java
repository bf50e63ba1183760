// The start: runs JSTest under Robolectric, the Android host here, with the stand-ins and a file of steps
// (-Dsteps=FILE), one a line: a JSON line is a message from the game; install, click and cancel are the
// system's and the user's part. After each step it prints what the game received, the toasts and the dialogs.
package host;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSTestStart {

	@Test
	public void start() throws Exception {
		Host host = new Host();
		print(host);
		for (String step : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("> " + step);
			if (step.equals("install")) {
				host.install();
			} else if (step.equals("click")) {
				host.click();
			} else if (step.equals("cancel")) {
				host.cancel();
			} else {
				host.send(step);
			}
			print(host);
		}
	}

	private static void print(Host host) {
		for (String line : host.news()) {
			System.out.println(line);
		}
	}
}
